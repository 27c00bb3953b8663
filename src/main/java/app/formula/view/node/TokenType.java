/*
 * Pairs each markup tag with the NodeType it opens. Opening tags carry a node type, while closing
 * tags and the hline-phrase and root-index markers carry null, so a builder reading getNodeType
 * can tell a new group from a marker. NodeFactory matches on tag by value, so of two constants
 * with the same tag only the first is ever returned.
 */
package app.formula.view.node;

import app.algebra.Markup;
import app.formula.view.NodeType;

/**
 * The kind of a formula token: a tag that opens or closes a group, or DEFAULT for text.
 */
public enum TokenType {
    MATRIXBEGIN("<matrix>", NodeType.Matrix),
    /**
     * End tags hold a literal backslash after "<", which the Java string writes as a double
     * backslash.
     */
    MATRIXEND("<\\matrix>", null),
    EQUATIONSBEGIN("<equations>", NodeType.Equations),
    EQUATIONSEND("<\\equations>", null),
    LINESBEGIN("<lines>", NodeType.Lines),
    LINESEND("<\\lines>", null),
    ROWBEGIN("<row>", NodeType.Row),
    ROWEND("<\\row>", null),
    COLBEGIN("<col>", NodeType.Col),
    COLEND("<\\col>", null),
    HLINEBEGIN("<hline>", NodeType.HLine),
    HLINEEND("<\\hline>", null),
    HLINEPHRASEBEGIN("<hlinephrase>", null),
    HLINEPHRASEEND("<\\hlinephrase>", null),
    FRACTIONBEGIN(Markup.fractionStart, NodeType.Fraction),
    /**
     * A second opening tag for fractions; both start a Fraction node.
     */
    FRACTIONBEGINNUMBER("<numfraction>", NodeType.Fraction),
    COUNTERBEGIN(Markup.fractionNumerator, NodeType.Counter),
    COUNTEREND(Markup.fractionBar, null),
    DENOMINATORBEGIN(Markup.fractionDenominator, NodeType.Denominator),
    DENOMINATOREND(Markup.fractionEnd, null),
    FRACTIONEND(Markup.closeAll, null),
    SQRT(Markup.SQRT, NodeType.Sqrt),
    SQRTEND(Markup.SQRT_END, null),
    /**
     * The root-index markers open no node; their text belongs to the surrounding Sqrt node.
     */
    SQRTPOW(Markup.SQRT_POW, null),
    SQRTPOWEND(Markup.SQRT_POW_END, null),
    POW(Markup.POW, NodeType.Pow),
    POWEND(Markup.POW_END, null),
    SUB(Markup.openSubscript, NodeType.SubScript),
    SUBEND(Markup.closeSubscript, null),
    /**
     * Null tag: never matched by value, so this is the type of every plain text token.
     */
    DEFAULT(null, NodeType.Default);

    /**
     * Package-private so NodeFactory can compare tokens against it.
     */
    final String tag;
    private final NodeType nodeType;

    TokenType(String tag, NodeType nodeType) {
        this.tag = tag;
        this.nodeType = nodeType;
    }

    public NodeType getNodeType() {
        return nodeType;
    }
}
