/*
 * Fixes the small flag to true, so this node always draws with the alternate text paint, and takes
 * its sizing from FormulaNode.measure.
 */
package app.formula.view.node;

import app.formula.TextStyle;
import app.formula.view.NodeType;

/**
 * A power or subscript group, drawn in the small text size.
 */
public class ScriptNode extends FormulaNode {

    public ScriptNode(NodeType type, FormulaNode parent, String token, TextStyle style) {
        super(type, parent, token, true, style);
    }
}
