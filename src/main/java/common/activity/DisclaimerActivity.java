package common.activity;

import app.common.AppSettings;
import app.editor.AppGridView;
import app.editor.EditorMode;
import app.formula.NamedValue;
import app.formula.PaintFactory;
import app.formula.TextStyle;
import app.grid.GridRow;
import app.grid.GridRowList;
import app.grid.RowStatus;
import app.grid.ValueListener;
import app.res.R;
import app.text.TranslationHelper;
import app.ui.RowStyle;
import app.ui.StyledTextRow;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DisclaimerActivity extends BaseActivity
{
  private GridRowList appList;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.disclaimerlayout);
    // Has to be set before setupHeader runs, because that is where the banner check reads it.
    this.adsEnabled = false;
    LinearLayout contentLayout = (LinearLayout)findViewById(R.id.mainLayout);
    LinearLayout rootLayout = (LinearLayout)findViewById(R.id.root);
    rootLayout.setBackgroundColor(Color.WHITE);
    setupHeader(TranslationHelper.translate("O programie"), rootLayout, contentLayout);
    // One params object is shared by every label; full width lets the horizontal centering span
    // the whole screen.
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    Context context = getApplicationContext();
    TextView titleLabel = new TextView(context);
    titleLabel.setPadding(0, PaintFactory.scaleInt(25), 0, 0);
    titleLabel.setTextColor(Color.BLACK);
    titleLabel.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    titleLabel.setLayoutParams(params);
    titleLabel.setTextSize(PaintFactory.scaleFloat(22.0f));
    titleLabel.setText(AppSettings.getConfig().getAppName());
    contentLayout.addView(titleLabel);
    TextView companyLabel = new TextView(context);
    companyLabel.setTextColor(Color.BLACK);
    companyLabel.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    companyLabel.setLayoutParams(params);
    companyLabel.setTextSize(PaintFactory.scaleFloat(12.0f));
    // Each literal is the text handed to TranslationHelper, which supplies the shown string.
    companyLabel.setText(TranslationHelper.translate("Copyright \u00a9 NaN Solvers"));
    contentLayout.addView(companyLabel);
    TextView rightsLabel = new TextView(context);
    rightsLabel.setTextColor(Color.BLACK);
    rightsLabel.setPadding(PaintFactory.scaleInt(0), PaintFactory.scaleInt(0), PaintFactory.scaleInt(0), PaintFactory.scaleInt(10));
    rightsLabel.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    rightsLabel.setTextSize(PaintFactory.scaleFloat(12.0f));
    rightsLabel.setLayoutParams(params);
    rightsLabel.setText(TranslationHelper.translate("Wszelkie prawa zastrze\u017cone."));
    contentLayout.addView(rightsLabel);
    StyledTextRow disclaimerTitle = new StyledTextRow(context, RowStyle.Normal);
    disclaimerTitle.setTextValue(TranslationHelper.translate("Disclaimer"));
    contentLayout.addView(disclaimerTitle);
    TextView disclaimer = new TextView(context);
    disclaimer.setTextColor(Color.BLACK);
    disclaimer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    disclaimer.setPadding(0, PaintFactory.scaleInt(15), 0, 0);
    disclaimer.setLayoutParams(params);
    disclaimer.setTextSize(PaintFactory.scaleFloat(12.0f));
    disclaimer.setText(TranslationHelper.translate("U\u017cywasz aplikacji na w\u0142asne ryzyko."));
    // Blank lines split the three disclaimer sentences into paragraphs, and the final newline
    // leaves space above the grid.
    disclaimer.append("\n\n");
    disclaimer.append(TranslationHelper.translate("NaN Solvers nie ponosi odpowiedzialno\u015bci za szkody wynik\u0142e z korzystania z aplikacji."));
    disclaimer.append("\n\n");
    disclaimer.append(TranslationHelper.translate("NaN Solvers nie odpowiada za poprawno\u015b\u0107 i kompletno\u015b\u0107 oblicze\u0144."));
    disclaimer.append("\n");
    contentLayout.addView(disclaimer);
    ArrayList<NamedValue> list = getApps();
    // The running app's package, compared below so that the list omits this app.
    String current = context.getPackageName();
    this.appList = new GridRowList();
    AppGridView appListView = new AppGridView(context, TranslationHelper.translate("Inne nasze aplikacje"), RowStyle.Normal, EditorMode.FullEdition);
    appListView.getGridView().setOnGridViewClickListener(new ValueListener()
    {
      @Override
      public void onValue(Object event)
      {
        // The event is used as a data id, matching the index given to each GridRow below, and the
        // row's hint completes the market details URI.
        Uri uri = Uri.parse("market://details?id=" + DisclaimerActivity.this.appList.findByDataId((Integer)event).getHint());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
          // If no installed app handles market URIs, the exception is caught and the click simply
          // does nothing.
          DisclaimerActivity.this.startActivity(marketIntent);
        }
        catch (ActivityNotFoundException exception)
        {
        }
      }
    });
    // Counts only rows actually added, so ids stay consecutive. Running main.nan.linearsystem, the
    // eighth entry, gives entries one to seven ids 0 to 6 and the Pro entry id 7.
    int index = 0;
    // list every other app, skipping the one currently running
    for (NamedValue item : list)
    {
      // Case-insensitive exact match, so the Pro package is still listed when the base app runs,
      // and the reverse.
      if (item.getValue().equalsIgnoreCase(current))
        continue;
      // Each row gets one empty cell; its name and package go in as separate constructor
      // arguments.
      String[] data = new String[1];
      data[0] = "";
      GridRow row = new GridRow(null, data, index, true, RowStatus.Play, false, item.getName(), TextStyle.NormalBold, null, item.getValue());
      this.appList.add(row);
      index++;
    }
    // Rows are handed over only after the loop has filled the whole list.
    appListView.setRows(this.appList);
    contentLayout.addView(appListView);
  }

  private ArrayList<NamedValue> getApps()
  {
    // Insertion order is the order the grid shows, before the running app is removed.
    ArrayList<NamedValue> list = new ArrayList();
    list.add(new NamedValue("Math Studio", "nan.mathstudio", R.drawable.mathstudio97));
    list.add(new NamedValue("Nan Geometry Solver", "main.common.mathlab", R.drawable.mainsmall));
    list.add(new NamedValue("Nan Geometry Solver Pro", "main.common.mathlab.pro", R.drawable.mainpro));
    list.add(new NamedValue("Nan Quadratic Function", "main.nan.quadraticfunction", R.drawable.fractionsolversmall));
    list.add(new NamedValue("Nan Quadratic Function Pro", "main.nan.quadraticfunction.pro", R.drawable.fractionsolversmallpro));
    list.add(new NamedValue("Math Sequences", "main.nan.sequencesolver", R.drawable.sequencer97));
    list.add(new NamedValue("Math Sequences Pro", "main.nan.sequencesolver.pro", R.drawable.sequencer97pro));
    list.add(new NamedValue("Linear System", "main.nan.linearsystem", R.drawable.linear97));
    list.add(new NamedValue("Linear System Pro", "main.nan.linearsystem.pro", R.drawable.linear97pro));
    return list;
  }
}
