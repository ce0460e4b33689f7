/*
 * Callbacks for cancelling an order or appointment. They deliver the list of CancelContent
 * entries, remove a fragment, show a delay message, send the user to login or confirm the
 * appointment cancel.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CancelContent;

import java.util.List;

public interface CancelOrderView extends BaseView {
    void setContent(List<CancelContent> content);

    /**
     * The int chooses which fragment goes; its meaning is defined by whoever implements and calls
     * this.
     */
    void removeFragment(int which);

    void showDelayMessage(String message);

    void toLogin();

    void setCancelAppointment();
}
