/*
 * Builds a horizontal strip of image buttons, one per ActionType handed to the constructor, and
 * forwards each click to a single ActionListener. The constructor creates and adds the buttons at
 * once. setListener can be called afterwards because notifyAction reads the listener field only
 * when a click happens, so clicks made before a listener is set are dropped.
 */
package common.activity;

import app.ui.FadingImageButton;
import main.nan.linearsystem.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class ActionBar extends LinearLayout 
{
	/**
	 * Each field holds the button made for one action type; a repeated type in the array adds a
	 * second button and overwrites the field.
	 */
	private ImageButton infoButton, clearButton, formulasButton;
	private FadingImageButton rateButton;
	private ActionListener listener;
	private Context context;

	public ActionBar(Context context, ActionType[] actions)
	{
		super(context);
		this.context = context;
		addButtons(actions);
	}
	
	public void setListener(ActionListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Buttons appear in array order; an empty array leaves the bar with no children.
	 */
	private void addButtons(ActionType[] actions)
	{
		for(ActionType a : actions)
			addButton(a);
	}
	
	private void addButton(ActionType type)
	{
		// Custom has no case here, so passing it adds no button.
		switch(type)
		{
		case Information:
			infoButton = new FadingImageButton(context);
			// A null background leaves only the bitmap visible.
			infoButton.setBackgroundDrawable(null);
			
			Bitmap bmImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.infoonesmall);			
			infoButton.setImageBitmap(bmImg);
			
			infoButton.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v)
						{
							notifyAction(type, infoButton);
						}
					});
			addView(infoButton);
			break;

		case ClearAll:
			clearButton = new FadingImageButton(context);
			clearButton.setClickable(true);
			clearButton.setBackgroundDrawable(null);
			
			bmImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.clearsmall);			
			clearButton.setImageBitmap(bmImg);
			
			clearButton.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v)
						{
							notifyAction(type, clearButton);
						}
					});
			addView(clearButton);
			break;

		case Rate:
			rateButton = new FadingImageButton(context);
			rateButton.setBackgroundDrawable(null);
			
			bmImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.ratesmall);			
			rateButton.setImageBitmap(bmImg);
			
			rateButton.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v)
						{
							notifyAction(type, rateButton);
						}
					});
			addView(rateButton);
			break;

		case Formulas:
			formulasButton = new FadingImageButton(context);
			formulasButton.setBackgroundDrawable(null);
			
			bmImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.wzorysmall);			
			formulasButton.setImageBitmap(bmImg);
			formulasButton.setClickable(true);
			
			formulasButton.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v)
						{
							notifyAction(type, formulasButton);
						}
					});
			addView(formulasButton);
			break;
		}
	}
	
	/**
	 * The button argument is not forwarded; the listener receives the type and null as data.
	 */
	private void notifyAction(ActionType type, ImageButton button)
	{
		if(listener != null)
			listener.onAction(type, null);			
	}
}
