/*
 * Shows a formula reference screen built from a TaskView for one Dimension, which also supplies
 * the screen title. The TaskView's header view, if present, gets a minimum height of a quarter of
 * the screen. One card per model section is then added below it in the scrolling main layout.
 */
package linear.solver;

import common.activity.BaseActivity;
import app.editor.AppGridView;
import app.text.TranslationHelper;
import main.nan.linearsystem.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class FormulaActivity extends BaseActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formulaactivity);
		Dimension[] types = Dimension.values();
		
		// Builds the cards from the second Dimension constant, index 1.
		TaskView presenter = new TaskView(getApplication().getApplicationContext(), types[1]);
					
		if(presenter != null)
		{			
			this.setTitle(presenter.getTitle());

			LinearLayout mainView = (LinearLayout)findViewById(R.id.main);
			LinearLayout layout = (LinearLayout)findViewById(R.id.root);
						
			mainView.setBackgroundColor(Color.argb(255, 246, 246, 248));	
			
			setupHeader(TranslationHelper.translate("Wzory"), layout, mainView);

			presenter.setScrollView((ScrollView)findViewById(R.id.scrollView1));
			
			if(presenter.getHeader() != null)
			{
				View head = presenter.getHeader();
				
				Display mDisplay = this.getWindowManager().getDefaultDisplay();
        	    int orientation = mDisplay.getOrientation();
        	    
        	    int height = 0;
        	    
        	    // Orientation 0 uses the display height, any other rotation the width; on a
        	    // 480x800 display at rotation 0 this gives 800, so quart is 200 pixels.
        	    if(orientation == 0)
        	    	height = this.getWindowManager().getDefaultDisplay().getHeight();
        	    else 
        	    	height = this.getWindowManager().getDefaultDisplay().getWidth();
       	        
        	    int quart = height/4;
        	    
        	    head.setMinimumHeight(quart);
        	    
        	    mainView.addView(head);
			}
			
			// getCards returns null when the model has no sections, and this check then skips the
			// cards.
			if(presenter.getCards() != null)
			{
				for(AppGridView card : presenter.getCards())
					mainView.addView(card);
			}
		}
	}
		
}
