/*
 * One callback passes the coupon list for the adapter to refresh from.
 */
package com.telnerex.module_order.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.CouponNewInfo;

import java.util.List;

public interface CouponsListView extends BaseView {
    void refreshAdapter(List<CouponNewInfo> mCouponInfoList);

}
