package com.telnerex.module_vehicle.mvp.view;

import android.os.Bundle;

import com.telnerex.module_base.base.BaseView;
import com.telnerex.module_base.entity.TransferStation;
import com.telnerex.module_base.entity.VehicleDetail;
import com.telnerex.module_base.entity.VersionResultBean;

import java.util.List;

/**
 * Same flow steps as CarView, but here cancelOrder takes only the message and hintShop also takes
 * a status code.
 */
public interface CarMainView extends BaseView {
    void setBackValue(boolean value);
    void showInspection(String canTimeStr);
    void showCheckingDialog();
    void showLivenessDialog();
    void UnionPayDialog();
    void startIdentityView(Bundle bundle,String msg);
    void startPassPort(String authId,Bundle bundle,String msg);
    void startFaceExampleView(String userName,String authId,String msg);
    void startIdentityFailView(int type,String reviewResult,Bundle bundle,String msg);
    void showMyIllegal(String message);
    void toVipSuccess();
    void toDeposit(String msg);
    void updateIndicatorTv(int position);
    void toLogin();
    void cancelOrder(String message);
    void orderSuccess();
    void showBaseLoading(String message,int type);
    void hideBaseLoading();
    void hintShop(TransferStation transfer, int status);
    /**
     * Both vehicle detail calls pass the whole list plus a network state, not a single
     * VehicleDetail.
     */
    void reloadVehicleDetail(List<VehicleDetail> vehicleDetailList, int netWorkState);
    void showVehicleDetailView(List<VehicleDetail> vehicleDetailList, int netWorkState);
    void showVersionDialog();
    void setVersion(VersionResultBean version);
}
