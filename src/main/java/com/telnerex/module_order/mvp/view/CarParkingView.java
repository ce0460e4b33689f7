/*
 * Callbacks for a car parking step: one closes the fragment and one submits an image.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface CarParkingView extends BaseView {
    void finshFragment();

    void submitImg();
}
