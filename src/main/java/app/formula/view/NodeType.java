/*
 * Node kinds that TokenType maps opening tags to and that NodeFactory turns into node classes.
 */
package app.formula.view;

/**
 * The kind of a node in a formula layout tree.
 */
public enum NodeType {
    Start,
    Default,
    Matrix,
    Equations,
    Lines,
    Row,
    Col,
    Pow,
    SubScript,
    Fraction,
    Counter,
    Denominator,
    Sqrt,
    SqrtPow,
    HLine
}
