/*
 * JUnit tests for the algebra classes behind the formula views. They cover Fraction arithmetic and
 * its undefined state, normalization of Expressions trees into canonical forms, the token text
 * that toText and toParts produce, and the static combine, multiply, divide and negate helpers.
 * Expected strings are built from Markup tags, so they check the exact token sequence a view
 * receives. Each test builds its own expressions, so the tests share no state.
 */
package app.algebra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExpressionsTest {

    /**
     * Token form of 7/3 in the same order VariableInput emits when it closes a fraction: start,
     * numerator tag, 7, bar, denominator tag, 3, end and close-all.
     */
    private static final String SEVEN_THIRDS = Markup.fractionStart + Markup.fractionNumerator + "7"
        + Markup.fractionBar + Markup.fractionDenominator + "3" + Markup.fractionEnd + Markup.closeAll;

    /**
     * Joins the tokens with no separator, so the spacing in expected strings such as "14 - y" must
     * come from the tokens themselves.
     */
    private static String text(Expression e) {
        return String.join("", e.toText());
    }

    /**
     * Builds k times the named symbol through Expressions.convert, for terms such as -6y.
     */
    private static Expression term(long k, String name) {
        return Expressions.convert(new Constant(k), new Symbol(name));
    }

    /**
     * A Division node with a on the left and b on the right, left unsimplified so normalize has
     * work to do.
     */
    private static Expressions quotient(Expression a, Expression b) {
        Expressions q = new Expressions(a, Expressions.OpType.Division);
        q.setRight(b);
        return q;
    }

    /**
     * A square root, with index 2, of a whole number.
     */
    private static Expression root(long radicand) {
        return new Wrapper(Wrapper.Kind.Root, 2, new Constant(radicand));
    }

    @Test
    public void fractionNormalFormAndArithmetic() {
        // -14/6 reduces by the gcd 2 to -7/3, with the sign on the numerator.
        Fraction f = new Fraction(-14, 6);
        assertEquals(-7, f.getNumerator());
        assertEquals(3, f.getDenominator());
        // The two negative signs cancel, so -4/-8 equals 1/2, and equal fractions must hash alike.
        assertEquals(new Fraction(1, 2), new Fraction(-4, -8));
        assertEquals(new Fraction(1, 2).hashCode(), new Fraction(-4, -8).hashCode());

        f = new Fraction(1, 2);
        // 1/2 + 1/3 = 3/6 + 2/6 = 5/6, changing f in place.
        f.add(new Fraction(1, 3));
        assertEquals(new Fraction(5, 6), f);
        // 5/6 times -3/5 is -15/30, which reduces to -1/2.
        f.multiply(new Fraction(-3, 5));
        assertEquals(new Fraction(-1, 2), f);

        // Dividing by zero leaves f undefined rather than throwing, and its double value counts as
        // undefined.
        f.divide(new Fraction(0));
        assertFalse(f.isDefined());
        assertTrue(DoubleUtil.isUndefined(f.doubleValue()));
        // an overflowing product is undefined, not wrapped around
        Fraction big = new Fraction(Long.MAX_VALUE / 2);
        big.multiply(new Fraction(3));
        assertFalse(big.isDefined());
        // NaN and infinity are neither integers nor equal to anything; NaN is not even equal to
        // itself.
        assertFalse(DoubleUtil.isInteger(Double.NaN) || DoubleUtil.isInteger(Double.POSITIVE_INFINITY));
        assertFalse(DoubleUtil.equal(Double.POSITIVE_INFINITY, 0) || DoubleUtil.equal(Double.NaN, Double.NaN));
    }

    @Test
    public void normalizeGivesCanonicalForms() {
        Expressions q = quotient(new Constant(8), new Constant(-2));
        q.normalize();
        assertEquals("-4", text(q));
        assertEquals(new Fraction(-4), Expressions.asConstant(q).getFraction());

        // -14/6 becomes a leading minus token followed by the 7/3 tokens, and it still counts as a
        // constant.
        q = quotient(new Constant(-14), new Constant(6));
        q.normalize();
        assertEquals("-" + SEVEN_THIRDS, text(q));
        assertTrue(Expressions.isConstant(q));
        assertEquals(-7.0 / 3, q.evaluate(), 1e-12);

        // In 14 - 6y + 5y the y terms collect to -y, which renders as "14 - y".
        Expressions sum = new Expressions(new Constant(14), Expressions.OpType.Addition);
        sum.addTerm(term(-6, "y"));
        sum.addTerm(term(5, "y"));
        sum.normalize();
        assertEquals("14 - y", text(sum));

        // a sum over a constant keeps its quotient form; only the sign moves up
        q = quotient(Expressions.combine(new Constant(7), term(-3, "y")), new Constant(2));
        q.normalize();
        assertEquals(Markup.fractionStart + Markup.fractionNumerator + "7 - 3y" + Markup.fractionBar
            + Markup.fractionDenominator + "2" + Markup.fractionEnd + Markup.closeAll, text(q));
        // (1 - x)/(-1): dividing by -1 flips every sign, giving -1 + x with no quotient left.
        Expressions negated = quotient(Expressions.combine(new Constant(1), term(-1, "x")), new Constant(-1));
        negated.normalize();
        assertEquals("-1 + x", text(negated));

        // a constant times that quotient, inside a sum, is distributed
        Expressions product = new Expressions(new Constant(4));
        product.setRight(q.copy());
        Expressions substituted = new Expressions(product, Expressions.OpType.Addition);
        substituted.setRight(term(5, "y"));
        product.simplify();
        assertEquals("2(7 - 3y) + 5y", text(substituted));
        substituted.normalize();
        assertEquals("14 - y", text(substituted));

        // radicals: √8 = 2√2, 2√2 + 3√2 = 5√2, 1/√2 = √2/2
        Expressions radical = new Expressions(root(8));
        radical.normalize();
        assertEquals("2" + Markup.SQRT + "2" + Markup.SQRT_END, text(radical));
        Expressions radicals = (Expressions) Expressions.combine(Expressions.multiply(new Constant(2), root(2)),
            Expressions.multiply(new Constant(3), root(2)));
        radicals.normalize();
        assertEquals("5" + Markup.SQRT + "2" + Markup.SQRT_END, text(radicals));
        // 1/√2 evaluates to √0.5, but because it contains a root it is not a constant.
        q = quotient(new Constant(1), root(2));
        q.normalize();
        assertEquals(Math.sqrt(0.5), q.evaluate(), 1e-12);
        assertFalse(Expressions.isConstant(q));
    }

    @Test
    public void renderingOfNumbersAndSums() {
        assertEquals("4", text(new Constant(4)));
        // -4 renders as two tokens, the sign and the digits.
        assertEquals(2, new Constant(-4).toText().length);
        assertEquals(SEVEN_THIRDS, text(new Constant(new Fraction(7, 3))));
        assertEquals("-y", text(term(-1, "y")));
        assertEquals("0", text(term(0, "y")));

        // Negating a sum inside a sum keeps its brackets: 6 - (x + y).
        Expression xy = Expressions.combine(term(1, "x"), term(1, "y"));
        assertEquals("6 - (x + y)", text(Expressions.combine(new Constant(6), Expressions.negate(xy))));
        assertEquals("x - y", text(Expressions.combine(term(1, "x"), term(-1, "y"))));
        // A product of -1 and y prints as -y, without the 1.
        Expression product = new Expressions(new Constant(-1));
        ((Expressions) product).setRight(new Symbol("y"));
        assertEquals("-y", text(product));

        // the decimal form is one token that DoubleUtil reads back
        Expression seven = new Constant(new Fraction(7, 3));
        // With doubles only set, 7/3 becomes one decimal token that DoubleUtil.parse reads back
        // within 1e-4. Clearing the flag brings back the fraction tokens.
        seven.setDoublesOnly(true);
        assertEquals(1, seven.toParts().size());
        assertEquals(7.0 / 3, DoubleUtil.parse(seven.toParts().get(0)), 1e-4);
        seven.setDoublesOnly(false);
        assertEquals(SEVEN_THIRDS, String.join("", seven.toParts()));
    }

    @Test
    public void staticOperationsFoldAndDistribute() {
        // 3·(-1) - 1·1 = -3 - 1 = -4: inputs that are all constants fold into a single Constant.
        Expression det = Expressions.combine(Expressions.multiply(new Constant(3), new Constant(-1)),
            Expressions.negate(Expressions.multiply(new Constant(1), new Constant(1))));
        assertTrue(det instanceof Constant);
        assertEquals("-4", text(det));

        Expression sum = Expressions.combine(term(2, "x"), term(3, "y"));
        // (2x + 3y) times -2 gives -4x - 6y and leaves sum unchanged. With free symbols, evaluate
        // returns NaN.
        Expression scaled = Expressions.multiply(sum, new Constant(-2));
        assertEquals("-4x - 6y", text(scaled));
        assertEquals("2x + 3y", text(sum));
        assertTrue(Double.isNaN(scaled.evaluate()));
        assertTrue(Expressions.isVariable(sum));

        // √2 · √2 folds to the constant 2, while √2 alone has no Constant form.
        Expression two = Expressions.multiply(root(2), root(2));
        assertTrue(Expressions.isConstant(two));
        assertEquals("2", text(two));
        assertNull(Expressions.asConstant(root(2)));
        // √2·x with x = 1 evaluates to √2.
        assertEquals(Math.sqrt(2), Expressions.convert(root(2), new Symbol("x")).substitute("x", new Constant(1)).evaluate(), 1e-12);

        // 1/0 still returns an expression, whose value is undefined and which does not count as a
        // constant.
        Expression undefined = Expressions.divide(new Constant(1), new Constant(0));
        assertNotNull(undefined);
        assertTrue(DoubleUtil.isUndefined(undefined.evaluate()));
        assertFalse(Expressions.isConstant(undefined));
        assertEquals("-1", text(Expressions.divide(new Constant(2), new Constant(-2))));
    }
}
