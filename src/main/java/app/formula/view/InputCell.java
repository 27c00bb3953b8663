/*
 * Displays one field's input as a formula row, with an error line under it.
 * setSelectedVariableType looks up the field's label tokens in the store's value map, and
 * setInputs receives the typed tokens. Both calls then redraw the FormulaView with the label, " =
 * " and the inputs joined. The red error TextView stays hidden until setText gets a non-null text.
 */
package app.formula.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.formula.BaseStore;
import app.formula.PaintFactory;

/**
 * Shows the selected field's label with its typed formula, and below it an error line.
 */
public class InputCell extends LinearLayout {

    private BaseStore store;
    private String[] label;
    /**
     * Starts as the dash that VariableInput returns for an empty input, so a label shown before
     * any typing reads "label = -".
     */
    private String[] inputs = {"-"};
    private FormulaView formula;
    private TextView error;

    public InputCell(Context context, BaseStore store) {
        super(context);
        this.store = store;
        setOrientation(LinearLayout.VERTICAL);
        formula = new FormulaView(context);
        addView(formula, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        error = new TextView(context);
        error.setTextColor(Color.RED);
        error.setTextSize(PaintFactory.scaleFloat(14));
        error.setVisibility(View.GONE);
        addView(error);
    }

    public void setSelectedVariableType(int key) {
        label = store.getValueMap().get(key);
        show();
    }

    public void setInputs(String[] inputs) {
        this.inputs = inputs;
        show();
    }

    private void show() {
        // When the value map has no label for the key, only the inputs are shown.
        if (label == null) {
            formula.setFormula(inputs);
            return;
        }
        // Example: a 2-token label and 3 inputs give 6 tokens, with the separator at index 2 and
        // the inputs from index 3.
        String[] tokens = new String[label.length + 1 + inputs.length];
        System.arraycopy(label, 0, tokens, 0, label.length);
        tokens[label.length] = " = ";
        System.arraycopy(inputs, 0, tokens, label.length + 1, inputs.length);
        formula.setFormula(tokens);
    }

    /**
     * Null hides the error line.
     */
    public void setText(String text) {
        error.setText(text);
        error.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
