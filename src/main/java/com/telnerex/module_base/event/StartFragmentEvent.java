/*
 * Wraps a SupportFragment from the Fragmentation library in an IEvent. The fragment is exposed as
 * a public field and also through a getter and setter.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

import me.yokeyword.fragmentation.SupportFragment;

public class StartFragmentEvent implements IEvent {
    public SupportFragment fragment;

    public StartFragmentEvent(SupportFragment fragment) {
        this.fragment = fragment;
    }

    public SupportFragment getFragment() {
        return fragment;
    }

    /**
     * Replaces the fragment after construction; whoever reads the field afterwards sees the new
     * value.
     */
    public void setFragment(SupportFragment fragment) {
        this.fragment = fragment;
    }
}
