/*
 * Callbacks for a Bluetooth car screen: two report whether a send succeeded or failed, and a third
 * concerns the location service; none of them takes arguments.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface BluetoothCarView extends BaseView {
    void setSendSuccess();

    void setSendFail();

    void setLocationService();
}
