/*
 * Shows a full-screen GraphView of two lines, read as slope and intercept pairs A1, B1 and A2, B2
 * from the intent extras.
 */
package linear.solver;

import common.activity.BaseActivity;

import android.os.Bundle;

public class GraphActivity extends BaseActivity 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		GraphView graphView = new GraphView(this, 
				getIntent().getExtras().getDouble("A1"),
				getIntent().getExtras().getDouble("B1"),
				getIntent().getExtras().getDouble("A2"),
				getIntent().getExtras().getDouble("B2"));
		
		setContentView(graphView);
	}
	
}
