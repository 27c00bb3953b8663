/*
 * Lays out a grid container whose children are rows and whose grandchildren are cells. measure
 * expects the children to be measured already. It gives every row the tallest reach of any row and
 * every column the width of the widest cell. Drawing code reads the row height and column width,
 * and getTop turns the start point EquationLayout sets into the rows' top edge.
 */
package app.formula.view.node;

import app.formula.PaintFactory;
import app.formula.TextStyle;
import app.formula.view.NodeType;

/**
 * A matrix, equation system or block of lines: rows of equal height and columns of equal width.
 */
public class ContainerNode extends FormulaNode {
    private float rowHeight;
    private float columnWidth;
    // From a row's line top up to the top of its box.
    private float rowTop;

    public ContainerNode(NodeType type, FormulaNode parent, String token, boolean small, TextStyle style) {
        super(type, parent, token, small, style);
    }

    @Override
    public void measure() {
        float s = PaintFactory.textScale;
        float rowAbove = 0;
        float rowBelow = 0;
        int columns = 0;
        columnWidth = 0;
        // The column count is the longest row, so shorter rows leave empty cells at their end.
        for(FormulaNode row : getChildren()) {
            rowAbove = Math.max(rowAbove, row.above);
            rowBelow = Math.max(rowBelow, row.below);
            columns = Math.max(columns, row.getChildren().size());
            for(FormulaNode col : row.getChildren()) {
                columnWidth = Math.max(columnWidth, col.width);
            }
        }
        // Each column gets 6 units more than the widest cell.
        columnWidth += 6 * s;
        // Each row gets 2 units of padding above and 2 below, which is why rowTop adds 2 to the
        // tallest reach above.
        rowHeight = rowAbove + rowBelow + 4 * s;
        rowTop = rowAbove + 2 * s;
        // 4 units before the cells and 4 after, plus the 2 the frame starts in.
        width = columns * columnWidth + 10 * s;
        height = getChildren().size() * rowHeight;
        // The rows are centred on the fraction-bar axis of the line. The first row's line top
        // comes at the line top minus the offset plus half a row height.
        float axis = axis();
        // Example with s = 1 and text size 20, so axis is 14: two rows each reaching 10 above and
        // 10 below give rowHeight 24, rowTop 12 and height 48. Then baselineOffset is 12 - 12 + 24
        // - 14 = 10, above is 10 and below is 38.
        baselineOffset = rowHeight / 2 - rowTop + height / 2 - axis;
        above = height / 2 - axis;
        below = height / 2 + axis;
    }

    public float getRowHeight() {
        return rowHeight;
    }

    public float getColumnWidth() {
        return columnWidth;
    }

    /**
     * The y of the top edge of the rows, once positioned.
     */
    public float getTop() {
        return getStart().y - rowTop;
    }
}
