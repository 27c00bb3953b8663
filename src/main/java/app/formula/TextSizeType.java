/*
 * Text size categories that PaintFactory.getTextSize maps to scaled base sizes.
 */
package app.formula;

public enum TextSizeType
{
  TEXTSIZE,
  POWTEXTSIZE,
  TEXTSMALLSIZE,
  POWTEXTSMALLSIZE,
  TEXTSMALLESTSIZE,
  POWTEXTSMALLESSIZE,
  TEXTBIGSIZE,
  POWTEXTBIGSIZE,
  SHAPETEXTSIZE
}
