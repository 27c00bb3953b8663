/* Stand-in for the ads SDK, which no registry serves: called members only; it serves no ads. */
package com.google.ads;

public interface AdListener
{
  void a(Ad ad);

  void b(Ad ad);

  void c(Ad ad);

  void d(Ad ad);

  void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);
}
