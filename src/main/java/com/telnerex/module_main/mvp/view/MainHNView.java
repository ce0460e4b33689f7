/*
 * Declares no methods of its own, so only BaseView applies.
 */
package com.telnerex.module_main.mvp.view;

import com.telnerex.module_base.base.BaseView;

public interface MainHNView extends BaseView {


}
