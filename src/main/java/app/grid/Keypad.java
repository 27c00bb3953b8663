/*
 * Builds an on-screen calculator keypad in two layouts and passes each pressed key's code to one
 * KeyClickListener. The compact layout is a digit row over two pages of operator keys that the ⇅
 * keys swap. The large layout is four rows of six keys. The constructor builds only the starting
 * layout; switchSize, driven by the optional down and up buttons, builds the other one on first
 * use and then moves among Small, Big and the collapsed Zero mode by toggling visibility. Both
 * layouts stay attached as children once built, and each mode change is reported to the
 * KeypadStateListener.
 */
package app.grid;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import main.nan.linearsystem.R;
import app.algebra.DoubleUtil;
import app.algebra.Markup;
import app.formula.PaintFactory;

public class Keypad extends LinearLayout 
{
	/**
	 * Compact layout: the digit row and two operator pages. first and second share one slot and
	 * are toggled so only one shows. All three are null until buildSmallLayout runs.
	 */
	private LinearLayout digits = null;
	private LinearLayout first = null;
	private LinearLayout second = null;
	/**
	 * smallBuilt and bigBuilt record whether the small and big layouts exist. switchSize builds a
	 * layout lazily the first time it is needed.
	 */
	private boolean smallBuilt = false;
	private boolean bigBuilt = false;

	/**
	 * Starts as None and is replaced by Small or Big in the constructor; after that, switchSize
	 * moves it among Small, Big and Zero.
	 */
	private KeypadState state = KeypadState.None;
	/**
	 * Receives every mode change from switchSize, and also the current mode when it is registered.
	 */
	private KeypadStateListener listener = null;
	/**
	 * Read at click time by the forwarding key listeners, so it may be set after the layouts are
	 * built; while it is null, key presses are dropped.
	 */
	private KeyClickListener keyListener = null;
	/**
	 * Constructor flag. Besides choosing the starting layout it makes createKey enlarge the text,
	 * and it never changes, so a compact layout built later for a big keypad also gets larger text
	 * on its operator keys.
	 */
	private boolean big = false;
	
	/**
	 * Rows of the large layout. They stay null until buildBigLayout runs, which is why bigBuilt
	 * guards their use outside the branch that builds them.
	 */
	private LinearLayout row1;
	private LinearLayout row2;
	private LinearLayout row3;
	private LinearLayout row4;
	
	/**
	 * Created only when always is false; the bar that holds them is the keypad's first child,
	 * above either layout.
	 */
	private ImageButton minimize;
	private ImageButton maximize;

	public Keypad(Context context, boolean pBig, boolean always) 
	{
		super(context);
		
		big = pBig;
		setPadding(0, 0, 0, 0);
		setOrientation(LinearLayout.VERTICAL);
		
		// When always is true, no resize bar is added, so the user cannot collapse or resize the
		// keypad.
		if (!always)
		{
			LinearLayout w = new LinearLayout(context);
			w.setOrientation(LinearLayout.HORIZONTAL);
			
			minimize = new ImageButton(context);
			// l3 gives the bar a fixed height of 18 scaled units with small margins on all sides.
			LinearLayout.LayoutParams l3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PaintFactory.scaleInt(18));
			l3.setMargins(PaintFactory.scaleInt(2), PaintFactory.scaleInt(3), PaintFactory.scaleInt(2), PaintFactory.scaleInt(3));
			w.setLayoutParams(l3);

			maximize = new ImageButton(context);
			// Both buttons share these params with weight 1, so the bar's width is spread between
			// them.
			LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f);
			l2.setMargins(PaintFactory.scaleInt(1), PaintFactory.scaleInt(0), PaintFactory.scaleInt(1), PaintFactory.scaleInt(0));

			minimize.setPadding(0, PaintFactory.scaleInt(1), 0, 0);
			maximize.setPadding(0, PaintFactory.scaleInt(1), 0, 0);
			minimize.setBackgroundResource(R.drawable.flatbutton);
			maximize.setBackgroundResource(R.drawable.flatbutton);

