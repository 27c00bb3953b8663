/*
 * An Android view that displays a formula token array. It hands the tokens to a FormulaRenderer to
 * lay out and draw, and sizes its height from the renderer.
 */
package app.formula.view;

import app.formula.PaintFactory;
import app.formula.TextStyle;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class FormulaView extends View {
    private String[] formula;
    private FormulaRenderer renderer;

    public FormulaView(Context context) {
        super(context);
        renderer = new FormulaRenderer(context, this);
    }

    public void setFormula(String[] formula) {
        this.formula = formula;
        // The view's current width goes to the renderer; before the first layout pass, Android
        // reports this width as 0.
        renderer.setFormula(this.formula, getWidth());
    }

    public void setFormula(String[] formula, TextStyle textStyle) {
        this.formula = formula;
        renderer.setFormula(this.formula, getWidth(), textStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer.draw(canvas.getClipBounds(), canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is the renderer's content height plus one scaled pixel, and the width is
        // whatever the parent's measure spec allows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), renderer.getHeight() + PaintFactory.scaleInt(1));
    }
}
