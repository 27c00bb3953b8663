/*
 * Shared colors, stroke widths and operator characters used when drawing formulas.
 */
package app.formula;

import android.graphics.Color;
import app.algebra.Markup;

public class StyleConstants
{
  public static final int LIGHT_BLUE = Color.argb(255, 224, 239, 255);
  public static final int BLUE = Color.argb(255, 158, 182, 212);
  public static final int LIGHT_RED = Color.argb(255, 250, 217, 217);

  /**
   * These widths are computed once, when this class is initialized, from textScale at that moment;
   * set PaintFactory.textScale before first use or they stay 0.
   */
  public static final float STROKE_WIDTH = PaintFactory.textScale * 1f;
  public static final float HALF_STROKE_WIDTH = PaintFactory.textScale * .5f;
  public static final float NARROW_STROKE_WIDTH = PaintFactory.textScale * .5f;
  public static final float WIDE_STROKE_WIDTH = PaintFactory.textScale * 1f;

  public static final String OPERATORS = "+-/*" + Markup.multiply;
}
