/*
 * Holds what a solution needs for display: hint steps turned into one preview grid, four doubles
 * stored by setLines and read back through getters, and a lazily built header with a button. Call
 * setSteps before the first getSolutionViews call, because the grid list is built once and cached.
 * Later setSteps calls do not rebuild it. The button exists only after getChartContainer has run,
 * so getChartButton returns null until then.
 */
package linear.solver;

import app.algebra.Hint;
import app.formula.PaintFactory;
import app.grid.GridRow;
import app.grid.GridRowList;
import app.grid.RowStatus;
import app.text.TranslationHelper;
import app.ui.RowStyle;
import app.ui.StyledTextRow;
import app.editor.AppGridView;
import app.editor.EditorMode;
import main.nan.linearsystem.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SolutionPanel {

	private Context context;
	private View previewView, chartContainer;
	private ArrayList<AppGridView> solutionViews;
	private ArrayList<Hint> steps;
	private double slope1, intercept1, intercept2, slope2;
	private Button chartButton;
	
	public SolutionPanel(Context context) {
		this.context = context;
	}

	public View getPreviewView() {
		return previewView;
	}

	/**
	 * Returns null while no steps are set. Each hint becomes one row, and the sixth GridRow
	 * argument is true when the hint's level is above zero.
	 */
	public ArrayList<AppGridView> getSolutionViews() {
		if (solutionViews == null && steps != null) {
			solutionViews = new ArrayList<AppGridView>();
			AppGridView gridView = new AppGridView(context, TranslationHelper.translate("Rozwiązanie"), RowStyle.Normal, EditorMode.Preview);
			gridView.getGridView().setShowIcon(false);
			solutionViews.add(gridView);
			GridRowList gridItems = new GridRowList();
			// With three hints the rows get ids 0, 1 and 2, and each number serves as both the
			// row's key text and its data id.
			int index = 0;
			for (Hint s : steps) {
				gridItems.add(new GridRow(new String[] {Integer.toString(index)}, s.getText(), index, false, RowStatus.None, s.getLevel() > 0, null));
				index++;
			}
			gridView.setRows(gridItems);
		}
		return solutionViews;
	}

	public void setSteps(ArrayList<Hint> steps) {
		this.steps = steps;
	}
	
	/**
	 * The arguments come as both slopes and then both intercepts, which is not the order the
	 * fields are declared in. The values are only stored here.
	 */
	public void setLines(double slope1, double slope2, double intercept1, double intercept2) {
		this.slope1 = slope1;
		this.slope2 = slope2;
		this.intercept1 = intercept1;
		this.intercept2 = intercept2;
	}
	
	public double getSlope1() {
		return slope1;
	}
	
	public double getSlope2() {
		return slope2;
	}
	
	public double getIntercept1() {
		return intercept1;
	}
	
	public double getIntercept2() {
		return intercept2;
	}
	
	/**
	 * The container is built on the first call and reused after that. The same params object sizes
	 * both the outer vertical layout and the white, padded wrapper around the button.
	 */
	public View getChartContainer() {
		if(chartContainer == null) {
			chartContainer = new LinearLayout(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			((LinearLayout)chartContainer).setLayoutParams(params);
			((LinearLayout)chartContainer).setOrientation(LinearLayout.VERTICAL);
			StyledTextRow chartHeader = new StyledTextRow(context, RowStyle.Normal);
	    	chartHeader.setTextValue(TranslationHelper.translate("Wykres"));
	    	((LinearLayout)chartContainer).addView(chartHeader);
			
			LinearLayout buttonContainer = new LinearLayout(context);
    		buttonContainer.setLayoutParams(params);
			buttonContainer.setBackgroundColor(Color.WHITE);
			buttonContainer.setPadding(PaintFactory.scaleInt(10), PaintFactory.scaleInt(10), PaintFactory.scaleInt(10), PaintFactory.scaleInt(10));
			// The button is kept in a field so that getChartButton can return it after this method
			// has run.
			chartButton = new Button(context);
			chartButton.setText(TranslationHelper.translate("Wykres"));
			chartButton.setBackgroundResource(R.drawable.flatbutton);
			chartButton.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			chartButton.setPadding(
					PaintFactory.scaleInt(6),
					PaintFactory.scaleInt(6),
					PaintFactory.scaleInt(6),
					PaintFactory.scaleInt(6));
			chartButton.setTextSize(PaintFactory.scaleFloat(14));
			chartButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			buttonContainer.addView(chartButton);
			((LinearLayout)chartContainer).addView(buttonContainer);
    	}
		return chartContainer;
	}
	
	/**
	 * Returns null until getChartContainer has built the container.
	 */
	public Button getChartButton() {
		return chartButton;
	}
}
