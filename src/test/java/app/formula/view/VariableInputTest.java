/*
 * Tests VariableInput, the keystroke buffer behind a keypad field. setInput takes key names such
 * as "counter", "end", "sqrt3", "()", "pow3" and "delete". getInputs gives Markup tokens with
 * every open group closed for display, which InputParser then parses. Also checks the isUnchanged
 * and isEmpty flags that tell callers whether to re-parse or drop the entry.
 */
package app.formula.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.algebra.Expression;
import app.algebra.InputParser;
import org.junit.Test;

public class VariableInputTest {

    private static VariableInput type(String... keys) {
        VariableInput input = new VariableInput();
        for (String key : keys) input.setInput(key);
        return input;
    }

    private static Expression parse(VariableInput input) {
        return new InputParser(input.getInputs()).parse();
    }

    @Test
    public void fractionsAndRootsCloseAndParse() {
        // "counter" opens a fraction in its numerator; the first "end" moves to the denominator
        // and the second closes the fraction.
        VariableInput half = type("counter", "1", "end", "2", "end");
        assertArrayEquals(new String[]{"<fraction>", "<counter>", "1", "<\\counter>",
                "<denominator>", "2", "<\\denominator>", "<\\fraction>"}, half.getInputs());
        assertEquals(0.5, parse(half).evaluate(), 1e-12);

        // open groups are closed for display; an empty one gets the placeholder and parses to null
        VariableInput open = type("counter", "1");
        assertArrayEquals(new String[]{"<fraction>", "<counter>", "1", "<\\counter>",
                "<denominator>", "\u25A1", "<\\denominator>", "<\\fraction>"}, open.getInputs());
        assertNull(parse(open));

        // A digit before a root multiplies it, 2*√9 = 6, and the unclosed root is closed in the
        // output.
        VariableInput root = type("2", "sqrt", "9");
        assertArrayEquals(new String[]{"2", "<sqrt>", "9", "<\\sqrt>"}, root.getInputs());
        assertEquals(6, parse(root).evaluate(), 1e-12);
        // "sqrt3" opens a root with index 3, and separate "1", ",", "5" keys merge into "1,5", so
        // ∛8 - 1.5 = 0.5.
        VariableInput cube = type("sqrt3", "8", "end", "-", "1", ",", "5");
        assertArrayEquals(new String[]{"<sqrt>", "<sqrtpow>", "3", "<\\sqrtpow>", "8", "<\\sqrt>",
                "-", "1,5"}, cube.getInputs());
        assertEquals(0.5, parse(cube).evaluate(), 1e-12);
        // "()" opens a group that "end" closes, and "pow3" raises it: (1+2)^3 = 27.
        assertEquals(27, parse(type("()", "1", "+", "2", "end", "pow3")).evaluate(), 1e-12);
    }

    @Test
    public void deleteAndIgnoredKeys() {
        // The delete after "end" steps back into the numerator, so the following "2" extends "1"
        // to "12" and the denominator stays empty.
        VariableInput input = type("counter", "1", "end", "delete", "2");
        assertArrayEquals(new String[]{"<fraction>", "<counter>", "12", "<\\counter>",
                "<denominator>", "\u25A1", "<\\denominator>", "<\\fraction>"}, input.getInputs());
        assertFalse(input.isUnchanged());

        // "end" with nothing open changes nothing, so the presenters skip the parse
        input = type("3", "end");
        assertTrue(input.isUnchanged());
        assertArrayEquals(new String[]{"3"}, input.getInputs());

        // a delete that empties the input shows "-" and tells the presenter to drop the entry
        input.setInput("delete");
        assertTrue(input.isEmpty());
        assertFalse(input.isUnchanged());
        assertArrayEquals(new String[]{"-"}, input.getInputs());
        assertNull(parse(input));
    }

    @Test
    public void malformedInputHasNoValueAndDivisionByZeroIsNotFinite() {
        // A trailing operator, an empty group or a power with no base gives null, while 1/0 parses
        // and evaluates to a non-finite value.
        assertNull(parse(type("1", "+")));
        assertNull(parse(type("()")));
        assertNull(parse(type("pow2")));
        assertFalse(Double.isFinite(parse(type("counter", "1", "end", "0", "end")).evaluate()));
    }
}
