/*
 * Reminder callbacks: one delivers a VehicleRemind from a query, the other delivers the RemindBean
 * returned by cancleRemind's request.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.RemindBean;
import com.telnerex.module_base.entity.VehicleRemind;

public interface RemindView extends BaseView {
    void getRemind(VehicleRemind vehicleRemind);
    void cancleRemind(RemindBean remindBean);
}
