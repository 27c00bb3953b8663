/* Stand-in for the ads SDK, which no registry serves: called members only; it serves no ads. */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/** An empty banner: it never loads anything. */
public class AdView extends RelativeLayout
{
  public AdView(Activity activity, AdSize size, String adUnitId)
  {
    super(activity);
  }

  /**
   * The listener is ignored here, unlike the SDK, which reports ad events to it.
   */
  public void setAdListener(AdListener listener)
  {
  }

  public void loadAd(AdRequest request)
  {
  }
}
