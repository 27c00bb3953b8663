/*
 * A horizontal row holding one caption that fills the width: bold, single-line and cut with an
 * ellipsis at the end when too long. Callers set and read the text through setTextValue and
 * getTextValue. Unlike StyledTextRow, it has no style, bottom line or extra content strip, and it
 * shows the text exactly as given.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.formula.PaintFactory;
import app.formula.TextSizeType;

public class TextRow extends LinearLayout {

    /**
     * Smallest text size from PaintFactory; setTextSize(float) reads it as sp.
     */
    private static final float TEXT_SIZE = PaintFactory.getTextSize(TextSizeType.TEXTSMALLESTSIZE);

    private CaptionView textView;

    public TextRow(Context context) {
        super(context);
        initViews();
    }

    public String getTextValue() {
        return textView.getText().toString();
    }

    private void initViews() {
        // The left side gets double padding, giving 10, 5, 5, 5 pixels.
        int padding = 5;
        Context context = getContext();

        this.setOrientation(TextRow.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        textView = new CaptionView(context);
        textView.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Every TextRow gives its caption the same id, 1.
        textView.setId(1);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextSize(TEXT_SIZE);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine();

        applyLayout();
        setPadding(padding * 2, padding, padding, padding);
        addView(textView);
    }

    /**
     * The caption is already single-line; this changes where the ellipsis goes.
     */
    public void setEllipsize(TextUtils.TruncateAt value) {
        textView.setSingleLine(true);
        textView.setEllipsize(value);
    }

    public void applyLayout() {
        this.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextValue(String value) {
        textView.setText(value);
    }
}
