/*
 * The styles StyledTextRow picks from; only Normal and Title get their own look there.
 */
package app.ui;

public enum RowStyle {
    Title,
    Normal,
    Green,
    Yellow
}
