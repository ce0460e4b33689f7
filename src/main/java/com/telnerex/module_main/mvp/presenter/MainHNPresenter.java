/*
 * Prepares the data behind the main map screen: it stores the latest dynamic list in the station
 * database, and it downloads each operator's station marker icons into the app cache.
 * queryAppDisplayIcon builds marketBeanList from the icon response on a background thread, then
 * calls downloadMarkerIcon on the main thread. That method copies the list and fetches each image
 * with Glide on an io thread. Access to the shared list is synchronized on the list itself.
 */
package com.telnerex.module_main.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.db.DbHelp.StationHelper;
import com.telnerex.module_base.entity.DisplayIcon;
import com.telnerex.module_base.entity.DynamicInfo;
import com.telnerex.module_base.entity.MarketBean;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_main.mvp.fragment.MainHNFragment;
import com.telnerex.module_main.mvp.model.MainModel;
import com.telnerex.module_main.mvp.view.MainHNView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainHNPresenter extends BasePresenter<MainHNView> {

    private Context context;
    private StationHelper helper;

    private MainModel model;
    private MainHNFragment fragment;

    /**
     * Filled by queryAppDisplayIcon and read by downloadMarkerIcon on different threads, so every
     * use of the list locks on it.
     */
    final List<MarketBean> marketBeanList = new ArrayList<>();

    public MainHNPresenter(Context mContext, MainHNFragment HnFragment){
        model=new MainModel(mContext);
        this.context = mContext;
        this.fragment=HnFragment;
        helper = StationHelper.getInstance(mContext);
    }

    public void getDynamicList(String ts) {
        model.getDynamicList(ts).subscribe(new RxSubscribe<HttpResult<List<DynamicInfo>>>() {

            @Override
            protected void _onNext(HttpResult<List<DynamicInfo>> data) {
                // The helper is updated only for code 0 with a non-empty list. An empty or failed
                // response leaves the stored list unchanged.
                if (data.getCode() == 0 && data.getData() != null
                        && data.getData().size() > 0) {
                    helper.updateDynamicList(data.getData());
                }
            }

            @Override
            protected void _onError(int code, String message) {
            }
        });
    }

    //获取 附近充电站 图片
    public void queryAppDisplayIcon(){
        // The token and current time in milliseconds go to the model. The list is built on a new
        // thread, and the download is started on the main thread after the build has finished.
        model.queryAppDisplayIcon(ApiUtils.getToken(context),""+new Date().getTime()).observeOn(Schedulers.newThread()).doOnNext(new Consumer<List<DisplayIcon>>() {
            @Override
            public void accept(List<DisplayIcon> data) throws Exception {
                if (data != null && data.size() != 0) {
                    // The list is only cleared when the response has entries. With an empty
                    // response it keeps its old items, but downloadMarkerIcon returns early for
                    // empty data anyway.
                    synchronized (marketBeanList) {
                    marketBeanList.clear();
                    for (DisplayIcon dataBean : data) {
                        // Each icon adds up to three entries: the suffix _1 is used for the fault
                        // logo, _2 for the offline logo and _3 for the online logo. An entry is
                        // added only when its logo and the operatorId are both non-empty.
                        if (dataBean.appStationFaultLogo != null && !dataBean.appStationFaultLogo.isEmpty() && dataBean.operatorId != null && !dataBean.operatorId.equals("")) {
                            marketBeanList.add(new MarketBean(dataBean.appStationFaultLogo.trim(), "_1", dataBean.operatorId));
                        }

                        if (dataBean.appStationOfflineLogo != null && !dataBean.appStationOfflineLogo.isEmpty() && dataBean.operatorId != null && !dataBean.operatorId.equals("")) {
                            marketBeanList.add(new MarketBean(dataBean.appStationOfflineLogo.trim(), "_2", dataBean.operatorId));
                        }
                        if (dataBean.appStationOnlineLogo != null && !dataBean.appStationOnlineLogo.isEmpty() && dataBean.operatorId != null && !dataBean.operatorId.equals("")) {
                            marketBeanList.add(new MarketBean(dataBean.appStationOnlineLogo.trim(), "_3", dataBean.operatorId));
                        }

                    }
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscribe<List<DisplayIcon>>() {
            @Override
            protected void _onNext(List<DisplayIcon> data) {
                downloadMarkerIcon(data);
            }

            @Override
            protected void _onError(int code, String message) {

            }
        });
    }

    private void downloadMarkerIcon(List<DisplayIcon> data) {
        // A null or empty response downloads nothing, even if marketBeanList still holds entries
        // from an earlier call.
        if (data == null || data.size() == 0) {
            return;
        }
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
        }

        // Icons are saved under the app's cache directory, so no external storage is needed.
        final String des_file_Path = context.getCacheDir()
                + "/hainan/netimg/shop_icon";
        File file = new File(des_file_Path, "/.nomedia");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The loop runs on an io thread because target.get() blocks until Glide has loaded the
        // image.
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                List<MarketBean> beans;
                // The list is copied under the lock so that a new rebuild cannot change it during
                // the slow download loop.
                synchronized (marketBeanList) {
                    beans = new ArrayList<>(marketBeanList);
                }
                for (MarketBean marketBean : beans) {
                    Bitmap bitmap = null;
                    FutureTarget<Bitmap> target = null;
                    try {

                        // Each image is loaded at its original size as a Bitmap through a
                        // FutureTarget.
                        target = Glide.with(context)
                                .load(marketBean.getLogoUrl().trim())
                                .asBitmap()
                                .into(Target.SIZE_ORIGINAL,
                                        Target.SIZE_ORIGINAL);
                        bitmap = target.get();

                        // Example: operator A1 with suffix _2 is saved as A1_2.png. A later
                        // download for the same pair overwrites that file.
                        File compressedImageFile = new File(des_file_Path + "/", marketBean.getOperatorId() + marketBean.getMarketType() + ".png");

                        if (bitmap != null) {
                            Tools.compressBmpToFile1(bitmap, compressedImageFile);
                        }

                    } catch (Exception e) {

                    } finally {
                        // Clearing the target frees the bitmap request, whether the load succeeded
                        // or failed.
                        if (target != null) {
                            Glide.clear(target);
                        }
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer d) throws Exception {
            }
        });
    }
}
