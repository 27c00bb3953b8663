/*
 * Keeps the solver grids in step with the model: the equation rows, the field rows of the selected
 * equation, and a summary row once the system is complete. The presenter registers itself as the
 * model's listener, so every store event redraws the step rows. Keystrokes collect in a
 * VariableInput for each field, are parsed and written with setFieldChecked, and any returned
 * section text becomes that field's error. The step grid, equation grid, summary grid, container
 * and keyboard must all be set before events arrive, because the refresh methods use them
 * directly.
 */
package linear.solver;

import app.algebra.Expression;
import app.algebra.Hint;
import app.algebra.InputParser;
import app.equation.EquationSystem;
import app.formula.BaseStore;
import app.formula.ChangeListener;
import app.formula.Section;
import app.formula.StoreEvent;
import app.formula.view.VariableInput;
import app.grid.GridRow;
import app.grid.GridRowList;
import app.grid.RowStatus;
import app.grid.ValueListener;
import app.keyboard.KeyboardView;
import app.keyboard.SelectionListener;
import app.keyboard.TextListener;
import app.editor.AppGridView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SolverPresenter implements ChangeListener {

	/**
	 * Holds the selected equation number. It starts at 1 to match the equation row preselected in
	 * populateEquationItems.
	 */
	private int equation = 1;
	private boolean showLabels;
	private EquationSystem solver;
	private AppGridView summaryGrid;
	private GridRow selectedItem, selectedEquation;
	/**
	 * Data id of the field that keystrokes go to. populateStepItems, selectStep and the keyboard's
	 * selection listener set it.
	 */
	private int selectedId;
	private AppGridView stepGrid;
	private AppGridView equationGrid;
	private GridRowList stepItems, equationItems;
	private BaseStore model;
	/**
	 * Taken once from model.getValueMap. populateStepItems passes the entry for each field id as
	 * the row's first argument.
	 */
	private LinkedHashMap<Integer,String[]> userInputs;
	/**
	 * Keyboard input for each field id. A field with an entry shows its typed inputs and error
	 * instead of the model's slot values.
	 */
	private HashMap<Integer, VariableInput> stepAnswers;
	private KeyboardView keyboard;
	private ScrollView scrollView;
	private ViewGroup container;
	
	@Override
	public void onChanged(StoreEvent event) {
		refreshStepItems();
	}
	
	public SolverPresenter(BaseStore model, int mode, Context context) {
		// Only in mode 1 are row labels shown as notes.
		this.showLabels = mode == 1;
		this.model = model;
		// The cast requires the model to be an EquationSystem. Any other BaseStore throws
		// ClassCastException here.
		solver = (EquationSystem) model;
		model.setListener(this);
		stepItems = new GridRowList();
		userInputs = model.getValueMap();
		selectedId = 0;
		stepAnswers = new HashMap<Integer, VariableInput>();
		populateStepItems(1);
		populateEquationItems();	
	}
	
	private void populateEquationItems() {
		equationItems = new GridRowList();
		// Equation rows use ids 1..count, with 3 rows for three variables and 2 otherwise. Id 1
		// starts selected.
		int count = solver.isThreeVariables() ? 3 : 2;
		for(int i = 1; i <= count; i++) {
			GridRow row = new GridRow(new String[] {Integer.toString(i)}, solver.getEquationText(i), i, false, null, null);
			if(i == 1) {
				row.setSelected(true);
				selectedEquation = row;
			}
			equationItems.add(row);
		}
	}
	
	public ArrayList<Integer> getMethodIds() {
		return solver.getMethodIds();
	}
	
	public String getMethodName(int id) {
		return solver.getMethodName(id);
	}
	
	public GridRowList getStepItems() {
		return stepItems;
	}
	
	private void refreshEquationItems() {
		int count = solver.isThreeVariables() ? 3 : 2;
		for(int i = 1; i <= count; i++) {
			// Rows must already exist for ids 1 to count, as populateEquationItems made them.
			// Their text and status are updated in place, then the grid is refreshed once.
			GridRow row = equationItems.findByDataId(i);
			row.setRow(solver.getEquationText(i));
			// The status is OK when isEquationComplete is true for the id, and Error otherwise.
			row.setStatus(solver.isEquationComplete(i) ? RowStatus.OK : RowStatus.Error);
		}
		equationGrid.refresh();
	}

	private void refreshStepItems() {
		// Walks the same getEquationFieldIds ids that populateStepItems used, so each unflagged id has a
		// row. Flagged ids are skipped here as well.
		for(Integer i : solver.getEquationFieldIds(equation) ) {
			Expression exp = model.getRow(i);
			if(!model.isFlagged(i)) {
				GridRow row = stepItems.findByDataId(i);
				row.setNotes(null);
				row.setHint(null);
				// A field with keyboard input shows the model's text, or a blank when there is no
				// expression, plus its raw inputs as notes. Its status is Error with a hint if the
				// input holds an error, and OK otherwise.
				if(stepAnswers.containsKey(i)) {
					if(exp != null)
						row.setRow(model.getRow(i).toText());
					else
						row.setRow(new String[] {""});
					row.setNotes(stepAnswers.get(i).getInputs());
					if(stepAnswers.get(i).getError()!= null) {
						row.setStatus(RowStatus.Error);
						row.setHint(stepAnswers.get(i).getError());
					}
					else  
						row.setStatus(RowStatus.OK);
				}
				else if(exp == null) {
					if(model.getSlotValues(i) != null) {
						row.setRow(model.getSlotValues(i));
					}
					else {
						row.setRow(new String[] {" "});
					}
					row.setStatus(RowStatus.None);
				}
				else {
					// In this branch the status keeps whatever it held before.
					row.setRow(model.getRow(i).toText());
				}
				// A divider marks ids found in the model's changed keys.
				row.setShowDivider(model.getChangedKeys().contains(i));
			}
		}
		stepGrid.refresh();
		refreshSummary();
	}

	public void setEquationGrid(AppGridView gridView) {
		this.equationGrid = gridView;
		equationGrid.getGridView().setOnGridViewClickListener(new ValueListener() {	
			@Override
			public void onValue(Object value) {
				// Clicking the equation that is already selected does nothing. Otherwise the step
				// rows are rebuilt for the new id, which becomes equation.
				if(selectedEquation == null || equationItems.findByDataId((int) value).getDataId() != selectedEquation.getDataId())  {
					if(selectedEquation != null)
						selectedEquation.setSelected(false);
					GridRow item = equationItems.findByDataId((int) value);
					selectedEquation = item;
					item.setSelected(true);
					equationGrid.refresh();
					// Both the grid and the row list are cleared before populateStepItems appends
					// the rows for the new equation.
					stepGrid.clear();
					stepItems.clear();
					equation = (int) value;
					populateStepItems(equation);
					// populateStepItems set selectedId to the first id with a row.
					selectStep(selectedId);
					refreshStepItems();
				}
			}
		});
	}

	private void populateStepItems(int equation) {
		int index = 0;
		for(int i : solver.getEquationFieldIds(equation)) {
			if(!model.isFlagged(i)) {
				// Example: with field ids 4, 5 and 6 where 5 is flagged, rows are made for 4 and
				// 6, and 4 starts selected, because index counts only unflagged ids.
				String label = model.getLabel(i) != null ? model.getLabel(i) : " ";
				GridRow newRow = new GridRow(userInputs.get(i), new String[] {" "}, i, false, null, showLabels ? label : null);
				if(index == 0) {
					newRow.setSelected(true);
					selectedItem = newRow;
					selectedId = i;
				}
				index++;
				stepItems.add(newRow);
			}
		}
	}
	
	public void setStepGrid(AppGridView gridView) {
		this.stepGrid = gridView;
		stepGrid.getGridView().setOnGridViewClickListener(new ValueListener() {
			@Override
			public void onValue(Object value) {
				if(selectedItem != null)
					selectedItem.setSelected(false);
				GridRow item = stepItems.findByDataId((int) value);
				selectedItem = item;
				selectedItem.setSelected(true);
				// The keyboard selection moves for a row that has no divider and is not active,
				// and for any active row. A row with a divider that is not active changes only the
				// grid selection.
				if(!item.getShowDivider() && !model.getActiveKeys().contains(value)) {
					if(keyboard != null)
						keyboard.setSelectedButton((int) value);
				}
				else {
					if(keyboard != null && model.getActiveKeys().contains(value))
						keyboard.setSelectedButton((int) value);
				}
				stepGrid.refresh();
			}
		});
	}

	public void setSummaryGrid(AppGridView summaryGrid) {
		this.summaryGrid = summaryGrid;
	}

	/**
	 * Requires setContainer and setSummaryGrid to have run.
	 */
	protected void hideSummary() {
		container.setVisibility(View.GONE);
		summaryGrid.clear();
	}
	
	protected void refreshSummary() {
		updateSummary(false);
	}
	
	protected void updateSummary(boolean scrollDown) {
		hideSummary();
		// The solution hint fills one row under the fixed id 1500. When the system is not
		// complete, the container stays hidden and the grid stays empty after hideSummary.
		if(solver.isComplete()) {
			if(container.getVisibility() == View.GONE)
				container.setVisibility(View.VISIBLE);
			GridRowList gridItems = new GridRowList();
			Hint solution = solver.getSolution();
			gridItems.add(new GridRow(new String[] {Integer.toString(1500)}, solution.getText(), 1500, false, RowStatus.None, solution.getLevel() > 0, null, solution.getStyle(), null, null));
			summaryGrid.setRows(gridItems);
		}
		// refreshSummary passes false, so scrolling happens only for callers that pass true and
		// have set a scroll view.
		if(scrollDown && scrollView != null)
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

	public void setContainer(ViewGroup container) {
		this.container = container;
	}

	/**
	 * The id must belong to a current step row, because the row that is found is used without a
	 * check.
	 */
	private void selectStep(int id) {
		this.selectedId = id;
		if(selectedItem != null)
			selectedItem.setSelected(false);	
		GridRow item = stepItems.findByDataId(id);
		item.setSelected(true);
		selectedItem = item;
	}
	
	public void setKeyboard(KeyboardView view) {
		keyboard = view;
		keyboard.setOnSelectionListener(new SelectionListener() {	
			@Override
			public void onSelect(int id) {
				selectStep(id);
			}
		});
		keyboard.setOnTextListener(new TextListener() {
			@Override
			public void onText(String value) {
				// The summary is hidden first and shows again only if the later refresh finds the
				// system complete.
				hideSummary();
				VariableInput input;
				if(stepAnswers.containsKey(selectedId))
					input = stepAnswers.get(selectedId);
				else {
					input = new VariableInput();
				}
				// The keystroke is applied to the selected field's input, which is stored before
				// the special values are checked.
				input.setInput(value);
				stepAnswers.put(selectedId, input);
				String[] values = input.getInputs();
				// deleteAll clears the model and every input through reset.
				if(value == "deleteAll") {
					reset();
				}
				else {
					if(value == "delete") {
						// A delete that leaves the input empty removes the field's entry, so its
						// row falls back to the model's values.
						if(input != null && input.isEmpty()) {
							input.clearValue();
							stepAnswers.remove((Integer) selectedId);
						}
					}
					if(!input.isUnchanged()) {
						InputParser parser = new InputParser(values);
						// clearChanges runs before setFieldChecked, and getChangedKeys is read
						// afterwards for the row dividers and setSolutionTypes.
						model.clearChanges();
						Section section = model.setFieldChecked(selectedId, parser.parse());
						// A null section clears the error. Otherwise the section text becomes the
						// error, and refreshStepItems shows it as the row's hint.
						if(section == null)
							input.setError(null);
						else {
							input.setError(section.getText());
						}
						refreshEquationItems();
						refreshStepItems();
					}
					else {
						refreshEquationItems();
						refreshStepItems();
					}
					keyboard.setSolutionTypes(model.getChangedKeys());
				}
			}
		});
	}

	/**
	 * Needs keyboard and equationGrid set. Otherwise the refresh calls fail on null.
	 */
	public void reset() {
		// The model and all inputs are cleared before the rows are redrawn, so no earlier input is
		// shown.
		model.clearAll();
		stepAnswers.clear();
		refreshEquationItems();
		refreshStepItems();
		keyboard.setSolutionTypes(model.getChangedKeys());
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public GridRowList getEquationItems() {
		return equationItems;
	}
}
