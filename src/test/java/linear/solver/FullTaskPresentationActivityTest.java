/*
 * Drives the full-task solver screen for TaskType 0 in two modes. In input mode the test types
 * through the keypad under R.id.bottom, opens an entry of the first AppGridView, clears with the
 * third ActionBar button, and follows the other buttons and the single menu item to the next
 * screens. With the OnlyInfo extra, the same activity is expected to show no bar, no variables
 * view and no keyboard. Both tests cast activity.presenter to SolverPanel to reach its views and
 * rows.
 */
package linear.solver;

import main.nan.linearsystem.R;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.editor.AppGridView;
import app.grid.GridRow;
import app.grid.RowStatus;
import app.keyboard.KeyboardView;
import common.activity.ActionBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullTaskPresentationActivityTest {

    /**
     * OnlyInfo is added only for description mode, so the input-mode test starts with no such
     * extra at all.
     */
    private static FullTaskPresentationActivity open(boolean onlyInfo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullTaskPresentationActivity.class).putExtra("TaskType", 0);
        if (onlyInfo) intent.putExtra("OnlyInfo", 1);
        return Robolectric.buildActivity(FullTaskPresentationActivity.class, intent).setup().get();
    }

    @Test
    public void solverScreenEntersClearsAndOpensFormulas() {
        FullTaskPresentationActivity activity = open(false);
        ShadowActivity shadow = shadowOf(activity);
        View content = activity.findViewById(R.id.main);
        View bottom = activity.findViewById(R.id.bottom);
        assertEquals(content, ((SolverPanel) activity.presenter).getVariablesView().getParent());
        assertEquals(View.VISIBLE, PresentationActivityTest.find(bottom, KeyboardView.class).get(0).getVisibility());

        GridRow first = ((SolverPanel) activity.presenter).getSolverController().getButtons().get(0);
        // No row is selected first, so the test expects the first row to be the active one when
        // the screen opens.
        PresentationActivityTest.press(bottom, "2");
        assertEquals(RowStatus.OK, first.getStatus());
        List<AppGridView> grids = PresentationActivityTest.find(content, AppGridView.class);
        grids.get(0).getGridView().getChildAt(0).performClick();
        // Opening the first entry of the first grid is expected to fill the second grid with one
        // child; the clear button below must empty it again.
        assertEquals(1, grids.get(1).getGridView().getChildCount());

        ActionBar bar = PresentationActivityTest.find(content, ActionBar.class).get(0);
        bar.getChildAt(2).performClick();
        assertEquals(RowStatus.None, first.getStatus());
        assertEquals(0, grids.get(1).getGridView().getChildCount());

        // The first bar button reopens this same activity in description mode for the same
        // TaskType, as the OnlyInfo and TaskType checks show.
        bar.getChildAt(0).performClick();
        Intent info = shadow.getNextStartedActivity();
        assertEquals(FullTaskPresentationActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(info.hasExtra("OnlyInfo"));
        assertEquals(0, info.getIntExtra("TaskType", -1));
        bar.getChildAt(1).performClick();
        assertEquals(FormulaActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(1, menu.size());
        shadow.clickMenuItem(0);
        assertEquals(FormulaActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void descriptionModeHidesInputAndBar() {
        FullTaskPresentationActivity activity = open(true);
        View content = activity.findViewById(R.id.main);
        assertEquals(0, PresentationActivityTest.find(content, ActionBar.class).size());
        assertEquals(null, ((SolverPanel) activity.presenter).getVariablesView());
        assertEquals(View.GONE, PresentationActivityTest.find(activity.findViewById(R.id.bottom), KeyboardView.class).get(0).getVisibility());
    }
}
