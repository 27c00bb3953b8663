/*
 * Shows an interactive solver screen for the Dimension whose ordinal arrives in the TaskType
 * extra. It builds a SolverPanel from that dimension's model. The panel's result, action bar,
 * variables, parameters, solution and footer views go into the main layout, and the solution-type
 * view goes into the bottom area. Action bar clicks and the options menu can open this screen
 * again in info-only mode, reset the solver, or open FormulaActivity for the same TaskType.
 */
package linear.solver;

import common.activity.ActionBar;
import common.activity.ActionListener;
import common.activity.ActionType;
import common.activity.BaseActivity;
import app.text.TranslationHelper;
import main.nan.linearsystem.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class FullTaskPresentationActivity extends BaseActivity 
{
	SolverPanelProvider presenter;
	Dimension[] taskTypes = Dimension.values();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullpresentationactivity);
		 		
		boolean isTask = false;
				
		// The extras bundle must exist; only the presence of a key is tested here, not its value.
		if(this.getIntent().getExtras().containsKey("IsTask"))			
			isTask = true;
		 		
		boolean onlyDescription = false;
		 		
		// An OnlyInfo key with any value switches the panel to mode 1 instead of 2.
		if(this.getIntent().getExtras().containsKey("OnlyInfo"))
			onlyDescription = true;
						
		Dimension[] types = Dimension.values();
		
		 // getInt yields 0 when TaskType is missing, which selects the first Dimension; an index
		 // past the enum length throws.
		 int index = this.getIntent().getExtras().getInt("TaskType");
		 
		 // Stored in the field so the action listener below can reach it; the ClearAll branch
		 // casts it back to SolverPanel, which holds because it is created as one here.
		 presenter = new SolverPanel(getApplication().getApplicationContext(), DimensionResources.createModel(types[index]), onlyDescription ? 1 : 2, false);
			
		if(presenter != null)
		{
			if(onlyDescription)
				presenter.setMode(1);
			
			LinearLayout mainView = (LinearLayout)findViewById(R.id.main);
			LinearLayout layout = (LinearLayout)findViewById(R.id.root);
						
			mainView.setBackgroundColor(Color.argb(255, 246, 246, 248));		

			LinearLayout bottomArea = (LinearLayout)findViewById(R.id.bottom);
			
			ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView1);
 			presenter.setScrollView(scrollView);
 			
			if(presenter.getTitle() != null)
			{
				setupHeader(presenter.getTitle(), layout, mainView);
			}		
			
			if(presenter.getResultView() != null)
			{	
				View head = presenter.getResultView();
				
				// The result view gets a minimum height of a quarter of the display height at
				// rotation 0, or of the width otherwise, e.g. 1280/4 = 320 pixels.
				Display mDisplay = this.getWindowManager().getDefaultDisplay();
        	    int orientation = mDisplay.getOrientation();
        	    
        	    int height = 0;
        	    
        	    if(orientation == 0)
        	    	height = this.getWindowManager().getDefaultDisplay().getHeight();
        	    else
        	    	height = this.getWindowManager().getDefaultDisplay().getWidth();
       	        
        	    
        	    int quart = height / 4;
        	    head.setMinimumHeight(quart);
				mainView.addView(head);
			}
		
			View menuView = presenter.getMenuView();
			
			if(menuView != null)
			{
				mainView.addView(menuView);			
				
				// getMenuView must return an ActionBar here, or the cast throws
				// ClassCastException.
				ActionBar actionBar = (ActionBar)menuView;

				actionBar.setListener(new ActionListener()
				{
					@Override
					public void onAction(ActionType type, String data) 
					{
						 // The index is reread from the intent at click time;
						 // taskTypes[index].ordinal() equals index, so the extra is passed on
						 // unchanged.
						 Bundle b = getIntent().getExtras();
						int index = b.getInt("TaskType");
						
						switch(type)
						{
						case Information:
							 Intent startFullInfoActivityIntent = new Intent(FullTaskPresentationActivity.this, FullTaskPresentationActivity.class);
							 startFullInfoActivityIntent.putExtra("TaskType", taskTypes[index].ordinal());
							 // The receiving onCreate checks only that the key is present, so any
							 // value would work.
							 startFullInfoActivityIntent.putExtra("OnlyInfo", 1);
							 FullTaskPresentationActivity.this.startActivity(startFullInfoActivityIntent);
							 break;

						case ClearAll:
							if(presenter != null)
								((SolverPanel)presenter).getSolverController().reset();
							break;
						
						case Formulas:
							 Intent startFormulaActivityIntent = new Intent(FullTaskPresentationActivity.this, FormulaActivity.class);
							 startFormulaActivityIntent.putExtra("TaskType", taskTypes[index].ordinal());
							 FullTaskPresentationActivity.this.startActivity(startFormulaActivityIntent);

							 break;
						}
					}						
				});
			}
			
			View variablesView = presenter.getVariablesView();
			
			if(variablesView != null)
			{
				mainView.addView(variablesView);
			}
			
			if(presenter.getParametersView() != null)
				mainView.addView(presenter.getParametersView());
			
			if(presenter.getSolutionView() != null)
				mainView.addView(presenter.getSolutionView());
			
			if(presenter.getFooter() != null)
				mainView.addView(presenter.getFooter());
			
			if(presenter.getSolutionTypeView() != null)
				bottomArea.addView(presenter.getSolutionTypeView());

		}
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       // Adds a single item with id 0, which onOptionsItemSelected maps to the formula screen.
       menu.add(0, 0, 0, TranslationHelper.translate("Wzory")).setIcon(R.drawable.fx5);

       return true;
    }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       // Handle item selection
       switch (item.getItemId()) {
       case 0:
    	   
    	   Bundle b = getIntent().getExtras();
           int index = b.getInt("TaskType");
		   
    	   Intent startFormulaActivityIntent = new Intent(this, FormulaActivity.class);
    	   startFormulaActivityIntent.putExtra("TaskType", taskTypes[index].ordinal());
    	   this.startActivity(startFormulaActivityIntent);
    	   
           break;
       default:
    	   break;
       }
       // False is returned in both branches, even after the activity has been started for id 0.
       return false;
   }		
	
}
