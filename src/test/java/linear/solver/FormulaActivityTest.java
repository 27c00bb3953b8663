/*
 * Starts the formula screen and expects exactly two AppGridView cards under R.id.main, each
 * holding at least one entry; find gathers them in depth-first layout order.
 */
package linear.solver;

import main.nan.linearsystem.R;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.editor.AppGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormulaActivityTest {

    @Test
    public void showsFormulaCardsForTwoAndThreeUnknowns() {
        FormulaActivity activity = Robolectric.buildActivity(FormulaActivity.class).setup().get();
        List<AppGridView> cards = PresentationActivityTest.find(activity.findViewById(R.id.main), AppGridView.class);
        assertEquals(2, cards.size());
        // An empty card fails here even when the count of two is right.
        for (AppGridView card : cards)
            assertTrue(card.getGridView().getChildCount() > 0);
    }
}
