/*
 * Holds the cards and scroll view handed over by TaskView, plus a map from integers to
 * VariableInput that starts empty.
 */
package linear.solver;

import app.editor.AppGridView;
import app.formula.view.VariableInput;

import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewState 
{
	private ArrayList<AppGridView> cards;
	private ScrollView scrollView;
	private HashMap<Integer, VariableInput> resultCache = new HashMap<Integer, VariableInput>();
	
	public void setCards(ArrayList<AppGridView> cards)
	{
		this.cards = cards;
	}
	
	public void setScrollView(ScrollView s) {
		scrollView = s;		
	}

}
