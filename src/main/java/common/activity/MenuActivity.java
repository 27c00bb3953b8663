/*
 * Base for menu screens, offering an options menu with an about entry and a language picker.
 * Picking a different language saves it, and any pick restarts the screen by finishing it and
 * launching its own intent. In test mode an interstitial that loadAds created is reloaded on every
 * resume and may be shown on back press before the normal back handling.
 */
package common.activity;

import app.common.AdManager;
import app.common.AppSettings;
import app.language.LanguageList;
import app.res.R;
import app.text.TranslationHelper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class MenuActivity extends BaseActivity
{
  private InterstitialAd interstitial;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onBackPressed()
  {
    // interstitial stays null until loadAds runs with interstitials enabled and an id set.
    if ((AppSettings.getConfig().isTestMode()) && (this.interstitial != null) && (this.interstitial.a()))
      this.interstitial.b();
    super.onBackPressed();
  }

  @Override
  protected void onResume()
  {
    if ((AppSettings.getConfig().isTestMode()) && (this.interstitial != null))
    {
      // Reloading on each resume gives the next back press a fresh ad.
      this.interstitial.loadAd(new AdRequest());
    }
    super.onResume();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Item ids 0 and 1 are the ones the switch in onOptionsItemSelected matches.
    MenuItem about = menu.add(0, 0, 0, TranslationHelper.translate("O programie"));
    about.setIcon(R.drawable.info);
    menu.add(0, 1, 1, TranslationHelper.translate("J\u0119zyk"));
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    default:
      break;
    case 0:
      Intent intent = new Intent(this, DisclaimerActivity.class);
      startActivity(intent);
      break;
    case 1:
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(TranslationHelper.translate("Wybierz język"));
      CharSequence[] array = LanguageList.getLanguageNames(true);
      // Entry 0 stays selected unless a saved language matches a later entry; the loop starts at 1
      // and keeps the first match.
      int current = 0;
      String language = AppSettings.getLanguage(getApplicationContext());
      if (language != "")
      {
        boolean found = false;
        for (int i = 1; i < array.length; i++)
        {
          if ((found) || (!language.equals(array[i].toString())))
            continue;
          current = i;
          found = true;
        }
      }
      builder.setNegativeButton(TranslationHelper.translate("Anuluj"), null);
      // Copied into a variable that is never reassigned so the anonymous listener can capture it.
      int checked = current;
      builder.setSingleChoiceItems(array, current, new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          // Picking the entry already checked saves nothing, but the screen still restarts.
          if (which != checked)
          {
            // entry 0 stands for the default language
            if (which == 0)
              AppSettings.setLanguage(MenuActivity.this.getApplicationContext(), "");
            else
              AppSettings.setLanguage(MenuActivity.this.getApplicationContext(), array[which].toString());
          }
          dialog.dismiss();
          // Finishing and then starting the same intent rebuilds the screen, so its texts are
          // translated again with the new setting.
          MenuActivity.this.finish();
          MenuActivity.this.startActivity(MenuActivity.this.getIntent());
        }
      }).show();
    }
    return false;
  }

  protected void loadAds()
  {
    // Called whether or not interstitials are enabled; interstitial is created only when they are
    // and an id exists.
    AdManager.loadInterstitial(this);
    if ((AppSettings.getConfig().isTestMode()) && (AppSettings.getConfig().getInterstitialId() != null))
      this.interstitial = new InterstitialAd(this, AppSettings.getConfig().getInterstitialId());
  }
}
