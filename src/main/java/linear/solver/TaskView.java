/*
 * Prepares read-only content for the formula screen from a Dimension's model: a title from the
 * model header and one preview card per model section. The cards and the scroll view are also
 * passed on to a ViewState.
 */
package linear.solver;

import app.algebra.Hint;
import app.algebra.Section;
import app.editor.AppGridView;
import app.editor.EditorMode;
import app.formula.BaseStore;
import app.grid.GridRow;
import app.grid.GridRowList;
import app.grid.RowStatus;
import app.ui.RowStyle;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

public class TaskView 
{
	private Context context;
	private View header;
	private BaseStore problem;
	private ViewState state;
	private ArrayList<AppGridView> cards; 
	
	public TaskView(Context context, Dimension dimension)
	{
		this.context = context;
		this.problem = DimensionResources.createModel(dimension);
		state = new ViewState();
	}
	
	public View getHeader()
	{
		return header;
	}
	
	/**
	 * Cards are built on the first call and cached; if the model has no sections, null is stored
	 * and the next call tries again.
	 */
	public ArrayList<AppGridView> getCards()
	{
		if(cards == null){
			ArrayList<Section> sections = problem.getSections();
			
			if(sections != null){
				cards = new ArrayList<AppGridView>();
				
				for(Section section: sections)
				{
					AppGridView card = new AppGridView(context, section.getTitle(), RowStyle.Normal, EditorMode.Preview);
					card.getGridView().setShowIcon(false);
					cards.add(card);
					GridRowList rows = new GridRowList();	
					int index = 0;
					
					for(Hint hint: section.getHints())
					{
						// Each hint becomes one row keyed by its zero-based position, so the third
						// hint gets key "2"; hint.getWeight() > 0 is passed as a flag.
						rows.add(new GridRow(new String[]{Integer.toString(index)},
								hint.getText(), index, false, RowStatus.None, hint.getWeight() > 0, null));
						
						index++;
					}
					
					card.setRows(rows);
				}
			}
			
			state.setCards(cards);
		}
		
		return cards;
	}

	public String getTitle() {
		return problem.getHeader();
	}

	public void setScrollView(ScrollView scrollView) {
		state.setScrollView(scrollView);
	}

}
