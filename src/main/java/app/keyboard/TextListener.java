/*
 * Callback receiving each key string pressed on the KeyboardView keypad.
 */
package app.keyboard;

public interface TextListener
{
  public abstract void onText(String text);
}
