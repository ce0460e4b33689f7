/*
 * A return-car view that adds no callbacks of its own beyond BaseView.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface ReturnCarView extends BaseView {


}
