/*
 * Reports a time request either with the fetched SystemTime or as a failure that carries no
 * details.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.SystemTime;

/**
 * 选择时间的view
 */
public interface ChooseTimeView extends BaseView{
    void backTime(SystemTime mSystemTime);
    void backTimeFail();
}
