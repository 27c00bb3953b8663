/*
 * Checks that InputParser turns keypad-style token arrays into exact Expressions, and that
 * malformed arrays give null. The tokens cover both decimal separators, Markup fraction, root and
 * power tags, and implicit multiplication. exact() requires a parse and pulls the Fraction out
 * through Expressions.asConstant, so only inputs that reduce to a rational constant can use it.
 * Irrational results are checked by evaluating them and by re-parsing their toText output.
 */
package app.algebra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InputParserTest {

    /**
     * The complete tag sequence for 1/2, ending with Markup.closeAll; a test reuses its elements
     * by index to embed the fraction inside a longer input.
     */
    private static final String[] HALF = {Markup.fractionStart, Markup.fractionNumerator, "1", Markup.fractionBar,
        Markup.fractionDenominator, "2", Markup.fractionEnd, Markup.closeAll};

    private static Expression parse(String... tokens) {
        return new InputParser(tokens).parse();
    }

    /**
     * The tokens are joined into the assertion message so a failure names the input. asConstant
     * gives null for a non-rational result (see the root case below), and getFraction would then
     * throw.
     */
    private static Fraction exact(String... tokens) {
        Expression e = parse(tokens);
        assertNotNull(String.join(" ", tokens), e);
        return Expressions.asConstant(e).getFraction();
    }

    @Test
    public void parsesDisplayedTokensExactly() {
        // Separate "2", ",", "5" tokens form 2.5 = 5/2, and a dot inside one token is accepted as
        // well.
        assertEquals(new Fraction(5, 2), exact("2", ",", "5"));
        assertEquals(new Fraction(-5, 2), exact("-", "2.5"));
        assertEquals(new Fraction(1, 2), exact(HALF));
        assertEquals(new Fraction(3, 2), exact("1", "+", HALF[0], HALF[1], "1", HALF[3], HALF[4], "2", HALF[6], HALF[7]));
        // A number before a parenthesis multiplies it, 2*(1+3) = 8, and an operator token padded
        // with spaces still parses.
        assertEquals(new Fraction(8), exact("2", "(", "1", " + ", "3", ")"));
        assertEquals(new Fraction(-12), exact("3", Markup.multiply, "-", "4"));
        // -2^2 = -4, so the power binds tighter than the leading minus.
        assertEquals(new Fraction(-4), exact("-", "2", Markup.POW, "2", Markup.POW_END));
        // The SQRT_POW group sets the root index, so the cube root of 8 is 2.
        assertEquals(new Fraction(2), exact(Markup.SQRT, Markup.SQRT_POW, "3", Markup.SQRT_POW_END, "8", Markup.SQRT_END));
        // (√2)^2 reduces to the exact rational 2, not a float near it.
        assertEquals(new Fraction(2), exact("(", Markup.SQRT, "2", Markup.SQRT_END, ")", Markup.POW, "2", Markup.POW_END));

        // 2√3 is not a constant; evaluation and a re-parse of its text must both give 2√3 ≈
        // 3.4641.
        Expression root = parse("2", Markup.SQRT, "3", Markup.SQRT_END);
        assertNull(Expressions.asConstant(root));
        assertEquals(2 * Math.sqrt(3), root.evaluate(), 1e-12);
        assertEquals(2 * Math.sqrt(3), parse(root.toText()).evaluate(), 1e-12);
    }

    @Test
    public void malformedInputGivesNullAndDivisionByZeroIsUndefined() {
        // Null is expected for empty input, a trailing operator or separator, a second separator,
        // the placeholder, an unclosed root or parenthesis, and an unknown letter.
        assertNull(parse());
        assertNull(parse("-"));
        assertNull(parse("2", "+"));
        assertNull(parse("2", ","));
        assertNull(parse("2", ",", "5", ",", "1"));
        assertNull(parse("\u25A1"));
        assertNull(parse(Markup.SQRT, "2"));
        assertNull(parse(Markup.fractionStart, Markup.fractionNumerator, "1", Markup.fractionBar,
            Markup.fractionDenominator, "\u25A1", Markup.fractionEnd, Markup.closeAll));
        assertNull(parse("(", "2"));
        assertNull(parse("x"));
        // A zeroth root and a root inside an exponent are both rejected.
        assertNull(parse(Markup.SQRT, Markup.SQRT_POW, "0", Markup.SQRT_POW_END, "8", Markup.SQRT_END));
        assertNull(parse("2", Markup.POW, Markup.SQRT, "2", Markup.SQRT_END, Markup.POW_END));

        // Division by zero is not a parse error: the expression exists, but it evaluates to a
        // value DoubleUtil reports as undefined.
        Expression e = parse(Markup.fractionStart, Markup.fractionNumerator, "1", Markup.fractionBar,
            Markup.fractionDenominator, "0", Markup.fractionEnd, Markup.closeAll);
        assertNotNull(e);
        assertTrue(DoubleUtil.isUndefined(e.evaluate()));
    }
}
