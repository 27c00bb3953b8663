/*
 * Robolectric tests with native graphics for list widgets. They check AutoHeightGridView's wrapped
 * height and its adapter, drawWrappedText's row breaking and ellipsis, TileView's minimum height,
 * ListRow's drawn lines and GridRow's title markup. measure() fixes the width exactly; a height of
 * 0 is passed as unspecified, so the view reports its natural height.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import app.formula.PaintFactory;
import app.grid.GridRow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Native graphics, so text is measured with real font metrics.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void measure(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                height == 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Test
    public void wrappingGridFitsItsRowsAndCountsVisibleItemsOnly() {
        AutoHeightGridView grid = new AutoHeightGridView(context);
        grid.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        List<View> items = new ArrayList<View>();
        for (int i = 0; i < 5; i++) {
            View item = new View(context);
            item.setMinimumHeight(50);
            grid.addView(item);
            items.add(item);
        }
        // The hidden first item takes no cell, and the adapter skips it, so its item 0 is the
        // second view.
        items.get(0).setVisibility(View.GONE);
        measure(grid, 480, 0);
        // four visible items in three columns: two rows of 50
        assertEquals(100, grid.getMeasuredHeight());
        assertSame(items.get(1), grid.getAdapter().getItem(0));
    }

    @Test
    public void wrappedTextKeepsSingleSpacesAndEndsCutTextWithAnEllipsis() {
        final List<String> rows = new ArrayList<String>();
        // drawText is overridden to record each drawn row instead of painting it.
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                rows.add(text);
            }
        };
        Paint paint = new Paint();
        paint.setTextSize(20);
        // One pixel wider than the whole text, so "ab cd ef" fits on a single row.
        float width = paint.measureText("ab cd ef") + 1;
        TextLayout.drawWrappedText(canvas, "ab cd ef", 0, width, 0, 100, paint, true, 2);
        assertEquals(Arrays.asList("ab cd ef"), rows);

        rows.clear();
        // With the last argument 2, the long text stops at two rows, and the second ends in "...".
        TextLayout.drawWrappedText(canvas, "ab cd ef gh ij kl mn op qr", 0, width, 0, 100, paint, true, 2);
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(1).startsWith("gh ij") && rows.get(1).endsWith("..."));
    }

    @Test
    public void wrappingTileLeavesRoomForTwoTitleRowsBelowTheImagePlace() {
        TileView tile = new TileView(context);
        tile.setText("Two unknowns");
        tile.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        measure(tile, 200, 0);
        // without an image the title starts 100px down
        assertTrue(tile.getMeasuredHeight() >= 100 + 3 * PaintFactory.scaleText(10) - 2);
    }

    @Test
    public void rowWithoutBackgroundDrawsItsUnderline() {
        LinearLayout list = new LinearLayout(context);
        ListRow row = new ListRow(context, RowState.Error);
        row.setMinimumHeight(30);
        list.addView(row);
        measure(list, 200, 40);
        list.layout(0, 0, 200, 40);
        final int[] lines = new int[1];
        // drawLine is overridden to count calls while the list draws into a 200x40 bitmap.
        list.draw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lines[0]++;
            }
        });
        assertEquals(3, lines[0]);
    }

    @Test
    public void gridRowTitleMarksSubscriptsAndALabelOnlyRowHasNoFormula() {
        // new String makes the tag tokens separate objects from the literals, so the title must
        // come out right whether tags are matched by content or by identity. The subscript is
        // rendered as sub and small HTML, and a row built with no formula has no first row.
        String[] title = {"a", new String("<sub>"), "1", new String("<\\sub>")};
        GridRow row = new GridRow(title, null, 1, false, null, "label");
        assertEquals("a<sub><small>1</small></sub>", row.getTitle());
        assertNull(row.getFirstRow());
    }
}
