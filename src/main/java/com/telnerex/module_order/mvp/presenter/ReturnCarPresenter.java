/*
 * Binds the return-car view to BasePresenter and adds no behavior of its own.
 */
package com.telnerex.module_order.mvp.presenter;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_order.mvp.view.ReturnCarView;

public class ReturnCarPresenter extends BasePresenter<ReturnCarView> {
}
