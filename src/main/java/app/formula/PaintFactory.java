/*
 * Builds Android Paint objects for shapes and text in a few colors and sizes, scaling every text
 * size by the shared textScale factor. Each text getter picks a branch from the TextStyle,
 * constructs a fresh anti-aliased FILL paint, stores it in a private static field and returns it.
 * A later call that reaches the same field replaces what the field holds. Sizes pass through
 * scaleInt or scaleText, which multiply by textScale, while scaleFloat uses the separate scale
 * factor.
 */
package app.formula;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class PaintFactory
{
  /**
   * Outline paint in the muted StyleConstants.BLUE, with a width that StyleConstants fixed from
   * textScale when it was first loaded.
   */
  public static final Paint createStrokePaint()
  {
    Paint paint = new Paint();
    paint.setColor(StyleConstants.BLUE);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(StyleConstants.STROKE_WIDTH);
    return paint;
  }

  /**
   * Thin black outline paint; its width is half a textScale unit, e.g. 1.0 when textScale was 2 at
   * StyleConstants initialization.
   */
  public static final Paint createBlackStrokePaint()
  {
    Paint paint = new Paint();
    paint.setColor(Color.BLACK);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(StyleConstants.NARROW_STROKE_WIDTH);
    return paint;
  }

  /**
   * Primary text paints: blue at 15 units for all four Normal variants, blue at 10 for Small,
   * black at 22 for Big. Comparisons use ==, so a null style raises no exception and, like
   * Smallest, lands in the final branch.
   */
  public static final Paint getTextPaint(TextStyle style)
  {
    if (style == TextStyle.Normal)
    {
	blueNormalPaint = new Paint();
	blueNormalPaint.setColor(Color.BLUE);
	blueNormalPaint.setAntiAlias(true);
	blueNormalPaint.setStyle(Paint.Style.FILL);
        // scaleInt truncates: with textScale 1.5, 15 becomes (int) 22.5 = 22.
        blueNormalPaint.setTextSize(scaleInt(15));
      return blueNormalPaint;
    } else if (style == TextStyle.NormalBold)
    {
	blueBoldPaint = new Paint();
	blueBoldPaint.setColor(Color.BLUE);
	blueBoldPaint.setAntiAlias(true);
	blueBoldPaint.setStyle(Paint.Style.FILL);
        blueBoldPaint.setTextSize(scaleInt(15));
        blueBoldPaint.setTypeface(Typeface.DEFAULT_BOLD);
      return blueBoldPaint;
    } else if (style == TextStyle.NormalItalic)
    {
        blueItalicPaint = new Paint();
	blueItalicPaint.setColor(Color.BLUE);
	blueItalicPaint.setAntiAlias(true);
	blueItalicPaint.setStyle(Paint.Style.FILL);
        blueItalicPaint.setTextSize(scaleInt(15));
        // A negative horizontal skew slants the glyphs to the right to imitate italics while the
        // default typeface is kept.
        blueItalicPaint.setTextSkewX(-.25f);
      return blueItalicPaint;
    } else if (style == TextStyle.NormalBoldItalic)
    {
	blueBoldItalicPaint = new Paint();
	blueBoldItalicPaint.setColor(Color.BLUE);
	blueBoldItalicPaint.setAntiAlias(true);
	blueBoldItalicPaint.setStyle(Paint.Style.FILL);
        blueBoldItalicPaint.setTextSize(scaleInt(15));
        blueBoldItalicPaint.setTypeface(Typeface.DEFAULT_BOLD);
        blueBoldItalicPaint.setTextSkewX(-.25f);
      return blueBoldItalicPaint;
    } else if (style == TextStyle.Small)
    {
	blueSmallPaint = new Paint();
	blueSmallPaint.setColor(Color.BLUE);
	blueSmallPaint.setAntiAlias(true);
	blueSmallPaint.setStyle(Paint.Style.FILL);
        blueSmallPaint.setTextSize(scaleInt(10));
      return blueSmallPaint;
    } else if (style == TextStyle.Big)
    {
        blueBigPaint = new Paint();
        // Big text is black here, unlike the other branches of this getter.
        blueBigPaint.setColor(Color.BLACK);
        blueBigPaint.setAntiAlias(true);
        blueBigPaint.setStyle(Paint.Style.FILL);
        blueBigPaint.setTextSize(scaleInt(22));
      return blueBigPaint;
    } else 
    {
	// Reached for Smallest and null; uses StyleConstants.BLUE rather than Color.BLUE, at 9 units.
	blueDefaultPaint = new Paint();
	blueDefaultPaint.setColor(StyleConstants.BLUE);
	blueDefaultPaint.setAntiAlias(true);
	blueDefaultPaint.setStyle(Paint.Style.FILL);
        blueDefaultPaint.setTextSize(scaleInt(9));
      return blueDefaultPaint;
    }
  }

  /**
   * Secondary text paints at smaller sizes: blue 9 for Normal, NormalBold and Small, black 12 for
   * Big. Only those four styles are tested, so Smallest, both italic styles and null get the
   * 6-unit paint.
   */
  public static final Paint getAltTextPaint(TextStyle style)
  {
    if (style == TextStyle.Normal)
    {
        blueNormal9Paint = new Paint();
	blueNormal9Paint.setColor(Color.BLUE);
	blueNormal9Paint.setAntiAlias(true);
	blueNormal9Paint.setStyle(Paint.Style.FILL);
        blueNormal9Paint.setTextSize(scaleInt(9));
      return blueNormal9Paint;
    } else if (style == TextStyle.NormalBold)
    {
        // Normal and NormalBold share the blueNormal9Paint field, so fetching one replaces the
        // other in the field; a paint already handed to a caller keeps its own settings.
        blueNormal9Paint = new Paint();
	blueNormal9Paint.setColor(Color.BLUE);
	blueNormal9Paint.setAntiAlias(true);
	blueNormal9Paint.setStyle(Paint.Style.FILL);
        blueNormal9Paint.setTextSize(scaleInt(9));
        blueNormal9Paint.setTypeface(Typeface.DEFAULT_BOLD);
      return blueNormal9Paint;
    } else if (style == TextStyle.Big)
    {
        blueBig12Paint = new Paint();
        blueBig12Paint.setColor(Color.BLACK);
        blueBig12Paint.setAntiAlias(true);
        blueBig12Paint.setStyle(Paint.Style.FILL);
        blueBig12Paint.setTextSize(scaleInt(12));
      return blueBig12Paint;
    } else if (style == TextStyle.Small)
    {
        blueSmall9Paint = new Paint();
	blueSmall9Paint.setColor(Color.BLUE);
	blueSmall9Paint.setAntiAlias(true);
	blueSmall9Paint.setStyle(Paint.Style.FILL);
        blueSmall9Paint.setTextSize(scaleInt(9));
      return blueSmall9Paint;
    } else
    {
        blueTinyPaint = new Paint();
	blueTinyPaint.setColor(Color.BLUE);
	blueTinyPaint.setAntiAlias(true);
	blueTinyPaint.setStyle(Paint.Style.FILL);
        blueTinyPaint.setTextSize(scaleInt(6));
      return blueTinyPaint;
    }
  }

  /**
   * Gray text paints sized like getTextPaint: 15 for Normal and NormalBold, black 22 for Big, 10
   * for Small. NormalItalic, NormalBoldItalic, Smallest and null fall to the gray 9-unit default,
   * and Normal, NormalBold and Big all write grayNormalPaint.
   */
  public static final Paint getGrayTextPaint(TextStyle style)
  {
    if (style == TextStyle.Normal)
    {
        grayNormalPaint = new Paint();
	grayNormalPaint.setColor(Color.GRAY);
	grayNormalPaint.setAntiAlias(true);
	grayNormalPaint.setStyle(Paint.Style.FILL);
	// This 1.0 width bypasses scaling, so it stays 1 at any textScale; it affects drawing only if
	// the style is later changed to include stroking.
	grayNormalPaint.setStrokeWidth(1.0f);
        grayNormalPaint.setTextSize(scaleInt(15));
      return grayNormalPaint;
    } else if (style == TextStyle.NormalBold)
    {
        grayNormalPaint = new Paint();
	grayNormalPaint.setColor(Color.GRAY);
	grayNormalPaint.setAntiAlias(true);
	grayNormalPaint.setStyle(Paint.Style.FILL);
	grayNormalPaint.setStrokeWidth(1.0f);
        grayNormalPaint.setTextSize(scaleInt(15));
        grayNormalPaint.setTypeface(Typeface.DEFAULT_BOLD);
      return grayNormalPaint;
    } else if (style == TextStyle.Big)
    {
        grayNormalPaint = new Paint();
        grayNormalPaint.setColor(Color.BLACK);
        grayNormalPaint.setAntiAlias(true);
        grayNormalPaint.setStyle(Paint.Style.FILL);
        grayNormalPaint.setStrokeWidth(1.0f);
        grayNormalPaint.setTextSize(scaleInt(22));
      return grayNormalPaint;
    } else if (style == TextStyle.Small)
    {
        graySmallSizedPaint = new Paint();
	graySmallSizedPaint.setColor(Color.GRAY);
	graySmallSizedPaint.setAntiAlias(true);
	graySmallSizedPaint.setStyle(Paint.Style.FILL);
        graySmallSizedPaint.setTextSize(scaleInt(10));
      return graySmallSizedPaint;
    } else // Default
    {
        grayDefaultPaint = new Paint();
	grayDefaultPaint.setColor(Color.GRAY);
	grayDefaultPaint.setAntiAlias(true);
	grayDefaultPaint.setStyle(Paint.Style.FILL);
        grayDefaultPaint.setTextSize(scaleInt(9));
      return grayDefaultPaint;
    }
  }

  /**
   * Black counterpart of getGrayTextPaint: 15 for Normal and NormalBold, 22 for Big, 10 for Small,
   * 9 for anything else; the first three share blackNormalPaint.
   */
  public static final Paint getBlackTextPaint(TextStyle style)
  {
    if (style == TextStyle.Normal)
    {
        blackNormalPaint = new Paint();
	blackNormalPaint.setColor(Color.BLACK);
	blackNormalPaint.setAntiAlias(true);
	blackNormalPaint.setStyle(Paint.Style.FILL);
        blackNormalPaint.setTextSize(scaleInt(15));
      return blackNormalPaint;
    } else if (style == TextStyle.NormalBold)
    {
        blackNormalPaint = new Paint();
	blackNormalPaint.setColor(Color.BLACK);
	blackNormalPaint.setAntiAlias(true);
	blackNormalPaint.setStyle(Paint.Style.FILL);
        blackNormalPaint.setTextSize(scaleInt(15));
        blackNormalPaint.setTypeface(Typeface.DEFAULT_BOLD);
      return blackNormalPaint;
    } else if (style == TextStyle.Big)
    {
        blackNormalPaint = new Paint();
        blackNormalPaint.setColor(Color.BLACK);
        blackNormalPaint.setAntiAlias(true);
        blackNormalPaint.setStyle(Paint.Style.FILL);
        blackNormalPaint.setTextSize(scaleInt(22));
      return blackNormalPaint;
    } else if (style == TextStyle.Small)
    {
        blackSmallPaint = new Paint();
	blackSmallPaint.setColor(Color.BLACK);
	blackSmallPaint.setAntiAlias(true);
	blackSmallPaint.setStyle(Paint.Style.FILL);
        blackSmallPaint.setTextSize(scaleInt(10));
      return blackSmallPaint;
    } else // Default
    {
        blackDefaultPaint = new Paint();
	blackDefaultPaint.setColor(Color.BLACK);
	blackDefaultPaint.setAntiAlias(true);
	blackDefaultPaint.setStyle(Paint.Style.FILL);
        blackDefaultPaint.setTextSize(scaleInt(9));
      return blackDefaultPaint;
    }
  }

  /**
   * Gray counterpart of getAltTextPaint: 9 for Normal, NormalBold and Small, black 12 for Big, 6
   * for anything else including null.
   */
  public static final Paint getGrayAltTextPaint(TextStyle style)
  {
    if (style == TextStyle.Normal)
    {
        grayNormal9Paint = new Paint();
	grayNormal9Paint.setColor(Color.GRAY);
	grayNormal9Paint.setAntiAlias(true);
	grayNormal9Paint.setStyle(Paint.Style.FILL);
        grayNormal9Paint.setTextSize(scaleInt(9));
      return grayNormal9Paint;
    } else if (style == TextStyle.NormalBold)
    {
        grayNormal9Paint = new Paint();
	grayNormal9Paint.setColor(Color.GRAY);
	grayNormal9Paint.setAntiAlias(true);
	grayNormal9Paint.setStyle(Paint.Style.FILL);
        grayNormal9Paint.setTextSize(scaleInt(9));
        grayNormal9Paint.setTypeface(Typeface.DEFAULT_BOLD);
      return grayNormal9Paint;
    } else if (style == TextStyle.Big)
    {
        grayNormal9Paint = new Paint();
        grayNormal9Paint.setColor(Color.BLACK);
        grayNormal9Paint.setAntiAlias(true);
        grayNormal9Paint.setStyle(Paint.Style.FILL);
        grayNormal9Paint.setTextSize(scaleInt(12));
      return grayNormal9Paint;
    } else if (style == TextStyle.Small)
    {
        graySmallPaint = new Paint();
	graySmallPaint.setColor(Color.GRAY);
	graySmallPaint.setAntiAlias(true);
	graySmallPaint.setStyle(Paint.Style.FILL);
        graySmallPaint.setTextSize(scaleInt(9));
      return graySmallPaint;
    } else
    {
        grayTinyPaint = new Paint();
	grayTinyPaint.setColor(Color.GRAY);
	grayTinyPaint.setAntiAlias(true);
	grayTinyPaint.setStyle(Paint.Style.FILL);
        grayTinyPaint.setTextSize(scaleInt(6));
      return grayTinyPaint;
    }
  }

  /**
   * Maps a size category to a base size and scales it by textScale, e.g. POWTEXTSIZE gives 9, and
   * with textScale 2 the result is 18.0. Switching on a null tst throws NullPointerException.
   */
  public static final float getTextSize(TextSizeType tst)
  {
    float size = 0;
    switch (tst)
    {
      case TEXTSIZE:
        size = 16;
        break;
      case TEXTSMALLSIZE:
        size = 10;
        break;
      case POWTEXTSMALLESSIZE:
        size = 6;
        break;
      case TEXTBIGSIZE:
        size = 22;
        break;
      case POWTEXTBIGSIZE:
        size = 12;
        break;
      // Three categories share the 9-unit base by falling through.
      case POWTEXTSIZE:
      case POWTEXTSMALLSIZE:
      case TEXTSMALLESTSIZE:
        size = 9;
        break;
      case SHAPETEXTSIZE:
        size = 10;
        break;
      default: 
        size = 0;
    }
    return scaleText(size);
  }

  /**
   * Keeps the fraction, unlike scaleInt: 15 at textScale 1.5 gives 22.5.
   */
  public static final float scaleText(float f)
  { return f * PaintFactory.textScale; }

  /**
   * The cast truncates toward zero, so positive scaled sizes round down.
   */
  public static final int scaleInt(int i)
  { return (int)(i * PaintFactory.textScale); }

  /**
   * Uses scale rather than textScale; scale starts at 1, so results equal the input until a caller
   * changes it.
   */
  public static final float scaleFloat(float f)
  { return PaintFactory.scale * f; }

  /**
   * Black counterpart of getAltTextPaint: 9 for Normal, NormalBold and Small, 12 for Big, 6 for
   * anything else; the first three share blackNormal9Paint.
   */
  public static final Paint getBlackAltTextPaint(TextStyle style)
  {
    if (style == TextStyle.Normal)
    {
        blackNormal9Paint = new Paint();
	blackNormal9Paint.setColor(Color.BLACK);
	blackNormal9Paint.setAntiAlias(true);
	blackNormal9Paint.setStyle(Paint.Style.FILL);
        blackNormal9Paint.setTextSize(scaleInt(9));
      return blackNormal9Paint;
    } else if (style == TextStyle.NormalBold)
    {
        blackNormal9Paint = new Paint();
	blackNormal9Paint.setColor(Color.BLACK);
	blackNormal9Paint.setAntiAlias(true);
	blackNormal9Paint.setStyle(Paint.Style.FILL);
        blackNormal9Paint.setTextSize(scaleInt(9));
        blackNormal9Paint.setTypeface(Typeface.DEFAULT_BOLD);
      return blackNormal9Paint;
    } else if (style == TextStyle.Big)
    {
        blackNormal9Paint = new Paint();
        blackNormal9Paint.setColor(Color.BLACK);
        blackNormal9Paint.setAntiAlias(true);
        blackNormal9Paint.setStyle(Paint.Style.FILL);
        blackNormal9Paint.setTextSize(scaleInt(12));
      return blackNormal9Paint;
    } else if (style == TextStyle.Small)
    {
        blackSmallNinePaint = new Paint();
	blackSmallNinePaint.setColor(Color.BLACK);
	blackSmallNinePaint.setAntiAlias(true);
	blackSmallNinePaint.setStyle(Paint.Style.FILL);
        blackSmallNinePaint.setTextSize(scaleInt(9));
      return blackSmallNinePaint;
    } else
    {
        blackTinyPaint = new Paint();
	blackTinyPaint.setColor(Color.BLACK);
	blackTinyPaint.setAntiAlias(true);
	blackTinyPaint.setStyle(Paint.Style.FILL);
        blackTinyPaint.setTextSize(scaleInt(6));
      return blackTinyPaint;
    }
  }

  /**
   * Each field holds only the most recent Paint built by the getters that assign it; no getter
   * reads one of these fields before replacing it.
   */
  private static Paint blueNormalPaint;
  private static Paint blueItalicPaint;
  private static Paint blueBoldPaint;
  private static Paint blueBoldItalicPaint;
  private static Paint blueNormal9Paint;
  private static Paint grayNormalPaint;
  private static Paint blackNormalPaint;
  private static Paint grayNormal9Paint;
  private static Paint blackNormal9Paint;
  private static Paint blueSmallPaint;
  private static Paint blueSmall9Paint;
  private static Paint blueDefaultPaint;
  private static Paint blueTinyPaint;
  private static Paint blackSmallPaint;
  private static Paint graySmallPaint;
  private static Paint blackSmallNinePaint;
  private static Paint blackDefaultPaint;
  private static Paint grayTinyPaint;
  private static Paint blackTinyPaint;
  private static Paint graySmallSizedPaint;
  private static Paint grayDefaultPaint;
  private static Paint blueBigPaint;
  private static Paint blueBig12Paint;

  /**
   * Multiplier for every text size and for the StyleConstants stroke widths; it starts at 0, so it
   * must be set to a positive value before any paint or size is requested or every size comes out
   * 0.
   */
  public static float textScale = 0f;
  /**
   * Multiplier used only by scaleFloat.
   */
  public static float scale = 1f;
}
