/*
 * Abstract source of the ad flags, ad unit ids and app name passed to AppSettings.init.
 */
package app.common;

public abstract class AdConfig
{
  public abstract Boolean isTestMode();
  public abstract Boolean isEnabled();
  public abstract String getInterstitialId();
  public abstract String getAdUnitId();
  public abstract String getAppName();
}
