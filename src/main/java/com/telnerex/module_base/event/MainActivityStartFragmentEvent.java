/*
 * Carries either a url string or a SupportFragment instance, and each constructor sets exactly one
 * of them.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Main界面fragmentation的navi方法调用事件
 */

public class MainActivityStartFragmentEvent implements IEvent {

    public String url;
    public SupportFragment fragment;

    /**
     * Leaves fragment null, so receivers can branch on which field is set.
     */
    public MainActivityStartFragmentEvent(String url) {
        this.url = url;
    }

    public MainActivityStartFragmentEvent(SupportFragment fragment) {
        this.fragment = fragment;
    }
}
