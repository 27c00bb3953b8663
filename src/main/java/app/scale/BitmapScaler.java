/*
 * Resizes bitmaps with filtering to one target size, held in static fields and so shared by every
 * instance. A null input, or a bitmap already at the target size, is returned as it is.
 */
package app.scale;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapScaler
{
  static int targetWidth = 0;
  static int targetHeight = 0;

  public BitmapScaler(Context context)
  {
  }

  public static void setTargetSize(int w, int h)
  {
    targetWidth = w;
    targetHeight = h;
  }

  public Bitmap scale(Bitmap bm)
  {
    if (bm == null)
      return bm;
    if (bm.getHeight() != targetHeight
        || bm.getWidth() != targetWidth)
    {
      bm = Bitmap.createScaledBitmap(bm, 
          targetWidth, targetHeight, true);
    }
    return bm;
  }
}
