/*
 * Checks that the main screen's header, single AdView, three tiles, two ActionBar buttons and
 * options menu each lead to the expected activity or store page, and that a tablet-sized
 * configuration sets PaintFactory.textScale from the screen diagonal. The next helper clicks a
 * view and consumes the intent that the click started, so each check reads the intent of its own
 * click.
 */
package main.nan.linearsystem;

import static linear.solver.PresentationActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.formula.PaintFactory;
import app.ui.StyledTextRow;
import com.google.ads.AdView;
import common.activity.ActionBar;
import common.activity.DisclaimerActivity;
import linear.solver.FormulaActivity;
import linear.solver.PresentationActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

    private static Intent next(ShadowActivity shadow, View clicked) {
        clicked.performClick();
        return shadow.getNextStartedActivity();
    }

    @Test
    public void headerTilesBarAndMenuOpenTheirScreens() {
        MainWindow activity = Robolectric.buildActivity(MainWindow.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        LinearLayout main = activity.findViewById(R.id.mainLayout);
        StyledTextRow header = (StyledTextRow) main.getChildAt(0);
        assertEquals("LINEAR SYSTEM", header.getTextValue());
        assertEquals(1, find(main, AdView.class).size());

        GridView tiles = find(main, GridView.class).get(0);
        assertEquals(3, tiles.getAdapter().getCount());
        // Tiles are fresh views from the adapter, so these clicks rely on the click handling the
        // adapter gives each view it builds.
        Intent two = next(shadow, tiles.getAdapter().getView(0, null, tiles));
        assertEquals(PresentationActivity.class.getName(), two.getComponent().getClassName());
        assertEquals(0, two.getIntExtra("TaskType", -1));
        assertEquals(1, next(shadow, tiles.getAdapter().getView(1, null, tiles)).getIntExtra("TaskType", -1));
        assertEquals(FormulaActivity.class.getName(),
                next(shadow, tiles.getAdapter().getView(2, null, tiles)).getComponent().getClassName());

        ActionBar bar = find(header, ActionBar.class).get(0);
        assertEquals(2, bar.getChildCount());
        assertEquals(DisclaimerActivity.class.getName(), next(shadow, bar.getChildAt(0)).getComponent().getClassName());
        Intent rate = next(shadow, bar.getChildAt(1));
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate button is expected to point at the store page for this app's own package.
        assertEquals("market://details?id=main.nan.linearsystem", rate.getDataString());

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());
        shadow.clickMenuItem(0);
        assertEquals(DisclaimerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-mdpi")
    public void aTabletScalesTextByItsSizeOnce() {
        Robolectric.buildActivity(MainWindow.class).setup();
        DisplayMetrics m = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // Inches come from pixels divided by dots per inch on each axis; if xdpi and ydpi are 160,
        // 1280 by 800 pixels is 8 by 5 inches, a diagonal of about 9.43.
        double inches = Math.hypot(m.widthPixels / m.xdpi, m.heightPixels / m.ydpi);
        // This makes sure the configured screen is at least seven inches, the size that the
        // expected scale below divides by.
        assertTrue(inches >= 7);
        // The scale is expected to be applied once: density 1 and 9.43 inches give about 9.43 / 7
        // = 1.35, not that value scaled a second time.
        assertEquals(m.density * inches / 7, PaintFactory.textScale, 1e-3);
    }
}
