/*
 * Callback receiving the value-map key of a row button chosen in KeyboardView.
 */
package app.keyboard;

public interface SelectionListener
{
  public abstract void onSelect(int tag);
}
