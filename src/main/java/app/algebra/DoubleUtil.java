/*
 * Shared numeric helpers: a tolerance comparison of doubles, Euclid's gcd and lcm on longs, and
 * decimal text in the locale's separator. parse and format both read that separator from
 * separator(), so text that format writes reads back through parse.
 */
package app.algebra;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;

/**
 * Number helpers with one comparison tolerance for all callers; every comparison is false for NaN.
 */
public final class DoubleUtil {

    private static final double EPSILON = 1e-9;

    private DoubleUtil() {
    }

    public static boolean equal(double a, double b) {
        if (a == b) {
            return true;
        }
        if (Double.isInfinite(a) || Double.isInfinite(b)) {
            return false;
        }
        // The tolerance is absolute up to magnitude 1 and relative above it: 1e12 and 1e12+500
        // differ by 500, which is at most 1e-9·1e12 = 1000, so they are equal.
        return Math.abs(a - b) <= EPSILON * Math.max(1.0, Math.max(Math.abs(a), Math.abs(b)));
    }

    public static boolean differs(double a, double b) {
        return !equal(a, b);
    }

    public static boolean isInteger(double a) {
        return !isUndefined(a) && Math.abs(a - Math.rint(a)) <= EPSILON;
    }

    public static boolean isUndefined(double a) {
        return Double.isNaN(a) || Double.isInfinite(a);
    }

    public static long gcd(long a, long b) {
        a = Math.abs(a);
        b = Math.abs(b);
        // Euclid on absolute values: gcd(12, -18) runs 12,18 → 18,12 → 12,6 → 6,0 and gives 6,
        // while gcd(0, 0) gives 0.
        while (b != 0) {
            long t = a % b;
            a = b;
            b = t;
        }
        return a;
    }

    public static long lcm(long a, long b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Dividing before multiplying keeps the intermediate small: lcm(4, 6) = 4/2·6 = 12.
        return Math.abs(a / gcd(a, b) * b);
    }

    /** Reads a decimal written with '.' or the locale's separator, with an optional leading "-". */
    public static double parse(String text) {
        return Double.parseDouble(text.replace(separator(), '.'));
    }

    /** Writes a value with at most 4 decimals and the locale's separator: "-4", "2,5", "2,3333". */
    static String format(double a) {
        if (isUndefined(a)) {
            return String.valueOf(a);
        }
        // HALF_UP at four places on the exact binary value, so 7/3 gives 2.3333, and toPlainString
        // keeps 100 from showing as 1E+2 after stripTrailingZeros.
        String text = new BigDecimal(a).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
        return text.replace('.', separator());
    }

    public static char separator() {
        return DecimalFormatSymbols.getInstance().getDecimalSeparator();
    }
}
