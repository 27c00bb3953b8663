/*
 * Shows the solver page for the Dimension whose ordinal is in the TaskType extra, built by
 * SolverPages. The main layout gets the model's first header line, then the result, the variables
 * under a heading row, parameters, solution and footer. The action bar goes into the screen
 * header, and the method buttons are wired to openMethod. openMethod either opens the store page
 * of the pro package or starts SolutionActivity with the chosen method's steps and both lines'
 * slopes and intercepts.
 */
package linear.solver;

import common.activity.ActionBar;
import common.activity.ActionListener;
import common.activity.ActionType;
import common.activity.BaseActivity;
import app.common.AppSettings;
import app.equation.EquationSystem;
import app.equation.EquationSystem.SolutionMethod;
import app.formula.BaseStore;
import app.formula.PaintFactory;
import app.text.TranslationHelper;
import app.ui.TextRow;
import main.nan.linearsystem.R;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class PresentationActivity extends BaseActivity 
{
	SolverPages presenter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.presentationactivity);
		 		
		boolean isTask = false;
				
		if(this.getIntent().getExtras().containsKey("IsTask"))			
			isTask = true;
		 		
		boolean onlyDescription = false;
		 		
		if(this.getIntent().getExtras().containsKey("OnlyInfo"))
			onlyDescription = true;
						
		// Locked only when the Pro extra is 1 and the config is not enabled; a missing Pro key
		// reads as 0 and never locks.
		boolean proLocked = this.getIntent().getExtras().getInt("Pro") == 1 && !AppSettings.getConfig().isEnabled();		
		Dimension[] types = Dimension.values();
		
		 int index = this.getIntent().getExtras().getInt("TaskType");
		 // Kept in the field because the action listener and openMethod read it after onCreate
		 // returns.
		 presenter = new SolverPages(getApplication().getApplicationContext(), DimensionResources.createModel(types[index]), onlyDescription ? 1 : 2, proLocked);
			
		if(presenter != null)
		{
			if(onlyDescription)
				presenter.setMode(1);
			
			LinearLayout mainView = (LinearLayout)findViewById(R.id.main);
			LinearLayout layout = (LinearLayout)findViewById(R.id.root);
			setupHeader(presenter.getTitle(), layout, mainView);
			
			mainView.setBackgroundColor(Color.argb(255, 246, 246, 248));		

			LinearLayout bottomArea = (LinearLayout)findViewById(R.id.bottom);
						
			Context context = getApplicationContext();
			
			ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView1);
 			presenter.setScrollView(scrollView);
 			
 			BaseStore model = presenter.getModel();
 			
			if(model != null)
			{
				// Only the first header string is shown, centred and large, with 10 scaled pixels
				// below it and 10 above the main layout's content.
				if(model.getHeaders() != null) 
				{
					TextView descText = new TextView(context);
					descText.setText(model.getHeaders()[0]);
					descText.setGravity(Gravity.CENTER);
					ViewGroup.LayoutParams layoutParams =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					descText.setLayoutParams(layoutParams);
					descText.setTextAppearance(context, android.R.style.TextAppearance_Large);
					descText.setTextColor(Color.BLACK);
					descText.setPadding(0,0,0,PaintFactory.scaleInt(10));			
					mainView.setPadding(0, PaintFactory.scaleInt(10), 0, 0);
					mainView.addView(descText);
				}
			}
			
			View buttonsView = presenter.getMenuView();

			if(buttonsView != null)
			{
				// The action bar goes into the screen header rather than the main layout, and the
				// cast below requires it to be an ActionBar.
				addToHeader(buttonsView);
				
				ActionBar actionBar = (ActionBar)buttonsView;
				actionBar.setListener(new ActionListener()
				{
					@Override
					public void onAction(ActionType type, String data) 
					{
						switch(type)
						{
						// Information does nothing on this screen.
						case Information:							
							break;

						case ClearAll:
							if(presenter != null)
								presenter.getPresenter().reset();
							break;

						case Formulas:
							 // No TaskType extra is added, so FormulaActivity builds from its own
							 // fixed dimension.
							 Intent startFormulaActivityIntent = new Intent(PresentationActivity.this, FormulaActivity.class);
							 PresentationActivity.this.startActivity(startFormulaActivityIntent);
							 break;
						}
					}						
				});
			}
			
			View resultView = presenter.getResultView();

			if(resultView != null)
				mainView.addView(resultView);

			View variablesView = presenter.getVariablesView();
			
			if(variablesView != null)
			{				
				{
					TextRow textRow = new TextRow(context);
					textRow.setTextValue(TranslationHelper.translate("Zmienna"));
					textRow.setBackgroundResource(R.drawable.header);
					mainView.addView(textRow);
				}
				
				mainView.addView(variablesView);
			}
			
			if(presenter.getParametersView() != null)
				mainView.addView(presenter.getParametersView());
		
			if(presenter.getSolutionView() != null)
				mainView.addView(presenter.getSolutionView());
			
			if(presenter.getFooter() != null)
				mainView.addView(presenter.getFooter());
			
			if(presenter.getMethodButtons() != null)
			{
				// Each button's tag must be an Integer method code; the final loop variable lets
				// the listener read that tag at click time.
				for(final Button mb : presenter.getMethodButtons())
				{
					mb.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openMethod((Integer)(mb.getTag()));						
						}
					});
				}
			}
						
			if(presenter.getSolutionTypeView() != null)
				bottomArea.addView(presenter.getSolutionTypeView());
		}
	}
	
	/**
	 * Acts only when the model is an EquationSystem; for other models the tap does nothing.
	 */
	private void openMethod(int item) {
		
		if(presenter.getModel() instanceof EquationSystem)
		{
			// Without the enabled config, only the substitution and mixed methods open; any other
			// code leads to the store page.
			if(!AppSettings.getConfig().isEnabled() && 
					item != SolutionMethod.BySubstitution.getCode() &&
					item != SolutionMethod.Mixed.getCode())
			{
				// open the store page of the pro version
				Uri uri = Uri.parse("market://details?id=" + this.getApplicationContext().getPackageName() + ".pro");
				// The store URI names this app's package with ".pro" appended; if no app can
				// handle it, the exception is swallowed and the tap has no effect.
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
				    startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
				    // no store app installed
				}
			}
			else
			{
				Intent solutionActivity = new Intent(this, SolutionActivity.class);
				EquationSystem model = (EquationSystem)presenter.getModel();
				
				// A method without notes starts nothing.
				if(model.getNotes(item) != null)
				{
					solutionActivity.putExtra("Solution", model.getNotes(item));
					solutionActivity.putExtra("Title", model.getMethodName(item));
					// The keys match what SolutionActivity reads: A for slopes, B for intercepts,
					// 1 and 2 for the two equations.
					solutionActivity.putExtra("A1", model.getSlope1());
					solutionActivity.putExtra("B1", model.getIntercept1());
					solutionActivity.putExtra("A2", model.getSlope2());
					solutionActivity.putExtra("B2", model.getIntercept2());
					// True only for the graphical method, which lets SolutionActivity add its
					// chart.
					solutionActivity.putExtra("ShowGraph", item == SolutionMethod.Graphical.getCode());
					startActivity(solutionActivity);				
				}
			}
		}
	}
}
