/*
 * Plain mutable wrapper around a single int.
 */
package app.stream;

public final class IndexHolder {
    private int value;

    public final void setValue(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
