/* Stand-in for the ads SDK, which no registry serves: called members only; it serves no ads. */
package com.google.ads.e;

import android.webkit.WebSettings;

import com.google.ads.aq;

public final class i
{
  public static void a(WebSettings settings, aq config)
  {
  }
}
