/*
 * Empty map-state type passed to every map status-change listener callback.
 */
package com.telnerex.lib_map;

public class MyMapStatus {
}
