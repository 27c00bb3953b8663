/* Stand-in for the ads SDK, which no registry serves: called members only; it serves no ads. */
package com.google.ads;

import android.app.Activity;

/** An interstitial that never loads: a() ("loaded") is always false and b() ("show") does nothing. */
public class InterstitialAd
{
  public InterstitialAd(Activity activity, String adUnitId)
  {
  }

  public void loadAd(AdRequest request)
  {
  }

  public boolean a()
  {
    return false;
  }

  public void b()
  {
  }
}
