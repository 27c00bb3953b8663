/*
 * Callback that receives the code string of a pressed keypad button.
 */
package app.grid;

public interface KeyClickListener 
{
	public void onKeyClick(String key);
}
