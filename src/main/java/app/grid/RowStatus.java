package app.grid;

/**
 * Drives the row icon. OK shows a check and Error an error icon; Play matters only for fx rows in
 * ModeRowView.
 */
public enum RowStatus {
	OK,
	Error,
	Calculated,
	None,
	Play;
}
