package app.formula;

/**
 * A null value means the key was marked inactive.
 */
public class StoreEvent {
    int key;
    Object previous;
    Object value;

    public StoreEvent(int type, Object value, Object old) {
        key = type;
        this.value = value;
        previous = old;
    }
}
