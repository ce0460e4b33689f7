/*
 * Single-method callback that receives two values at once.
 */
package de.torvatec.sally.sallyvehiclekit.types;

public interface BiConsumer<T, U> {
    void call(T first, U second);
}
