/*
 * Runs the main screen: onCreate sets the layout, runs shared initialization, builds the task menu
 * into the main layout, adds a header action bar and then loads ads. addMenu creates the bar with
 * Information and Rate actions and attaches a listener that starts the disclaimer screen or the
 * store page. All work happens in onCreate, so each recreation of the activity repeats
 * initialization.
 */
package main.nan.linearsystem;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import common.activity.ActionBar;
import common.activity.ActionListener;
import common.activity.ActionType;
import common.activity.DisclaimerActivity;
import common.activity.MenuActivity;

import linear.solver.TaskMenuBuilder;

public class MainWindow extends MenuActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        // Initialization comes before the menu build so that settings and language text are in
        // place when the task menu is created.
        AppInitializer.init(getApplicationContext(), getAssets(), getResources());

        // Build and display the task menu
        LinearLayout menuLayout = ((LinearLayout)findViewById(R.id.mainLayout));

        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root);
        final Context context = getApplicationContext();
        ViewGroup menu = new TaskMenuBuilder().buildTaskMenu(menuLayout, context, this, "", menuLayout);
        addMenu(menu, context);

        loadAds();
    }

    private void addMenu(ViewGroup menu, final Context context)
    {
        // Each item here has a case in the listener's switch below; an item without a case would
        // do nothing when tapped.
        final ActionType[] menuItems = new ActionType[]{ActionType.Information, ActionType.Rate};

        ActionBar actionBar = new ActionBar(context, menuItems);
        addToHeader(actionBar);

        actionBar.setListener(new ActionListener() {
            @Override
            public void onAction(ActionType item, String id)
            {
                switch (item)
                {
                    case Information:
                        Intent intent = new Intent(MainWindow.this, DisclaimerActivity.class);
                        startActivity(intent);

                        break;
                    case Rate:
                        // The market scheme opens the store page for this app, built as
                        // details?id= followed by its own package name.
                        Uri uri = Uri.parse("market://details?id=" +  context.getPackageName());
                        Intent gotoMarket = new Intent(Intent.ACTION_VIEW,uri);
                        // If no installed app handles the market link, startActivity throws and
                        // the tap is ignored without any message.
                        try
                        {
                            startActivity(gotoMarket);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            break;
                        }

                        break;
                }
            }
        });
    }
}
