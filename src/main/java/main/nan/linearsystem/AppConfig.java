/*
 * Provides fixed ad and app settings: test mode on, ads off, two ad unit ids, and a name chosen by
 * the enabled flag.
 */
package main.nan.linearsystem;

import app.common.AdConfig;

public class AppConfig extends AdConfig
{
    @Override
    public Boolean isTestMode() {return true;}

    @Override
    public Boolean isEnabled() {return false;}

    @Override
    public String getAdUnitId() {return "YOUR_AD_UNIT_ID";}

    @Override
    public String getInterstitialId() {return "YOUR_SECOND_AD_UNIT_ID";}

    /**
     * Because isEnabled returns false, this yields the shorter name.
     */
    @Override
    public String getAppName() {return isEnabled() ? "Linear System Pro" :  "Linear System";}
}
