/*
 * Holds the data for one grid line that IconRowView and ModeRowView render: a title joined from
 * parts into an HTML string, one or more formula token arrays, a status, a data id that clicks
 * report back, and display flags. The views read these values only while populate builds their
 * children, so a change shows only after the next populate. A non-null label replaces the formula
 * content in both views. Notes and hint matter only to ModeRowView, which shows an input cell for
 * a selected row that has a single token array.
 */
package app.grid;

import app.formula.TextStyle;

import java.util.ArrayList;

public class GridRow {
	private String title;
	private boolean showDivider;
	private RowStatus status;
	/**
	 * Set only in the constructor; both views hand it to the click listener when the row is
	 * tapped.
	 */
	private int dataId;
	private String label;
	private boolean fx;
	/**
	 * Formula token arrays, one per displayed line; the views build one FormulaView per entry, or
	 * one input cell for a selected single entry.
	 */
	private ArrayList<String[]> rows;
	private boolean selected = false;
	private TextStyle type = TextStyle.Normal;
	private String[] notes;
	private String hint;
	
    /**
     * The title parts are joined once here, so getTitle always returns the joined HTML string and
     * never the parts.
     */
    public GridRow(String[] title, String[] row, int dataId, boolean fx, RowStatus status, boolean showDivider, String label, TextStyle type, String[] notes, String hint)
    {    	 
    	this.title = joinLines(title);
    	this.rows = new ArrayList<String[]>(); 
    	// A null row leaves the list empty, and getFirstRow then returns null.
    	if(row != null)
    		this.rows.add(row);
        this.dataId = dataId;
        this.fx = fx;
        this.status = status;
        this.label = label;
        this.setShowDivider(showDivider);      
        this.setType(type);
        this.setHint(hint);
        this.setNotes(notes);
    }
    
    public GridRow(String[] title, String[] row, int dataId, boolean fx, RowStatus status, String label)
    {
    	// Same as the next constructor, with the divider turned off.
    	this(title, row, dataId, fx, status, false, label);    	    	
    }
    
    public GridRow(String[] title, String[] row, int dataId, boolean fx, RowStatus status, boolean showDivider, String label)
    {
    	// Uses Normal text style with no notes and no hint.
    	this(title, row, dataId, fx, status, showDivider, label, TextStyle.Normal, null, null);
    }

    public void setSelected(boolean selected)
    {
    	this.selected = selected;
    }
    
    public boolean getSelected()
    {
    	return this.selected;
    }
    
    public String getTitle()
    {
    	return this.title;
    }
    
    // Joins the title parts, turning the sub markers into HTML subscript tags.
    private String joinLines(String[] lines)
    {
    	String result = null;
    	if(lines == null)
    		return null;
    	// A single part is returned unchanged, even if it is a marker. Example: the parts "x",
    	// "<sub>", "1" and the closing marker join to "x<sub><small>1</small></sub>".
    	if(lines.length == 1)
    		return lines[0];
    	result = "";
    	for(int lin = 0; lin < lines.length; lin++)
    	{
    		if(lines[lin].equals("<sub>"))
    			result += "<sub><small>";
    		else if(lines[lin].equals("<\\sub>"))
    			result += "</small></sub>";
    		else
    			result += lines[lin];
    	}
    	return result;
    }
    
    public String[] getFirstRow()
    {
    	return this.rows.size() > 0 ? this.rows.get(0) : null;
    }
    
    public ArrayList<String[]> getRows()
    {
    	return this.rows;	
    }

    public void setRow(String[] row)
    {
    	// Keeps the same list object and replaces its contents with this one row, so a list
    	// obtained earlier from getRows sees the change.
    	if(this.rows == null )
    		this.rows = new ArrayList<String[]>();
		if(this.rows.size() > 0)
			this.rows.clear();
		this.rows.add(row); 	
    }
    
    /**
     * A previous list other than the given one is emptied before being replaced, so anyone still
     * holding it from getRows sees it empty. The new list is stored as given.
     */
    public void setRows(ArrayList<String[]> rows)
    {
    	if(this.rows != null && this.rows != rows && this.rows.size() > 0)
			this.rows.clear();
		this.rows = rows; 	
    }
    
    public boolean getShowDivider()
    {
    	return this.showDivider;
    }
    
    public void setShowDivider(boolean showDivider)
    {
    	this.showDivider = showDivider;
    }
    
    public RowStatus getStatus()
    {
    	return this.status;
    }
    
    public void setStatus(RowStatus status)
    {
    	this.status = status;
    }
    
    /**
     * There is no setter, so the id stays the one given at construction.
     */
    public int getDataId()
    {
    	return this.dataId;
    }
    
    public boolean getFx()
    {
    	return this.fx;
    }
    
    public void setFx(boolean fx)
    {
    	this.fx = fx;
    }
    
    public String getLabel()
    {
    	return this.label;
    }
    
    public TextStyle getType() {
		return type;
	}

	public void setType(TextStyle type) {
		this.type = type;
	}

	public String[] getNotes() {
		return notes;
	}

	public void setNotes(String[] notes) {
		this.notes = notes;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

}
