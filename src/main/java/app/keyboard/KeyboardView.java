/*
 * Builds a vertical panel with a keypad and, unless single-column, a horizontally scrolling row
 * with one button per unflagged entry of the store's value map. Key presses go to the text
 * listener. Choosing a row button tints it and clears the previous tint. It then shows or hides
 * the keypad by whether its key is a solution type, and reports the key to the selection listener.
 * The keypad size sits in a static field shared by all instances. It is saved to preferences
 * whenever the keypad reports a new state, and that state also decides whether the button row is
 * shown.
 */
package app.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.formula.BaseStore;
import app.formula.PaintFactory;
import app.grid.KeyClickListener;
import app.grid.Keypad;
import app.grid.KeypadState;
import app.grid.KeypadStateListener;
import app.res.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class KeyboardView extends LinearLayout
{
  private ArrayList<Integer> solutionTypes;
  private boolean keyboardHidden;
  private Button selectedButton = null;
  private Keypad keyboard;
  private TextListener textListener;
  private LinkedHashMap<Integer, String[]> buttonValues;
  private LinkedHashMap<Integer, Button> buttons;
  private HorizontalScrollView scrollView;
  /**
   * Static, so a size read from preferences or forced by a small keypad carries over to every
   * later instance; None means not yet loaded.
   */
  private static KeypadState currentSize = KeypadState.None;
  private SelectionListener selectionListener;

  public KeyboardView(Context context, BaseStore store, boolean singleColumn, boolean smallKeypad)
  {
    super(context);
    this.setBackgroundResource(R.drawable.custom_btn_orange2);
    this.setOrientation(LinearLayout.VERTICAL);
                
    // Preferences are read only while the size is still None; the stored int is an ordinal into
    // KeypadState, with index 1 as the default.
    if (KeyboardView.currentSize == KeypadState.None)
    {
      SharedPreferences sharedPreferences = context.getSharedPreferences("NaNSolversFiles", Context.MODE_PRIVATE);
      KeyboardView.currentSize = KeypadState.values()[sharedPreferences.getInt("keyboardSize", 1)];
    }
    
    // Overrides the size for this and later instances without writing it to preferences.
    if (smallKeypad)
      KeyboardView.currentSize = KeypadState.Small;

    keyboard = new Keypad(context, KeyboardView.currentSize == KeypadState.Big, smallKeypad);
    keyboard.setKeyListener(new KeyClickListener()
    {
      @Override
      public void onKeyClick(String key) 
      {
        if (textListener != null)
          textListener.onText(key);
      }
    });

    buttonValues = store.getValueMap();
    buttons = new LinkedHashMap<Integer, Button>();

    scrollView = new HorizontalScrollView(context);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    scrollView.setPadding(0, 5, 0, 3);
    scrollView.setLayoutParams(layoutParams);
    scrollView.setHorizontalScrollBarEnabled(true);
    LinearLayout root = new LinearLayout(context);
    root.setLayoutParams(layoutParams);

    root.setOrientation(LinearLayout.HORIZONTAL);

    LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PaintFactory.scaleInt(40));
    borderParams.setMargins(PaintFactory.scaleInt(2), PaintFactory.scaleInt(0), PaintFactory.scaleInt(2), PaintFactory.scaleInt(0));

    // LinkedHashMap keeps the store's key order, so buttons appear in that order and the first
    // unflagged key becomes the initial selection.
    for (int key : buttonValues.keySet())
    {
      if (store.isFlagged(key))
        continue;
      
      Button button = new Button(context);
      button.setBackgroundResource(R.drawable.choicesflat);
      button.setShadowLayer(0.6f, 1.0f, 1.0f, Color.WHITE);
      button.setTextColor(Color.BLACK);
      buttons.put(key, button);

      button.setMinWidth(PaintFactory.scaleInt(50));
      button.setTag(key);
      
      button.setLayoutParams(borderParams);
      // The label is the first string of the key's array, while the tag set above holds the key
      // for updateKeyboardVisibility.
      button.setText(buttonValues.get(key)[0]);
      button.setTextSize(PaintFactory.scaleFloat(14));
      button.setOnClickListener(new Button.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // Multiplying by white keeps the background's colours and adding 0xAA red tints it as
          // selected.
          view.getBackground().setColorFilter(new LightingColorFilter(Color.WHITE, 0xFFAA0000));
          if (selectedButton != null && selectedButton != view)
            selectedButton.getBackground().clearColorFilter();
          selectedButton = (Button) view;
          updateKeyboardVisibility();
          if (selectionListener != null)
            selectionListener.onSelect(key);
        }
      });

      root.addView(button);
    }

    // Throws NoSuchElementException if every key is flagged, since no button exists; this first
    // selection notifies no listener.
    selectedButton = buttons.entrySet().iterator().next().getValue();
    selectedButton.getBackground().setColorFilter(new LightingColorFilter(Color.WHITE, 0xFFAA0000));

    addView(keyboard);
    // The row starts hidden and becomes visible only once the keypad reports the Small or Zero
    // state.
    scrollView.setVisibility(View.GONE);
    
    if (!singleColumn)
    {
      scrollView.addView(root);
      addView(scrollView);
    }

    keyboard.setOnKeyboardChangeListener(new KeypadStateListener()
    {
      @Override
      public void onStateChanged(KeypadState state)
      {
        if (state == KeypadState.Small || state == KeypadState.Zero)
          scrollView.setVisibility(View.VISIBLE);
        else
          scrollView.setVisibility(View.GONE);
        SharedPreferences.Editor edit = getContext().getSharedPreferences("NaNSolversFiles", Context.MODE_PRIVATE).edit();
        edit.putInt("keyboardSize", state.ordinal());
        edit.commit();
        KeyboardView.currentSize = state;
      }
    });
  }
  
  public void setOnSelectionListener(SelectionListener listener)
  {
    selectionListener = listener;
  }
  
  public void setOnTextListener(TextListener listener)
  {
    textListener = listener;
  }
  
  public void setSolutionTypes(ArrayList<Integer> solutionTypes)
  {
    this.solutionTypes = solutionTypes;
    // Re-checks only when the list becomes empty while the keypad is hidden, so the keypad can be
    // shown again; a non-empty list takes effect at the next selection.
    if (this.solutionTypes.size() == 0 && selectedButton != null && keyboardHidden)
      updateKeyboardVisibility();
  }

  public void setSelectedButton(Integer value)
  {
    if (selectedButton != null)
      selectedButton.getBackground().clearColorFilter();
    // The value must be an unflagged key and a selection listener must be set, or these lines
    // throw NullPointerException.
    selectedButton = buttons.get(value);
    selectedButton.getBackground().setColorFilter(new LightingColorFilter(Color.WHITE, 0xFFAA0000));
    selectionListener.onSelect(value);
    updateKeyboardVisibility();
  }

  // Hides the keypad when the selected button's type is one of the solution types
  private void updateKeyboardVisibility()
  {
    // Does nothing until setSolutionTypes has been called.
    if (selectedButton == null || solutionTypes == null || selectedButton.getTag() == null)
      return;
    int tag = (Integer) selectedButton.getTag();
    if (solutionTypes.contains(tag))
    {
      keyboard.setVisibility(View.GONE);
      keyboardHidden = true;
    }
    else
    {
      keyboard.setVisibility(View.VISIBLE);
      keyboardHidden = false;
    }
  }
}
