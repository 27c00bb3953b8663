/*
 * Lays Markup token lines out into FormulaNode trees under Robolectric and checks the geometry.
 * The checks cover the fraction's stacking and centring on the text line, script sizes in nested
 * powers, and matrix column alignment and row heights. child() walks a path of child indexes.
 * top() and bottom() give a text leaf's vertical glyph extent from its baseline start point.
 */
package app.formula.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.algebra.Markup;
import app.formula.PaintFactory;
import app.formula.TextStyle;
import app.formula.view.node.FormulaNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Native graphics, so text is measured with real font metrics.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EquationLayoutTest {

    @Before
    public void scale() {
        // textScale is static, so setting it before each test keeps sizes independent of what ran
        // earlier.
        PaintFactory.textScale = 2f;
    }

    private static EquationLayout parse(String... tokens) {
        // The layout measures with the Normal text paint; parse fills getNodes with one root node
        // for the line.
        EquationLayout layout = new EquationLayout(RuntimeEnvironment.getApplication(),
                PaintFactory.getTextPaint(TextStyle.Normal));
        layout.parse(tokens, TextStyle.Normal);
        return layout;
    }

    private static List<String> fraction(String numerator, String denominator) {
        return Arrays.asList(Markup.fractionStart, Markup.fractionNumerator, numerator, Markup.fractionBar,
                Markup.fractionDenominator, denominator, Markup.fractionEnd, Markup.closeAll);
    }

    /**
     * Each index picks from the previous node's children, so (fraction, 1, 0) is the first child
     * of the fraction's second child.
     */
    private static FormulaNode child(FormulaNode node, int... path) {
        for(int i : path) {
            node = node.getChildren().get(i);
        }
        return node;
    }

    // A text leaf's glyphs run from one text size above its baseline to the font descent below.
    private static float top(FormulaNode leaf) {
        return leaf.getStart().y - leaf.getHeight();
    }

    private static float bottom(FormulaNode leaf) {
        return leaf.getStart().y + leaf.getPaint().descent();
    }

    @Test
    public void fractionStacksNumeratorOverBarOverDenominatorOnTheLine() {
        List<String> tokens = new ArrayList<>(Arrays.asList("x", " = "));
        tokens.addAll(fraction("1", "234"));
        tokens.add(" + ");
        EquationLayout layout = parse(tokens.toArray(new String[0]));
        // The root's children are x, " = ", the fraction and " + ", in that order.
        FormulaNode start = layout.getNodes().get(0);
        FormulaNode x = child(start, 0);
        FormulaNode fraction = child(start, 2);
        FormulaNode numerator = child(fraction, 0, 0);
        FormulaNode denominator = child(fraction, 1, 0);
        // The bar's y is the fraction's start plus its baseline offset. It must lie between the
        // numerator's bottom and the denominator's top, and within x's glyph height above the
        // baseline, so the fraction sits centred on the line.
        float bar = fraction.getStart().y + fraction.getBaselineOffset();

        assertTrue(bottom(numerator) < bar && bar < top(denominator));
        assertTrue(top(x) < bar && bar < x.getStart().y);
        // Nothing may be drawn above 0 or below the content height.
        assertTrue(top(numerator) >= 0 && bottom(denominator) <= layout.getContentHeight());
        // The fraction is as wide as its wider part, and what follows comes after it.
        assertTrue(fraction.getWidth() >= denominator.getWidth());
        assertTrue(child(start, 3).getStart().x >= fraction.getStart().x + fraction.getWidth());
    }

    @Test
    public void nestedScriptsKeepTheScriptSizeAfterTheInnerOneCloses() {
        // x to the power 2 to the power 3, then 4 still in the outer power
        FormulaNode power = child(parse("x", "<pow>", "2", "<pow>", "3", "<\\pow>", "4", "<\\pow>").getNodes().get(0), 1);
        float script = child(power, 0).getPaint().getTextSize();
        assertTrue(script < PaintFactory.getTextPaint(TextStyle.Normal).getTextSize());
        assertEquals(script, child(power, 2).getPaint().getTextSize(), 0f);
    }

    @Test
    public void matrixAlignsColumnsAndGivesRowsTheTallestCellsHeight() {
        List<String> tokens = new ArrayList<>(Arrays.asList("W", " = ", "<matrix>", "<row>", "<col>"));
        tokens.addAll(fraction("1", "2"));
        tokens.addAll(Arrays.asList("<\\col>", "<col>", "-", "3", "<\\col>", "<\\row>",
                "<row>", "<col>", "1234", "<\\col>", "<col>", "4", "<\\col>", "<\\row>", "<\\matrix>"));
        EquationLayout layout = parse(tokens.toArray(new String[0]));
        // Paths run matrix, row, column, then the cell's first node.
        FormulaNode matrix = child(layout.getNodes().get(0), 2);
        FormulaNode fraction = child(matrix, 0, 0, 0);
        FormulaNode wide = child(matrix, 1, 0, 0);

        for(int col = 0; col < 2; col++) {
            // Both columns start at the same x in each row, and the second column starts after the
            // wide "1234" cell.
            assertEquals(child(matrix, 0, col).getStart().x, child(matrix, 1, col).getStart().x, 0f);
        }
        assertTrue(child(matrix, 0, 1).getStart().x >= wide.getStart().x + wide.getWidth());
        // Each row is as tall as the fraction, so the second row starts under its denominator.
        assertTrue(child(matrix, 1).getStart().y - child(matrix, 0).getStart().y >= fraction.getHeight());
        assertTrue(top(wide) > bottom(child(fraction, 1, 0)));
        assertTrue(top(child(fraction, 0, 0)) >= 0 && bottom(wide) <= layout.getContentHeight());
    }
}
