/*
 * A mutable title plus a list of hints. The list starts as null and is created on the first
 * addHint, so getHints returns null until a hint is added or a list is set.
 */
package app.algebra;

import java.util.ArrayList;

/**
 * A titled card of hints, such as one solution method or one group of general formulas.
 */
public class Section {

    private String title;
    private ArrayList<Hint> hints;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Hint> getHints() {
        return hints;
    }

    public void setHints(ArrayList<Hint> hints) {
        this.hints = hints;
    }

    public void addHint(Hint hint) {
        if (hints == null) hints = new ArrayList<>();
        hints.add(hint);
    }
}
