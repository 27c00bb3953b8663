/*
 * Shows a three-column grid of tiles, one per Dimension in declaration order, each with that
 * dimension's title and bitmap. Tapping a tile starts FormulaActivity with the dimension's ordinal
 * as the TaskType extra. It then asks AdManager to show an interstitial if one is ready.
 */
package linear.solver;

import common.activity.BaseActivity;
import app.common.AdManager;
import app.formula.PaintFactory;
import app.scale.BitmapScaler;
import app.text.TranslationHelper;
import app.ui.AutoHeightGridView;
import app.ui.TileView;
import main.nan.linearsystem.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class FormulaSelectionActivity extends BaseActivity 
{
	/**
	 * Shared by every instance of this activity; values() returns the constants in ordinal order,
	 * so types[i].ordinal() equals i.
	 */
	static Dimension[] types = Dimension.values();

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folmulaselectionactivity);
		AutoHeightGridView grid = new AutoHeightGridView(getApplicationContext());
				
		grid.setColumnCount(3);
		grid.setVerticalPadding(PaintFactory.scaleInt(0));
		grid.setPadding(PaintFactory.scaleInt(5), PaintFactory.scaleInt(5), PaintFactory.scaleInt(5), PaintFactory.scaleInt(5));

		LinearLayout mainView = (LinearLayout)findViewById(R.id.mainLayout);
		LinearLayout layout = (LinearLayout)findViewById(R.id.root);
		setupHeader(TranslationHelper.translate("Wzory"), layout, mainView);
		setBackground(mainView);
		
		mainView.addView(grid);

		Context context = getApplicationContext();
		BitmapScaler scaler = new BitmapScaler(context);
		
		for(int i=0;i < types.length;i++) {
			Dimension e = types[i];
			Bitmap image = DimensionResources.loadBitmap(e, context, scaler);
			TileView dv = new TileView(getApplicationContext());
			dv.setText(DimensionResources.getTitle(e));
			dv.setMinimumHeight(84);
			dv.setImage(image);
			// Copied into a final local so the anonymous click listener can capture it; for the
			// third tile it is 2.
			final int index = e.ordinal();

			dv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					Intent startFormulaActivityIntent = new Intent(FormulaSelectionActivity.this, FormulaActivity.class);
					startFormulaActivityIntent.putExtra("TaskType", index);
					FormulaSelectionActivity.this.startActivity(startFormulaActivityIntent);
					AdManager.showInterstitialIfReady();
				}});
			
			grid.addView(dv);
		}		
	}
}
