/*
 * Map view for choosing a return shop; the presenter passes the current latitude and longitude
 * with each map load and info card.
 */
package com.telnerex.module_vehicle.mvp.view;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.ShopInfo;

public interface SelectReturnShopView extends BaseView {
    void mapLoadedFinish();
    void hideSearchShopCard();
    void loadReturnShopsMap(double currentLatitude, double currentLongitude, boolean isFirst);
    void loadReturnShopsFinished();
    /**
     * The distance is passed in already formatted as a String.
     */
    void loadReturnShopInfoCard(ShopInfo shopInfo, double currentLatitude, double currentLongitude, String distance);
    void hideReturnShopInfoCard();
    void startCenterPointAnimator();
}
