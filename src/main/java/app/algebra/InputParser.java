/*
 * A recursive-descent parser over keypad tokens. split flattens the tokens into lexemes, then
 * parseSum, parseProduct, parseFactor and parsePrimary consume them from left to right through one
 * shared position. Sums hold signed terms, products join factors by '·' or by juxtaposition,
 * factors take a sign and any number of powers, and primaries are numbers, brackets, fraction tags
 * or roots. Any grammar violation throws Malformed, which parse turns into null. lexemes and
 * position are never reset, so one instance serves one parse call.
 */
package app.algebra;

import java.util.ArrayList;

/**
 * Parses the displayed token array of a keypad input into an exact expression: numbers with ',' or
 * '.', signs, '·', implicit products, parentheses, fraction tags, roots with an optional
 * index and powers. Empty, incomplete or malformed input (an open group, a placeholder, a trailing
 * operator) gives null. A rational result is returned as one Constant.
 */
public class InputParser {

    /**
     * Carries no message, cause or stack trace, with suppression and a writable stack trace both
     * off, so throwing it for control flow is cheap.
     */
    private static final class Malformed extends RuntimeException {
        Malformed() {
            super(null, null, false, false);
        }
    }

    private final String[] tokens;
    private final ArrayList<String> lexemes = new ArrayList<>();
    private int position;

    public InputParser(String[] tokens) {
        this.tokens = tokens;
    }

    public Expression parse() {
        try {
            split();
            Expression e = parseSum();
            // Leftover lexemes, such as a stray ')', mean the input did not end as one expression.
            if (position < lexemes.size()) {
                return null;
            }
            Constant c = Expressions.asConstant(e);
            return c != null ? c : e;
        } catch (Malformed e) {
            return null;
        }
    }

    /** Tags stay whole; other tokens are split into characters, spaces dropped. */
    private void split() {
        for (String token : tokens) {
            // A tag must be longer than two characters. Everything else is broken into single
            // characters, so digits spread over tokens join up: the tokens '1' and '2' read as the
            // number 12.
            if (token.length() > 2 && token.startsWith("<") && token.endsWith(">")) {
                lexemes.add(token);
                continue;
            }
            for (char ch : token.toCharArray()) {
                if (!Character.isWhitespace(ch)) {
                    lexemes.add(String.valueOf(ch));
                }
            }
        }
    }

    private String peek() {
        return position < lexemes.size() ? lexemes.get(position) : null;
    }

    private boolean accept(String lexeme) {
        if (lexeme.equals(peek())) {
            position++;
            return true;
        }
        return false;
    }

    private void expect(String lexeme) {
        if (!accept(lexeme)) {
            throw new Malformed();
        }
    }

    private Expression parseSum() {
        ArrayList<Expression> terms = new ArrayList<>();
        // Only the sign before the first term is read here. Later signs are read after each term
        // and apply to the next one, so 1 - 2 + 3 negates only the second term.
        boolean negative = accept("-");
        if (!negative) {
            accept("+");
        }
        while (true) {
            Expression term = parseProduct();
            if (negative) {
                term.negate();
            }
            terms.add(term);
            if (accept("-")) {
                negative = true;
            } else if (accept("+")) {
                negative = false;
            } else {
                break;
            }
        }
        if (terms.size() == 1) {
            return terms.get(0);
        }
        Expressions sum = new Expressions(terms.get(0), Expressions.OpType.Addition);
        for (int i = 1; i < terms.size(); i++) {
            sum.addTerm(terms.get(i));
        }
        return sum;
    }

    private Expression parseProduct() {
        Expression result = parseFactor();
        Expressions product = null;
        while (true) {
            Expression next;
            // Juxtaposition also multiplies: 2(3) or 2√2 continue the product without '·' because
            // the next lexeme starts a primary. The Expressions node is created only once a second
            // factor appears.
            if (accept(Markup.multiply)) {
                next = parseFactor();
            } else if (startsPrimary(peek())) {
                next = parseFactor();
            } else {
                break;
            }
            if (product == null) {
                product = new Expressions(result, Expressions.OpType.Multiplication);
                result = product;
            }
            product.addTerm(next);
        }
        return result;
    }

