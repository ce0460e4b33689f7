/*
 * Runs the splash screen's start-up work: it computes and caches a UI scale from the screen size
 * and starts SplashModel requests whose stored side effects refresh the area code, city and
 * vehicle model tables. No result reaches the view; each subscriber's _onNext is empty, and only
 * the area code chain shows errors. The constructor needs the context to be an AppStartActivity,
 * which supplies lifecycle binding for the vehicle model request.
 */
package com.dalrebex.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.renrirex.carsharing.dal.ActivityIconHelper;
import com.renrirex.carsharing.utils.Field;
import com.dalrebex.activity.AppStartActivity;
import com.dalrebex.mvp.model.SplashModel;
import com.dalrebex.mvp.view.SplashView;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.db.DbHelp.AreaCodeInfoHelper;
import com.telnerex.module_base.db.DbHelp.CityInfoHelper;
import com.telnerex.module_base.db.DbHelp.ScreenHelper;
import com.telnerex.module_base.entity.AreaCode;
import com.telnerex.module_base.entity.CityBean;
import com.telnerex.module_base.entity.VehicleModel;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

public class SplashActivityPresenter extends BasePresenter<SplashView> {
    private SplashModel splashModel;
    private Context context;
    private AppStartActivity appStartActivity;
    private ActivityIconHelper activityIconHelper;

    public SplashActivityPresenter(Context context) {
        this.context = context;
        // The cast throws ClassCastException for any other context type.
        this.appStartActivity = (AppStartActivity) context;
        splashModel = new SplashModel(context);

    }

    public void saveAppConfig(Activity act) {
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        // getMetrics refills the same DisplayMetrics object from the default display, replacing
        // the resource values read above.
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        SharedPreferences share = act.getSharedPreferences("count", Context.MODE_PRIVATE);
        float scale = share.getFloat("scale", 0);
        // Scale is the smaller of width/1080 and height/1920, so the layout fits both axes:
        // 1080x1800 gives 1.0 and 0.9375, so 0.9375 is used, and equal ratios take the width
        // branch. A stored 0 means no scale yet, so it is computed once and reused afterwards,
        // while width and height are rewritten on every call.
        if (scale == 0) {
            float scaleW = w_screen / 1080.0f;
            float scaleH = h_screen / 1920.0f;
            if (scaleW > scaleH) {
                Field.setScale(scaleH);
                scale = scaleH;
            } else {
                Field.setScale(scaleW);
                scale = scaleW;
            }
            SharedPreferences.Editor editor = share.edit();
            editor.putInt("w_screen", w_screen);
            editor.putInt("h_screen", h_screen);
            editor.putFloat("scale", scale);
            editor.commit();
        } else {
            // The stored scale is already known to be non-zero here, so the 0.6 default is not
            // reached from this branch.
            Field.setScale(share.getFloat("scale", 0.6f));
            SharedPreferences.Editor editor = share.edit();
            editor.putInt("w_screen", w_screen);
            editor.putInt("h_screen", h_screen);
            editor.commit();
        }
    }

    public void getAreaCodeList(){
        //屏幕信息处理
        ScreenHelper screenHelper = ScreenHelper.getInstance(context);
        // The screen table is emptied before the area code and city refresh starts.
        screenHelper.deleteTable();
        //查询城市及街道地址
        final String updateTime = AreaCodeInfoHelper.getInstance(context).queryUpdateTime();
        splashModel.getAreaCodeList(updateTime)
                .flatMap(new Function<HttpResult<List<AreaCode>>, ObservableSource<HttpResult<List<CityBean>>>>() {
                    @Override
                    public ObservableSource<HttpResult<List<CityBean>>> apply(HttpResult<List<AreaCode>> listHttpResult) throws Exception {
                        // flatMap starts the city request only after the area code response has
                        // passed its doOnNext, so the area code table is written first; the city
                        // version is read from CityInfoHelper at that moment.
                        String cityVersion = CityInfoHelper.getInstance(context).queryVersion();
                        return splashModel.getCityInfo(cityVersion);
                    }
                })
                .subscribe(new RxSubscribe<HttpResult<List<CityBean>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<CityBean>> listHttpResult) {

                    }

                    @Override
                    protected void _onError(int httpStatuCode, String message) {
                        // Errors from either request in the chain end here as a toast.
                        ToastUtil.showToast(message);
                    }
                });
    }

    public void getCity() {
        String updateTime = CityInfoHelper.getInstance(context).queryVersion();
        splashModel.getCityInfo(updateTime).subscribe(new RxSubscribe<HttpResult<List<CityBean>>>() {
            @Override
            protected void _onNext(HttpResult<List<CityBean>> listHttpResult) {

            }

            // Failures of this standalone city refresh are dropped without a message.
            @Override
            protected void _onError(int httpStatuCode, String message) {

            }
        });
    }

    public void getVehicleModeList() {
        // Passes -1 as vehicleModelSeq and an empty updatedTime; bindToLifecycle ties the stream
        // to the activity's lifecycle.
        splashModel.getVehicleModleList(-1, "")
                .compose(appStartActivity.<HttpResult<List<VehicleModel>>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<List<VehicleModel>>>() {
                    @Override
                    protected void _onNext(HttpResult<List<VehicleModel>> listHttpResult) {
                    }

                    @Override
                    protected void _onError(int httpStatuCode, String message) {
                    }
                });
    }

}
