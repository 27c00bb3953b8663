/*
 * Builds a vertical panel: a header row showing the title, above a ModeRowView styled by the mode.
 * setRows hands the row list to the grid and populates it, refresh populates again from the same
 * source, and clear removes the grid's views.
 */
package app.editor;

import android.content.Context;
import android.widget.LinearLayout;

import app.grid.GridRowList;
import app.grid.ModeRowView;
import app.ui.RowStyle;
import app.ui.StyledTextRow;

/**
 * A panel: a title row above a grid of rows styled by an EditorMode.
 */
public class AppGridView extends LinearLayout {

	private ModeRowView grid;

	public AppGridView(Context context, String title, RowStyle rowStyle, EditorMode mode) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		StyledTextRow header = new StyledTextRow(context, rowStyle);
		header.setTextValue(title);
		this.addView(header);
		grid = new ModeRowView(context, mode);
		this.addView(grid);
	}

	public ModeRowView getGridView() {
		return grid;
	}

	public void setRows(GridRowList rows) {
		grid.setSource(rows);
		grid.populate();
	}

	public void refresh() {
		grid.populate();
	}

	public void clear() {
		grid.clearViews();
	}
}
