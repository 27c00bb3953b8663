/*
 * Fills an activity with a header and a three-column grid of image tiles. The first two tiles open
 * PresentationActivity as a task, passing the ordinal of Dimension.TwoDimensional or
 * Dimension.ThreeDimensional, and the third tile opens FormulaActivity. After starting the
 * activity, each tap asks AdManager to show an interstitial if one is ready. The grid is returned
 * to the caller.
 */
package linear.solver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import app.common.AdManager;
import app.common.AppSettings;
import app.formula.PaintFactory;
import app.scale.BitmapScaler;
import app.text.TranslationHelper;
import app.ui.AutoHeightGridView;
import app.ui.TileView;
import common.activity.BaseActivity;
import main.nan.linearsystem.R;

public class TaskMenuBuilder {

    public ViewGroup buildTaskMenu(ViewGroup container, Context context, final BaseActivity activity, String title, ViewGroup rootLayout) {

        // The container becomes the content view before the header is set up and the grid is added
        // to it.
        activity.setContentView(container);
        BitmapScaler scaler = new BitmapScaler(context);

        // Tile images are decoded from resources and resized with BitmapScaler.
        Bitmap plane = scaler.scale(BitmapFactory.decodeResource(context.getResources(), R.drawable.two));
        Bitmap cube = scaler.scale(BitmapFactory.decodeResource(context.getResources(),  R.drawable.three));
        Bitmap formulas = scaler.scale(BitmapFactory.decodeResource(context.getResources(),  R.drawable.wzorynew));

        AutoHeightGridView grid = new AutoHeightGridView(context);
        grid.setColumnCount(3);
        // Spacing and padding are scaled through PaintFactory.
        grid.setVerticalPadding(PaintFactory.scaleInt(10));
        grid.setPadding(PaintFactory.scaleInt(5), PaintFactory.scaleInt(5), PaintFactory.scaleInt(5), PaintFactory.scaleInt(5));

        // The app name is used by default, and a non-empty title replaces it; title must not be
        // null.
        String text = AppSettings.getConfig().getAppName();

        if (title.length() != 0)
            text = title;

        activity.setupHeader(text, rootLayout, container);

        container.addView(grid);

        TileView tile = new TileView(context);

        tile.setText(TranslationHelper.translate("Dwie niewiadome"));
        // The minimum height is a raw 84, not scaled like the padding.
        tile.setMinimumHeight(84);
        tile.setImage(plane);

        tile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PresentationActivity.class);
                intent.putExtra("IsTask", true);
                // TaskType carries an enum ordinal, so the receiving side must read it with the
                // same Dimension order.
                intent.putExtra("TaskType", Dimension.TwoDimensional.ordinal());
                activity.startActivity(intent);

                AdManager.showInterstitialIfReady();
            }
        });

        grid.addView(tile);

        TileView tile2 = new TileView(context);

        tile2.setText(TranslationHelper.translate("Trzy niewiadome"));
        tile2.setMinimumHeight(84);
        tile2.setImage(cube);

        tile2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PresentationActivity.class);
                intent.putExtra("IsTask", true);
                intent.putExtra("TaskType", Dimension.ThreeDimensional.ordinal());
                activity.startActivity(intent);
                AdManager.showInterstitialIfReady();
            }
        });

        grid.addView(tile2);

        TileView tile3 = new TileView(context);

        tile3.setText(TranslationHelper.translate("Wzory"));
        tile3.setMinimumHeight(84);
        tile3.setImage(formulas);

        tile3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FormulaActivity.class);
                activity.startActivity(intent);
                AdManager.showInterstitialIfReady();
            }
        });

        grid.addView(tile3);

        return grid;
    }
}
