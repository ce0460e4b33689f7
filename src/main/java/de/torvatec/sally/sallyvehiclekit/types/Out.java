package de.torvatec.sally.sallyvehiclekit.types;

/**
 * Output parameter: a holder a callee fills in.
 */
public class Out<T> {
    private T value;

    public static <T> Out<T> create() {
        return new Out<T>();
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public boolean hasValue() {
        return value != null;
    }
}
