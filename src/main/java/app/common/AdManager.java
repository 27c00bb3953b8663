/*
 * Static helpers that add a banner ad and pace one shared interstitial, each gated on the
 * test-mode flag of the config held by AppSettings. loadInterstitial must run first to create the
 * interstitial. showInterstitialIfReady is then called repeatedly: it counts calls, calls b() when
 * the count allows and a() returns true, and reloads the ad on the following call.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

public class AdManager
{
  /**
   * Written by loadInterstitial and read by showInterstitialIfReady; stays null unless
   * loadInterstitial runs with test mode on and an id set.
   */
  private static InterstitialAd interstitial;
  private static int showCounter = 0;
  private static boolean showReady = false;
  /**
   * Set only right after b() runs, when interstitial is non-null, so the reload on the next call
   * always has an ad to load.
   */
  private static boolean reloadPending = false;
  
  public static boolean isAdEnabled()
  {
    return AppSettings.getConfig().isTestMode();
  }
  
  private static AdRequest createAdRequest()
  {
    return new AdRequest();
  }
  
  public static AdView createBanner(Activity activity, LinearLayout top, Context context)
  {
    AdView result = null;
    if (isAdEnabled())
    {
      result = new AdView(activity, AdSize.a, AppSettings.getConfig().getAdUnitId());
      result.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      result.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
      // The cast throws ClassCastException unless the activity implements AdListener.
      result.setAdListener((AdListener)activity);
      result.setBackgroundColor(Color.WHITE);
      top.addView(result);
      top.setOrientation(LinearLayout.VERTICAL);
      result.loadAd(createAdRequest());
    }
    // Null when the flag is off, so callers must check before using the view.
    return result;
  }

  public static void loadInterstitial(Activity activity)
  {
    // Without an id the interstitial stays null, and showInterstitialIfReady never shows one.
    if (AppSettings.getConfig().isTestMode() && AppSettings.getConfig().getInterstitialId() != null)
    {
      interstitial = new InterstitialAd(activity, AppSettings.getConfig().getInterstitialId());
      interstitial.loadAd(new AdRequest());
    }
  }
  
  // Reloads after a shown interstitial and shows one on every fifth call once it is loaded
  public static void showInterstitialIfReady()
  {
    if (AppSettings.getConfig().isTestMode())
    {
      if (reloadPending)
      {
        interstitial.loadAd(new AdRequest());
        reloadPending = false;
      }
      showCounter++;
      if (!showReady)
      {
        // Latches: calls one to four leave the counter at 1 to 4, and the fifth sets showReady and
        // resets the counter to 0; showReady then stays true until b() is called.
        showReady = showCounter == 5;
        if (showReady)
          showCounter = 0;
      }
      if (showReady && interstitial != null)
      {
        if (interstitial.a())
        {
          interstitial.b();
          reloadPending = true;
          showReady = false;
        }
      }
    }
  }
}
