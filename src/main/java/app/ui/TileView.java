/*
 * A clickable tile that draws an optional bitmap centred at the top padding, with the same text
 * string drawn as a title and, optionally, as a subtitle, each styled by its own TextStyle. With
 * wrapping on and dashboard mode off, the defaults set in init, text flows down from under the
 * image and the title wraps to at most two rows; otherwise both are single ellipsized lines
 * anchored near the bottom. For WRAP_CONTENT, onMeasure reserves the image, gap and row heights
 * that this top-down layout uses. Touch down marks the tile pressed and up or cancel clears it,
 * redrawing each time. Setters store values only, with no redraw or relayout.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.formula.PaintFactory;
import app.formula.TextSizeType;

public class TileView extends View
{
	private final float titleSize;
	private final float subtitleSize;

	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Bitmap image;
	Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean pressed = false;
	/**
	 * Caller-assigned tag that stays null until setIndex; drawing and measuring never read it.
	 */
	private Integer index = null;
	private final int tintColor;

	private TextStyle subtitleStyle;
	private TextStyle titleStyle;
	private String text;
	private boolean wrapped = false;
	private boolean dashboardTile = false;

	private static final int BOTTOM_INSET = PaintFactory.scaleInt(0);
	private static final int TOP_GAP = PaintFactory.scaleInt(3);

	public TileView(Context context)
	{
		super(context);
		tintColor = Color.rgb(74, 130, 189);
		titleSize = PaintFactory.scaleText(10);
		subtitleSize = PaintFactory.getTextSize(TextSizeType.TEXTSIZE);
		subtitleStyle = new TextStyle();
		titleStyle = new TextStyle();
		// init must run after the styles and sizes above are set, because the configure methods
		// copy tintColor and both sizes into the styles.
		init(context);
	}

	private void init(Context context)
	{
		this.setWillNotDraw(false);
		this.setClickable(true);		
		configureTitle();
		configureSubtitle();
		
		dashboardTile = false;
		wrapped = true;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		
		super.onDraw(canvas);

		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		int width = getWidth();
		int height = getHeight();

		// Pressed tiles draw the image at alpha 128 out of 255.
		imagePaint.setAlpha(pressed ? 128 : 255);
		int totalImageHeight = 100;
		if (image != null)
		{
			totalImageHeight = image.getHeight();
			// The image is centred horizontally: a 120 px view and a 64 px image give x = 28.
			int startX = (width / 2) - (image.getWidth() / 2);

			canvas.drawBitmap(image, startX, paddingTop, imagePaint);
		}

		boolean titleVisible = titleStyle.isVisible();
		boolean subtitleVisible = subtitleStyle.isVisible();

		// wb is passed as the span's right edge, with paddingLeft as its left edge.
		int wb = width - paddingLeft - paddingRight;

		float size = titleStyle.getTextSize();
		textPaint.setTextSize(size);		
		
		if (wrapped && !dashboardTile)		
		{
			int top = totalImageHeight + paddingTop + TOP_GAP;
			// Leaves room for two title rows of 1.5 × size, so size 20 gives bottom = top + 60;
			// drawWrappedText only checks that bottom lies below top.
			int bottom = top + ((int)(size * 1.5f)) * 2;
			if (titleVisible && subtitleVisible)
			{				
				drawWrappedTextBlock(canvas, titleStyle, paddingLeft, wb, top, bottom);
				
				int drawTop;
				float length = textPaint.measureText(text);
				// A title wider than the whole view is treated as wrapping onto two rows, which
				// pushes the subtitle baseline to top + 3 × size - 7 (53 for size 20) instead of
				// top + 1.5 × size (30).
				if (length > width)
				{
					drawTop = (int)(top + ((3.0f * size) - 7));	
				}
				else
				{
					drawTop = (int)(top + (size * 1.5f));
				}		
				
				drawTextBlock(canvas, subtitleStyle, paddingLeft, wb, drawTop);
			}
			else if (titleVisible)
			{
				drawWrappedTextBlock(canvas, titleStyle, paddingLeft, wb, top, bottom);
			}
			else if (subtitleVisible)
			{
				drawTextBlock(canvas, subtitleStyle, paddingLeft, wb, top);
			}
		}
		else
		{		
		
			// Baseline for bottom-anchored text: height 150 with 8 px top and bottom padding gives
			// 134 minus BOTTOM_INSET.
			int top = height - paddingTop - paddingBottom - BOTTOM_INSET;
			
			if (titleVisible && subtitleVisible)
			{				
				drawTextBlock(canvas, subtitleStyle, paddingLeft, wb, top);
				// The title sits one row of 1.5 × size above the subtitle, so a baseline of 134
				// and size 20 put it at 104.
				drawTextBlock(canvas, titleStyle, paddingLeft, wb, (int)(top - (size * 1.5f)));							
			}
			else if (titleVisible)
			{
				drawTextBlock(canvas, titleStyle, paddingLeft, wb, top);
			}
			else if (subtitleVisible)
			{
				drawTextBlock(canvas, subtitleStyle, paddingLeft, wb, top);
			}
		}		
		
	}

	private void drawTextBlock(Canvas canvas, TextStyle style, int paddingLeft, int width, int top)
	{
		// Text is always bold, and the textPaint field is used only for measuring.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(style.getTextSize());
		paint.setColor(style.getColor());
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		// bit 1 of the style flags centres the text
		boolean centered = (style.getFlags() & 1) == 1;
		TextLayout.drawEllipsizedText(canvas, text, paddingLeft, width, top, paint, centered);
	}
	
	private void drawWrappedTextBlock(Canvas canvas, TextStyle style, int paddingLeft, int width, int top, int bottom)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(style.getTextSize());
		paint.setColor(style.getColor());
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		boolean centered = (style.getFlags() & 1) == 1;
		// Two rows, matching the two title rows that onDraw and onMeasure leave room for.
		TextLayout.drawWrappedText(canvas, text, paddingLeft, width, top, bottom, paint, centered, 2);
	}

	public void configureSubtitle()
	{
		subtitleStyle.setFlags(1);
		subtitleStyle.setColor(tintColor);
		subtitleStyle.setTextSize(subtitleSize);
		// The subtitle starts hidden and the title visible, so a new tile draws only the title.
		subtitleStyle.setVisible(false);
	}

	public void configureTitle()
	{
		titleStyle.setFlags(1);
		titleStyle.setColor(Color.BLACK);
		titleStyle.setTextSize(titleSize);
		titleStyle.setSpacing(1);
		titleStyle.setVisible(true);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN)
		{
			pressed = true;
			invalidate();
		}
		else if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP))
		{
			pressed = false;
			invalidate();
		}
		// Calling super keeps the normal click handling; because the view is clickable, the event
		// is consumed.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize = getMeasuredWidth();
		// As in onDraw, the text starts 100px below the top padding when there is no image.
		int heightSize = 100;
		if (image != null)
		{
			heightSize = image.getHeight();
		}
		
		ViewGroup.LayoutParams params = this.getLayoutParams();
		// Layout params must be set before measuring. WRAP_CONTENT gives image height + paddings +
		// gap + the two title rows onDraw leaves room for + subtitle size, e.g. 64 + 0 + 3 + 60 +
		// 14 = 141.
		if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT)
		{
			heightSize += getPaddingTop() + TOP_GAP + getPaddingBottom();
			if (titleStyle.isVisible())
			{
				heightSize += ((int)(titleStyle.getTextSize() * 1.5f)) * 2;
			}			
			if (subtitleStyle.isVisible())
			{
				heightSize += (int)(subtitleStyle.getTextSize());
			}					
		} else if (params.height == ViewGroup.LayoutParams.FILL_PARENT) {
			// FILL_PARENT keeps the height that super.onMeasure chose; any other value is taken as
			// an exact pixel height.
			heightSize = getMeasuredHeight();
		}  else {
			heightSize = params.height;
		}
		
		setMeasuredDimension(widthSize, heightSize);
	}

	/**
	 * Changes the image height used by onMeasure and onDraw, but does not request a new layout.
	 */
	public void setImage(Bitmap bitmap)
	{
		this.image = bitmap;
	}

	public void setDashboardTile(boolean dashboardTile)
	{
		this.dashboardTile = dashboardTile;
	}
	
	public Integer getIndex()
	{
		return index;
	}

	public void setIndex(Integer tileIndex)
	{
		this.index = tileIndex;
	}

	public void setWrappedText(boolean wrapped)
	{
		this.wrapped = wrapped;
	}
}
