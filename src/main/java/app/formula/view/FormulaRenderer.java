/*
 * Turns a token array into positioned nodes through EquationLayout and paints them on a canvas.
 * setFormula must run before getHeight or draw, because both read the layout it creates; it also
 * asks the owner view for a new layout pass and a redraw. Drawing walks the node tree recursively:
 * each node draws its own glyph or lines and then its children, except fractions and matrices,
 * which draw their children themselves with a centring shift.
 */
package app.formula.view;

import app.formula.PaintFactory;
import app.formula.TextStyle;
import app.formula.view.node.ContainerNode;
import app.formula.view.node.FormulaNode;
import app.formula.view.node.TextNode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import java.util.List;

/**
 * Lays out a formula token array with EquationLayout and draws the node tree for a view.
 */
public class FormulaRenderer {
    private Context context;
    private View owner;
    private EquationLayout layout;
    private TextStyle style;

    public FormulaRenderer(Context context, View owner) {
        this.context = context;
        this.owner = owner;
    }

    public void setFormula(String[] formula, int width) {
        setFormula(formula, width, TextStyle.Normal);
    }

    /**
     * The formula is laid out at its natural size; the width is not used.
     */
    public void setFormula(String[] formula, int width, TextStyle style) {
        this.style = style;
        layout = new EquationLayout(context, PaintFactory.getTextPaint(style));
        layout.parse(formula, style);
        owner.requestLayout();
        owner.invalidate();
    }

    public int getHeight() {
        return (int) Math.ceil(layout.getContentHeight());
    }

    public void draw(Rect clip, Canvas canvas) {
        // The clip rectangle is not used; the whole tree is drawn from an x offset of 0.
        draw(layout.getNodes(), 0, canvas);
    }

    // dx shifts a whole part, so fraction parts and matrix cells are centred.
    private void draw(List<FormulaNode> nodes, float dx, Canvas canvas) {
        // s is the text scale, the unit for every line offset and stroke width below.
        float s = PaintFactory.textScale;
        for(FormulaNode node : nodes) {
            float x = node.getStart().x + dx;
            float y = node.getStart().y;
            float endX = node.getEnd().x + dx;
            switch(node.getType()) {
                case Default:
                    canvas.drawText(node.getToken(), x, y, node.getPaint());
                    break;
                case Fraction:
                    float bar = y + node.getBaselineOffset();
                    canvas.drawLine(x + s, bar, endX - s, bar, stroke(node));
                    for(FormulaNode part : node.getChildren()) {
                        // Each part is shifted by half the difference between the fraction width
                        // and its own width, so a narrow numerator sits centred over a wide
                        // denominator.
                        draw(part.getChildren(), dx + (node.getWidth() - part.getWidth()) / 2, canvas);
                    }
                    // Skips the shared child pass at the end of the loop, which would draw the
                    // parts again without the shift.
                    continue;
                case Sqrt:
                    // The overline is at the start y, the foot of the sign at the end y.
                    float bottom = node.getEnd().y;
                    // middle lies 60% of the way down. The path rises from the tick to middle at
                    // x+3s, falls to the foot at x+7s, climbs to the overline at x+13s and runs on
                    // to the end.
                    float middle = y + (bottom - y) * 0.6f;
                    Path root = new Path();
                    root.moveTo(x + s, middle + s);
                    root.lineTo(x + 3 * s, middle);
                    root.lineTo(x + 7 * s, bottom);
                    root.lineTo(x + 13 * s, y);
                    root.lineTo(endX, y);
                    canvas.drawPath(root, stroke(node));
                    // The root index is drawn in the alternative paint, just above the tick.
                    canvas.drawText(node.getSqrtPow(), x + s, middle - 2 * s, PaintFactory.getAltTextPaint(style));
                    break;
                case Matrix:
                    ContainerNode matrix = (ContainerNode) node;
                    float top = matrix.getTop();
                    canvas.drawLine(x, top, x, top + node.getHeight(), stroke(node));
                    canvas.drawLine(endX, top, endX, top + node.getHeight(), stroke(node));
                    for(FormulaNode row : node.getChildren()) {
                        for(FormulaNode col : row.getChildren()) {
                            // Each cell is centred within the column width.
                            draw(col.getChildren(), dx + (matrix.getColumnWidth() - col.getWidth()) / 2, canvas);
                        }
                    }
                    continue;
                case Equations:
                    // A left brace over the height of the rows.
                    float braceTop = ((ContainerNode) node).getTop();
                    float braceBottom = braceTop + node.getHeight();
                    float braceMiddle = (braceTop + braceBottom) / 2;
                    float r = 2 * s;
                    Path brace = new Path();
                    brace.moveTo(x + 3 * s, braceTop);
                    brace.quadTo(x + s, braceTop, x + s, braceTop + r);
                    brace.lineTo(x + s, braceMiddle - r);
                    // The tip of the brace points left to x-s at the middle, with curves of radius
                    // 2s at both ends and on both sides of the tip.
                    brace.quadTo(x + s, braceMiddle, x - s, braceMiddle);
                    brace.quadTo(x + s, braceMiddle, x + s, braceMiddle + r);
                    brace.lineTo(x + s, braceBottom - r);
                    brace.quadTo(x + s, braceBottom, x + 3 * s, braceBottom);
                    canvas.drawPath(brace, stroke(node));
                    break;
                case HLine:
                    // The phrase stands left of the last row, the line under all of them.
                    canvas.drawLine(x, y, endX, y, stroke(node));
                    // The baseline of the phrase sits 4s plus the paint's descent above the line,
                    // indented by 2s.
                    canvas.drawText(((TextNode) node).getPhrase(), x + 2 * s, y - 4 * s - node.getPaint().descent(), node.getPaint());
                    break;
            }
            draw(node.getChildren(), dx, canvas);
        }
    }

    // Lines in the colour of the node's text.
    private static Paint stroke(FormulaNode node) {
        // A new Paint is built from the node's paint on each call, so changing it does not alter
        // the text paint.
        Paint stroke = new Paint(node.getPaint());
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(PaintFactory.textScale);
        return stroke;
    }
}
