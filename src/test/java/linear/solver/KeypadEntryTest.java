/*
 * Types coefficients through the on-screen keypad, one key per character, using the helpers of
 * PresentationActivityTest, and checks what reaches the model, the footer and the row statuses. As
 * the results show, '/' opens a fraction, digits fill the current slot and '↴' closes it, '√'
 * opens a root that closes the same way, and '←' undoes one key. An error is expected to appear as
 * text in the first TextView of an input cell and to clear once the keys that caused it are
 * deleted.
 */
package linear.solver;

import static linear.solver.PresentationActivityTest.fill;
import static linear.solver.PresentationActivityTest.find;
import static linear.solver.PresentationActivityTest.open;
import static linear.solver.PresentationActivityTest.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.editor.AppGridView;
import app.equation.FieldId;
import app.formula.BaseStore;
import app.formula.view.InputCell;
import app.grid.GridRow;
import app.grid.RowStatus;
import app.text.TranslationHelper;
import main.nan.linearsystem.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Coefficients typed with the fraction, root, decimal and delete keys reach the solver screens. */
@RunWith(RobolectricTestRunner.class)
public class KeypadEntryTest {

    /**
     * Expects the error line to be the first TextView in the cell's depth-first order.
     */
    private static TextView errorLine(View cell) {
        return find(cell, TextView.class).get(0);
    }

    @Test
    public void twoUnknownsFromFractionAndRootKeys() {
        PresentationActivity activity = open(0);
        // '/2↴2↴' gives 2/2 = 1 and '√9↴-2' gives 3 - 2 = 1, so the rows are x + y = 3 and x - y =
        // 1, with x = 2 and y = 1, as the footer tokens below spell out.
        fill(activity, new String[][] {{"/2↴2↴", "√9↴-2", "3"}, {"1", "-1", "1"}});
        View footer = activity.presenter.getFooter();
        assertArrayEquals(new String[] {"<equations>", "<row>", "<col>", "x", " = ", "2", "<\\col>", "<\\row>",
                "<row>", "<col>", "y", " = ", "1", "<\\col>", "<\\row>", "<\\equations>"},
                find(footer, AppGridView.class).get(0).getGridView().getSource().get(0).getRows().get(0));
        assertEquals(4, activity.presenter.getMethodButtons().size());

        // 1/0 marks the row and shows the message in the selected row's input cell
        press(activity.findViewById(R.id.bottom), "C");
        // Only the first coefficient of the first equation is typed, after C has cleared the
        // earlier system.
        fill(activity, new String[][] {{"/1↴0↴"}});
        GridRow x1 = activity.presenter.getPresenter().getStepItems().get(0);
        assertEquals(RowStatus.Error, x1.getStatus());
        AppGridView fields = find(activity.findViewById(R.id.main), AppGridView.class).get(1);
        assertEquals(TranslationHelper.translate("Niepoprawna wartość"), errorLine(find(fields, InputCell.class).get(0)).getText().toString());

        // deleting every key drops the answer and clears the field
        for (int i = 0; i < 5; i++) press(activity.findViewById(R.id.bottom), "←");
        assertEquals(RowStatus.None, x1.getStatus());
        assertNull(activity.presenter.getModel().getRow(0));
    }

    @Test
    public void threeUnknownsFromDecimalAndProductKeys() {
        PresentationActivity activity = open(1);
        // The rows read x + y + z = 6 (0.5*2 = 1, √1 = 1), 2x - y + z = 3 (4/2 = 2) and x + 2y - z
        // = 2, whose solution is x = 1, y = 2, z = 3.
        fill(activity, new String[][] {{"0.5*2", "1", "√1↴", "6"}, {"/4↴2↴", "-1", "1", "3"}, {"1", "2", "-1", "2"}});
        BaseStore model = activity.presenter.getModel();
        assertEquals(1, model.getRow(FieldId.ResultX.ordinal()).evaluate(), 1e-9);
        assertEquals(2, model.getRow(FieldId.ResultY.ordinal()).evaluate(), 1e-9);
        assertEquals(3, model.getRow(FieldId.ResultZ.ordinal()).evaluate(), 1e-9);
    }

    @Test
    public void fullTaskInputCellShowsAndHidesTheError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullTaskPresentationActivity.class).putExtra("TaskType", 0);
        FullTaskPresentationActivity activity = Robolectric.buildActivity(FullTaskPresentationActivity.class, intent).setup().get();
        SolverPanel panel = (SolverPanel) activity.presenter;
        View keypad = activity.findViewById(R.id.bottom);
        TextView error = errorLine(panel.getVariablesView());
        GridRow first = panel.getSolverController().getButtons().get(0);

        // These are the same five keys as '/1↴0↴' above, pressed one by one on the full-task
        // screen, where the first row needs no selection click.
        for (String key : new String[] {"/", "1", "↴", "0", "↴"}) press(keypad, key);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(TranslationHelper.translate("Niepoprawna wartość"), error.getText().toString());

        // an empty denominator has no value and no message; 1/2 is kept
        press(keypad, "←");
        press(keypad, "←");
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(RowStatus.None, first.getStatus());
        press(keypad, "2");
        assertEquals(RowStatus.OK, first.getStatus());
    }
}
