/*
 * Starts GraphActivity with two lines given as slope and intercept extras A1, B1, A2 and B2, draws
 * its GraphView into a 400 by 400 bitmap and inspects the pixels. NATIVE graphics mode is what
 * makes the canvas produce real pixels to count.
 */
package linear.solver;

import main.nan.linearsystem.R;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphActivityTest {

    private static Bitmap draw(double a1, double b1, double a2, double b2) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GraphActivity.class)
                .putExtra("A1", a1).putExtra("B1", b1).putExtra("A2", a2).putExtra("B2", b2);
        GraphActivity activity = Robolectric.buildActivity(GraphActivity.class, intent).setup().get();
        View graph = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(graph instanceof GraphView);

        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // The view is laid out by hand to the bitmap's size, so its drawing covers exactly 400 by
        // 400 pixels whatever size the activity gave it.
        graph.layout(0, 0, 400, 400);
        graph.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawsBothLinesFromTheExtras() {
        // y = x + 1 and y = -x + 3 meet at (1, 2); between them they cross all four quadrants.
        Bitmap bitmap = draw(1.0, 1.0, -1.0, 3.0);
        int[] dark = new int[4];
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 400; y++)
                if (Color.red(bitmap.getPixel(x, y)) < 80 && Color.alpha(bitmap.getPixel(x, y)) > 200)
                    dark[(x < 200 ? 0 : 1) + (y < 200 ? 0 : 2)]++;
        for (int quadrant : dark)
            assertTrue(java.util.Arrays.toString(dark), quadrant > 10);
    }

    @Test
    public void fitsAMeetingPointTensOfMillionsAway() {
        // y = 0.0000001x + 5 and y = 0.0000002x meet at x = 50 000 000.
        draw(0.0000001, 5.0, 0.0000002, 0.0);
    }
}
