package app.algebra;

/**
 * Small numeric helpers used by Symbol.
 */
public final class CosmeticApoSauce {

    private CosmeticApoSauce() {
    }

    public static long abs(long a) {
        return Math.abs(a);
    }

    public static boolean nearlyEqual(double a, double b) {
        return DoubleUtil.equal(a, b);
    }
}
