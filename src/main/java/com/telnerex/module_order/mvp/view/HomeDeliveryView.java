/*
 * Callbacks for home delivery: the delivery block is hidden, or shown with DeliverCarInfo, or the
 * user is sent to login.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.DeliverCarInfo;

public interface HomeDeliveryView extends BaseView {
    void hideDeliver();

    void showDeliver(DeliverCarInfo deliverCarInfo);

    void toLogin();
}
