/*
 * Wraps a rational value as a node with no structure beside its coefficient. add changes that
 * value in place and returns the same node, so only copy gives a fresh node, built from
 * value.copy().
 */
package app.algebra;

import java.util.ArrayList;

/**
 * A rational number: the coefficient alone.
 */
public class Constant extends Node {

    public Constant(long number) {
        this(new Fraction(number));
    }

    public Constant(Fraction fraction) {
        this.value = fraction;
    }

    public Fraction getFraction() {
        return value;
    }

    /** Adds a rational term into this constant, in place. */
    @Override
    public Expression add(Expression term) {
        value.add(term.getValue());
        return this;
    }

    @Override
    public void normalize() {
        value.normalize();
    }

    @Override
    public Expression copy() {
        return new Constant(value.copy());
    }

    @Override
    public ArrayList<String> getNames() {
        return Markup.fraction(value);
    }

    @Override
    public Expression substitute(String name, Expression expression) {
        // A number holds no symbol to replace, so the same instance comes back.
        return this;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public double evaluate() {
        return value.doubleValue();
    }
}
