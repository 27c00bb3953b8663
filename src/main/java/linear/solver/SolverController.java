/*
 * Connects a BaseStore to the grid and keyboard views of the solver screen. It builds one GridRow
 * for each unflagged key in the store's value map, tracks which key is selected, and keeps the
 * text typed on the keyboard as a VariableInput per key. Typed text is parsed and written into the
 * store with setFieldChecked, and since the controller is the store's listener, onChanged and the
 * handlers call refreshButtons to update row values, statuses and fx marks. Tapping a row selects
 * it and, for changed or active keys, lists the store's hints in the result panel. Views are
 * attached later through the bind methods, and refreshButtons needs bindButtonPanel to have run.
 */
package linear.solver;

import android.widget.ScrollView;
import app.formula.BaseStore;
import app.formula.ChangeListener;
import app.formula.Section;
import app.formula.StoreEvent;
import app.algebra.Hint;
import app.algebra.InputParser;
import app.grid.GridRow;
import app.grid.GridRowList;
import app.grid.RowStatus;
import app.grid.ValueListener;
import app.formula.view.InputCell;
import app.formula.view.VariableInput;
import app.keyboard.KeyboardView;
import app.keyboard.SelectionListener;
import app.keyboard.TextListener;
import app.editor.AppGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SolverController implements ChangeListener {

    private BaseStore solver;
    /**
     * The store's value map; its key order is the row order.
     */
    private LinkedHashMap<Integer, String[]> steps;
    /**
     * Holds typed input per store key; an entry exists once text has been entered for that key.
     */
    private HashMap<Integer, VariableInput> solutions;
    /**
     * The store key that keyboard input is written to.
     */
    private int selectedType;
    private GridRow selectedButton;
    private GridRowList buttons;

    private AppGridView buttonPanel;
    private InputCell variableTypeView;
    private AppGridView resultPanel;
    private ScrollView scrollView;
    private KeyboardView solutionTypeView;

    /**
     * showLabels is unboxed below, so it must not be null.
     */
    public SolverController(BaseStore solver, Boolean showLabels) {

        this.solver = solver;
        this.solver.setListener(this);
        buttons = new GridRowList();
        steps = solver.getValueMap();
        selectedType = 0;
        int i = 0;
        for (Integer key : steps.keySet()) {

            // Flagged keys get no row at all.
            if (solver.isFlagged(key)) continue;
            String[] values = steps.get(key);
            String letter;
            if (solver.getLabel(key) != null) letter = solver.getLabel(key); else letter = "-";
            boolean fx = solver.getChangedKeys().contains(key);
            // Labels are kept only when showLabels is true. Otherwise every row gets a null label.
            letter = (!showLabels) ? null : letter;
            String[] value = {"-"};

            GridRow button = new GridRow(values, value, key, fx, null, letter);
            // The first unflagged key starts selected; if every key is flagged, selectedButton
            // stays null and selectedType stays 0.
            if (i == 0) {
                button.setSelected(true);
                selectedButton = button;
                selectedType = key;
            }
            i++;
            buttons.add(button);
        }
        solutions = new HashMap<>();
    }

    public GridRowList getButtons() {

        return buttons;
    }

    private void refreshButtons() {

        for (Integer key : steps.keySet()) {

            // Flagged keys have no row, so this lookup can come up empty, but the continue below
            // skips them before the row is used.
            GridRow button = buttons.findByDataId(key);
            ArrayList<String[]> rows = solver.fetchValues(key);

            if (solver.isFlagged(key)) continue;

            // A key with no values shows "-" and has its status cleared to None.
            if (rows == null) {
                button.setRow(new String[]{"-"});
                button.setStatus(RowStatus.None);
            } else {

                button.setRows(rows);

                // Only keys with typed input get OK or Error; other rows keep whatever status they
                // already had.
                if (solutions.containsKey(key)) {

                    VariableInput solution = solutions.get(key);
                    if (solution.getError() != null) {
                        button.setStatus(RowStatus.Error);
                    } else {
                        button.setStatus(RowStatus.OK);
                    }
                }
            }
            button.setFx(solver.getChangedKeys().contains(key));
        }
        buttonPanel.refresh();
    }

    @Override
    public void onChanged(StoreEvent value) {
        refreshButtons();
    }

    /**
     * The click value is the row's data id, which is the store key.
     */
    public void bindButtonPanel(final AppGridView view) {
        buttonPanel = view;
        view.getGridView().setOnGridViewClickListener(new ValueListener() {

            @Override
            public void onValue(Object val) {

                if (selectedButton != null) selectedButton.setSelected(false);
                if (solver.getChangedKeys().size() > 0 && solver.getActiveKeys().size() == 0) {
                    solutionTypeView.setSolutionTypes(solver.getChangedKeys());
                }
                GridRow button = buttons.findByDataId((Integer) val);
                selectedButton = button;
                button.setSelected(true);

                // Hints are shown only for rows marked fx or for active keys, and the list scrolls
                // to the bottom only when the key is not active.
                if (button.getFx() || solver.getActiveKeys().contains(val)) {

                    ArrayList<Hint> notes = solver.getNotes((Integer) val);
                    showSteps(notes, !solver.getActiveKeys().contains(val));
                    if (solutionTypeView != null) solutionTypeView.setSelectedButton((Integer)val);
                } else {

                    if (solutionTypeView != null) solutionTypeView.setSelectedButton((Integer)val);
                }
                refreshButtons();
            }
        });
    }


    protected void clearResult() {

        if (resultPanel != null) resultPanel.clear();
    }


    /**
     * A null hint list clears the panel, and nothing happens while no result panel is bound.
     */
    protected void showSteps(ArrayList<Hint> notes, boolean scrollDown) {

        if (resultPanel != null) {

            GridRowList list = new GridRowList();
            if (notes == null && resultPanel != null) {
                resultPanel.clear();
                return;
            }
            Hint previous = null;

            // consecutive equal steps are shown once
            for (Hint step : notes) {
                // Only adjacent equal hints are merged; the same hint appearing again later is
                // listed again.
                if (!step.equals(previous)) {
                    GridRow row = new GridRow(new String[]{"-"}, step.getText(), 1, false, null, step.getLevel() > 0, null);
                    list.add(row);
                    previous = step;
                }
            }
            resultPanel.setRows(list);
            if (scrollDown && scrollView != null) scrollView.fullScroll(android.view.View.FOCUS_DOWN);
        }
    }


    public void bindResultPanel(AppGridView view) {

        resultPanel = view;
    }

    public void bindVariableTypeView(InputCell view) {

        variableTypeView = view;
        // Shows the key that is already selected.
        variableTypeView.setSelectedVariableType(selectedType);
    }

    public void bindSolutionTypeView(KeyboardView view) {
        solutionTypeView = view;

        view.setOnSelectionListener(new SelectionListener() {

            @Override
            public void onSelect(int symbol) {

                // symbol is a store key, and the stored input and error for that key are restored,
                // or a "-" placeholder when there are none.
                if (variableTypeView != null) variableTypeView.setSelectedVariableType(symbol);
                selectedType = symbol;

                if (variableTypeView != null) {
                    if (solutions.containsKey(selectedType)) {
                        variableTypeView.setInputs(solutions.get(selectedType).getInputs());
                        variableTypeView.setText(solutions.get(selectedType).getError());
                    } else {
                        variableTypeView.setInputs(new String[]{"-"});
                        variableTypeView.setText(null);
                    }
                }

                if (selectedButton != null) selectedButton.setSelected(false);

                GridRow button = buttons.findByDataId(symbol);
                selectedButton = button;
                button.setSelected(true);
                refreshButtons();
            }

        });

        view.setOnTextListener(new TextListener() {


            @Override
            public void onText(String text) {

                VariableInput solution;

                // Any hint list shown so far is cleared on every keystroke.
                clearResult();

                if (solutions.containsKey(selectedType))
                    solution = solutions.get(selectedType);
                else
                    solution = new VariableInput();

                // Receives command words such as "delete" and "deleteAll" as well as typed text.
                solution.setInput(text);
                solutions.put(selectedType, solution);


                String[] input = solution.getInputs();
                variableTypeView.setInputs(input);

                if (text == "deleteAll") {
                    // Wipes the store and all inputs, then returns before any parsing.
                    reset();
                    return;
                }
                // When a delete leaves the input empty, its value is cleared and the key's entry
                // is dropped, but this same object is still checked and parsed below.
                if (text == "delete" && solution != null && solution.isEmpty()) {

                    solution.clearValue();
                    solutions.remove(selectedType);
                }

                if (!solution.isUnchanged()) {

                    InputParser parser = new InputParser(input);
                    // Changes recorded by the store are cleared before the new value is written.
                    solver.clearChanges();
                    Section section = solver.setFieldChecked(selectedType, parser.parse());

                    // A null section means the value was accepted; otherwise its text is stored as
                    // the key's error and shown.
                    if (section == null) {

                        variableTypeView.setText(null);
                        solution.setError(null);

                    } else {

                        solution.setError(section.getText());
                        variableTypeView.setText(section.getText());
                    }
                    refreshButtons();

                } else {

                    variableTypeView.setText(solution.getError());
                    refreshButtons();
                }
                // After every keystroke except deleteAll, the keyboard offers the store's current
                // changed keys.
                solutionTypeView.setSolutionTypes(solver.getChangedKeys());
            }
        });

    }

    public void reset() {

        // The store is always cleared, but the view and input state are cleared only when a
        // variable view is bound.
        solver.clearAll();

        if (variableTypeView != null) {

            variableTypeView.setInputs(new String[]{"-"});
            variableTypeView.setText(null);
            solutions.clear();
            refreshButtons();
            clearResult();
            solutionTypeView.setSolutionTypes(solver.getChangedKeys());
        }
    }

    public void setScrollView(ScrollView view) {

        scrollView = view;
    }

}
