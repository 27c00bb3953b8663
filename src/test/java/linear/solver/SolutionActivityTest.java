/*
 * Starts SolutionActivity with a list of two Hint steps and the four line extras, expects one
 * AppGridView with a child per step, and checks that the chart button passes the lines on to
 * GraphActivity.
 */
package linear.solver;

import main.nan.linearsystem.R;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.algebra.Hint;
import app.editor.AppGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SolutionActivityTest {

    @Test
    public void stepsFromExtrasAndChartOpensGraph() {
        ArrayList<Hint> steps = new ArrayList<Hint>();
        steps.add(new Hint(new String[] {"y = x + 1"}));
        steps.add(new Hint(new String[] {"y = -x + 3"}, 0, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SolutionActivity.class)
                .putExtra("Solution", steps).putExtra("Title", "Metoda graficzna").putExtra("ShowGraph", true)
                .putExtra("A1", 1.0).putExtra("B1", 1.0).putExtra("A2", -1.0).putExtra("B2", 3.0);
        SolutionActivity activity = Robolectric.buildActivity(SolutionActivity.class, intent).setup().get();

        List<AppGridView> panels = PresentationActivityTest.find(activity.findViewById(R.id.main), AppGridView.class);
        assertEquals(1, panels.size());
        assertEquals(2, panels.get(0).getGridView().getChildCount());

        // With ShowGraph set to true above, the test expects solutionView to offer a chart button
        // that starts GraphActivity.
        activity.solutionView.getChartButton().performClick();
        Intent graph = shadowOf(activity).getNextStartedActivity();
        assertEquals(GraphActivity.class.getName(), graph.getComponent().getClassName());
        // A delta of 0 requires each value to come through exactly unchanged, not just close.
        assertEquals(1.0, graph.getDoubleExtra("A1", 0), 0);
        assertEquals(1.0, graph.getDoubleExtra("B1", 0), 0);
        assertEquals(-1.0, graph.getDoubleExtra("A2", 0), 0);
        assertEquals(3.0, graph.getDoubleExtra("B2", 0), 0);
    }
}
