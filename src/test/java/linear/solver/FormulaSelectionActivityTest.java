/*
 * Starts the dimension selection screen, takes the first GridView under mainLayout, and checks
 * that it offers two tiles and that the second one opens FormulaActivity with TaskType 1.
 */
package linear.solver;

import main.nan.linearsystem.R;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormulaSelectionActivityTest {

    @Test
    public void eachDimensionTileOpensFormulas() {
        FormulaSelectionActivity activity = Robolectric.buildActivity(FormulaSelectionActivity.class).setup().get();
        GridView tiles = PresentationActivityTest.find(activity.findViewById(R.id.mainLayout), GridView.class).get(0);
        assertEquals(2, tiles.getAdapter().getCount());
        // getView builds a fresh tile from the adapter rather than taking the one on screen, so
        // this click works only if the adapter's views carry their own click handling.
        tiles.getAdapter().getView(1, null, tiles).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FormulaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("TaskType", -1));
    }
}
