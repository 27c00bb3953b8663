/*
 * Change record sent to the listener by BaseStore.setValue, carrying key, new value and previous
 * value.
 */
package app.formula;

public class StoreEvent {
    int key;
    Object previous;
    Object value;

    public StoreEvent(int key, Object value, Object previous) {
        this.key = key;
        this.value = value;
        this.previous = previous;
    }
}