			minimize.setLayoutParams(l2);
			maximize.setLayoutParams(l2);
			maximize.setMinimumWidth(PaintFactory.scaleInt(500));
			minimize.setMinimumWidth(PaintFactory.scaleInt(500));
			addView(w);
			w.addView(minimize);
			w.addView(maximize);

			minimize.setImageResource(R.drawable.down);
			maximize.setImageResource(R.drawable.up);
			
			// Down arrow: shrinks one step, Big to Small or Small to Zero.
			minimize.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					switchSize(1);
				}
			});
			
			// Up arrow: enlarges one step, Zero to Small or Small to Big.
			maximize.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					switchSize(0);
				}
			});
		}
		// Only the starting layout is built here; the other one waits until switchSize first needs
		// it.
		if (big)
		{
			buildBigLayout(context);
			bigBuilt = true;
			// Already at the largest size, so the enlarge button, if the bar exists, is hidden from
			// the start.
			if (maximize != null)
				maximize.setVisibility(View.GONE);
			state = KeypadState.Big;
		}
		else
		{
			smallBuilt = true;
			state = KeypadState.Small;
			buildSmallLayout(context);
		}
	}

	public void setKeyListener(KeyClickListener listener) 
	{
		this.keyListener = listener;
	}
	
	public void setOnKeyboardChangeListener(KeypadStateListener listener)
	{
		this.listener = listener;
		// The new listener is told the current mode at once, so it need not wait for the first
		// switch.
		if (this.listener != null && state != KeypadState.None)
			listener.onStateChanged(state);
	}
	
	/**
	 * Appends the digit row and both operator pages as children and shows page one. It should run
	 * only once per keypad, because it replaces digits, first and second while leaving any earlier
	 * rows attached; smallBuilt records that it has run.
	 */
	public void buildSmallLayout(Context context)
	{
		digits = new LinearLayout(context);
		first = new LinearLayout(context);
		second = new LinearLayout(context);
		
		digits.setOrientation(LinearLayout.HORIZONTAL);
		first.setOrientation(LinearLayout.HORIZONTAL);
		second.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// This also resets the keypad's own layout params to full width and wrap-content height,
		// replacing whatever the caller set; buildBigLayout does the same.
		this.setLayoutParams(l);
				
		LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, PaintFactory.scaleInt(40));
		digits.setLayoutParams(l1);
		digits.setPadding(0, 0, 0, 0);
	
		// Keys 1 to 9 come first and 0 is added after them. These keys bypass createKey, so they
		// keep width 200 and never get the larger text size.
		for (Integer i = 1; i < 10; i++)
		{
			StyledButton k = new StyledButton(context, ButtonStyle.Standard, i.toString(), i.toString());
			k.setMinimumWidth(PaintFactory.scaleInt(200));
			k.setOnKeyClickListener(new KeyClickListener() 
			{
				@Override
				public void onKeyClick(String key) 
				{
					if (Keypad.this.keyListener != null)
						Keypad.this.keyListener.onKeyClick(key);
				}
			});
			digits.addView(k);
		}

		StyledButton zero = new StyledButton(context,  ButtonStyle.Standard, "0", "0");
		zero.setMinimumWidth(PaintFactory.scaleInt(200));
		zero.setOnKeyClickListener(new KeyClickListener() 
		{
			@Override
			public void onKeyClick(String key) 
			{
				if (Keypad.this.keyListener != null)
					Keypad.this.keyListener.onKeyClick(key);
			}
		});
		digits.addView(zero);
		
		// Page two starts hidden; the ⇅ keys swap the two pages.
		second.setVisibility(View.GONE);
		
		addPageOneKey(context, ButtonStyle.Standard, "+", "+");
		addPageOneKey(context, ButtonStyle.Standard, "-", "-");
		// Caption and code can differ: the caption is what the button shows, and the code is what
		// keyListener receives.
		addPageOneKey(context, ButtonStyle.Standard, "*", Markup.multiply);
		addPageOneKey(context, ButtonStyle.Standard, "/", "counter");
		addPageOneKey(context, ButtonStyle.Standard, "√", "sqrt");
		addPageOneKey(context, ButtonStyle.Standard, "()", "()");

		addPageOneKey(context, ButtonStyle.Standard, "↴", "end");
		addPageOneKey(context, ButtonStyle.Standard, "←", "delete");
		addPageOneKey(context, ButtonStyle.Standard, "C", "deleteAll");
		
		// The page toggles handle their own clicks and do not forward their codes, so keyListener
		// never receives firstPage or secondPage.
		StyledButton next = new StyledButton(context, ButtonStyle.Standard, "⇅", "firstPage");
		next.setMinimumWidth(PaintFactory.scaleInt(250));
		next.setTextColor(Color.BLUE);

		next.setOnKeyClickListener(new KeyClickListener() 
		{
			@Override
			public void onKeyClick(String key) 
			{
				first.setVisibility(View.GONE);
				second.setVisibility(View.VISIBLE);
			}
		});

		first.addView(next);
		
		addPageTwoKey(context, ButtonStyle.Standard, "x\u00B2", "pow2");
		addPageTwoKey(context, ButtonStyle.Standard, "x\u00B3", "pow3");
		addPageTwoKey(context, ButtonStyle.Standard, Markup.dot, Markup.dot);
		addPageTwoKey(context, ButtonStyle.Standard, "\u00B3√", "sqrt3");
		// The decimal key both shows and emits whatever DoubleUtil.separator returns.
		addPageTwoKey(context, ButtonStyle.Standard, String.valueOf(DoubleUtil.separator()), String.valueOf(DoubleUtil.separator()));
		addPageTwoKey(context, ButtonStyle.Standard, "()", "()");

		addPageTwoKey(context, ButtonStyle.Standard, "↴", "end");
		addPageTwoKey(context, ButtonStyle.Standard, "←", "delete");
		addPageTwoKey(context, ButtonStyle.Standard, "C", "deleteAll");

		StyledButton back = new StyledButton(context, ButtonStyle.Standard, "⇅", "secondPage");
		back.setTextColor(Color.BLUE);
		back.setMinimumWidth(PaintFactory.scaleInt(250));

		back.setOnKeyClickListener(new KeyClickListener() 
		{
			@Override
			public void onKeyClick(String key) 
			{
				second.setVisibility(View.GONE);
				first.setVisibility(View.VISIBLE);
			}
		});

		second.addView(back);

		// These are appended after any resize bar and after a big layout built earlier, in the
		// order digits, page one, page two.
		addView(digits);
		addView(first);
		addView(second);

		// Both pages get the same 40-unit height as the digit row, so swapping pages does not
		// change the keypad's height.
		LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PaintFactory.scaleInt(40));
		first.setLayoutParams(l2);
		LinearLayout.LayoutParams l3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, PaintFactory.scaleInt(40));
		second.setLayoutParams(l3);
	}
	
	// size 0 enlarges the keypad one step, any other value shrinks it one step
	public void switchSize(int size) 
	{
		// Enlarge branch, traced: Small goes to Big; Big or Zero goes to Small.
		if (size == 0)
		{
			if (state == KeypadState.Small)
			{
				// Built lazily. buildBigLayout adds its rows visible, and the VISIBLE calls below
				// also restore rows that an earlier return to Small had hidden.
				if (!bigBuilt)
				{
					buildBigLayout(getContext());
					bigBuilt = true;
				}
				
				// Big has no larger size, so only the down button is shown.
				minimize.setVisibility(View.VISIBLE);
				maximize.setVisibility(View.GONE);
				
				state = KeypadState.Big;
				digits.setVisibility(View.GONE);
		
				first.setVisibility(View.GONE);
				second.setVisibility(View.GONE);
				
				row1.setVisibility(View.VISIBLE);
				row2.setVisibility(View.VISIBLE);
				row3.setVisibility(View.VISIBLE);
				row4.setVisibility(View.VISIBLE);
			}
			else
			{
				if (!smallBuilt)
				{
					buildSmallLayout(getContext());
					smallBuilt = true;
				}
				minimize.setVisibility(View.VISIBLE);
				maximize.setVisibility(View.VISIBLE);
				
				state = KeypadState.Small;
				digits.setVisibility(View.VISIBLE);
				first.setVisibility(View.VISIBLE);
				// Returning to Small always reopens page one, whichever page was showing before.
				second.setVisibility(View.GONE);
				if (bigBuilt)
				{
					row1.setVisibility(View.GONE);
					row2.setVisibility(View.GONE);
					row3.setVisibility(View.GONE);
					row4.setVisibility(View.GONE);
				}
			}	
		}
		else
		{
			// Shrink branch: Small collapses to Zero, hiding every key row and the down button so
			// only the up button remains; Big or Zero goes back to Small.
			if (state == KeypadState.Small)
			{
				minimize.setVisibility(View.GONE);
				
				state = KeypadState.Zero;
				digits.setVisibility(View.GONE);
				first.setVisibility(View.GONE);
				second.setVisibility(View.GONE);
				if (bigBuilt)
					row1.setVisibility(View.GONE);
			}
			else
			{
				minimize.setVisibility(View.VISIBLE);
				maximize.setVisibility(View.VISIBLE);
				
				// A keypad constructed big has no compact layout yet, so the first shrink builds
				// it here.
				if (!smallBuilt)
				{
					buildSmallLayout(getContext());
					smallBuilt = true;
				}
					
				state = KeypadState.Small;
				digits.setVisibility(View.VISIBLE);
				first.setVisibility(View.VISIBLE);
				second.setVisibility(View.GONE);
				if (bigBuilt)
				{
					row1.setVisibility(View.GONE);
					row2.setVisibility(View.GONE);
					row3.setVisibility(View.GONE);
					row4.setVisibility(View.GONE);
				}
			}
		}
		
		// Reported only after the children have been updated, so the listener sees the new layout
		// already in place.
		if (listener != null)
			listener.onStateChanged(state);
	}
	
	/**
	 * Appends four rows of six keys, each row 50 scaled units high, with digits in blue and C in
	 * red. Like buildSmallLayout it should run once, and bigBuilt records that it has run.
	 */
	public void buildBigLayout(Context context)
	{
		int height = PaintFactory.scaleInt(50);
		row1 = new LinearLayout(context);
		row2 = new LinearLayout(context);
		row3 = new LinearLayout(context);
		row4 = new LinearLayout(context);
		
		row1.setOrientation(LinearLayout.HORIZONTAL);
		row2.setOrientation(LinearLayout.HORIZONTAL);
		row3.setOrientation(LinearLayout.HORIZONTAL);
		row4.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(l);
				
		LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
		row1.setLayoutParams(l1);
		row1.setPadding(0, 0, 0, 0);

		LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
		row2.setLayoutParams(l2);

		LinearLayout.LayoutParams l3 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
		row3.setLayoutParams(l3);

		LinearLayout.LayoutParams l4 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
		row4.setLayoutParams(l4);

		addBigRow1Key(context, ButtonStyle.Standard, "x\u00B2", "pow2");
		// The row helpers return the created button, so its colour can be set in the same
		// statement.
		addBigRow1Key(context, ButtonStyle.Standard, "7", "7").setTextColor(Color.BLUE);
		addBigRow1Key(context, ButtonStyle.Standard, "8", "8").setTextColor(Color.BLUE);
		addBigRow1Key(context, ButtonStyle.Standard, "9", "9").setTextColor(Color.BLUE);
		addBigRow1Key(context, ButtonStyle.Standard, "/", "counter");
		addBigRow1Key(context, ButtonStyle.Standard, "()", "()");
		
		addBigRow2Key(context, ButtonStyle.Standard, "x\u00B3", "pow3");
		addBigRow2Key(context, ButtonStyle.Standard, "4", "4").setTextColor(Color.BLUE);
		addBigRow2Key(context, ButtonStyle.Standard, "5", "5").setTextColor(Color.BLUE);
		addBigRow2Key(context, ButtonStyle.Standard, "6", "6").setTextColor(Color.BLUE);
		addBigRow2Key(context, ButtonStyle.Standard, "*", Markup.multiply);
		addBigRow2Key(context, ButtonStyle.Standard, "↴", "end");

		addBigRow3Key(context, ButtonStyle.Standard, "√", "sqrt");
		addBigRow3Key(context, ButtonStyle.Standard, "1", "1").setTextColor(Color.BLUE);
		addBigRow3Key(context, ButtonStyle.Standard, "2", "2").setTextColor(Color.BLUE);
		addBigRow3Key(context, ButtonStyle.Standard, "3", "3").setTextColor(Color.BLUE);
		addBigRow3Key(context, ButtonStyle.Standard, "-", "-");
		addBigRow3Key(context, ButtonStyle.Standard, "←", "delete");
		
		addBigRow4Key(context, ButtonStyle.Standard, "\u00B3√", "sqrt3");
		addBigRow4Key(context, ButtonStyle.Standard, "0", "0").setTextColor(Color.BLUE);
		addBigRow4Key(context, ButtonStyle.Standard, String.valueOf(DoubleUtil.separator()), String.valueOf(DoubleUtil.separator())).setTextColor(Color.BLUE);
		addBigRow4Key(context, ButtonStyle.Standard, Markup.dot, Markup.dot).setTextColor(Color.BLUE);
		addBigRow4Key(context, ButtonStyle.Standard, "+", "+");
		addBigRow4Key(context, ButtonStyle.Standard, "C", "deleteAll").setTextColor(Color.RED);
		
		addView(row1);
		addView(row2);
		addView(row3);
		addView(row4);
	}
	
	/**
	 * The add helpers differ only in the row they append to. That row must already exist, so each
	 * helper is called only from the build method that creates it.
	 */
	private StyledButton addPageOneKey(Context context, ButtonStyle style, String text, String key)
	{
		StyledButton k = createKey(context, style, text, key);
		first.addView(k);
		return k;
	}

	private StyledButton addPageTwoKey(Context context, ButtonStyle style, String text, String key)
	{
		StyledButton k = createKey(context, style, text, key);
		second.addView(k);
		return k;
	}

	private StyledButton addBigRow1Key(Context context, ButtonStyle style, String text, String key)
	{
		StyledButton k = createKey(context, style, text, key);
		row1.addView(k);
		return k;
	}
	
	private StyledButton addBigRow2Key(Context context, ButtonStyle style, String text, String key)
	{
		StyledButton k = createKey(context, style, text, key);
		row2.addView(k);
		return k;
	}
	
	private StyledButton addBigRow3Key(Context context, ButtonStyle style, String text, String key)
	{
		StyledButton k = createKey(context, style, text, key);
		row3.addView(k);
		return k;
	}

	private StyledButton addBigRow4Key(Context context, ButtonStyle style, String text, String key)
	{
		StyledButton k = createKey(context, style, text, key);
		row4.addView(k);
		return k;
	}


	/**
	 * Builds each operator key and each big-layout key: width 250, larger text when big, and a
	 * click that forwards the button's code to keyListener.
	 */
	private StyledButton createKey(Context context, ButtonStyle style, String caption, String code)
	{
		StyledButton k = new StyledButton(context, style, caption, code);
		k.setMinimumWidth(PaintFactory.scaleInt(250));
		// Text size follows the constructor flag, not the current mode.
		if (big)
			k.setTextSize(PaintFactory.scaleFloat(20.0f));
		
		k.setOnKeyClickListener(new KeyClickListener() 
		{
			@Override
			public void onKeyClick(String key) 
			{
				if (Keypad.this.keyListener != null)
					Keypad.this.keyListener.onKeyClick(key);
			}
		});

		return k;
	}
}
