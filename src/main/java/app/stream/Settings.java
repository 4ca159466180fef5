/*
 * Mutable name and integer pair, stored by SessionManager as its settings; fields start as null
 * and zero.
 */
package app.stream;

public final class Settings {
    private String name;
    private int value;

    public final void setValue(int value) {
        this.value = value;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final int getValue() {
        return this.value;
    }
}
