/*
 * Tests EquationSystem with two or three unknowns. Values go in field by field through
 * setFieldChecked, as keypad-style tokens. The tests then check the exact results, the summary
 * line and each SolutionMethod's step notes, all compared as concatenated token text. checkLine
 * requires every hint line to be drawable: tags paired, no empty group, no leaked Java text.
 * Singular systems must end each method's notes with the matching verdict. setFieldChecked must
 * reject a coefficient row that becomes all zero, and an undefined value.
 */
package app.equation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.algebra.DoubleUtil;
import app.algebra.Expression;
import app.algebra.Hint;
import app.algebra.InputParser;
import app.algebra.Markup;
import app.algebra.Section;
import app.equation.EquationSystem.SolutionMethod;
import java.util.ArrayDeque;
import java.util.ArrayList;
import org.junit.Test;

public class EquationSystemTest {

    /**
     * Field order matches the argument order of system(): per row, the x and y coefficients, then
     * the constant; FIELDS3 adds z before each constant.
     */
    private static final FieldId[] FIELDS2 = {FieldId.CoefficientX1, FieldId.CoefficientY1, FieldId.Constant1,
        FieldId.CoefficientX2, FieldId.CoefficientY2, FieldId.Constant2};
    private static final FieldId[] FIELDS3 = {FieldId.CoefficientX1, FieldId.CoefficientY1, FieldId.CoefficientZ1,
        FieldId.Constant1, FieldId.CoefficientX2, FieldId.CoefficientY2, FieldId.CoefficientZ2, FieldId.Constant2,
        FieldId.CoefficientX3, FieldId.CoefficientY3, FieldId.CoefficientZ3, FieldId.Constant3};

    /** Keypad-like tokens: "-3", "1/2" (fraction tags), "2.5" (locale separator). */
    private static Expression parse(String v) {
        // A leading "-" becomes its own token, and "a/b" is wrapped in literal fraction tags
        // ending at the fraction close tag, with no Markup.closeAll token added.
        ArrayList<String> t = new ArrayList<>();
        if (v.startsWith("-")) {
            t.add("-");
            v = v.substring(1);
        }
        if (v.contains("/")) {
            String[] nd = v.split("/");
            t.add("<fraction>"); t.add("<counter>"); t.add(nd[0]); t.add("<\\counter>");
            t.add("<denominator>"); t.add(nd[1]); t.add("<\\denominator>"); t.add("<\\fraction>");
        } else {
            // The dot is swapped for the locale separator so "2.5" parses whatever the locale.
            t.add(v.replace('.', DoubleUtil.separator()));
        }
        return new InputParser(t.toArray(new String[0])).parse();
    }

    /** Enters the values row by row as the screens do; each must be accepted. */
    private static EquationSystem system(String... v) {
        // Twelve values select three unknowns; any other count uses the two-unknown field order.
        boolean three = v.length == 12;
        EquationSystem es = new EquationSystem(three);
        FieldId[] fields = three ? FIELDS3 : FIELDS2;
        for (int i = 0; i < v.length; i++) {
            // setFieldChecked returns null when it accepts a value and an error Section otherwise,
            // so every value given here must be valid.
            assertNull(v[i], es.setFieldChecked(fields[i].ordinal(), parse(v[i])));
        }
        return es;
    }

    private static String text(String[] tokens) {
        return String.join("", tokens);
    }

    private static String fraction(String numerator, String denominator) {
        return Markup.fractionStart + Markup.fractionNumerator + numerator + Markup.fractionBar
            + Markup.fractionDenominator + denominator + Markup.fractionEnd + Markup.closeAll;
    }

    /**
     * One line per hint with a newline after each, so tests can match whole lines as "\ny = 5\n"
     * and the last line with endsWith.
     */
    private static String steps(EquationSystem es, SolutionMethod m) {
        ArrayList<Hint> hints = es.getNotes(m.getCode());
        assertNotNull(m.name(), hints);
        StringBuilder sb = new StringBuilder();
        for (Hint h : hints) {
            checkLine(h.getText());
            sb.append(text(h.getText())).append('\n');
        }
        return sb.toString();
    }

    /** A drawable line: tokens present, tags paired, no empty group, no Java object text. */
    private static void checkLine(String[] tokens) {
        // Open tags go on a stack. A closing "<\name>" must pop its "<name>", and a closer right
        // after its opener means an empty group. "<>" is too short to count as a tag.
        assertTrue(tokens != null && tokens.length > 0);
        ArrayDeque<String> open = new ArrayDeque<>();
        String previous = "";
        for (String t : tokens) {
            assertNotNull(t);
            // The joined line is rebuilt only to serve as the failure message.
            String s = text(tokens);
            // A token fails if it shows object text, "null", NaN, Infinity or the listed long
            // literal.
            assertFalse(s, t.contains("@") || t.contains("app.") || t.equals("null") || t.contains("NaN")
                || t.contains("Infinity") || t.contains("9223372036854775807"));
            if (t.startsWith("<\\")) {
                assertEquals(s, "<" + t.substring(2), open.pop());
                assertFalse(s, previous.equals("<" + t.substring(2)));
            } else if (t.startsWith("<") && t.endsWith(">") && t.length() > 2) {
                open.push(t);
            }
            previous = t;
        }
        assertTrue(text(tokens), open.isEmpty());
    }

