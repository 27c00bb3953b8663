/*
 * Draws two straight lines on a white view, together with gray axes, arrowheads, tick marks,
 * numeric labels and a dashed guide to the point where the lines cross. Each line is a slope and
 * an intercept, and an undefined slope means the vertical line x = intercept. onDraw first finds
 * the largest absolute x and y it must show (the x-axis crossings, the intercepts and the
 * intersection) and passes them to fitScale, which picks the pixels per tick and the value per
 * tick. Both lines are then drawn through drawCurve, and the ticks are placed with that same
 * Scale. The paint and path fields are shared by every drawing step, so each step resets the path
 * and sets its own color, width, style and path effect.
 */
package linear.solver;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import app.formula.PaintFactory;
import app.algebra.DoubleUtil;

public class GraphView extends View  {
	
	/**
	 * Reused for every stroke and label, so any setting left by one step carries into the next
	 * step and into the next onDraw.
	 */
	Paint paint;
	Path path;	
	/**
	 * Pattern of 3 px on and 3 px off, applied only to the intersection guides.
	 */
	DashPathEffect dashEffect;	
	/**
	 * Set only by the constructor, so the view shows the same two lines for its whole life.
	 */
	private double slope1;    
	private double intercept1;
	private double slope2;
	private double intercept2;
	
	public GraphView(Context context, double slope1, double intercept1, double slope2, double intercept2) {
		
		super(context);
        
        this.slope1 = slope1;
        this.intercept1 = intercept1;
        this.slope2 = slope2;
        this.intercept2 = intercept2;
        initPaints();
        setBackgroundColor(Color.WHITE);
	}
	
	private void initPaints() {			
		
		paint = new Paint();
		path = new Path();				
		paint.setStyle(Paint.Style.STROKE);
		dashEffect = new DashPathEffect(new float[] { 3, 3 }, 0);		
	}		
	
	@Override
	 protected void onDraw(Canvas canvas) {        
		
		super.onDraw(canvas);			
		
		paint.setStyle(Paint.Style.STROKE);
		// Removes the dash effect left by the previous onDraw's guides; without this the axes
		// would be dashed on every redraw after the first.
		paint.setPathEffect(null);
		paint.setAntiAlias(true);		
		
	    final int width = getWidth();
	    final int height = getHeight();	    
	    // Margin is 2% of the shorter side, for example 12 px on an 800x600 view.
	    final int margin = Math.round(Math.min(width, height) * 0.02f);
	    
	    float centerX = width / 2.0f;
	    float centerY = height / 2.0f;
	    
	    path.reset();		               
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1.0f);
        path.moveTo(centerX, margin);
        path.lineTo(centerX, height - margin);                
        canvas.drawPath(path, paint);
        
