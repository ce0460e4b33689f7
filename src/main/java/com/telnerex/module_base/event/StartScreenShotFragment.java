/*
 * Wraps a SupportFragment in an IEvent, exposed as a public field and through a getter and setter.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

import me.yokeyword.fragmentation.SupportFragment;

public class StartScreenShotFragment implements IEvent {
    public SupportFragment fragment;

    public StartScreenShotFragment(SupportFragment fragment) {
        this.fragment = fragment;
    }

    public SupportFragment getFragment() {
        return fragment;
    }

    public void setFragment(SupportFragment fragment) {
        this.fragment = fragment;
    }

}
