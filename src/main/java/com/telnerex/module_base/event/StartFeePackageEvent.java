/*
 * A plain class with no fields that does not implement IEvent.
 */
package com.telnerex.module_base.event;

public class StartFeePackageEvent {
}
