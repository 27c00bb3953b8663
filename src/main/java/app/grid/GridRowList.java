/*
 * GridRow list whose lookup returns the first row with a given data id, else null.
 */
package app.grid;

import java.util.ArrayList;

public class GridRowList extends ArrayList<GridRow> {
	public GridRow findByDataId(int dataId)
	{
		GridRow row = null;
		for(GridRow r : this)
		{
			if(r.getDataId() == dataId)
			{
				row = r;
				break;
			}	
		}
		return row;
	}
}
