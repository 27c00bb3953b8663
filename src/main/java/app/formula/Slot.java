/*
 * Per-key holder for a string array and a flag, created on demand by BaseStore.
 */
package app.formula;

public class Slot {
    private String[] values;
    private boolean flagged;

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
