/*
 * Mutable box around a single int, read and written through getter and setter.
 */
package app.live.model;

public class ValueHolder {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
