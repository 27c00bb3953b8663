/*
 * An ImageButton with no padding that drops to half opacity while pressed and returns to full
 * opacity on release or cancel.
 */
package app.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class FadingImageButton extends ImageButton {

    public FadingImageButton(Context context) {
        super(context);
        setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The int setAlpha overload runs from 0 to 255, so 128 is about half.
            setAlpha(128);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setAlpha(0xff);
        }
        return super.onTouchEvent(event);
    }
}
