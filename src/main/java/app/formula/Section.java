/*
 * Groups notes for one row with its labels, remembering whether any added note had Error severity
 * and joining note texts into one string.
 */
package app.formula;

import java.util.ArrayList;

public class Section {
    private ArrayList<Note> notes;
    private boolean hasError;
    private String[] labels;
    private int row;

    public Section(int row, String[] labels) {
        setRow(row);
        setLabels(labels);
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void addNote(Note note) {
        if (notes == null)
            notes = new ArrayList<>();

        notes.add(note);

        // Once set, the error flag is never cleared.
        if (note.getSeverity() == Note.Severity.Error && !hasError)
            hasError = true;
    }

    public boolean hasError() {
        return hasError;
    }

    public String getText() {
        if (notes != null) {
            StringBuilder res = new StringBuilder();
            for (Note n : notes) {
                res.append(n.getText());
                res.append("\n");
            }
            // A non-null list holds at least one note, so this drops only the trailing newline:
            // notes "a" and "b" give "a\nb".
            res.replace(res.length() - 1, res.length(), "");
            return res.toString();
        }

        return "";
    }
}
