/*
 * A TextView subclass that only passes its context to TextView and adds no behaviour of its own.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

public class CaptionView extends TextView
{	
	public CaptionView(Context context)
	{
		super(context);
	}
}
