/*
 * Creates a flat Button with weighted layout that passes its keyValue string to a KeyClickListener
 * when tapped. The constructor stores text and keyValue before applyStyle runs, because
 * setupButton reads both. Only the Standard style sets the text, the bold type and the click
 * handler, so a Custom button shows no text and does nothing on a tap unless the caller sets these
 * itself.
 */
package app.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.formula.PaintFactory;
import main.nan.linearsystem.R;

public class StyledButton extends Button{

	private KeyClickListener keyListener;
	
	public StyledButton(Context context, ButtonStyle buttonStyle, String text, String keyValue) {
		super(context);
		this.text = text;
		this.keyValue = keyValue;
		this.setBackgroundResource(R.drawable.flatbutton);
        this.setShadowLayer(0.6f, 1.0f, 1.0f, Color.WHITE);
		this.setTextColor(Color.BLACK);
		this.setPadding(0, PaintFactory.scaleInt(1), 0, 0);
        
        
        // Weight 1 with MATCH_PARENT lets buttons placed in the same LinearLayout share its space
        // by weight.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        lparams.setMargins(PaintFactory.scaleInt(1), PaintFactory.scaleInt(0), PaintFactory.scaleInt(1), PaintFactory.scaleInt(2));
        this.setLayoutParams(lparams);
        
        this.applyStyle(buttonStyle);
	}

    String text;
    String keyValue;

    private void applyStyle(ButtonStyle buttonStyle){
        switch (buttonStyle){
        
            case Standard: this.setupButton();
                break;
            // Custom falls here and leaves the button without text or a click handler.
            default: break;
        }
    }

    public void setOnKeyClickListener(KeyClickListener listener){
        this.keyListener = listener;
    }
    
    private void setupButton()
    {
    	this.setText(text);
    	this.setTypeface(null, Typeface.BOLD);
    	this.setTextSize(PaintFactory.scaleFloat(14));
    	
        this.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {                
                // The listener field is read at click time, so setOnKeyClickListener may be called
                // after construction.
                if(keyListener != null)
                    keyListener.onKeyClick(keyValue);
            }
        });     	
    }
    
    public Button getButton()
    {
    	// Returns the button itself.
    	return this;
    }

}
