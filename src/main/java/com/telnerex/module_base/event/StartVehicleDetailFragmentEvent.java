/*
 * Holds a BaseMvpFragment rather than a SupportFragment, together with an Android View and a name
 * string. All three are public fields set by the constructor.
 */
package com.telnerex.module_base.event;

import android.view.View;

import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.mylibrary.event.IEvent;

/**
 * 开始车辆详情fragment事件
 */
public class StartVehicleDetailFragmentEvent implements IEvent {
    public BaseMvpFragment fragment;
    public View shareView;
    public String shareName;

    public StartVehicleDetailFragmentEvent(BaseMvpFragment fragment, View shareView, String shareName) {
        this.fragment = fragment;
        this.shareView = shareView;
        this.shareName = shareName;
    }
}
