/*
 * States that pick the colour and rules of ListRow's underline.
 */
package app.ui;

public enum RowState
{
	None, 
	Error, 
	Editable, 
	ReadOnly
}
