/*
 * Static lookups that turn a Dimension into an EquationSystem model, a scaled bitmap and a title,
 * each by a switch on the enum value.
 */
package linear.solver;

import app.equation.EquationSystem;
import app.formula.BaseStore;
import app.scale.BitmapScaler;
import main.nan.linearsystem.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class DimensionResources {

	/**
	 * The EquationSystem flag is true only for ThreeDimensional. A null dimension throws
	 * NullPointerException at the switch.
	 */
	public static BaseStore createModel(Dimension dimension) {
		BaseStore model = null;
		switch(dimension) {
		case TwoDimensional:
			model = new EquationSystem(false);
			break;
		case ThreeDimensional:
			model = new EquationSystem(true);
			break;
		}
		return model;
	}
	
	// both dimensions use the same drawable
	public static Bitmap loadBitmap(Dimension dimension, Context context, BitmapScaler scaler) {
		int drawableId = R.drawable.twodimensional;
		switch(dimension) {
		case TwoDimensional:
			drawableId = R.drawable.twodimensional;
			break;
		case ThreeDimensional:
			drawableId = R.drawable.twodimensional;
			break;
		}
		// The resource is decoded at full size, and the caller's scaler decides the final size.
		return scaler.scale(BitmapFactory.decodeResource(context.getResources(), drawableId));
	}
	
	/**
	 * Both branches return the same static EquationSystem title.
	 */
	public static String getTitle(Dimension dimension) {
		String title = null;
		switch(dimension) {
		case TwoDimensional:
			title = EquationSystem.getSystemTitle();
			break;
		case ThreeDimensional:
			title = EquationSystem.getSystemTitle();
			break;
		}
		return title;
	}
}
