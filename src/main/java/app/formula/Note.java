/*
 * Fixed message with a severity, set once by the constructor; Section gathers these and treats
 * Error as a failure.
 */
package app.formula;

public class Note {
    private Severity severity;
    private String text;

    public Note(Severity severity, String text) {
        this.severity = severity;
        this.text = text;
    }

    public Severity getSeverity() {
        return severity;
    }

    public String getText() {
        return text;
    }

    public enum Severity {
        Ok,
        Error,
        Warning
    }
}
