/*
 * Wraps a SupportFragment in an IEvent as a public field set only by the constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

import me.yokeyword.fragmentation.SupportFragment;

public class StartFragmentFromCarMain implements IEvent {
    public SupportFragment fragment;

    public StartFragmentFromCarMain(SupportFragment fragment) {
        this.fragment = fragment;
    }

}
