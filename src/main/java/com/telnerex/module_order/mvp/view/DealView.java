/*
 * Callbacks for an agreement screen: one submits mail and one queries a member by phone number.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface DealView extends BaseView {
    void sunmitMail();

    void queryMember(String phone);
}
