/*
 * Shows the worked steps of one solution method. It copies the Solution, Title, ShowGraph and line
 * extras into a SolutionPanel. It then adds the panel's preview, one grid per solution view and,
 * when ShowGraph is set, a chart container whose button opens GraphActivity with the same two
 * lines.
 */
package linear.solver;

import common.activity.BaseActivity;
import app.editor.AppGridView;
import app.text.TranslationHelper;
import main.nan.linearsystem.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SolutionActivity extends BaseActivity 
{	
	/**
	 * Kept so openGraph can read the lines back after onCreate returns.
	 */
	SolutionPanel solutionView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solutionactivity);
		SolutionPanel view = new SolutionPanel(getApplication().getApplicationContext());
		
		Object solution = getIntent().getExtras().get("Solution");
				
		// Steps are set only when the extra is an ArrayList; otherwise setSteps is skipped.
		if(solution != null && solution instanceof ArrayList)
			view.setSteps((ArrayList) solution);

		String title = getIntent().getExtras().getString("Title");
		boolean showGraph = getIntent().getExtras().getBoolean("ShowGraph");
		
		// Argument order is both slopes first, then both intercepts: A1, A2, B1, B2.
		view.setLines(getIntent().getExtras().getDouble("A1"), 
			getIntent().getExtras().getDouble("A2"),
			getIntent().getExtras().getDouble("B1"),
			getIntent().getExtras().getDouble("B2"));
			
		solutionView = view;
		
		LinearLayout mainView = (LinearLayout)findViewById(R.id.main);
		LinearLayout layout = (LinearLayout)findViewById(R.id.root);
					
		mainView.setBackgroundColor(Color.argb(255, 246, 246, 248));		
		
		// A missing Title falls back to the translated "Wzory" string.
		setupHeader(title != null ? title : TranslationHelper.translate("Wzory"), layout, mainView);
				
		if(view.getPreviewView() != null)
		{
			View head = view.getPreviewView();
			
			Display mDisplay = this.getWindowManager().getDefaultDisplay();
    	    int orientation = mDisplay.getOrientation();
    	    
    	    int height = 0;
    	    
    	    // As on the other screens, a 480x800 display at rotation 0 gives the preview a 200
    	    // pixel minimum height.
    	    if(orientation == 0)
    	    	height = this.getWindowManager().getDefaultDisplay().getHeight();
    	    else
    	    	height = this.getWindowManager().getDefaultDisplay().getWidth();
   	        
    	    
    	    int quart = height /4;
    	    head.setMinimumHeight(quart);
			mainView.addView(head);
		}
		
		if(view.getSolutionViews() != null)
			for(AppGridView v : view.getSolutionViews())
				mainView.addView(v);

		// A missing ShowGraph key reads as false, so the chart appears only when the caller set
		// it.
		if(showGraph && view.getChartContainer() != null)
		{					
			mainView.addView(view.getChartContainer());
						
			if(view.getChartButton() != null)
			{
				view.getChartButton().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						openGraph();					
					}
				});
			}
		}
	}

	private void openGraph() 
	{
        Intent startGraphActivityIntent = new Intent(this, GraphActivity.class);
        // Keys go out in the order GraphActivity reads them, slope then intercept for each line.
        startGraphActivityIntent.putExtra("A1", solutionView.getSlope1());
        startGraphActivityIntent.putExtra("B1", solutionView.getIntercept1());
        startGraphActivityIntent.putExtra("A2", solutionView.getSlope2());
        startGraphActivityIntent.putExtra("B2", solutionView.getIntercept2());
        this.startActivity(startGraphActivityIntent);
	}
	
}
