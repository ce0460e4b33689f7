/*
 * An empty marker-like class with no fields or logic.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RefreshHomeAllCardEvent implements IEvent{


    public RefreshHomeAllCardEvent(){

    }
}
