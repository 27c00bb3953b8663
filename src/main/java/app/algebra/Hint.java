/*
 * Holds a token array and two integers for display. Equality and the hash combine the array
 * contents with both integers, so two hints built from equal arrays match even when the arrays are
 * different objects.
 */
package app.algebra;

import app.formula.TextStyle;
import java.io.Serializable;
import java.util.Arrays;

/**
 * One line of a solution or formula list: its tokens, a weight (divider in formula cards) and a
 * level (divider in step lists). Equal by content.
 */
public class Hint implements Serializable {

    private String[] lines;
    private int weight;
    private int level;

    public Hint(String[] lines) {
        this(lines, 0, 0);
    }

    public Hint(String[] lines, int weight) {
        this(lines, weight, 0);
    }

    public Hint(String[] lines, int weight, int level) {
        this.lines = lines;
        this.weight = weight;
        this.level = level;
    }

    public String[] getText() {
        return lines;
    }

    public int getWeight() {
        return weight;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Every hint reports the normal text style.
     */
    public TextStyle getStyle() {
        return TextStyle.Normal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Hint)) return false;
        Hint h = (Hint) o;
        return weight == h.weight && level == h.level && Arrays.equals(lines, h.lines);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: Arrays.hashCode hashes the contents of the array, not its
        // identity.
        return (Arrays.hashCode(lines) * 31 + weight) * 31 + level;
    }
}
