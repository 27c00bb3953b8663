/*
 * Records one field's keypad input as display tokens. setInput passes each key to apply, which
 * appends tokens. For fractions, roots and parentheses, apply also pushes onto open the index
 * where the group's content starts. The "end" key closes the innermost group through close. Delete
 * drops the last stored key and rebuilds tokens and open by replaying the rest, so apply must give
 * the same tokens for the same keys. getInputs closes the remaining groups on copies, so the live
 * state stays open for more typing.
 */
package app.formula.view;

import app.algebra.Markup;

import java.util.ArrayList;

/**
 * One field's typed input. Keypad codes are applied one at a time and kept, so a delete replays
 * all but the last. The display tokens are also what InputParser reads.
 */
public class VariableInput {

    /**
     * Stands in the content of a group that was closed with nothing typed inside it.
     */
    private static final String PLACEHOLDER = "\u25A1";

    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<String> tokens = new ArrayList<>();
    // Token index where each open group's content starts, innermost last.
    private ArrayList<Integer> open = new ArrayList<>();
    /**
     * Set by every setInput call, so it describes only the most recent key.
     */
    private boolean unchanged;
    private String error;

    public void setInput(String key) {
        unchanged = false;
        // Delete on an empty input changes nothing. Otherwise the state is rebuilt from scratch,
        // because a removed "end" key may have reopened a group.
        if (key.equals("delete")) {
            if (keys.isEmpty()) {
                unchanged = true;
                return;
            }
            keys.remove(keys.size() - 1);
            tokens.clear();
            open.clear();
            for (String k : keys) apply(k);
        } else if (apply(key)) {
            keys.add(key);
        } else {
            unchanged = true;
        }
    }

    private boolean apply(String key) {
        switch (key) {
            case "counter":
                tokens.add(Markup.fractionStart);
                tokens.add(Markup.fractionNumerator);
                // Content starts after both fraction tags, so close finds the numerator tag at
                // start - 1.
                open.add(tokens.size());
                return true;
            case "sqrt3":
                tokens.add(Markup.SQRT);
                tokens.add(Markup.SQRT_POW);
                tokens.add("3");
                tokens.add(Markup.SQRT_POW_END);
                // For a cube root the token before the content is SQRT_POW_END, so close falls
                // through to its last branch and ends the root with SQRT_END.
                open.add(tokens.size());
                return true;
            case "sqrt":
                tokens.add(Markup.SQRT);
                open.add(tokens.size());
                return true;
            case "()":
                tokens.add("(");
                open.add(tokens.size());
                return true;
            case "pow2":
            case "pow3":
                tokens.add(Markup.POW);
                // Takes the text after "pow", so "pow2" adds "2" and "pow3" adds "3" as the
                // exponent.
                tokens.add(key.substring(3));
                tokens.add(Markup.POW_END);
                return true;
            case "end":
                // "end" with no open group is rejected, which leaves the key out of the replay
                // list.
                if (open.isEmpty()) return false;
                close(tokens, open);
                return true;
        }
        // Digits and decimal points join the number before them.
        String last = tokens.isEmpty() ? "" : tokens.get(tokens.size() - 1);
        // Example: typing "1", then "." and then "5" gives one token "1.5", because each key's
        // last character and the previous token's last character both count as number characters.
        if (isNumber(key) && isNumber(last)) tokens.set(tokens.size() - 1, last + key);
        else tokens.add(key);
        return true;
    }

    private static boolean isNumber(String s) {
        if (s.isEmpty()) return false;
        // Only the last character is tested, so a token such as "x2" would also absorb a following
        // digit.
        char c = s.charAt(s.length() - 1);
        return Character.isDigit(c) || c == '.' || c == ',';
    }

    /**
     * Closes the innermost group; an empty one gets the placeholder. A closed numerator opens the
     * denominator.
     */
    private static void close(ArrayList<String> t, ArrayList<Integer> groups) {
        int start = groups.remove(groups.size() - 1);
        // Example: "sqrt" then "end" gives [SQRT, placeholder, SQRT_END].
        if (t.size() == start) t.add(PLACEHOLDER);
        // The group's kind is read from the token just before its content, which apply always
        // places there.
        String opener = t.get(start - 1);
        if (opener.equals(Markup.fractionNumerator)) {
            t.add(Markup.fractionBar);
            t.add(Markup.fractionDenominator);
            // Pushes the denominator's start, so one "end" closes the numerator and a second "end"
            // closes the whole fraction.
            groups.add(t.size());
        } else if (opener.equals(Markup.fractionDenominator)) {
            t.add(Markup.fractionEnd);
            t.add(Markup.closeAll);
        } else if (opener.equals("(")) {
            t.add(")");
        } else {
            t.add(Markup.SQRT_END);
        }
    }

    /**
     * The tokens with every open group closed, or {"-"} when nothing was typed.
     */
    public String[] getInputs() {
        if (tokens.isEmpty()) return new String[]{"-"};
        // Copies, so closing groups for display leaves tokens and open untouched.
        ArrayList<String> t = new ArrayList<>(tokens);
        ArrayList<Integer> groups = new ArrayList<>(open);
        while (!groups.isEmpty()) close(t, groups);
        return t.toArray(new String[0]);
    }

    /**
     * True when no key is left, e.g. a delete just emptied the input.
     */
    public boolean isEmpty() {
        return keys.isEmpty();
    }

    public void clearValue() {
        keys.clear();
        tokens.clear();
        open.clear();
    }

    /**
     * True when the last key changed nothing, so the input need not be parsed again.
     */
    public boolean isUnchanged() {
        return unchanged;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
