/*
 * Selects StyledButton setup; only Standard gets text, bold type and clicks.
 */
package app.grid;

public enum ButtonStyle {
    Standard,
    Custom;
}
