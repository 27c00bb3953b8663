/*
 * Abstract keyed row store: subclasses supply rows through getRow, setField, setFieldChecked and
 * onChanged, while this class tracks which keys hold values, per-key hint lists and lazily created
 * string slots. setValue updates the active-key list, runs onChanged, then sends a StoreEvent to
 * any listener. Hints for a key are written between beginEdit and endEdit, and nested begins leave
 * existing hints alone.
 */
package app.formula;

import app.algebra.Expression;
import app.algebra.Hint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class BaseStore {
    /**
     * Keys whose last value was non-null, in order of first activation and without duplicates.
     */
    protected ArrayList<Integer> activeKeys = new ArrayList<>();
    protected HashMap<Integer, ArrayList<Hint>> notes;
    protected ArrayList<app.algebra.Section> sections;
    protected LinkedHashMap<Integer, String> labels;
    protected LinkedHashMap<Integer, Slot> slots;
    protected LinkedHashMap<Integer, String[]> values;

    protected ChangeListener listener;
    protected ArrayList<Integer> changedKeys = new ArrayList<>();
    /**
     * Count of beginEdit calls not yet matched by endEdit; a key's hint list is reset only when
     * this is zero.
     */
    protected int batchDepth = 0;
    /**
     * Key given to the outermost beginEdit.
     */
    protected int activeKey;

    public abstract Expression getRow(int key);

    public abstract void setField(int key, Expression exp);

    /**
     * Null when the subclass has no row for the key, otherwise a one-element list holding the
     * row's text array.
     */
    public ArrayList<String[]> fetchValues(int key) {
        ArrayList<String[]> ret = null;
        Expression exp = getRow(key);
        if (exp != null) {
            ret = new ArrayList<>();
            ret.add(exp.toText());
        }
        return ret;
    }

    protected abstract void onChanged();

    /**
     * Active keys survive this; only change tracking, hints and sections are emptied.
     */
    public void clearChanges() {
        changedKeys.clear();
        if (notes != null) notes.clear();
        if (sections != null) sections.clear();
    }

    public void clearAll() {
        activeKeys.clear();
        clearChanges();
    }

    /**
     * A null value deactivates the key and any other value activates it; either path calls
     * onChanged once.
     */
    protected void updateActive(int key, Object value) {
        if (value == null) markInactive(key);
        else markActive(key);
    }

    private void markActive(int key) {
        if (!activeKeys.contains(key)) activeKeys.add(key);
        this.onChanged();
    }

    private void markInactive(int key) {
        // The Object cast picks remove(Object), so key 3 in [7, 3] removes the value 3 rather than
        // the element at index 3.
        activeKeys.remove((Object) key);
        this.onChanged();
    }

    public abstract Section setFieldChecked(int key, Expression exp);

    public String getHeader() {
        return null;
    }

    public String getLabel(int key) {
        return labels != null ? labels.get(key) : null;
    }

    public LinkedHashMap<Integer, String[]> getValueMap() {
        return values;
    }

    public Slot getSlot(int key) {
        return (slots != null && slots.containsKey(key)) ? slots.get(key) : null;
    }

    /**
     * Creates the map and an empty Slot on demand, so setValues never finds a missing entry.
     */
    private void ensureSlot(int key) {
        if (slots == null) slots = new LinkedHashMap<>();
        if (!slots.containsKey(key)) slots.put(key, new Slot());
    }

    public String[] getSlotValues(int key) {
        Slot slot = getSlot(key);
        return slot != null ? slot.getValues() : null;
    }

    public void setValues(int key, String[] vals) {
        ensureSlot(key);
        slots.get(key).setValues(vals);
    }

    public boolean isFlagged(int key) {
        Slot slot = getSlot(key);
        return slot != null && slot.isFlagged();
    }

    public ArrayList<Hint> getNotes(int key) {
        return notes != null ? notes.get(key) : null;
    }

    /**
     * Activity and onChanged are handled before the listener hears of the change.
     */
    protected void setValue(int key, Object value, Object old) {
        updateActive(key, value);
        if (listener != null) listener.onChanged(new StoreEvent(key, value, old));
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    public void beginEdit(int key) {
        if (notes == null) notes = new HashMap<>();
        if (!notes.containsKey(key) || notes.get(key) == null)
            notes.put(key, new ArrayList<Hint>());

        // Only the outermost call records activeKey and clears hints: beginEdit(1) then
        // beginEdit(2) leaves any hints already held for key 2.
        if (batchDepth == 0) {
            activeKey = key;
            notes.get(key).clear();
        }
        batchDepth++;
    }

    public void endEdit(int key) {
        // Only the depth counter changes; matched pairs bring it back to zero.
        batchDepth--;
    }

    /**
     * Call after beginEdit(key), so the notes list exists. With index -1, every hint is added,
     * duplicates included. Otherwise only hints with getLevel() <= index are added, and hints
     * already present are skipped unless addAlways is set.
     */
    public void addNotes(int key, ArrayList<Hint> list, int index, boolean addAlways) {
        // Null unless beginEdit created this key's list, which the add calls below depend on.
        ArrayList<Hint> keyNotes = getNotes(key);
        if (list != null) {
            if (index == -1)
                keyNotes.addAll(list);
            else
                for (Hint n : list) {
                    // With index 2, hints of levels 1, 2 and 3 yield the first two; the contains
                    // check relies on Hint equality.
                    if (n.getLevel() <= index && (addAlways || !keyNotes.contains(n)))
                        keyNotes.add(n);
                }
        }
    }

    public ArrayList<Integer> getChangedKeys() {
        return changedKeys;
    }

    public ArrayList<app.algebra.Section> getSections() {
        return null;
    }

    public ArrayList<Integer> getActiveKeys() {
        return activeKeys;
    }

    protected void refreshKey(int key) {
        // Runs only while no changes are pending.
        if (changedKeys != null && changedKeys.size() == 0) {
            // The key is dropped so onChanged sees the store without it, the row is cleared and
            // restored, and the key is re-appended at the end, so [4, 5, 6] refreshed at 4 becomes
            // [5, 6, 4].
            int idx = activeKeys.indexOf(key);
            if (idx >= 0) activeKeys.remove(idx);

            Expression exp = getRow(key);
            setField(key, null);
            onChanged();

            setField(key, exp);
            if (idx >= 0) activeKeys.add(key);
        }
    }

    /**
     * When called outside an open edit, each active key's hints are cleared and replaced by one
     * hint built from its stored value array and row.
     */
    protected void rebuildNotes() {
        if (activeKeys != null) {
            EquationBuilder builder = new EquationBuilder();
            for (int key : activeKeys) {
                this.beginEdit(key);
                this.getNotes(key).add(new Hint(builder.buildExpression(this.values.get(key), this.getRow(key))));
                this.endEdit(key);
            }
        }
    }

    public String[] getHeaders() {
        return null;
    }
}
