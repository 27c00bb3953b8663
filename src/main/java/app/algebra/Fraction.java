/*
 * Exact rational arithmetic in which add, multiply and divide change the receiver, while copy and
 * inverse return new objects. Every result goes through normalize, so the fields stay reduced with
 * a non-negative denominator, and equals and hashCode can compare them directly. Overflow from the
 * exact Math operations is caught and becomes 0/0, while division by zero keeps the sign as ±1/0.
 */
package app.algebra;

/**
 * An exact rational number numerator/denominator, kept reduced with the sign on the numerator. A zero
 * denominator (division by zero, or a long overflow) makes it undefined; it then evaluates to NaN or
 * an infinity instead of throwing.
 */
public class Fraction {

    private long numerator;
    private long denominator;

    public Fraction(long numerator) {
        this(numerator, 1);
    }

    public Fraction(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
        normalize();
    }

    public long getNumerator() {
        return numerator;
    }

    public long getDenominator() {
        return denominator;
    }

    /**
     * Stores the value as given, without running normalize().
     */
    public void setNumerator(long numerator) {
        this.numerator = numerator;
    }

    public boolean isDefined() {
        return denominator != 0;
    }

    public boolean isZero() {
        return numerator == 0 && denominator != 0;
    }

    public boolean isOne() {
        return numerator == 1 && denominator == 1;
    }

    public boolean isInteger() {
        return denominator == 1;
    }

    public double doubleValue() {
        return (double) numerator / denominator;
    }

    public Fraction copy() {
        // The fields are overwritten after construction, so the undefined state is copied as it
        // is.
        Fraction f = new Fraction(0);
        f.numerator = numerator;
        f.denominator = denominator;
        return f;
    }

    /** Reduces by the gcd and moves the sign to the numerator. */
    public void normalize() {
        // Only the sign of the numerator survives: 5/0 becomes 1/0 and 0/0 stays 0/0.
        if (denominator == 0) {
            numerator = Long.signum(numerator);
            return;
        }
        // Long.MIN_VALUE cannot be negated in a long, so it cannot be brought to the
        // sign-on-numerator form and is made undefined instead.
        if (denominator == Long.MIN_VALUE || numerator == Long.MIN_VALUE) {
            setUndefined();
            return;
        }
        long g = DoubleUtil.gcd(numerator, denominator);
        if (g > 1) {
            numerator /= g;
            denominator /= g;
        }
        if (denominator < 0) {
            numerator = -numerator;
            denominator = -denominator;
        }
    }

    private void setUndefined() {
        numerator = 0;
        denominator = 0;
    }

    public void add(Fraction other) {
        try {
            if (!isDefined() || !other.isDefined()) {
                setUndefined();
                return;
            }
            // Working over the least common denominator keeps the products small: 1/6 + 1/4 gives
            // g = 2, d = 3·4 = 12 and n = 1·2 + 1·3 = 5, so 5/12.
            long g = DoubleUtil.gcd(denominator, other.denominator);
            long d = Math.multiplyExact(denominator / g, other.denominator);
            long n = Math.addExact(Math.multiplyExact(numerator, other.denominator / g),
                    Math.multiplyExact(other.numerator, denominator / g));
            numerator = n;
            denominator = d;
            normalize();
        } catch (ArithmeticException e) {
            setUndefined();
        }
    }

    public void multiply(Fraction other) {
        try {
            if (!isDefined() || !other.isDefined()) {
                setUndefined();
                return;
            }
            // Cancels crosswise before multiplying to delay overflow: 2/3 · 9/4 uses g1 = 2 and g2
            // = 3 and gives 3/2. A zero gcd is replaced by 1 so that the divisions below never
            // divide by zero.
            long g1 = DoubleUtil.gcd(numerator, other.denominator);
            long g2 = DoubleUtil.gcd(other.numerator, denominator);
            if (g1 == 0) {
                g1 = 1;
            }
            if (g2 == 0) {
                g2 = 1;
            }
            numerator = Math.multiplyExact(numerator / g1, other.numerator / g2);
            denominator = Math.multiplyExact(denominator / g2, other.denominator / g1);
            normalize();
        } catch (ArithmeticException e) {
            setUndefined();
        }
    }

    /** Divides in place; dividing by zero leaves this undefined. */
    public void divide(Fraction other) {
        // The sign of this value is kept over a zero denominator: 3/4 ÷ 0 gives 1/0, an infinity,
        // and 0 ÷ 0 gives 0/0.
        if (other.isZero()) {
            numerator = Long.signum(numerator);
            denominator = 0;
            return;
        }
        multiply(other.inverse());
    }

    public Fraction inverse() {
        Fraction f = new Fraction(0);
        // Normalizing after the swap moves a minus sign back to the numerator: the inverse of -2/3
        // is -3/2, and the inverse of 0 is 1/0.
        f.numerator = denominator;
        f.denominator = numerator;
        f.normalize();
        return f;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Fraction)) {
            return false;
        }
        Fraction f = (Fraction) o;
        return numerator == f.numerator && denominator == f.denominator;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(numerator) * 31 + Long.hashCode(denominator);
    }
}