        path.reset();		               
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1.0f);
        // Arrowhead at the top end: two strokes from (centerX ± margin/2, 2·margin) meet at the
        // axis tip (centerX, margin).
        path.moveTo(centerX - margin / 2.0f, margin + margin);
        path.lineTo(centerX, margin);
        path.lineTo(centerX + margin / 2.0f, margin + margin);                
        canvas.drawPath(path, paint);
        
        path.reset();		               
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1.0f);
        path.moveTo(margin, centerY);
        path.lineTo(width - margin, centerY);                
        canvas.drawPath(path, paint);
        
        path.reset();		               
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1.0f);
        // Arrowhead at the right end of the horizontal axis, built the same way as the vertical
        // one.
        path.moveTo(width - margin - margin, centerY - margin / 2.0f);
        path.lineTo(width - margin, centerY);
        path.lineTo(width - margin - margin, centerY + margin / 2.0f);                
        canvas.drawPath(path, paint);
        
        // Drawable width and height once a margin is taken from each side.
        int graphWidth = width - margin * 2;
        int graphHeight = height - margin * 2;      
        double maxX = 0.0;
        double maxY =  0.0;

        // an undefined slope stands for a vertical line x = intercept
        if (DoubleUtil.isUndefined(slope1)) {
            maxX = Math.max(Math.abs(intercept1), 0.0);
        } else if (DoubleUtil.equal(slope1,0.0)) {
            // A horizontal line never crosses the x axis, so it adds nothing to maxX.
            ;
        } else {
            // The x-axis crossing of y = slope·x + intercept is −intercept/slope; for slope 2 and
            // intercept −4 this is x = 2.
            maxX = Math.max(Math.abs((0 - intercept1) / slope1), 0.0);
        }

        if (DoubleUtil.isUndefined(slope2)) {
            maxX = Math.max(Math.abs(intercept2), maxX);
        } else if (DoubleUtil.equal(slope2,0.0)) {
            ;
        } else {
            maxX = Math.max(Math.abs((0 - intercept2) / slope2), maxX);
        }

        maxY = Math.max(Math.abs(intercept1), Math.abs(intercept2));
        maxY = Math.max(maxY, 0.0);
        
        // intersection point of both lines, if any
        double x0 = Double.NaN;
        double y0 = Double.NaN;
                
        // Entered unless both lines are vertical.
        if (!DoubleUtil.isUndefined(slope1) || !DoubleUtil.isUndefined(slope2)) {

            if (DoubleUtil.isUndefined(slope1) && !DoubleUtil.isUndefined(slope2)) {

                x0 = intercept1;
                y0 = slope2 * x0 + intercept2;

            } else if (!DoubleUtil.isUndefined(slope1) && DoubleUtil.isUndefined(slope2)) {

                x0 = intercept2;
                y0 = slope1 * x0 + intercept1;

            } else if (!DoubleUtil.equal(slope1, slope2)) {
                
                // Solves slope1·x + intercept1 = slope2·x + intercept2; for y = 2x + 1 and y = −x
                // + 4 this gives x = (4 − 1)/(2 + 1) = 1 and y = 3.
                x0 = (intercept2 - intercept1) / (slope1 - slope2);
                y0 = slope1 * x0 + intercept1;
            }

            if (!DoubleUtil.isUndefined(x0) && !DoubleUtil.isUndefined(y0)) {
                
                // Widens the bounds so the intersection point fits inside the scaled area.
                maxX = Math.max(Math.abs(x0), maxX);
                maxY = Math.max(Math.abs(y0), maxY);
            }
        }

        // Starts from a fresh Scale with unit 1, and fitScale enlarges the unit from there.
        Scale scale = fitScale(graphWidth, graphHeight, margin, margin,  maxX, maxY, new Scale());         
        
        path.reset();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3.0f);        
        // Both lines use the black 3 px stroke that was set just above.
        drawCurve(canvas, centerX, centerY, scale, width, height, margin, margin, slope1, intercept1); 
        drawCurve(canvas, centerX, centerY, scale, width, height, margin, margin, slope2, intercept2);
        
        final float textSize = 9.0f * PaintFactory.textScale;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        // labels too wide for one step are staggered on two rows
        boolean staggerLabels = (paint.measureText(String.valueOf(-scale.getUnit())) > scale.getStep());
        // Label row: 1 places the label one row below the axis, and 2 places it one row further
        // down.
        int direction = 1;
        // Half the length of a tick mark, derived from the text size.
        float delta = textSize * 0.5f - 1.0f;
        int i = 1;
                
        // Adds ticks in pairs on both sides of the center while the next one still fits inside
        // half of (graphWidth − margin); that half is computed in integer division.
        while (scale.getStep() * i < ((graphWidth - margin) / 2)) {
        	        	
        	path.reset();	
        	paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(1.0f);
            path.moveTo(scale.getStep() * i + centerX, centerY - delta);
			path.lineTo(scale.getStep() * i + centerX, centerY + delta);
			canvas.drawPath(path, paint);
			
			path.reset();		               
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(1.0f);
            path.moveTo(centerX - scale.getStep() * i, centerY - delta);
            path.lineTo(centerX - scale.getStep() * i, centerY + delta);                
            canvas.drawPath(path, paint);	            
			
			path.reset();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.GRAY);
			paint.setTextSize(textSize);			
			if (staggerLabels) {
				// Odd i gives 1 and even i gives 2, so neighbouring labels alternate between the
				// two rows.
				direction = 2 - (i % 2);
			}						
			 // Each label is centered under its tick by subtracting half its measured width, and
			 // it sits 1.5 text sizes per row below the axis.
			 canvas.drawText(String.valueOf(scale.getUnit() * i), (scale.getStep() * i + centerX) - 0.5f * paint.measureText(String.valueOf(scale.getUnit() * i)) , centerY + (1.5f * textSize * direction), paint);
			 canvas.drawText(String.valueOf(-i * scale.getUnit()), (centerX - scale.getStep() * i) - 0.5f * paint.measureText(String.valueOf(-i * scale.getUnit())), centerY + (1.5f * textSize * direction), paint);
			 i++;
        }
            
        i = 1;
        // Ticks on the vertical axis, with their labels placed to the right of the axis.
        while (scale.getStep() * i < ((graphHeight - margin) / 2)) {
        	        	
        	path.reset();		               
        	paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(1.0f);
            path.moveTo(centerX - delta, scale.getStep() * i + centerY);
            path.lineTo(centerX + delta, scale.getStep() * i + centerY);                
            canvas.drawPath(path, paint);
         
            path.reset();		               
            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(1.0f);
            path.moveTo(centerX - delta, centerY - scale.getStep() * i);
            path.lineTo(centerX + delta, centerY - scale.getStep() * i);                
            canvas.drawPath(path, paint);
            
            path.reset();
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(textSize);
			// Screen y grows downward, so the tick below the center carries the negative value.
			canvas.drawText(String.valueOf(-i * scale.getUnit()), 1.5f * delta + centerX, scale.getStep() * i + centerY + (0.5f * textSize - 2.0f) , paint);
			canvas.drawText(String.valueOf(scale.getUnit() * i), 1.5f * delta + centerX, centerY  - scale.getStep() * i + (0.5f * textSize - 2.0f), paint);	
			
			
            i++;
        }
        
        // dashed guides from the axes to the intersection point
        if (!DoubleUtil.isUndefined(x0) && !DoubleUtil.isUndefined(y0) && !DoubleUtil.equal(x0,0.0) && !DoubleUtil.equal(y0,0.0)) {

            path.reset();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(dashEffect);
            paint.setStrokeWidth(1.0f);
            float x = toScreenX(centerX, scale, x0);
            float y = toScreenY(centerY, scale, y0);

            float x1 = toScreenX(centerX, scale, 0);
            float y1 = toScreenY(centerY, scale, 0);

            // Draws an L shape: across from the y axis to the point, then straight to the x axis.
            path.moveTo(x1, y);
            path.lineTo(x, y);
            path.lineTo(x, y1);
            canvas.drawPath(path, paint);        	
        } 		
	 }
	
	/**
	 * Traces a sloped line in 2 px steps outward from where it meets the y axis, first to the
	 * right and then to the left. Each pixel x is turned back into a value, evaluated, and turned
	 * into a screen y again. A half ends at the first point outside the vertical margins or at the
	 * horizontal margin. A vertical line is drawn as one segment at its x, spanning the full
	 * height between the margins.
	 */
	private void drawCurve(Canvas canvas, float centerX, float centerY, Scale scale, int width, int height, int  margin, int verticalMargin, double slope, double intercept) {

        if (!DoubleUtil.isUndefined(slope)) {

            float x0 = toScreenX(centerX,scale,0);
            float y0 = toScreenY(centerY,scale,intercept);

            // walk right from the y axis in 2 px steps until the line leaves the area
            path.moveTo(x0, y0);
            int offset = 2;
            boolean inRange = offset + x0 < width - margin;

            while (inRange) {
                double x = offset + x0 - centerX;
                // Converts the pixel offset from the center into graph units.
                x /= scale.getPixelsPerUnit();
                double ret = evaluateAt(slope, intercept, x);
                float y = toScreenY(centerY,scale,ret);

                if (y < verticalMargin || y > height - verticalMargin) {
                    inRange = false;
                }
                else {
                    path.lineTo(offset + x0, y);
                    offset += 2;
                    inRange = offset + x0 < width - margin;
                }
            }
            canvas.drawPath(path, paint);


            // then walk left from the y axis
            path.reset();
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(3.0f);
            path.moveTo(x0, y0);
            offset = -2;
            inRange = offset + x0 > margin;

            while (inRange) {
                double x = offset + x0 - centerX;
                x /= scale.getPixelsPerUnit();
                double ret = evaluateAt(slope, intercept, x);
                float y = toScreenY(centerY,scale,ret);

                if (y < verticalMargin || y > height - verticalMargin ) {
                    inRange = false;
                }
                else {
                    path.lineTo(offset + x0, y);
                    offset -= 2;
                    inRange = offset + x0 > margin;
                }
            }
            canvas.drawPath(path, paint);
        } else {
            
            float x = toScreenX(centerX,scale,intercept);
            path.moveTo(x, verticalMargin);
            path.lineTo(x, height - verticalMargin);                
            canvas.drawPath(path, paint);
        }
    }

    private float toScreenX(float centerX, Scale scale, double x0) {
        // Scales the value into pixels and converts the product to float through its decimal
        // string; for example x0 = 1.5 at 40 px per unit gives 60, so the result is centerX + 60.
        float x = Float.valueOf(Double.toString(x0 * scale.getPixelsPerUnit()));
        return x + centerX;
    }

    private float toScreenY(float centerY, Scale scale, double y0) {
        float y = Float.valueOf(Double.toString(y0 * scale.getPixelsPerUnit()));
        // Subtracts the scaled value because screen y grows downward; y0 = 2 at 40 px per unit
        // gives centerY − 80.
        return centerY - y;
    }

    // enlarges the unit per tick until ticks are far enough apart for the screen size
    private Scale fitScale(int graphWidth, int graphHeight, int margin, int verticalMargin, double maxX, double maxY, Scale scale) {

	    // The minimum tick spacing depends on the shorter side of the graph: 2 px below 400, 3 px
	    // below 500 and 4 px otherwise, each multiplied by 10 in the check below.
	    int minm = Math.min(graphHeight,graphWidth);
	    int minPixels = 4;

	    if (minm < 400) minPixels = 2;
	    else if (minm < 500) minPixels = 3;

        // In doubles, so that large coordinates and units cannot overflow.
        int xPixels = (int) ((scale.getUnit() * (double) graphWidth - margin * 2) / ((Math.round(maxX) + 2.0 * scale.getUnit()) * 2));
        int yPixels = (int) ((scale.getUnit() * (double) graphHeight - verticalMargin * 2) / ((Math.round(maxY) + 2.0 * scale.getUnit()) * 2));
	    // Example with a 576x576 graph, a 12 px margin and maxX = maxY = 100 at unit 1: (576 −
	    // 24)/((100 + 2)·2) gives 2 px. That is below 8, so the unit becomes 10, and the next pass
	    // gives 23 px. That is at least 20, so the unit becomes 20, and the next pass gives 41 px.
	    // 41 is at least 40, so the search stops.
	    scale.setStep(Math.min(xPixels, yPixels));

	    if (scale.getStep() < minPixels * 10) {

	        if (scale.getStep() < minPixels * 2)
	            scale.setUnit(scale.getUnit() * 10);
            else if (scale.getStep() < minPixels * 5)
	            scale.setUnit(scale.getUnit() * 5);
            else
	            scale.setUnit(scale.getUnit() * 2);

	        // Recurses with the enlarged unit until the step reaches 10·minPixels.
	        scale = fitScale(graphWidth, graphHeight, margin, verticalMargin, maxX, maxY, scale);
        }
	    return scale;
    }

    /**
     * Returns intercept + slope·x, or just the intercept when the slope is undefined.
     */
    private double evaluateAt(double slope, double intercept, double x) {
        double y = intercept;
        if (!DoubleUtil.isUndefined(slope)) {
            y += slope * x;
        }
        return y;
    }

    /**
     * step is the pixel distance between ticks and unit is the value one tick stands for; for
     * example 41 px per 20 units gives 2.05 px per unit.
     */
    private class Scale {

        private int step = 0;
        private long unit = 1  ;

        public int getStep() {
            return step;
        }

        public void setStep(int value) {
            step = value;
        }

        public long getUnit() {
            return unit;
        }

        public void setUnit(long value) {
            unit = value;
        }

        public double getPixelsPerUnit() {
            return (double)step / (double)unit;
        }
    }
}