    @Test
    public void solvesTwoUnknownsExactly() {
        // x+y=3 and x-y=1 give x=2, y=1; the summary puts a tag right after each value, hence "x =
        // 2<".
        EquationSystem es = system("1", "1", "3", "1", "-1", "1");
        assertEquals("2", text(es.getResultX().toText()));
        assertEquals("1", text(es.getResultY().toText()));
        String summary = text(es.getSolution().getText());
        assertTrue(summary, summary.contains("x = 2<") && summary.contains("y = 1<"));

        // Determinant 2*5-3*4 = -2, so x = (35-27)/-2 = -4 and y = (18-28)/-2 = 5.
        es = system("2", "3", "7", "4", "5", "9");
        assertEquals("-4", text(es.getResultX().toText()));
        assertEquals("5", text(es.getResultY().toText()));

        // x+y=3 and 2x-y=1 give 3x=4, so x is the fraction 4/3 in full markup and y = 5/3.
        es = system("1", "1", "3", "2", "-1", "1");
        assertEquals(fraction("4", "3"), text(es.getResultX().toText()));
        assertEquals(5.0 / 3, es.getResultY().evaluate(), 1e-12);

        // 1/2 x + y = 2, 2.5x - y = 1: x = 1, y = 3/2, exact
        es = system("1/2", "1", "2", "2.5", "-1", "1");
        assertEquals("1", text(es.getResultX().toText()));
        assertEquals(fraction("3", "2"), text(es.getResultY().toText()));
    }

    @Test
    public void noneOrInfinitelyManySolutions() {
        // The second rows double the first row's coefficients: constant 3 ≠ 2 gives no solution,
        // while 2 = 2*1 gives infinitely many.
        EquationSystem none = system("1", "1", "1", "2", "2", "3");
        EquationSystem many = system("1", "1", "1", "2", "2", "2");
        assertFalse(none.hasResults() || many.hasResults());
        assertEquals("Brak rozwiązań", text(none.getSolution().getText()));
        assertEquals("Nieskończenie wiele rozwiązań", text(many.getSolution().getText()));
        // Every method except Graphical must end its notes with the verdict, and the no-solution
        // verdict must be indented, with a level above 0.
        for (int code : none.getMethodIds()) {
            if (code == SolutionMethod.Graphical.getCode()) continue;
            ArrayList<Hint> n = none.getNotes(code);
            ArrayList<Hint> m = many.getNotes(code);
            assertEquals("Brak rozwiązań", text(n.get(n.size() - 1).getText()));
            assertTrue(n.get(n.size() - 1).getLevel() > 0);
            assertEquals("Nieskończenie wiele rozwiązań", text(m.get(m.size() - 1).getText()));
        }
    }

    @Test
    public void substitutionSteps() {
        // From 2x = 7 - 3y, 4x becomes 14 - 6y; adding 5y gives 14 - y = 9, so y = 5 and x = -4.
        String s = steps(system("2", "3", "7", "4", "5", "9"), SolutionMethod.BySubstitution);
        assertTrue(s, s.startsWith("<equations>") && s.contains("2x = 7 - 3y //:2") && s.contains("14 - y = 9")
            && s.contains("\n-y = -5 //:(-1)\n"));
        assertTrue(s, s.contains("\ny = 5\n") && s.endsWith("\nx = -4\n"));
    }

    @Test
    public void oppositeCoefficientsSteps() {
        // The first equation times -2 gives -4x - 6y = -14; added under an hline to 4x + 5y = 9,
        // this leaves -y = -5.
        String s = steps(system("2", "3", "7", "4", "5", "9"), SolutionMethod.ByOpposite);
        assertTrue(s, s.startsWith("<equations>") && s.contains("<hline>") && s.contains("-4x - 6y = -14"));
        assertTrue(s, s.contains("\ny = 5\n") && s.endsWith("\nx = -4\n"));
        // a zero coefficient: only the second equation is scaled
        s = steps(system("0", "2", "4", "3", "1", "5"), SolutionMethod.ByOpposite);
        assertTrue(s, s.contains("3x + y = 5 //*(-2)") && s.contains("\nx = 1\n") && s.endsWith("\ny = 2\n"));
        // an equation without y, or the second without x: a zero ratio scales nothing
        s = steps(system("4", "0", "8", "2", "3", "13"), SolutionMethod.ByOpposite);
        assertTrue(s, s.contains("2x + 3y = 13 //*(-2)") && s.contains("\ny = 3\n") && s.endsWith("\nx = 2\n"));
        // 2x + 4y = 10 plus (2y = 4)*(-2) gives 2x = 2, so x = 1 and y = 2.
        s = steps(system("2", "4", "10", "0", "2", "4"), SolutionMethod.ByOpposite);
        assertTrue(s, s.contains("2y = 4 //*(-2)") && s.contains("\nx = 1\n") && s.endsWith("\ny = 2\n"));
    }

