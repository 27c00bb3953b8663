/*
 * Holds the view helpers that the other solver tests import, and checks the solver page for two
 * and three unknowns. open starts PresentationActivity for a TaskType; fill selects each equation
 * in the first AppGridView and each parameter in the second, then presses one keypad key per
 * character; find walks the view tree. The tests follow a solve from typed values through the
 * footer and the method buttons to the started activities, then test the clear and formula buttons
 * of the ActionBar.
 */
package linear.solver;

import main.nan.linearsystem.R;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.algebra.Hint;
import app.editor.AppGridView;
import app.equation.EquationSystem.SolutionMethod;
import app.grid.RowStatus;
import app.grid.StyledButton;
import common.activity.ActionBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PresentationActivityTest {

    /**
     * Walks depth-first in pre-order, adding v itself before its children, so index 0 is always
     * the first match in layout order; a non-group view that does not match gives an empty list.
     */
    public static <T> List<T> find(View v, Class<T> type) {
        List<T> out = new ArrayList<T>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), type));
        return out;
    }

    /**
     * Clicks only the first StyledButton whose caption matches exactly; the AssertionError makes a
     * missing key fail the test instead of being skipped silently.
     */
    static void press(View keypad, String caption) {
        for (StyledButton key : find(keypad, StyledButton.class))
            if (key.getText().toString().equals(caption)) { key.performClick(); return; }
        throw new AssertionError("no key " + caption);
    }

    /** Types each equation's values into its parameter rows, as a user taps them. */
    static void fill(PresentationActivity activity, String[][] system) {
        View keypad = activity.findViewById(R.id.bottom);
        List<AppGridView> grids = find(activity.findViewById(R.id.main), AppGridView.class);
        for (int e = 0; e < system.length; e++) {
            // The equation must be chosen before its parameters; an entry shorter than the
            // parameter count leaves the later parameters untouched, as the {"0", "0"} call below
            // relies on.
            grids.get(0).getGridView().getChildAt(e).performClick();
            for (int k = 0; k < system[e].length; k++) {
                grids.get(1).getGridView().getChildAt(k).performClick();
                // Every character is pressed as its own key, so a caption longer than one
                // character cannot be typed through fill.
                for (char c : system[e][k].toCharArray()) press(keypad, String.valueOf(c));
            }
        }
    }

    /**
     * TaskType 0 gives two equations of three parameters and TaskType 1 gives three equations of
     * four, as the grid counts in the tests show.
     */
    static PresentationActivity open(int taskType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PresentationActivity.class)
                .putExtra("IsTask", true).putExtra("TaskType", taskType);
        return Robolectric.buildActivity(PresentationActivity.class, intent).setup().get();
    }

    @Test
    public void twoUnknownsSolveOpenMethodsAndClear() {
        PresentationActivity activity = open(0);
        SolverPages pages = activity.presenter;
        View footer = pages.getFooter();
        List<AppGridView> grids = find(activity.findViewById(R.id.main), AppGridView.class);
        assertEquals(2, grids.get(0).getGridView().getChildCount());
        assertEquals(3, grids.get(1).getGridView().getChildCount());
        assertEquals(View.GONE, footer.getVisibility());

        fill(activity, new String[][] {{"0", "0"}});
        // With both coefficients of the first equation typed as 0, the test expects the second
        // step item, not the first, to be marked Error.
        assertEquals(RowStatus.Error, pages.getPresenter().getStepItems().get(1).getStatus());
        press(activity.findViewById(R.id.bottom), "C");
        assertNull(pages.getModel().getRow(0));

        // x + y = 3 and x - y = 1 give x = 2, which is the value ResultX must evaluate to below.
        fill(activity, new String[][] {{"1", "1", "3"}, {"1", "-1", "1"}});
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(1, find(footer, AppGridView.class).get(0).getGridView().getChildCount());
        assertEquals(2.0, pages.getModel().getRow(app.equation.FieldId.ResultX.ordinal()).evaluate(), 1e-9);

        List<Button> methods = pages.getMethodButtons();
        assertEquals(4, methods.size());
        methods.get(0).performClick();
        Intent steps = shadowOf(activity).getNextStartedActivity();
        assertEquals(SolutionActivity.class.getName(), steps.getComponent().getClassName());
        assertTrue(!((ArrayList<Hint>) steps.getSerializableExtra("Solution")).isEmpty());
        // Tags hold method codes as Integers; the Graphical button is expected to open a store
        // page instead of a solution.
        for (Button b : methods)
            if ((Integer) b.getTag() == SolutionMethod.Graphical.getCode()) b.performClick();
        assertEquals("market://details?id=main.nan.linearsystem.pro", shadowOf(activity).getNextStartedActivity().getDataString());

        ActionBar bar = find(activity.findViewById(R.id.root), ActionBar.class).get(0);
        // The second bar button clears the page: the footer hides again and row 0 of the model
        // goes back to null.
        bar.getChildAt(1).performClick();
        assertEquals(View.GONE, footer.getVisibility());
        assertNull(pages.getModel().getRow(0));
        bar.getChildAt(0).performClick();
        assertEquals(FormulaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void threeUnknownsOfferMixedAndDeterminants() {
        PresentationActivity activity = open(1);
        SolverPages pages = activity.presenter;
        List<AppGridView> grids = find(activity.findViewById(R.id.main), AppGridView.class);
        assertEquals(3, grids.get(0).getGridView().getChildCount());
        assertEquals(4, grids.get(1).getGridView().getChildCount());

        fill(activity, new String[][] {{"1", "1", "1", "6"}, {"1", "-1", "1", "2"}, {"1", "1", "-1", "0"}});
        assertEquals(View.VISIBLE, pages.getFooter().getVisibility());
        assertEquals(2, pages.getMethodButtons().size());
        pages.getMethodButtons().get(0).performClick();
        assertEquals(SolutionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectorHiddenForTheDescriptionShowsAgainForInput() {
        PresentationActivity activity = open(0);
        // Built directly rather than taken from the activity, this SolverPages starts with its
        // solution type view hidden until setMode(2) is called.
        SolverPages pages = new SolverPages(activity, new app.equation.EquationSystem(false), 1, false);
        assertEquals(View.GONE, pages.getSolutionTypeView().getVisibility());
        pages.setMode(2);
        assertEquals(View.VISIBLE, pages.getSolutionTypeView().getVisibility());
    }
}
