/*
 * Works out the screen diagonal in inches from pixel size and dpi, and sets the bitmap target to a
 * quarter of the shorter side. On screens of seven inches or more it also raises the PaintFactory
 * drawing and text scales.
 */
package app.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.formula.PaintFactory;
import app.scale.BitmapScaler;

public class DisplayScaler
{
  private static float scale;
  
  public static void applyDensityScale(Resources resources)
  {
    DisplayMetrics metrics = resources.getDisplayMetrics();
    int minSize = Math.min(metrics.widthPixels, metrics.heightPixels);
    
    double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
    double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
    double screenInches = Math.sqrt(x + y);
     
    // The quarter is truncated; a 481-pixel short side gives 120×120.
    BitmapScaler.setTargetSize((int)(minSize/4.0), (int)(minSize/4.0));

    if (screenInches >= 7)
    {
      // Example: 1280×800 at 160 dpi on both axes is sqrt(8²+5²) ≈ 9.43 inches, so scale ≈ 1.35.
      scale = (float)screenInches / 7.0f;
      DisplayMetrics newMetrics = new DisplayMetrics();
      newMetrics.scaledDensity = metrics.scaledDensity * scale;
      newMetrics.density = metrics.density * scale;
      newMetrics.densityDpi = (int)(metrics.densityDpi * scale);
      newMetrics.xdpi = metrics.xdpi * scale;
      newMetrics.ydpi = metrics.ydpi * scale;
      // newMetrics.density already includes scale, so text scales by density × scale.
      PaintFactory.textScale = newMetrics.density;
      PaintFactory.scale = 1.5f;
    }
    else
    {
      scale = 1.0f;
      PaintFactory.scale = 1.0f;
    }
  }
}
