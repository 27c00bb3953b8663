/*
 * Receives the keypad's mode when registered and after each switch.
 */
package app.grid;

public interface KeypadStateListener 
{
	public void onStateChanged(KeypadState value);
}
