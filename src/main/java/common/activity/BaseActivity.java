/*
 * Base screen that subclasses extend. onCreate prepares the app and drops the title bar, then a
 * subclass sets its content view and calls setupHeader to put an optional upper-cased title row at
 * the top of the root layout and, when ads are allowed, a banner container at the top of the
 * content layout. addToHeader only works after setupHeader has built a header. The AdListener
 * callbacks are empty, so ad events change nothing here.
 */
package common.activity;

import app.common.AdManager;
import app.common.AppSettings;
import app.res.R;
import app.ui.RowStyle;
import app.ui.StyledTextRow;
import main.nan.linearsystem.AppInitializer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

public class BaseActivity extends Activity
  implements AdListener
{
  protected StyledTextRow header;
  protected boolean adsEnabled = true;
  protected boolean premiumFlag = false;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Every screen may be the first one started, so each readies settings, texts and scaling.
    AppInitializer.init(getApplicationContext(), getAssets(), getResources());
    // Window features have to be requested before setContentView, which subclasses call after
    // super.onCreate returns.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  public void setupHeader(CharSequence title, ViewGroup rootLayout, ViewGroup contentLayout)
  {
    // Cleared first so a null title leaves no header from an earlier call, and addToHeader then
    // does nothing.
    this.header = null;
    if (title != null)
    {
      this.header = new StyledTextRow(getApplicationContext(), RowStyle.Title);
      this.header.setTextValue(title.toString().toUpperCase());
      this.header.setBackgroundResource(R.drawable.headerflat);
    }
    // the banner goes on top of the content, the header on top of the root
    if ((AdManager.isAdEnabled()) && (this.adsEnabled) && ((!this.premiumFlag) || (!AppSettings.isSmallScreen())))
    {
      // The banner needs ads on globally and for this screen, and no premium flag on a small
      // screen. For example, premiumFlag true on a small screen means no banner, while on a larger
      // screen the banner is still added.
      LinearLayout bannerLayout = new LinearLayout(getApplicationContext());
      bannerLayout.setOrientation(LinearLayout.VERTICAL);
      AdManager.createBanner(this, bannerLayout, getApplicationContext());
      // Index 0 places the banner above any content the layout already holds.
      contentLayout.addView(bannerLayout, 0);
    }
    if (this.header != null)
      rootLayout.addView(this.header, 0);
  }

  protected void addToHeader(View view)
  {
    if (this.header != null)
      this.header.addContent(view);
  }

  @Override
  public void c(Ad ad)
  {
  }

  @Override
  public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error)
  {
  }

  @Override
  public void d(Ad ad)
  {
  }

  @Override
  public void b(Ad ad)
  {
  }

  @Override
  public void a(Ad ad)
  {
  }

  public void setBackground(ViewGroup view)
  {
    view.setBackgroundResource(R.drawable.background2);
  }
}
