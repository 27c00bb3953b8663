/*
 * Turns a flat array of markup tokens into a tree of formula nodes, then gives every node a
 * drawing position. parse walks the tokens once and uses two cursors: currentNode, the node just
 * made or just closed, and a local lastNode, the group that new nodes go into. Opening tokens
 * create a group and descend into it; closing tokens measure the group and climb back out. Once
 * the root Start node is measured, position recurses over the tree with one shared pen, and each
 * node type moves that pen in its own way. getContentWidth, getContentHeight and isMultiLine
 * report on the most recent parse.
 */
package app.formula.view;

import app.algebra.Markup;
import app.formula.PaintFactory;
import app.formula.TextStyle;
import app.formula.view.node.ContainerNode;
import app.formula.view.node.FormulaNode;
import app.formula.view.node.NodeFactory;
import app.formula.view.node.ScriptNode;
import app.formula.view.node.TextNode;
import app.formula.view.node.TokenType;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class EquationLayout {
    private Context context;
    private List<FormulaNode> nodes;
    /**
     * Parser state flags that carry across tokens. inPower and inSubScript decide the flag passed
     * to NodeFactory for new nodes, and inSqrtPow and inHlinePhrase redirect the next tokens away
     * from normal node creation.
     */
    private boolean inSqrtPow;
    private boolean inPower;
    private boolean inSubScript;
    private boolean inHLine;
    private boolean inHlinePhrase;
    private boolean multiLine;

    /**
     * After each step this is the last node created or closed, so when a group closes it is a
     * direct child of that group.
     */
    private FormulaNode currentNode;

    private Paint paint;
    private PointF maxWidth;
    private float contentWidth;
    private float contentHeight;

    public EquationLayout(Context context, Paint paint) {
        this.context = context;
        nodes = new ArrayList<>();
        this.paint = paint;
    }

    public List<FormulaNode> getNodes() {
        return nodes;
    }

    // Builds the node tree from the token stream, then measures and positions it.
    public void parse(String[] tokens, TextStyle style) {
        // Only these two flags and the node list are reset here; the other state flags keep
        // whatever value the previous token array left them with.
        multiLine = false;
        inHLine = false;
        nodes.clear();
        // The Start node is the root of the tree and the only node added to nodes directly.
        currentNode = new FormulaNode(NodeType.Start, null, null, false, style);
        nodes.add(currentNode);
        FormulaNode lastNode = currentNode;
        for(int i = 0; i < tokens.length; i++) {
            String token = tokens[i];

            // Inside a root-index section every token up to the end marker is handed whole to the
            // current node instead of becoming a node.
            if(inSqrtPow && !token.equals(Markup.SQRT_POW_END)) {
                currentNode.appendSqrtPow(token);
                continue;
            }

            // The token after a phrase-begin marker is taken as the phrase text of the current
            // node, which must be a TextNode.
            if(inHlinePhrase) {
                ((TextNode)currentNode).setPhrase(token);
                inHlinePhrase = false;
            } else {
                final TokenType type = NodeFactory.getTokenType(token);
                if(type == TokenType.HLINEBEGIN) {
                    inHLine = true;
                }
                // Any matrix, equation or line group makes the result multi-line, unless an hline
                // also appears (see isMultiLine).
                if(type == TokenType.MATRIXBEGIN || type == TokenType.EQUATIONSBEGIN || type == TokenType.LINESBEGIN) {
                    multiLine = true;
                }
                switch(type) {
                    // On reaching this token, the closing step of the denominator has already set
                    // currentNode to the fraction itself, so the new parent group is the
                    // fraction's parent.
                    case FRACTIONEND:
                        currentNode.measure();
                        lastNode = currentNode.getParent();
                        break;
                    case HLINEBEGIN:
                    case COLBEGIN:
                    case ROWBEGIN:
                    case MATRIXBEGIN:
                    case LINESBEGIN:
                    case EQUATIONSBEGIN:
                    case SQRT:
                    case FRACTIONBEGINNUMBER:
                    case COUNTERBEGIN:
                    case FRACTIONBEGIN:
                    case DENOMINATORBEGIN:
                        // The new group becomes the parent for the following tokens until its
                        // matching end token arrives.
                        currentNode = NodeFactory.createNode(type.getNodeType(), lastNode, token, inPower || inSubScript, style);
                        attachNode(lastNode);
                        lastNode = currentNode;
                        break;
                    // currentNode is the last child inside the counter or denominator, so two
                    // parent steps reach the fraction. This relies on the group holding at least
                    // one node; if it is empty, currentNode is the group itself and the walk
                    // climbs one level too high.
                    case COUNTEREND:
                    case DENOMINATOREND:
                        currentNode.getParent().measure();
                        currentNode = currentNode.getParent().getParent();
                        lastNode = currentNode;
                        break;
                    // currentNode is the last child of the group being closed, whether a leaf or a
                    // nested group closed just before. For Matrix > Row > Col, COLEND leaves
                    // currentNode at Col, ROWEND then measures Row, and MATRIXEND measures Matrix.
                    case HLINEEND:
                    case COLEND:
                    case ROWEND:
                    case MATRIXEND:
                    case SQRTEND:
                    case EQUATIONSEND:
                    case LINESEND:
                        currentNode.getParent().measure();
                        currentNode = currentNode.getParent();
                        currentNode.measure();
                        lastNode = currentNode.getParent();
                        break;
                    case POW:
                        currentNode = NodeFactory.createNode(type.getNodeType(), lastNode, token, inPower || inSubScript,style);
                        inPower = true;
                        attachNode(lastNode);
                        lastNode = currentNode;
                        break;
                    case POWEND:
                        currentNode.getParent().measure();
                        currentNode = currentNode.getParent();
                        lastNode = currentNode.getParent();
                        // With nested powers, closing the inner one leaves inPower true, because
                        // the outer Pow is still an ancestor of lastNode.
                        inPower = isInside(lastNode, NodeType.Pow);
                        break;
                    case SUB:
                        // Subscripts are built directly rather than through NodeFactory, so no
                        // script flag is passed for them.
                        currentNode = new ScriptNode(NodeType.SubScript, lastNode, token, style);
                        inSubScript = true;
                        attachNode(lastNode);
                        lastNode = currentNode;
                        break;
                    case SUBEND:
                        currentNode.getParent().measure();
                        currentNode = currentNode.getParent();
                        lastNode = currentNode.getParent();
                        inSubScript = isInside(lastNode, NodeType.SubScript);
                        break;
                    case SQRTPOW:
                        inSqrtPow = true;
                        break;
                    case SQRTPOWEND:
                        inSqrtPow = false;
                        break;
                    case DEFAULT:
                        // A bare minus is padded with spaces so that it is measured and drawn with
                        // gaps on both sides.
                        if("-".equals(token)) {
                            token = " - ";
                        }
                        currentNode = NodeFactory.createNode(type.getNodeType(), lastNode, token, inPower || inSubScript, style);
                        attachNode(lastNode);
                        // lastNode is left unchanged, so leaf nodes never receive children and the
                        // next token becomes their sibling.
                        break;
                    case HLINEPHRASEBEGIN:
                        inHlinePhrase = true;
                        break;
                    case HLINEPHRASEEND:
                        inHlinePhrase = false;
                        break;
                }
            }

        }
        // Every group has measured itself on closing; measuring the root last gives the overall
        // size copied by measureRoot.
        currentNode = nodes.get(0);
        currentNode.measure();
        measureRoot();
        maxWidth = new PointF(contentWidth, contentHeight);
        PointF pen = new PointF(0,0);
        // Positioning starts from the top-left corner, and the pen is shared and changed by every
        // level of the recursion.
        position(nodes, pen);
    }

    // Whether node is, or lies inside, a group of the given type: closing a nested script leaves
    // the outer one open.
    private static boolean isInside(FormulaNode node, NodeType type) {
        for(; node != null; node = node.getParent()) {
            if(node.getType() == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null parent only happens if a closing token climbs above the root; the node then becomes
     * an extra top-level entry.
     */
    private void attachNode(FormulaNode last) {
        if(last != null) {
            last.addChild(currentNode);
        } else {
            nodes.add(currentNode);
        }
    }

    private void measureRoot() {
        contentHeight = currentNode.getHeight();
        contentWidth = currentNode.getWidth();
    }

    // Assigns start and end points to every node, advancing the pen as it goes.
    private void position(List<FormulaNode> nodes, PointF pen) {
        for (FormulaNode node:
             nodes) {
            if (node.getType() == NodeType.Start) {
                if(node.getBaselineOffset() == 0) {
                    // This centres the first text line vertically. For example, height 100 and
                    // text size 40 give a start y of 30.
                    node.setStart(0 , (node.getHeight() - node.getPaint().getTextSize()) / 2);
                    pen.y = (node.getHeight() - node.getPaint().getTextSize()) / 2;
                } else {
                    node.setStart(0 , node.getBaselineOffset() - (node.getPaint().getTextSize() / 2f));
                    pen.y = node.getBaselineOffset() - (node.getPaint().getTextSize() / 2f);
                }
                position(node.getChildren(), pen);
            } else if(node.getType() == NodeType.Matrix || node.getType() == NodeType.Equations || node.getType() == NodeType.Lines) {
                ContainerNode container = (ContainerNode) node;
                // The pen is moved up by the container's baseline offset, then down by half a row,
                // so the first row sits centred around its line.
                pen.y = pen.y - node.getBaselineOffset();
                pen.y = (container.getRowHeight()) / 2f + pen.y;
                node.setStart(pen.x + PaintFactory.textScale * 2f, pen.y);
                node.setEnd(pen.x + node.getWidth(), pen.y + node.getHeight());
                pen.x += PaintFactory.textScale * 6f;
                position(node.getChildren(), pen);
                pen.x = (pen.x - PaintFactory.textScale * 4) + node.getWidth();
                // The pen returns to the baseline of the enclosing line. When the container sits
                // in an hline, the line above the hline is used.
                if(node.getParent().getType() == NodeType.HLine) {
                    pen.y = node.getParent().getParent().getStart().y;
                } else {
                    pen.y = node.getParent().getStart().y;
                }
            } else if(node.getType() == NodeType.Row) {
                ContainerNode container = (ContainerNode) node.getParent();
                node.setStart(pen.x, pen.y);
                position(node.getChildren(), pen);
                // This returns to the left edge of the first column (container start + 4 *
                // textScale) and steps down one row height.
                pen.x = container.getStart().x + PaintFactory.textScale * 4;
                pen.y += container.getRowHeight();
            } else if(node.getType() == NodeType.Col) {
                ContainerNode container = (ContainerNode) node.getParent().getParent();
                node.setStart(pen.x, pen.y);
                // Every column in a container gets the same width, taken from the matrix, so the
                // next cell starts at a fixed step whatever this cell's content measures.
                node.setEnd(pen.x + container.getColumnWidth(), pen.y);
                position(node.getChildren(), pen);
                pen.x = node.getEnd().x;
            }else if(node.getType() == NodeType.Default) {
                float height = node.getHeight();
                // The stored y of a text node is one node height below the pen.
                node.setStart(pen.x, pen.y + height);
                node.setEnd(pen.x + node.getWidth(), pen.y + height);
                position(node.getChildren(), pen);
                pen.x = pen.x + node.getWidth();
            } else if(node.getType() == NodeType.Pow) {
                float baseline = pen.y;
                // A superscript is raised by an eighth of its height, for example by 2 when its
                // height is 16. Its children are laid out from that raised point.
                node.setStart(pen.x , pen.y - (node.getHeight() / 8));
                node.setEnd(pen.x + node.getWidth() , pen.y - (node.getHeight() /8));
                pen.y = node.getStart().y;
                pen.x = node.getStart().x;
                position(node.getChildren(), pen);
                // Under a radical the pen goes back to the saved line; elsewhere it goes back to
                // the parent's start y.
                if(node.getParent().getType() == NodeType.Sqrt || node.getParent().getType() == NodeType.SqrtPow) {
                    pen.y = baseline;
                } else {
                    pen.y = node.getParent().getStart().y;
                }
            } else if(node.getType() == NodeType.SubScript) {
                float baseline = pen.y;
                // A subscript is lowered by a third of its height plus 2 * textScale. With height
                // 30 and textScale 1 that is 12.
                node.setStart(pen.x , pen.y + (node.getHeight() / 3) + (PaintFactory.textScale * 2));
                node.setEnd(pen.x + node.getWidth() , pen.y + (node.getHeight() /3) + (PaintFactory.textScale * 2));
                pen.y = node.getStart().y;
                pen.x = node.getStart().x;
                position(node.getChildren(), pen);
                if(node.getParent().getType() == NodeType.Sqrt || node.getParent().getType() == NodeType.SqrtPow) {
                    pen.y = baseline;
                }else {
                    pen.y = node.getParent().getStart().y;
                }

            } else if(node.getType() == NodeType.Fraction){
                node.setStart(pen.x , pen.y);
                node.setEnd(pen.x + node.getWidth() , pen.y);
                // The pen is not moved here: the counter and denominator children move it and
                // restore it afterwards.
                position(node.getChildren(), pen);

            } else if(node.getType() == NodeType.Counter){
                // The counter sits above the fraction line, raised by its descent plus a small
                // scaled gap.
                node.setStart(pen.x , pen.y - node.getDescent() - PaintFactory.scaleInt(2));
                node.setEnd(pen.x + node.getWidth() , pen.y - node.getDescent() - PaintFactory.scaleInt(2));
                pen.y = node.getStart().y;
                pen.x = node.getStart().x;
                position(node.getChildren(), pen);
                pen.x = node.getEnd().x;

            } else if(node.getType() == NodeType.Denominator){
                // The denominator is placed from the fraction's own start, not from the pen, so
                // the counter's pen changes have no effect on it.
                node.setStart(node.getParent().getStart().x , node.getParent().getStart().y + node.getBaselineOffset());
                node.setEnd(node.getParent().getStart().x + node.getWidth() , node.getParent().getStart().y + node.getBaselineOffset());
                pen.y = node.getStart().y;
                pen.x = node.getStart().x;
                position(node.getChildren(), pen);
                // After the fraction, the pen continues at the fraction's right edge on its line,
                // so the wider of counter and denominator decides the advance through the
                // fraction's width.
                pen.x = node.getParent().getEnd().x;
                pen.y = node.getParent().getStart().y;
            } else if(node.getType() == NodeType.Sqrt) {
                // The radical's vertical anchor is half its height unless measuring gave it an
                // explicit baseline offset.
                float hlineY = node.getHeight() / 2;
                if (node.getBaselineOffset() != 0) {
                    hlineY = node.getBaselineOffset();
                }
                node.setStart(pen.x, pen.y - hlineY + node.getPaint().getTextSize());
                node.setEnd(pen.x + node.getWidth(), pen.y + node.getDescent());
                // This leaves room for the radical sign before the radicand. Afterwards the pen
                // jumps to the radical's right edge.
                pen.x += PaintFactory.textScale * 15;
                position(node.getChildren(), pen);
                pen.x = node.getEnd().x;
            } else if(node.getType() == NodeType.HLine){
                // Here y is the node's own height rather than an offset from the pen.
                node.setStart(pen.x, node.getHeight());
                node.setEnd(pen.x + node.getWidth(), node.getHeight());
                pen.x += PaintFactory.textScale * 15;
                position(node.getChildren(), pen);
                // After the hline's children, pen.x is set back to the indent point, start + 15 *
                // textScale, not the end of the content.
                pen.x = node.getStart().x + PaintFactory.textScale * 15;
            }
        }
    }

    public float getContentWidth() {
        return contentWidth;
    }

    public float getContentHeight() {
        return contentHeight;
    }

    /**
     * True only if the last parse saw a matrix, equations or lines group and no hline.
     */
    public boolean isMultiLine() {
        return multiLine && !inHLine;
    }
}
