/*
 * Fetches a shop's vehicle summary and copies its counts onto the given ShopInfo before showing
 * it, and reads, sets or cancels the user's vehicle-available reminder. Every request goes through
 * VehicleModel and is bound to the fragment's lifecycle, and every view call is skipped when no
 * view is attached. setRemind and cancleRemind show a progress dialog before the request and hide
 * it on the response or error.
 */
package com.telnerex.module_vehicle.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.RemindBean;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehicleRemind;
import com.telnerex.module_base.entity.VehileList;
import com.telnerex.module_vehicle.fragment.ShopFragment;
import com.telnerex.module_vehicle.mvp.model.VehicleModel;
import com.telnerex.module_vehicle.mvp.view.ShopView;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ShopPresenter extends BasePresenter<ShopView> {

    private Context context;
    private ShopFragment fragment;
    private VehicleModel vehicleModel;

    public ShopPresenter(Context context, ShopFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.vehicleModel = new VehicleModel(context);
    }

    /**
     * 获取车辆列表
     * @param shopInfo
     */
    public void getVehicle(final ShopInfo shopInfo, int tag){
        // A null shop sends no request and leaves the view untouched.
        if (shopInfo == null){
            return;
        }
        // Results are moved to the main thread before the callbacks touch the view or the
        // ShopInfo.
        vehicleModel.getVehicles(shopInfo.getShopSeq(), tag).compose(fragment.<VehileList>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<VehileList>() {

            @Override
            protected void _onNext(VehileList vehileList) {

                if (vehileList != null){
                    shopInfo.getAllowVehileCnt();
                    int listSize = vehileList.getListSize();
                    // Copies the response's counts and activity texts onto the caller's ShopInfo
                    // object, so any other holder of that object sees the new values. The allowed
                    // vehicle count is set to the list size.
                    shopInfo.setStackCnt(vehileList.getStackCnt());
                    shopInfo.setAllowStackCnt(vehileList.getAllowStackCnt() );
                    shopInfo.setAllowVehileCnt(listSize);
                    shopInfo.setParkCnt(vehileList.getParkCnt());
                    shopInfo.setCanParkNum(vehileList.getCanParkNum());
                    shopInfo.setActivityText(vehileList.getActivityText());
                    shopInfo.setTitle(vehileList.getTitle());
                    shopInfo.setActivityUrl(vehileList.getActivityUrl());
                    shopInfo.setAllowVehileCnt(vehileList.getListSize());
                    shopInfo.setNewActivityText(vehileList.getNewActivityText());
                    if (view!=null){
                        view.showShopInfo(shopInfo, vehileList);
                    }
                }else {
                    if (view!=null){
                        // A null body still shows the shop, with no vehicle list.
                        view.showShopInfo(shopInfo, null);
                    }
                }

            }

            @Override
            protected void _onError(int errorCode, String errorMsg) {
                if (view!=null){
                    view.showMessage(errorMsg);
                    // On failure, the error message is shown and the shop is still displayed, with
                    // no list.
                    view.showShopInfo(shopInfo, null);
                }
            }

        });
    }

    /**
     * 获取车辆提醒状态  车辆提醒
     */
    public void getVehicleRemind(){
        // A plain Observer is used here, so errors arrive as a Throwable and the text shown is its
        // getMessage, which can be null.
        vehicleModel.getVehicleRemind().compose(fragment.<VehicleRemind>bindToLifecycle()).subscribe(new Observer<VehicleRemind>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(VehicleRemind vehicleRemind) {
                if (vehicleRemind != null){
                    String msg = vehicleRemind.getMessage() != null ? vehicleRemind.getMessage() : "";
                    int status = vehicleRemind.getStatus();
                    // Status 0 means a reminder exists, and its fields are copied into a
                    // RemindBean for the view. Any other status, or a null response, hides the
                    // reminder.
                    if (status == 0){//有车提醒
                        RemindBean remindBean = new RemindBean();
                        remindBean.setMessage(vehicleRemind.getMessage());
                        remindBean.setRemindSeq(vehicleRemind.getRemindSeq());
                        remindBean.setSerialNum(vehicleRemind.getSerialNum());
                        remindBean.setServiceName(vehicleRemind.getServiceName());
                        remindBean.setShopSeq(vehicleRemind.getShopSeq());
                        if (view != null){
                            view.showRemind(remindBean);
                        }
                    }else {
                        if (view != null){
                            view.hideRemind();
                        }
                    }
                }else {
                    if (view != null){
                        view.hideRemind();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null){
                    view.hideRemind();
                    String msg = e.getMessage();
                    view.showMessage(msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 设置有车提醒
     */
    public void setRemind(int shopSeq, int enable, int type, String serialShortNum){
        if (view != null){
            // Shown before the request; onNext and onError hide it again.
            view.showProgressDialog("正在取消有车提醒");
        }
        // The same model call as cancleRemind, with the caller's arguments sent as given; only the
        // success handling differs.
        vehicleModel.vehicleOnlineRemind(shopSeq, enable, type, serialShortNum).compose(fragment.<RemindBean>bindToLifecycle()).subscribe(new Observer<RemindBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RemindBean remindBean) {
                if (view != null){
                    view.hideProgressDialog();
                }
                if (remindBean != null){
                    int status = remindBean.getStatus();
                    // A null message falls back to a connection-failure text, which is shown only
                    // when status is not 0.
                    String msg = remindBean.getMessage() != null ? remindBean.getMessage() : "连接失败";
                    // Status 0 hands the bean to view.setRemind; any other status shows the
                    // message instead.
                    if (status == 0){//有车提醒
                        if (view != null){
                            view.setRemind(remindBean);
                        }
                    }else {
                        if (view != null){
                            view.showMessage(msg);
                        }
                    }
                }else {
                    if (view != null){
                        view.showMessage("连接失败");
                        view.hideProgressDialog();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null){
                    view.hideProgressDialog();
                    String msg = e.getMessage();
                    view.showMessage(msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 取消有车提醒
     * @param shopSeq
     * @param enable
     * @param type
     * @param serialShortNum
     */
    public void cancleRemind(int shopSeq, int enable, int type, String serialShortNum){
        if (view != null){
            view.showProgressDialog("正在取消有车提醒");
        }
        // Unlike setRemind, status 0 here calls view.cancelRemind.
        vehicleModel.vehicleOnlineRemind(shopSeq, enable, type, serialShortNum).compose(fragment.<RemindBean>bindToLifecycle()).subscribe(new Observer<RemindBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RemindBean remindBean) {
                if (view != null){
                    view.hideProgressDialog();
                }
                if (remindBean != null){
                    String msg = remindBean.getMessage() != null ? remindBean.getMessage() : "连接失败";
                    int status = remindBean.getStatus();
                    if (status == 0){//取消有车提醒成功
                        if (view != null){
                            view.cancelRemind(remindBean);
                        }
                    }else {
                        if (view != null){
                            view.showMessage(msg);
                        }
                    }
                }else {
                    // A null body shows the connection-failure text; the dialog was already hidden
                    // above.
                    if (view != null){
                        view.showMessage("连接失败");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null){
                    // Errors hide the dialog and show the exception's message.
                    view.hideProgressDialog();
                    String msg = e.getMessage();
                    view.showMessage(msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
