/*
 * Empty marker event; subscribers react to its type alone, with no payload.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class WalletEBiEvent implements IEvent {
}
