/*
 * Three styling modes that a panel passes on to its ModeRowView.
 */
package app.editor;

/**
 * How a panel's grid styles its rows (see ModeRowView).
 */
public enum EditorMode {
	Preview,
	ReadOnly,
	FullEdition
}
