/*
 * Sets up shared app state in a fixed order: settings are registered first so the stored language
 * can be read, then text is loaded for that language, and finally paint and display sizes are
 * scaled to the screen density.
 */
package main.nan.linearsystem;

import app.formula.PaintFactory;
import app.common.AppSettings;
import app.common.DisplayScaler;
import app.text.TextLoader;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

public class AppInitializer
{
    public static void init(Context context, AssetManager assets, Resources resources)
    {
        AppSettings.init(new AppConfig(), context);

        TextLoader textLoader = new TextLoader(null);

        String activeLanguage = AppSettings.getLanguage(context);

        // An empty stored language falls back to the device locale's display language name.
        if (activeLanguage.length() == 0)
        {
            // Read default language from phone settings.
            activeLanguage = resources.getConfiguration().locale.getDisplayLanguage();
        }

        textLoader.load(assets, activeLanguage);

        // Text scale takes the raw density factor, such as 2.0 on a screen twice the baseline
        // density.
        PaintFactory.textScale = context.getResources().getDisplayMetrics().density;
        DisplayScaler.applyDensityScale(context.getResources());
    }
}
