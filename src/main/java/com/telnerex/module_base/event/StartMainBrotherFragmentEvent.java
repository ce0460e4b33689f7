/*
 * Carries a SupportFragment plus two flags. The one-argument constructor keeps the declared
 * defaults, while the three-argument constructor overrides both flags.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

import me.yokeyword.fragmentation.SupportFragment;

public class StartMainBrotherFragmentEvent implements IEvent {
    public SupportFragment fragment;
    public boolean needShowAnnouncement = false; //是否需要打开公告
    public boolean needCloseTip = true; //是否需要关闭用户验证提示

    /**
     * With this constructor, needShowAnnouncement stays false and needCloseTip stays true.
     */
    public StartMainBrotherFragmentEvent(SupportFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Both flags are taken from the arguments, so the declared defaults do not apply.
     */
    public StartMainBrotherFragmentEvent(SupportFragment fragment, boolean needShowAnnouncement, boolean needCloseTip) {
        this.fragment = fragment;
        this.needShowAnnouncement = needShowAnnouncement;
        this.needCloseTip = needCloseTip;
    }
}
