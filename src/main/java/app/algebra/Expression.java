/*
 * Contract for expression nodes, which multiply, add, negate and normalize change in place, so
 * callers copy a node before changing one that is shared. toText and toParts default to
 * getNameArray and getNames, so a node renders through those two alone.
 */
package app.algebra;

import java.util.ArrayList;

/**
 * A node of an exact expression: a rational coefficient (getValue) times a structure (a symbol, the
 * number 1, a root or power, or an operation over terms).
 */
public interface Expression {

    double getSign();

    Fraction getValue();

    void setValue(Fraction value);

    boolean isFrozen();

    void setFrozen(boolean frozen);

    Expression multiply(Fraction multiplier);

    void normalize();

    Expression splitOutInteger();

    Expression add(Expression term);

    Expression differentiate(Expression term);

    void negate();

    Expression copy();

    ArrayList<String> getNames();

    String[] getNameArray();

    Expression substitute(String name, Expression expression);

    boolean isConstant();

    /** The exact value as a double; NaN here, for a symbol, whose value is unknown. */
    default double evaluate() {
        return Double.NaN;
    }

    default String[] toText() {
        return getNameArray();
    }

    default ArrayList<String> toParts() {
        return getNames();
    }

    default boolean isApproximate() {
        // A node counts as exact unless it overrides this, and setDoublesOnly below does nothing
        // by default.
        return false;
    }

    default void setDoublesOnly(boolean doublesOnly) {
    }
}
