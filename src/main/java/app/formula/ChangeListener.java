/*
 * Callback for objects that react to a StoreEvent describing a change.
 */
package app.formula;

public interface ChangeListener
{
  public void onChanged(StoreEvent event);
}
