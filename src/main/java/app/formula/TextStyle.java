/*
 * Text styles that select size, weight and slant in PaintFactory's text-paint getters.
 */
package app.formula;

public enum TextStyle
{
  Normal,
  Small,
  Smallest,
  NormalItalic,
  NormalBold,
  NormalBoldItalic,
  Big
}
