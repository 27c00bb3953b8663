/*
 * Base node of the formula layout tree that EquationLayout builds, measures bottom-up and then
 * positions. Each node holds its type, token, parent, child list and a paint chosen by the small
 * flag. measure() combines the children's widths and their reach above and below the line top,
 * then adjusts the result by node type. It writes width, height, descent, baselineOffset, above
 * and below for the parent and the layout to read. Start and end points are filled in later
 * through setStart and setEnd.
 */
package app.formula.view.node;

import app.formula.PaintFactory;
import app.formula.TextStyle;
import app.formula.view.NodeType;

import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a formula layout tree. Groups take their size from their children in measure();
 * EquationLayout then sets the start and end points. The line top of a node is the pen y it is
 * placed at.
 */
public class FormulaNode {
    private NodeType type;
    private FormulaNode parent;
    private String token;
    private Paint paint;
    private List<FormulaNode> children = new ArrayList<>();
    private PointF start = new PointF();
    private PointF end = new PointF();
    /**
     * Empty until appendSqrtPow collects a root's index text piece by piece.
     */
    private String sqrtPow = "";

    protected float width;
    protected float height;
    protected float descent;
    protected float baselineOffset;
    // How far the node reaches above and below its line top.
    protected float above;
    protected float below;

    public FormulaNode(NodeType type, FormulaNode parent, String token, boolean small, TextStyle style) {
        this.type = type;
        this.parent = parent;
        this.token = token;
        // The small flag picks the alternate, smaller text paint used for scripts and indices.
        paint = small ? PaintFactory.getAltTextPaint(style) : PaintFactory.getTextPaint(style);
    }

    /**
     * Sizes a group from its measured children, in the terms EquationLayout positions it by.
     */
    public void measure() {
        float s = PaintFactory.textScale;
        float size = paint.getTextSize();
        float axis = axis();
        width = 0;
        above = 0;
        below = 0;
        // Assumes every child was measured first. Widths add up along the line, while the reach
        // above and below takes the largest child.
        for(FormulaNode child : children) {
            width += child.width;
            // EquationLayout moves the pen 2 units past a container's end.
            if(child instanceof ContainerNode) {
                width += 2 * s;
            }
            above = Math.max(above, child.above);
            below = Math.max(below, child.below);
        }
        switch(type) {
            case Start:
                // The line top comes at the offset minus half the text size.
                baselineOffset = above + size / 2;
                break;
            case Pow:
                // The content is raised by an eighth of the height.
                height = above + below;
                above += height / 8;
                below -= height / 8;
                return;
            case SubScript:
                // The content is lowered by a third of the height plus 2 units, so this height is
                // how far the subscript reaches below the line top.
                height = 1.5f * (below + 2 * s);
                above -= height / 3 + 2 * s;
                below = height;
                return;
            case Counter:
                // The counter is raised by its descent plus 2 units: its content ends 1 unit
                // above the bar.
                descent = below - axis + s - PaintFactory.scaleInt(2);
                break;
            case Denominator:
                // The denominator starts 1 unit below the bar.
                baselineOffset = axis + s + above;
                break;
            case Fraction:
                // Requires exactly two children, the counter first and the denominator second.
                // Fewer children throw an IndexOutOfBoundsException.
                FormulaNode counter = children.get(0);
                FormulaNode denominator = children.get(1);
                width = Math.max(counter.width, denominator.width) + 4 * s;
                // The bar's distance below the line top.
                baselineOffset = axis;
                // The counter's raise plus its own reach sets how far the whole fraction extends
                // above its line top.
                above = counter.descent + PaintFactory.scaleInt(2) + counter.above;
                below = denominator.baselineOffset + denominator.below;
                break;
            case Sqrt:
                // 15 units for the radical sign, 2 after the radicand. The start y is the line top
                // minus the offset plus the text size: the overline, 2 units above the content.
                width += 17 * s;
                // descent keeps the radicand's reach below the line top, and above grows by 3
                // units for the sign above the overline.
                baselineOffset = size + above + 2 * s;
                descent = below;
                above += 3 * s;
                break;
            case HLine:
                // The line is drawn at y = height, 4 units under the content, which must start at
                // the top of the formula.
                width += 15 * s;
                below += 4 * s;
                height = above + below;
                // The extra unit of below lies past the drawn line, so it is not counted in
                // height.
                below += s;
                return;
        }
        // Cases that break rather than return, and kinds with no case of their own, take their
        // height as their full reach.
        height = above + below;
    }

    // Fraction bars and the middle of containers sit this far below the line top.
    protected float axis() {
        // Example: text size 20 gives an axis 14 below the line top.
        return paint.getTextSize() * 0.7f;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getDescent() {
        return descent;
    }

    public float getBaselineOffset() {
        return baselineOffset;
    }

    public void setStart(float x, float y) {
        start.set(x, y);
    }

    public PointF getStart() {
        return start;
    }

    public void setEnd(float x, float y) {
        end.set(x, y);
    }

    public PointF getEnd() {
        return end;
    }

    public FormulaNode getParent() {
        return parent;
    }

    public List<FormulaNode> getChildren() {
        return children;
    }

    public void addChild(FormulaNode child) {
        children.add(child);
    }

    public NodeType getType() {
        return type;
    }

    public Paint getPaint() {
        return paint;
    }

    public String getToken() {
        return token;
    }

    public void appendSqrtPow(String text) {
        sqrtPow += text;
    }

    /**
     * The index text of a root.
     */
    public String getSqrtPow() {
        return sqrtPow;
    }
}
