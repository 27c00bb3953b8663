/*
 * Actions an ActionBar can show; Custom gets no button there.
 */
package common.activity;

public enum ActionType 
{
	Information,
	ClearAll,
	Formulas,
	Custom,
	Rate;
}
