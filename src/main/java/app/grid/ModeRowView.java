/*
 * Builds the editor's grid of ListRow views from a GridRowList and styles each row by its status
 * and the EditorMode fixed at construction. populate clears all children and rebuilds them, so
 * changes to the source, the flags or a row's selection show only after another populate. Rows
 * with content report their data id through the ValueListener when tapped. With icons on they get
 * a status or fx icon and, when the title is not empty, a bold title; with icons off the line
 * starts at a fixed wider offset. A selected row with a single token array becomes an InputCell;
 * other rows show FormulaViews or a blue label.
 */
package app.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.editor.EditorMode;
import app.formula.PaintFactory;
import app.formula.StyleConstants;
import app.formula.view.FormulaView;
import app.formula.view.InputCell;
import main.nan.linearsystem.R;
import app.ui.ListRow;
import app.ui.RowState;

import java.util.ArrayList;

public class ModeRowView extends LinearLayout{
	
	private Context context;
	private ValueListener clickListener;
	private GridRowList source; 
	private boolean showIcon;
	private boolean alternateRowsColor;
	private boolean showLastLine;
	/**
	 * Fixed at construction; styleFor reads it to choose each ListRow's state.
	 */
	private EditorMode mode;
	
	public ModeRowView(Context context, EditorMode mode) {
		super(context);
		this.showIcon = true;
		this.alternateRowsColor = true;
		this.showLastLine = false;
		this.mode = mode;
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);		
		this.setClickable(false);
		this.context = context;
	}
	
	public void setShowIcon(boolean value)
	{
		this.showIcon = value;
	}
	
	public ArrayList<GridRow> getSource()
	{
		return this.source;
	}

	public void setSource(GridRowList source)
	{
		this.source = source;
	}
	
    /**
     * Preview overrides everything. An Error row is ReadOnly in ReadOnly mode and Error in any
     * other mode. Any other row is Editable in FullEdition, ReadOnly in ReadOnly mode and None
     * otherwise. Example: an Error row under FullEdition yields RowState.Error, not Editable.
     */
    private RowState styleFor(GridRow row) {
    	if(this.mode == EditorMode.Preview)
    		return RowState.None;
    	if(row.getStatus() == RowStatus.Error)    	
    		return this.mode == EditorMode.ReadOnly ? RowState.ReadOnly : RowState.Error;
    	else if(this.mode == EditorMode.FullEdition)
    		return RowState.Editable;
    	else if(this.mode == EditorMode.ReadOnly)
    		return RowState.ReadOnly;
    	else
    		return RowState.None;
    }

    public void populate()
    {
		this.clearViews();
        if( source == null )
            return;
        
        for(GridRow row : this.source){
        	ListRow listRow = new ListRow(this.context, styleFor(row));
            // Each row gets a fresh ListRow, so only the selected case needs a call.
            if(row.getSelected())
            	listRow.setIsSelected(true);
        	// Here the divider follows only the row's own flag, the last row included.
        	listRow.setShowDivider(row.getShowDivider());
        	
        	listRow.setDataId(row.getDataId());
            // Rows with an empty first token array get no click handler, background or content.
            if(row.getFirstRow().length > 0){
	            listRow.setOnClickListener(new OnClickListener()
	            {
	                @Override
	                public void onClick(View v) 
	                {
	                    // The id comes from the tapped view, and the listener is read at click
	                    // time, so it can be set after populate.
	                    int dataId = (Integer) ((ListRow)v).getDataId();
	                    if(clickListener != null)
	                        clickListener.onValue(dataId);
	                }
	            });
	            listRow.setOrientation(LinearLayout.HORIZONTAL);
	            listRow.setGravity(Gravity.CENTER_VERTICAL);
	        	listRow.setMinimumHeight(PaintFactory.scaleInt(35));
	        	// Only rows with content get this background.
	        	listRow.setBackgroundResource(R.drawable.listbackyellow);
	        	int divWidth = 1;
	        	LinearLayout.LayoutParams divLP = new LinearLayout.LayoutParams (divWidth, LayoutParams.MATCH_PARENT, 0.0f);
	            
	        	if(this.showIcon)
                {
	        	    listRow.setClickable(true);
	        	    listRow.setFocusable(false);
	        	    listRow.setFocusableInTouchMode(false);

		            ImageView icon = new ImageView(this.context);           
	                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f);
	
	                icon.setPadding(PaintFactory.scaleInt(5), PaintFactory.scaleInt(5), 0, PaintFactory.scaleInt(5));
	                icon.setMinimumWidth(PaintFactory.scaleInt(25));
	                icon.setLayoutParams(ll);
	
		        	if(row.getFx())
		        	{
		        		// For fx rows, Play gets the googleplay drawable and any other status gets
		        		// the fx icon.
		        		if(row.getStatus() == RowStatus.Play)
		        			icon.setImageResource(R.drawable.googleplay);
		        		else
		        			icon.setImageResource(R.drawable.fxblack);
		        	}	
		        	else
		        	{
		        		// Non-fx rows with a status other than OK or Error keep an ImageView with
		        		// no image.
		        		if(row.getStatus() == RowStatus.OK)
		        			icon.setImageResource(R.drawable.check);
		        		else if(row.getStatus() == RowStatus.Error)
		        			icon.setImageResource(R.drawable.error);		        		
		           	}  
		        	LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);		       
		        	listRow.setLayoutParams(lp1);
	
		        	// The title is added only when non-empty, and before the icon, so it sits to
		        	// the icon's left. Without a title, the line starts further left instead.
		        	if(row.getTitle() != null && row.getTitle().length() > 0)
		        	{
			            TextView title = new TextView(this.context);
			            title.setText(Html.fromHtml(row.getTitle()));
			            title.setTextSize(PaintFactory.scaleFloat(14));
			            title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0.0f));
			            title.setMinWidth(PaintFactory.scaleInt(50));
			            title.setPadding(0, 0, PaintFactory.scaleInt(5), 0);
			            title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		            
			            if(row.getSelected())
			            	title.setTextColor(Color.BLUE);
			            else
			            	title.setTextColor(Color.BLACK);
			            listRow.addView(title);
		        	}
		        	else
		        		listRow.setLineStart(PaintFactory.scaleInt(5));
		        	
		        	// Added after the title so that the title sits on the icon's left.
		        	listRow.addView(icon);

		        	Divider div = new Divider(this.context);
		        	div.setMinimumWidth(divWidth);
		        	div.setLayoutParams(divLP);
                }
	        	else
	        	{
	        		// Without icons, every content row's line starts further right.
	        		listRow.setLineStart(PaintFactory.scaleInt(40));	        		
	        		if(row.getFx())
	        		{
	        		    // setClickable(false) comes after setOnClickListener, which makes a view
	        		    // clickable, so without icons non-fx rows do not react to taps.
	        		    listRow.setClickable(true);
	        		    listRow.setFocusable(false);
	        		    listRow.setFocusableInTouchMode(false);
	        		}
	        		else
	        		{
	        		    listRow.setClickable(false);
	        		    listRow.setFocusable(false);
	        		    listRow.setFocusableInTouchMode(false);
	        		}
	        	}
	        	
	            if(row.getLabel() == null)
	            {          
	            	ArrayList<String[]> rows = row.getRows();
	            	int size = rows.size();
	            	if(size == 1)
	            	{
	            		// Selection changes only single-array rows; a row with several arrays
	            		// draws FormulaViews whether or not it is selected.
	            		if(!row.getSelected())
	            		{
		            		FormulaView formula = new FormulaView(this.context);
		            		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		            		formula.setLayoutParams(lp);
		            		// No padding, unlike the 8 and 5 scaled units used for the rows in a
		            		// multi-line holder.
		            		formula.setPadding(0, 0, 0, 0);
		            		formula.setFormula(rows.get(0), row.getType());
		            		listRow.addView(formula);	            		
	            		}
	            		else
	            		{
	            			InputCell rCell =  new InputCell(this.context, null);
	            			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		            		lp.setMargins(0, 0, 0, 0);
		            		rCell.setLayoutParams(lp);
		            		rCell.setPadding(0, 0, 0, 0);
		            		// Notes, when present, replace the tokens as the cell's inputs. The
		            		// hint becomes the cell's text and is null for rows built with the
		            		// shorter constructors.
		            		if(row.getNotes() == null)
		            			rCell.setInputs(rows.get(0));
		            		else
		            			rCell.setInputs(row.getNotes());	
		            		rCell.setText(row.getHint());
		            		
		            		listRow.addView(rCell);
	            		}
	            	}
	            	else
	            	{
		            	// Stacks one FormulaView per array vertically, taking the width left after
		            	// the icon and title.
		            	LinearLayout rowHolder = new LinearLayout(this.context);
		            	rowHolder.setOrientation(LinearLayout.VERTICAL);
			            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
			            rowHolder.setLayoutParams(lp);
			            rowHolder.setPadding(0, 0, 0, 0);
			            listRow.addView(rowHolder);
		            	for(String row_[] : rows)
		            	{
			            	FormulaView formula = new FormulaView(this.context);
				            formula.setLayoutParams(lp);
				            formula.setPadding(0, PaintFactory.scaleInt(8), 0, PaintFactory.scaleInt(5));
			            	formula.setFormula(row_, row.getType());
			            	rowHolder.addView(formula);
		            	}
	            	}
	            }    
	            else
	            {
		        	TextView txt = new TextView(this.context);
		        	txt.setText(row.getLabel());	        	
		        	// Same scaled size as the title, so label rows and titled rows match.
		        	txt.setTextSize(PaintFactory.scaleFloat(14));
		        	txt.setTextColor(StyleConstants.BLUE);
		        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
		        	txt.setLayoutParams(lp);
		        	txt.setMinWidth(PaintFactory.scaleInt(35));
		        	txt.setPadding(PaintFactory.scaleInt(10), 0, PaintFactory.scaleInt(5), 0);
		        	txt.setGravity(Gravity.CENTER_VERTICAL);
		        	listRow.addView(txt);
	            }
            }
            // Each source row adds exactly one ListRow, so child positions match source positions.
            this.addView(listRow);	
        }

    }
	
	public void clearViews()
	{	
		this.removeAllViews();        
	}
	
	public void setOnGridViewClickListener(ValueListener listener)
	{
		this.clickListener = listener;
	}

	public boolean getAlternateRowsColor() {
		return this.alternateRowsColor;
	}

	public void setAlternateRowsColor(boolean value) {
		this.alternateRowsColor = value;
	}

	public boolean getShowLastLine()
	{
		return this.showLastLine;
	}
	
	public void setShowLastLine(boolean value)
	{
		this.showLastLine = value;
	}
}
