/*
 * Single-method callback that receives one value.
 */
package de.torvatec.sally.sallyvehiclekit.types;

public interface Consumer<T> {
    void call(T value);
}
