/*
 * Draws a list row's decoration on top of a LinearLayout's children: an optional 1 px top line
 * with a shadow band above it, a divider shadow along the bottom inset 15 px from each side, and a
 * bottom underline whose colour and shape come from the RowState and the selected flag. onMeasure
 * adds the shadow height to the children's height when the divider is on, and onDraw paints the
 * shadow into that extra strip. The setters only store values and none calls invalidate or
 * requestLayout, so callers must trigger a redraw or relayout themselves.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

import app.formula.PaintFactory;

public class ListRow extends LinearLayout
{
	/**
	 * Caller-supplied tag that is stored and returned as is; nothing in this class reads it.
	 */
	private Object dataId;

	private static final int SHADOW_GRAY = Color.rgb(150, 150, 150);
	private RowState state;
	/**
	 * Left x of the underline and its end ticks; the right end is set by inset instead.
	 */
	private int lineStart;
	/**
	 * Unscaled pixel inset used on the right of the underline and on both sides of the divider
	 * shadow.
	 */
	private int inset;
	private boolean showDivider = true;
	private boolean showTopShadow = false;
	private boolean selected = false;

	private static final int SHADOW_COLOR = Color.argb(0x33, 0x00, 0x00, 0x00);
	private static final int LIGHT_GRAY = Color.rgb(194, 194, 194);
	private static final int ACCENT_BLUE = Color.rgb(0, 148, 202);

	private Paint accentThickPaint;
	private Paint accentThinPaint;
	private Paint errorThickPaint;
	private Paint errorThinPaint;
	private Paint readOnlyThickPaint;
	private Paint readOnlyThinPaint;
	private Paint bottomPaint;
	private final ShadowDrawable shadow = new ShadowDrawable();

	public ListRow(Context context, RowState state)
	{
		super(context);
		this.state = state;
		// A LinearLayout skips onDraw unless told otherwise; the shadows and underlines need it.
		setWillNotDraw(false);
		initPaints(context);		
	}
	
	private void initPaints(Context context)
	{
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
		params.setMargins(0, 0, 0, 0);
		setLayoutParams(params);
		
		accentThickPaint = new Paint();
		accentThickPaint.setColor(ACCENT_BLUE);
		// Stroke widths scale with the text scale: with textScale 2 the thick paints are 6 px and
		// the thin ones 2 px.
		accentThickPaint.setStrokeWidth(3 * PaintFactory.textScale);
		
		accentThinPaint = new Paint();
		accentThinPaint.setColor(ACCENT_BLUE);
		accentThinPaint.setStrokeWidth(1 * PaintFactory.textScale);
		
		// No stroke width is set, so the plain unselected underline draws as a hairline.
		bottomPaint = new Paint();
		bottomPaint.setColor(LIGHT_GRAY);
		// For example, textScale 1.5 gives (int) 82.5 = 82 px.
		setLineStart((int)(55 * PaintFactory.textScale));
		inset = 15;
			
		errorThickPaint = new Paint();
		errorThickPaint.setColor(Color.rgb(221, 75, 57));
		errorThickPaint.setStrokeWidth(3 * PaintFactory.textScale);
		
		errorThinPaint = new Paint();
		errorThinPaint.setColor(Color.rgb(221, 75, 57));
		errorThinPaint.setStrokeWidth(1 * PaintFactory.textScale);
		
		readOnlyThickPaint = new Paint();
		readOnlyThickPaint.setColor(LIGHT_GRAY);
		readOnlyThickPaint.setStrokeWidth(3 * PaintFactory.textScale);
		
		readOnlyThinPaint = new Paint();
		readOnlyThinPaint.setColor(LIGHT_GRAY);
		readOnlyThinPaint.setStrokeWidth(1 * PaintFactory.textScale);
	}

	public void setShowDivider(boolean showDivider)
	{
		this.showDivider = showDivider;
	}

	public void setShowTopShadow(boolean showTopShadow)
	{
		this.showTopShadow = showTopShadow;		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if (showDivider)
		{
			// If getShadowHeight() returns 4, children measured at 48 px give a 52 px row.
			int height = shadow.getShadowHeight() + getMeasuredHeight();
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{		
		super.onDraw(canvas);

		// The measured size includes the shadow strip, so height is the very bottom of the row.
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		
		if (showTopShadow)
		{	
			// Draws a gray line on the first pixel row, then a 5 px rectangle spanning y = -5 to 0
			// with a shadow layer cast 3 px downward; both paints are created anew on every draw.
			Paint lt = new Paint();
			lt.setColor(SHADOW_GRAY);
			canvas.drawLine(0, 0, width, 1, lt);
			
			Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			shadowPaint.setShadowLayer(5.0f, 0.0f, 3.0f, SHADOW_COLOR);
			
			canvas.drawRect(0, 0, width, -5, shadowPaint);
		}
		
		if (showDivider)
		{
			int shadowHeight = shadow.getShadowHeight();
			
			// The shadow fills the last shadowHeight pixels, so it sits below the children rather
			// than over them.
			shadow.setBounds(inset, height - shadowHeight, width - inset, height);						
			shadow.draw(canvas);
		}
		
		// Selected editable rows get two 10 px ticks at lineStart - 2 and width - inset + 2,
		// joined by a thick line along the bottom edge; unselected ones get a thin gray line at
		// height - 1, and only when no divider is drawn.
		if (state == RowState.Editable)
		{
			if (selected)
			{
				canvas.drawLine(getLineStart() - 2, getHeight() - 10, getLineStart() - 2, getHeight(), accentThinPaint);
				canvas.drawLine(getWidth() - inset + 2, getHeight() - 10, getWidth() - inset + 2, getHeight(), accentThinPaint);
				
				canvas.drawLine(getLineStart() - 1, getHeight(), getWidth() - inset + 1, getHeight(), accentThickPaint);
			}
			else
			{
				if (!showDivider)
				{
					canvas.drawLine(getLineStart() - 2, height - 1, width - inset + 4, height - 1, bottomPaint);
				}
			}
		}
		else if (state == RowState.ReadOnly)
		{
			if (selected)
			{
				canvas.drawLine(getLineStart() - 2, getHeight() - 10, getLineStart() - 2, getHeight(), readOnlyThinPaint);
				canvas.drawLine(getWidth() - inset + 2, getHeight() - 10, getWidth() - inset + 2, getHeight(), readOnlyThinPaint);
				
				canvas.drawLine(getLineStart() - 1, getHeight(), getWidth() - inset + 1, getHeight(), readOnlyThickPaint);
			}
			else
			{
				if (!showDivider)
				{
					canvas.drawLine(getLineStart() - 2, height - 1, width - inset + 4, height - 1, bottomPaint);
				}
			}
		}
		else if (state == RowState.Error)
		{
			canvas.drawLine(getLineStart() - 2, getHeight() - 10, getLineStart() - 2, getHeight(), errorThinPaint);
			canvas.drawLine(getWidth() - inset + 2, getHeight() - 10, getWidth() - inset + 2, getHeight(), errorThinPaint);
			
			canvas.drawLine(getLineStart() - 1, getHeight(), getWidth() - inset + 1, getHeight(), errorThickPaint);
		}
	}

	public Object getDataId()
	{
		return dataId;
	}

	public void setDataId(Object id)
	{
		this.dataId = id;
	}

	/**
	 * Returns this row's own flag, set through setIsSelected; View.setSelected does not change it,
	 * and changing it does not redraw the row.
	 */
	@Override
	public boolean isSelected()
	{
		return selected;
	}

	public void setIsSelected(boolean selected)
	{
		this.selected = selected;
	}

	private int getLineStart()
	{
		return lineStart;
	}

	public void setLineStart(int lineStart)
	{
		this.lineStart = lineStart;
	}
}
