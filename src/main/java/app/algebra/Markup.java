/*
 * Constants shared by the parser, the expression printers and the renderer. Every opening tag has
 * a closing form with a backslash after '<', and the tags together with single-character operators
 * make up the token arrays that formulas are passed around as. annotate and fraction turn rational
 * coefficients into such tokens.
 */
package app.algebra;

import java.util.ArrayList;

/**
 * The display tokens of formulas: tag pairs for groups, fractions and roots, and operator keys.
 */
public final class Markup {

    public static final String openSubscript = "<sub>";
    /**
     * In Java source the backslash is escaped. LineBuilder.isSimple relies on the '<\' prefix to
     * recognise closing tags.
     */
    public static final String closeSubscript = "<\\sub>";
    public static final String fractionStart = "<fraction>";
    public static final String fractionNumerator = "<counter>";
    public static final String fractionBar = "<\\counter>";
    public static final String fractionDenominator = "<denominator>";
    public static final String fractionEnd = "<\\denominator>";
    public static final String closeAll = "<\\fraction>";
    public static final String SQRT = "<sqrt>";
    public static final String SQRT_END = "<\\sqrt>";
    public static final String SQRT_POW = "<sqrtpow>";
    public static final String SQRT_POW_END = "<\\sqrtpow>";
    public static final String POW = "<pow>";
    public static final String POW_END = "<\\pow>";
    public static final String multiply = "\u00B7";
    public static final String dot = ".";
    public static final String PI = "\u03C0";

    private Markup() {
    }

    /**
     * Puts the symbol's coefficient in front of its name tokens: nothing for 1, "-" for -1, "k" or
     * the fraction tokens otherwise; a zero coefficient turns the term into "0".
     */
    public static void annotate(Symbol s, ArrayList<String> names) {
        Fraction v = s.getValue();
        if (v.isZero()) {
            names.clear();
            names.add("0");
            return;
        }
        if (v.isOne()) {
            return;
        }
        // This runs after the isOne check, so -1 gets only a minus sign, while other values such
        // as 3/2 get their full token list in front.
        if (v.getNumerator() == -1 && v.getDenominator() == 1) {
            names.add(0, "-");
            return;
        }
        names.addAll(0, fraction(v));
    }

    /** The tokens of a rational number: "4", "-", "4", or the fraction tags with a leading "-". */
    static ArrayList<String> fraction(Fraction v) {
        ArrayList<String> out = new ArrayList<>();
        if (!v.isDefined()) {
            // An undefined value is printed as the double text of NaN or of an infinity.
            out.add(Double.toString(v.doubleValue()));
            return out;
        }
        long n = v.getNumerator();
        // The sign is a separate token and the digits use the absolute value, so -3/4 gives "-"
        // followed by the fraction tags around 3 and 4.
        if (n < 0) {
            out.add("-");
        }
        if (v.getDenominator() == 1) {
            out.add(Long.toString(Math.abs(n)));
        } else {
            out.add(fractionStart);
            out.add(fractionNumerator);
            out.add(Long.toString(Math.abs(n)));
            out.add(fractionBar);
            out.add(fractionDenominator);
            out.add(Long.toString(v.getDenominator()));
            out.add(fractionEnd);
            out.add(closeAll);
        }
        return out;
    }
}
