/*
 * Callback for ActionBar clicks; ActionBar always passes null data.
 */
package common.activity;

public interface ActionListener 
{
	void onAction(ActionType type, String data);
}
