/*
 * Leaf node: a Default node measures its token's width and height once at construction. An HLine
 * keeps FormulaNode's measuring and carries an optional phrase set by the tree builder.
 */
package app.formula.view.node;

import app.formula.TextStyle;
import app.formula.view.NodeType;

/**
 * A text leaf, sized from its token at creation, or a horizontal line with its side phrase.
 */
public class TextNode extends FormulaNode {
    private String phrase;

    public TextNode(NodeType type, FormulaNode parent, String token, boolean small, TextStyle style) {
        super(type, parent, token, small, style);
        // Only text leaves are sized here. HLine sizes come from measure.
        if(type == NodeType.Default) {
            // The baseline lies one height below the line top.
            width = getPaint().measureText(token);
            height = getPaint().getTextSize();
            // Paint.descent() is positive, so below reaches past the baseline to the bottom of
            // descending letters.
            below = height + getPaint().descent();
        }
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public String getPhrase() {
        return phrase;
    }
}
