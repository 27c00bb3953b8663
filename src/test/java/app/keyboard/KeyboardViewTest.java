/*
 * Clicks KeyboardView keys by caption and records the key names sent to the text listener. "⇅"
 * switches pages, and the size bar's image buttons change the keyboard size, which is stored as
 * "keyboardSize" in shared preferences. key() returns only buttons whose parent is visible, so
 * keys on hidden pages count as absent.
 */
package app.keyboard;

import static linear.solver.PresentationActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import app.equation.EquationSystem;
import app.grid.Keypad;
import app.grid.StyledButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardViewTest {

    private static View key(View keyboard, String caption) {
        // The search covers every StyledButton inside the keyboard, found with the helper from
        // another test class.
        for (StyledButton b : find(keyboard, StyledButton.class))
            if (b.getText().toString().equals(caption) && ((View) b.getParent()).getVisibility() == View.VISIBLE) return b;
        return null;
    }

    @Test
    public void pagesAndSizesWithTheSizeKeptInPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        KeyboardView keyboard = new KeyboardView(context, new EquationSystem(false), true, false);
        List<String> typed = new ArrayList<String>();
        keyboard.setOnTextListener(typed::add);

        key(keyboard, "7").performClick();
        key(keyboard, "⇅").performClick();
        key(keyboard, "x²").performClick();
        key(keyboard, "⇅").performClick();
        key(keyboard, "/").performClick();
        // The listener receives key names, not captions: "x²" sends "pow2" and "/" sends
        // "counter".
        assertEquals(java.util.Arrays.asList("7", "pow2", "counter"), typed);

        List<ImageButton> bar = find(keyboard, ImageButton.class);
        // The second bar button stores size 2, and the page key is no longer shown. Two clicks on
        // the first button then store size 3, and the "7" key is no longer shown.
        bar.get(1).performClick();
        assertEquals(2, context.getSharedPreferences("NaNSolversFiles", Context.MODE_PRIVATE).getInt("keyboardSize", -1));
        assertEquals(null, key(keyboard, "⇅"));
        bar.get(0).performClick();
        bar.get(0).performClick();
        assertEquals(null, key(keyboard, "7"));
        assertEquals(3, context.getSharedPreferences("NaNSolversFiles", Context.MODE_PRIVATE).getInt("keyboardSize", -1));

        // the big keypad without its size bar
        assertTrue(key(new Keypad(context, true, true), "7") != null);
    }
}
