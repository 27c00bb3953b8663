/*
 * Builds a vertical stack of ListRow views from a GridRowList and rebuilds all of its children on
 * each populate call. Callers set the source and the flags first and then call populate; later
 * changes to the list or the flags show only after another populate. Each row whose first token
 * array is non-empty gets a click handler that reports the row's data id through the
 * ValueListener. When icons are on, such a row also gets an icon chosen from its fx flag and
 * status, a bold title and a one-pixel divider. The content is either the label as blue text or
 * one FormulaView per token array.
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

import app.formula.PaintFactory;
import app.formula.StyleConstants;
import app.formula.view.FormulaView;
import main.nan.linearsystem.R;
import app.ui.ListRow;
import app.ui.RowState;

import java.util.ArrayList;

public class IconRowView extends LinearLayout{
	
	private Context context;
	private ValueListener clickListener;
	/**
	 * Rows that populate draws; while this is null, populate leaves the view empty.
	 */
	private GridRowList source; 
	private boolean showIcon;
	private boolean alternateRowsColor;
	private boolean showLastLine;
	
	public IconRowView(Context context) {
		super(context);
		// Defaults: icons shown, no divider under the last row.
		this.showIcon = true;
		this.alternateRowsColor = true;
		this.showLastLine = false;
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
	
	public void populate()
    {
		// Old children are removed first, so populate can run again after the source changes
		// without stacking duplicates.
		this.clearViews();
        if( source == null )
            return;
        
        // Counts from 1 so that it equals the source size on the last row.
        int rowNr = 1;
        for(GridRow row : this.source){
        	ListRow listRow = new ListRow(this.context, RowState.None);
        	// The last row's divider follows showLastLine only; every other row shows one when
        	// icons are on or when the row asks for it. Example: with three rows and icons off,
        	// the first two show a divider only if their own flag is set, and the third only if
        	// showLastLine is set.
        	if(rowNr == this.source.size())
        		listRow.setShowDivider(this.showLastLine);
        	else
        		listRow.setShowDivider(this.showIcon || row.getShowDivider());
        	
        	listRow.setDataId(row.getDataId());
            // Rows with an empty first token array are added as bare ListRows with no click
            // handler, icon or content.
            if(row.getFirstRow().length > 0){
	            listRow.setOnClickListener(new OnClickListener()
	            {
	                @Override
	                public void onClick(View v) 
	                {                   	
	                	// The id is read back from the tapped view and the listener field is read
	                	// at click time, so a listener set after populate still receives the id.
	                	int dataId = (Integer) ((ListRow)v).getDataId();
	                	if(clickListener != null)
	                		clickListener.onValue(dataId);
	                }
	            });
	            listRow.setPadding(0, PaintFactory.scaleInt(15), 0, PaintFactory.scaleInt(15));
	            listRow.setOrientation(LinearLayout.HORIZONTAL);
	            listRow.setGravity(Gravity.CENTER_VERTICAL);
	        	listRow.setMinimumHeight(PaintFactory.scaleInt(35));        	
	        	// One raw pixel, not scaled like the other sizes.
	        	int divWidth = 1;
	        	LinearLayout.LayoutParams divLP = new LinearLayout.LayoutParams (divWidth, LayoutParams.MATCH_PARENT, 0.0f);
	            
	        	if(this.showIcon)
                {
	            	// With icons on, every content row takes taps but never takes focus.
	            	listRow.setClickable(true);
		        	listRow.setFocusable(false);
		        	listRow.setFocusableInTouchMode(false);

		            ImageView icon = new ImageView(this.context);           
		            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f);
	
		            icon.setPadding(PaintFactory.scaleInt(5), PaintFactory.scaleInt(5), 0, PaintFactory.scaleInt(5));
		            icon.setMinimumWidth(PaintFactory.scaleInt(25));
		            icon.setLayoutParams(ll);
	
		        	// The fx flag wins over status. A non-fx row whose status is neither OK nor
		        	// Error gets an ImageView with no image, which still keeps its padding and
		        	// minimum width.
		        	if(row.getFx())
		        		icon.setImageResource(R.drawable.fxblack);
		        	else
		        	{
		        		if(row.getStatus() == RowStatus.OK)
		        			icon.setImageResource(R.drawable.check);
		        		else if(row.getStatus() == RowStatus.Error)
		        			icon.setImageResource(R.drawable.error);
		           	}  
		
		        	listRow.addView(icon);
		        	
		            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);		       
		        	// Replaces the params the row had before, so it fills the parent's width.
		        	listRow.setLayoutParams(lp1);
		
		            TextView title = new TextView(this.context);
		            // Html.fromHtml renders the subscript tags that joinLines inserted.
		            title.setText(Html.fromHtml(row.getTitle()));
		            
		            title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0.0f));
		            title.setMinWidth(PaintFactory.scaleInt(35));
		            title.setPadding(0, 0, PaintFactory.scaleInt(5), 0);
		            title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);		            
		            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		            if(row.getSelected())
		            	title.setTextColor(Color.BLUE); 
		            else
		            	title.setTextColor(Color.BLACK);
		            listRow.addView(title);
	
		        	// A divider one pixel wide, stretched to the row's height, separates the title
		        	// from the content.
		        	Divider div = new Divider(this.context);
		        	div.setMinimumWidth(divWidth);
		        	div.setLayoutParams(divLP);
		            listRow.addView(div);
                }
	        	else
	        	{
	        		// setClickable(false) comes after setOnClickListener, which makes a view
	        		// clickable, so without icons only fx rows react to taps.
	        		if(row.getFx())
	        		{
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
	        	
	            // A non-null label takes the place of every formula in the row.
	            if(row.getLabel() == null)
	            {          
	            	ArrayList<String[]> rows = row.getRows();
	            	int size = rows.size();
	            	// A single array gets one FormulaView added directly to the row; more arrays
	            	// go into a vertical holder, with one FormulaView for each array.
	            	if(size == 1)
	            	{
		            	FormulaView formula = new FormulaView(this.context);
			            // Weight 1 lets the formula take the width that is left after the icon,
			            // title and divider.
			            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
			            formula.setLayoutParams(lp);
			            formula.setPadding(0, PaintFactory.scaleInt(8), 0, PaintFactory.scaleInt(5));
		            	formula.setFormula(rows.get(0), row.getType());
		            	listRow.addView(formula);	            		
	            	}
	            	else
	            	{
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
		        	TextView txt  = new TextView(this.context);
		        	txt.setText(row.getLabel());
		        	txt.setTextColor(StyleConstants.BLUE);
		        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
		        	txt.setLayoutParams(lp);
		        	txt.setMinWidth(PaintFactory.scaleInt(35));
		        	txt.setPadding(PaintFactory.scaleInt(10), 0, PaintFactory.scaleInt(5), 0);
		        	txt.setGravity(Gravity.CENTER_VERTICAL);
		        	listRow.addView(txt);
	            }
            }
            // Every source row adds exactly one ListRow, with content or without, so child
            // positions match source positions.
            this.addView(listRow);	
            rowNr++;
        }

    }
	
	public void clearViews()
	{	
		this.removeAllViews();        
	}
	
	public void setOnGridViewClickListener(ValueListener listener)
	{
		// Read only when a row is tapped, so it may be set before or after populate.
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
		// Read by populate for the last row only.
		this.showLastLine = value;
	}
}