    private boolean startsPrimary(String lexeme) {
        return lexeme != null && (isNumberChar(lexeme) || lexeme.equals("(") || lexeme.equals(Markup.fractionStart)
                || lexeme.equals(Markup.SQRT));
    }

    private static boolean isNumberChar(String lexeme) {
        char ch = lexeme.charAt(0);
        return lexeme.length() == 1 && (Character.isDigit(ch) || ch == ',' || ch == '.');
    }

    private Expression parseFactor() {
        // The sign applies to the whole following factor, its powers included, so -3^2 parses as
        // -(3^2); this branch also allows 2·-3.
        if (accept("-")) {
            Expression e = parseFactor();
            e.negate();
            return e;
        }
        accept("+");
        Expression base = parsePrimary();
        // Repeated powers nest to the left: a^2^3 gives (a^2)^3.
        while (accept(Markup.POW)) {
            Expression exponent = parseSum();
            expect(Markup.POW_END);
            base = new Wrapper(Wrapper.Kind.Power, wholeNumber(exponent, 0), base);
        }
        return base;
    }

    /** An exponent or a root index: a whole number no smaller than least, else the input is malformed. */
    private static int wholeNumber(Expression e, int least) {
        Fraction n = Expressions.rational(e);
        // An exponent or index must be an exact integer: 2,5 or an undefined value is rejected, as
        // is anything below least (0 for exponents, 2 for root indices).
        if (n == null || !n.isDefined() || !n.isInteger() || n.getNumerator() < least) {
            throw new Malformed();
        }
        return (int) n.getNumerator();
    }

    private Expression parsePrimary() {
        String lexeme = peek();
        if (lexeme == null) {
            throw new Malformed();
        }
        if (isNumberChar(lexeme)) {
            return parseNumber();
        }
        // The opening lexeme is consumed before dispatching, so each branch below starts at its
        // contents.
        position++;
        if (lexeme.equals("(")) {
            Expression inner = parseSum();
            expect(")");
            return new Wrapper(Wrapper.Kind.Parentheses, 0, inner);
        }
        if (lexeme.equals(Markup.fractionStart)) {
            // The fraction tags must come in the order Markup.fraction writes them: start,
            // numerator, bar, denominator, end, then the closing tag.
            expect(Markup.fractionNumerator);
            Expression numerator = parseSum();
            expect(Markup.fractionBar);
            expect(Markup.fractionDenominator);
            Expression denominator = parseSum();
            expect(Markup.fractionEnd);
            expect(Markup.closeAll);
            Expressions quotient = new Expressions(numerator, Expressions.OpType.Division);
            quotient.setRight(denominator);
            return quotient;
        }
        if (lexeme.equals(Markup.SQRT)) {
            int degree = 2;
            if (accept(Markup.SQRT_POW)) {
                degree = wholeNumber(parseSum(), 2);
                expect(Markup.SQRT_POW_END);
            }
            Expression radicand = parseSum();
            expect(Markup.SQRT_END);
            return new Wrapper(Wrapper.Kind.Root, degree, radicand);
        }
        throw new Malformed();
    }

    /** Digits with at most one decimal separator, read exactly: 2,5 gives 5/2. */
    private Expression parseNumber() {
        StringBuilder digits = new StringBuilder();
        int decimals = -1;
        // Reads one run of digits and separators. decimals stays -1 until a separator is seen and
        // then counts the digits after it.
        while (peek() != null && isNumberChar(peek())) {
            char ch = lexemes.get(position++).charAt(0);
            if (Character.isDigit(ch)) {
                digits.append(ch);
                if (decimals >= 0) {
                    decimals++;
                }
            } else if (decimals < 0) {
                decimals = 0;
            } else {
                throw new Malformed();
            }
        }
        // Rejects a lone separator, a trailing separator as in "2," and more than 18 digits; the
        // digit limit keeps Long.parseLong and the power of ten below within long range.
        if (digits.length() == 0 || decimals == 0 || digits.length() > 18) {
            throw new Malformed();
        }
        long denominator = 1;
        for (int i = 0; i < decimals; i++) {
            denominator *= 10;
        }
        return new Constant(new Fraction(Long.parseLong(digits.toString()), denominator));
    }
}