    @Test
    public void determinantSteps() {
        // W = -2, Wx = 3*(-1) - 1*1 = -4 and Wy = 1*1 - 3*1 = -2, so x = 2 and y = 1.
        String s = steps(system("1", "1", "3", "1", "-1", "1"), SolutionMethod.ByDeterminants);
        assertTrue(s, s.startsWith("<equations>") && s.contains("<matrix>"));
        assertTrue(s, s.contains("W = 1*(-1) - 1*1") && s.contains("\nW = -2\n") && s.contains("\nx = 2\n") && s.endsWith("\ny = 1\n"));
    }

    @Test
    public void graphicalSteps() {
        // x - y = 1 is solved for y: -y = 1 - x, divided by -1.
        String s = steps(system("1", "1", "3", "1", "-1", "1"), SolutionMethod.Graphical);
        assertTrue(s, s.startsWith("<equations>") && s.contains("-y = 1 - x //:(-1)") && s.contains("y = -1 + x"));
    }

    @Test
    public void threeUnknownsMixedAndDeterminants() {
        // x+y+z=6, 2x-y+z=3, x+2y-z=2. Mixed comes first for three unknowns. z = 6-(x+y) in the
        // second row gives x - 2y = -3. W = -1 + 3 + 5 = 7, and the solution is (1, 2, 3).
        EquationSystem es = system("1", "1", "1", "6", "2", "-1", "1", "3", "1", "2", "-1", "2");
        assertEquals(SolutionMethod.Mixed.getCode(), (int) es.getMethodIds().get(0));
        String mixed = steps(es, SolutionMethod.Mixed);
        assertTrue(mixed, mixed.startsWith("<equations>") && mixed.contains("z = 6 - (x + y)") && mixed.contains("x - 2y = -3"));
        assertTrue(mixed, mixed.contains("\ny = 2\n") && mixed.contains("\nx = 1\n") && mixed.endsWith("\nz = 3\n"));
        String det = steps(es, SolutionMethod.ByDeterminants);
        assertTrue(det, det.contains("<lines>") && det.contains("\nW = 7\n") && det.endsWith("\nz = 3\n"));
    }

    @Test
    public void mixedSkipsZeroPivots() {
        // no coefficient ±1 and z1 = 0: the pivot is z of row 2, not the zero
        String s = steps(system("2", "3", "0", "8", "3", "2", "4", "19", "5", "4", "3", "22"), SolutionMethod.Mixed);
        assertTrue(s, s.contains("4z = 19 - (3x + 2y) //:4") && s.endsWith("\nz = 3\n"));
        // singular, and the reduced system has an equation without unknowns
        s = steps(system("0", "0", "2", "0", "0", "0", "4", "6", "-5", "5", "0", "2"), SolutionMethod.Mixed);
        assertTrue(s, s.endsWith("\nBrak rozwiązań\n"));
    }

    @Test
    public void rejectsZeroRowAndInvalidValue() {
        // y1 = 0 is accepted while x1 is unset. x1 = 0 then makes row 1 all zero, so it is refused
        // and the field stays null. The error type is app.formula.Section, not the imported
        // app.algebra.Section.
        EquationSystem es = new EquationSystem(false);
        assertNull(es.setFieldChecked(FieldId.CoefficientY1.ordinal(), parse("0")));
        app.formula.Section error = es.setFieldChecked(FieldId.CoefficientX1.ordinal(), parse("0"));
        assertEquals("Wartość musi być różna od 0", error.getText());
        assertNull(es.getCoefficientX1());
        // 1/0 parses but is undefined, so it is refused with a different message.
        error = es.setFieldChecked(FieldId.CoefficientX1.ordinal(), parse("1/0"));
        assertEquals("Niepoprawna wartość", error.getText());
        assertNull(es.getCoefficientX1());
    }

    @Test
    public void formulaCards() {
        // A three-unknown system still lists both formula cards, each with more than ten drawable
        // hints.
        ArrayList<Section> cards = new EquationSystem(true).getSections();
        assertEquals(2, cards.size());
        assertEquals("Dwie niewiadome", cards.get(0).getTitle());
        assertEquals("Trzy niewiadome", cards.get(1).getTitle());
        for (Section card : cards) {
            assertTrue(card.getHints().size() > 10);
            for (Hint h : card.getHints()) checkLine(h.getText());
        }
    }
}
