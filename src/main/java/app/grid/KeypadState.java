/*
 * Size modes of Keypad; None is only the state field's initial value.
 */
package app.grid;

public enum KeypadState 
{
	None, 
	Small,
	Big,
	Zero
}
