/*
 * Two static lookups used when building a layout tree: getTokenType finds the TokenType whose tag
 * equals a token, and createNode picks the node class for a NodeType. Tags are tried in enum
 * declaration order and the first match wins.
 */
package app.formula.view.node;

import app.formula.TextStyle;
import app.formula.view.NodeType;

/**
 * Classifies formula tokens and creates the layout node for each node type.
 */
public class NodeFactory {

    public static TokenType getTokenType(String token) {
        // Tokens may be new String objects (from an Intent), so tags are compared by value.
        for(TokenType type : TokenType.values()) {
            // DEFAULT's tag is null, so equals never matches it and it is reached only as the
            // fallback. A null token throws here.
            if(token.equals(type.tag)) {
                return type;
            }
        }
        return TokenType.DEFAULT;
    }

    public static FormulaNode createNode(NodeType type, FormulaNode parent, String token, boolean small, TextStyle style) {
        switch(type) {
            case Matrix:
            case Equations:
            case Lines:
                // The three grid kinds share ContainerNode's row-and-column measuring.
                return new ContainerNode(type, parent, token, small, style);
            case Default:
            case HLine:
                return new TextNode(type, parent, token, small, style);
            case Pow:
                // The small flag is not passed on, because ScriptNode always uses the small paint.
                return new ScriptNode(type, parent, token, style);
            default:
                return new FormulaNode(type, parent, token, small, style);
        }
    }
}
