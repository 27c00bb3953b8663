/*
 * Wraps one double that is set at construction and only read afterwards.
 */
package app.algebra;

/**
 * A plain holder of a double value.
 */
public class NumericValue {

    private double value;

    public NumericValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
