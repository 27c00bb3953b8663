/*
 * Passes the settings and config to i.a, then lets media in the web view play without a user
 * gesture.
 */
package com.google.ads.e;

import android.webkit.WebSettings;

import com.google.ads.aq;

public final class j
{
  public static void a(WebSettings settings, aq config)
  {
    i.a(settings, config);
    settings.setMediaPlaybackRequiresUserGesture(false);
  }
}
