/*
 * Builds the about screen with Robolectric and checks its texts and its last child, a grid of
 * other apps. The grid is expected to hold eight entries, none carrying this app's own name, and
 * clicking the first entry starts an ACTION_VIEW intent for a store page.
 */
package common.activity;

import main.nan.linearsystem.R;
import static linear.solver.PresentationActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.editor.AppGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerActivityTest {

    /**
     * Collects the text of every TextView under v in the depth-first order that find returns, so
     * Button captions, which are TextViews, are included as well.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        for (TextView text : find(v, TextView.class)) out.add(text.getText().toString());
        return out;
    }

    @Test
    public void aboutListsTheOtherAppsAndOpensTheirStorePages() {
        DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        ViewGroup content = activity.findViewById(R.id.mainLayout);
        List<String> all = texts(content);
        assertTrue(all.contains("Linear System"));
        // Matching on the joined list lets the phrase sit inside a longer text, and on failure the
        // message prints the whole list.
        assertTrue(all.toString(), all.toString().contains("NaN Solvers"));

        // Relies on the grid being the layout's last child; any view added after it makes this
        // cast throw ClassCastException.
        AppGridView apps = (AppGridView) content.getChildAt(content.getChildCount() - 1);
        ViewGroup rows = apps.getGridView();
        assertEquals(8, rows.getChildCount());
        List<String> names = texts(rows);
        assertTrue(names.contains("Linear System Pro"));
        assertFalse(names.contains("Linear System"));

        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=nan.mathstudio", intent.getDataString());
    }
}
