/*
 * Builds a horizontal white row: a caption that takes the free width, a strip on its right for
 * extra views, and a line drawn along the bottom edge. The RowStyle given at construction is read
 * once. Normal and Title each set the caption's color, size and padding and the line's color,
 * width and end inset; other styles keep the defaults. setTextValue shows text in upper case, so
 * getTextValue returns it that way.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.formula.PaintFactory;

public class StyledTextRow extends LinearLayout {

    /**
     * Caption size in dp, scaled by PaintFactory once when the class loads.
     */
    private static final float TEXT_SIZE = PaintFactory.scaleFloat(12.0f);

    /**
     * Fixed after construction; initViews reads it once.
     */
    private RowStyle style;

    private Paint linePaint;
    private CaptionView textView;
    private LinearLayout contentRow;
    /**
     * Gap left at each end of the bottom line; 0 lets the line span the full width.
     */
    private int lineInset;

    public StyledTextRow(Context context) {
        super(context);
        style = RowStyle.Normal;
        initViews();
    }

    public StyledTextRow(Context context, RowStyle style) {
        super(context);
        this.style = style;
        initViews();
    }

    public String getTextValue() {
        return textView.getText().toString();
    }

    private void initViews() {
        Context context = getContext();

        this.setOrientation(StyledTextRow.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Having a background is what lets this LinearLayout's onDraw run, and onDraw draws the
        // bottom line.
        this.setBackgroundColor(Color.WHITE);

        linePaint = new Paint();

        textView = new CaptionView(context);
        // Weight 1 lets the caption take whatever space contentRow leaves.
        textView.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMinLines(1);

        // Styles other than Normal and Title skip this block, leaving lineInset at 0 and the Paint
        // without a chosen color or width.
        if (style == RowStyle.Normal) {
            linePaint.setColor(Color.rgb(0xdd, 0x4b, 0x39));
            linePaint.setStrokeWidth(PaintFactory.textScale * 4.0f);
            textView.setTextColor(Color.rgb(0xdd, 0x4b, 0x39));
            textView.setPadding(
                    (int) (PaintFactory.textScale * 10.0f),
                    (int) (PaintFactory.textScale * 10.0f),
                    5,
                    (int) (PaintFactory.textScale * 5.0f));
            lineInset = (int) (PaintFactory.textScale * 5.0f);

        } else if (style == RowStyle.Title) {
            linePaint.setColor(Color.rgb(0x4f, 0xa5, 0xd6));
            linePaint.setStrokeWidth(PaintFactory.textScale * 4.0f);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(Color.rgb(0x0f, 0x75, 0xbd));
            // This setTextSize overload reads the value as sp, unlike the dp size set above.
            textView.setTextSize(PaintFactory.scaleFloat(14.0f));
            textView.setPadding(
                    (int) (PaintFactory.textScale * 10.0f),
                    (int)(PaintFactory.textScale * 15.0f),
                    5,
                    (int)(PaintFactory.textScale * 15.0f));
            lineInset = 0;
        }

        // The caption is added first, so it sits to the left of contentRow.
        applyLayout();
        addView(textView);

        contentRow = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentRow.setLayoutParams(layoutParams);
        contentRow.setOrientation(StyledTextRow.HORIZONTAL);
        addView(contentRow);
    }

    /**
     * Forces a single line so the ellipsis can apply.
     */
    public void setEllipsize(TextUtils.TruncateAt value) {
        textView.setSingleLine(true);
        textView.setEllipsize(value);
    }

    /**
     * Draws at y = getHeight(), the bottom edge, so only about half the stroke width falls inside
     * the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(lineInset, getHeight(), getWidth() - lineInset, getHeight(), linePaint);
    }

    public void applyLayout() {
        this.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Upper-cases the text before display; a null value throws.
     */
    public void setTextValue(String value) {
        textView.setText(value.toUpperCase());
    }

    /**
     * Views go into the strip to the right of the caption, in the order they are added.
     */
    public void addContent(View view) {
        contentRow.addView(view);
    }
}
