/*
 * Draws a vertical gradient that goes from partly transparent black at the top of its bounds to
 * fully transparent at the bottom. getShadowHeight gives the scaled height a caller should use for
 * those bounds. Alpha and color filter go straight to the one shared paint.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import app.formula.PaintFactory;

/**
 * A soft shadow that fades downwards across its bounds; ListRow draws it under a row.
 */
public class ShadowDrawable extends Drawable {

	private final Paint paint = new Paint();

	/**
	 * Four units, scaled by PaintFactory like the rest of the layout.
	 */
	public int getShadowHeight() {
		return PaintFactory.scaleInt(4);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		// The shader is built on each draw from the current bounds, so the fade follows any change
		// of bounds.
		paint.setShader(new LinearGradient(0, b.top, 0, b.bottom,
				Color.argb(0x40, 0, 0, 0), Color.TRANSPARENT, Shader.TileMode.CLAMP));
		canvas.drawRect(b, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because the gradient blends with whatever is beneath it.
		return PixelFormat.TRANSLUCENT;
	}
}
