/*
 * Shop page view that sets shop details, a distance string, an icon resource and a list adapter,
 * and shows a closed, no-car or tip state.
 */
package com.telnerex.module_vehicle.mvp.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehicleDetail;

import java.util.List;

public interface ShopNewView extends BaseView {
    void setShopInfo(ShopInfo shopInfo);

    void setSuitingIcon(int resId);

    void setAdapter(RecyclerView.Adapter adapter);

    /**
     * The only method here that returns a value: a header View built from the given ShopInfo.
     */
    View getShopHeaderView(ShopInfo shopInfo);

    void showShopNotOpen();

    void showShopNoCar();

    void showShopTipView();

    void hideShopTipView();

    void setDistance(String distance);

    /**
     * Receives the whole VehicleDetail list plus a position, not a single vehicle.
     */
    void showVehicleDetailView(List<VehicleDetail> vehicleDetailList, int position);
}
