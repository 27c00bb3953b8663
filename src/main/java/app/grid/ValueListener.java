/*
 * Callback that passes a single untyped value to its receiver.
 */
package app.grid;

public interface ValueListener 
{
	public void onValue(Object value);
}
