/*
 * Default behaviour for expression nodes. The coefficient is a mutable Fraction that multiply and
 * negate change in place, and operations a subclass does not support return null or do nothing.
 * When doublesOnly is set, toParts prints the evaluated number instead of the exact tokens.
 */
package app.algebra;

import java.util.ArrayList;

/**
 * The shared part of Constant, Wrapper and Expressions: the rational coefficient and the
 * doublesOnly flag.
 */
abstract class Node implements Expression {

    protected Fraction value = new Fraction(1);
    protected boolean doublesOnly;

    @Override
    public double getSign() {
        // Only definedness matters here: an undefined coefficient gives NaN and any other gives 1.
        return value.isDefined() ? 1.0 : Double.NaN;
    }

    @Override
    public Fraction getValue() {
        return value;
    }

    @Override
    public void setValue(Fraction value) {
        // Keeps the reference, so later in-place arithmetic on the Fraction is shared with the
        // caller.
        this.value = value;
    }

    @Override
    public boolean isFrozen() {
        return false;
    }

    @Override
    public void setFrozen(boolean frozen) {
    }

    @Override
    public Expression multiply(Fraction multiplier) {
        value.multiply(multiplier);
        return this;
    }

    @Override
    public Expression splitOutInteger() {
        return null;
    }

    @Override
    public Expression add(Expression term) {
        return null;
    }

    @Override
    public Expression differentiate(Expression term) {
        return null;
    }

    @Override
    public void negate() {
        value.multiply(new Fraction(-1));
    }

    @Override
    public String[] getNameArray() {
        return getNames().toArray(new String[0]);
    }

    @Override
    public ArrayList<String> toParts() {
        if (!doublesOnly) {
            return getNames();
        }
        ArrayList<String> out = new ArrayList<>();
        out.add(DoubleUtil.format(evaluate()));
        return out;
    }

    @Override
    public void setDoublesOnly(boolean doublesOnly) {
        this.doublesOnly = doublesOnly;
    }
}
