/*
 * Process-wide holder for the AdConfig and a small-screen flag, both set by init, plus the saved
 * language in the preferences file that KeyboardView also writes. init must run before getConfig
 * or isSmallScreen, which otherwise end the process with status 2.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class AppSettings
{
  private static AdConfig config;
  private static boolean initialized = false;
  private static boolean smallScreen = false;
  
  public static void init(AdConfig config, Context context)
  {
    AppSettings.config = config;
    initialized = true;
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // The longer side in pixels, the same in either orientation.
    int maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
    // Example: 240×320 gives 320 and counts as small; 480×800 gives 800 and does not.
    smallScreen = maxSize <= 320;
  }
  
  public static boolean isSmallScreen()
  {
    if (config == null)
      System.exit(2);
    return smallScreen;
  }
  
  public static AdConfig getConfig()
  {
    if (config == null)
      System.exit(2);
    return config;
  }
  
  public static void setLanguage(Context context, String language)
  {
    SharedPreferences.Editor edit = context.getSharedPreferences("NaNSolversFiles", Context.MODE_PRIVATE).edit();
    // An empty language removes the key, so getLanguage falls back to its empty default; a null
    // language throws NullPointerException.
    if (language.length() == 0)
      edit.remove("language");
    else
      edit.putString("language", language);
    edit.commit();
  }
  
  public static String getLanguage(Context context)
  {
    SharedPreferences sharedPreferences = context.getSharedPreferences("NaNSolversFiles", Context.MODE_PRIVATE);
    return sharedPreferences.getString("language", "");
  }
}
