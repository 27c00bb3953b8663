/*
 * A LinearLayout that paints one vertical line at x 0, running the full measured height, with the
 * shared stroke paint.
 */
package app.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;
import app.formula.PaintFactory;

public class Divider extends LinearLayout 
{
	private Paint paint;
	
	public Divider(Context context) 
	{
		super(context);
		// Layouts skip onDraw by default; without this call the line is never drawn.
		setWillNotDraw(false);
		paint = PaintFactory.createStrokePaint();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawLine(0, 0, 0, getMeasuredHeight(), paint);
	}

}
