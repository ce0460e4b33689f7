/*
 * Hosts a bridged web page and answers its data requests from values passed in through the
 * fragment arguments. One of the two newInstance factories packs those values into a Bundle,
 * initView unpacks them into fields, and setData later picks a reply by matching the title against
 * fixed strings. Depending on the title, the reply is built at once from coordinates, from a
 * screenshot compressed and Base64-encoded off the main thread, or from a search of stored shops
 * near a point. Background work is tracked in one CompositeDisposable that is cleared before each
 * shop search and in onDestroyView, which also stops the location client started in callJs.
 * Closing goes through pop, a route to an order-finish screen, or finishing the host activity,
 * chosen by isFromActivity and vehicleFaultType.
 */
package com.telnerex.module_base.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.R;
import com.telnerex.module_base.anim.CardPullUpAnimator;
import com.telnerex.module_base.db.DbHelp.ShopInfoHelper;
import com.telnerex.module_base.entity.NearShop;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.event.ControlOrderCardEvent;
import com.telnerex.module_base.event.RefreshMainFragmentEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.mylibrary.event.BusManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONObject;

/**
 * Extends BaseJsWebFragment, supplying the URL, layout and web view parent through the overridden
 * getters, and the bridge handlers and location client through callJs.
 */
public class BaseWebViewFragment extends BaseJsWebFragment {

    /**
     * Created anew in initLocationClient on each callJs; onDestroyView stops it and unregisters
     * its listener.
     */
    private LocationClient mClient;
    /**
     * The same listener instance is passed to register and unregister, so the unregister call in
     * onDestroyView matches the registration.
     */
    private MyLocationListener myLocationListener = new MyLocationListener();


    /**
     * Coordinates passed in by the caller; setData sends them as they are, or falls back to them
     * when the page gives no usable point.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;
    /**
     * Drives navigation and reporting: 2, 3 and 5 route to the order-finish screen on close, 0
     * picks the back icon instead of the close icon, and 5 makes the charging branch of setData
     * reply with the fixed shop instead of searching.
     */
    private int vehicleFaultType;
    private String title;
    private String url;
    private String vehicleNo;
    private String orderSeq;
    private int vehicleModelSeq;
    private String shopName;
    private String shopSeq;
    private String screenShotImage;
    private LinearLayout webviewLL;

    /**
     * Factory that stores shopSeq but not isFromActivity, so fragments built here always read
     * isFromActivity as false and close through pop or the order-finish route.
     */
    public static BaseWebViewFragment newInstance(String title, String url, String vehicleNo, double currentLatitude, double currentLongitude,
                                                  int vehicleFaultType, String orderSeq, int vehicleModelSeq, String shopName, String shopSeq, String screenShotImage) {
        BaseWebViewFragment fragment = new BaseWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putString("vehicleNo", vehicleNo);
        args.putDouble("currentLatitude", currentLatitude);
        args.putDouble("currentLongitude", currentLongitude);
        args.putInt("vehicleFaultType", vehicleFaultType);
        args.putString("orderSeq", orderSeq);
        args.putInt("vehicleModelSeq", vehicleModelSeq);
        args.putString("shopName", shopName);
        args.putString("shopSeq", shopSeq);
        args.putString("screenShotImage", screenShotImage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shop list searched by getNearByShop; it is also the lock for that search, so it must be
     * non-null before the background task runs.
     */
    private List<ShopInfo> allShopInfos;

    /**
     * Holds the screenshot and shop-search subscriptions; stopGetNearByShop disposes and nulls it,
     * so each place that adds to it recreates it first when null.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Point chosen by the charging branch of setData, then passed to getNearByShop or sent back
     * with the fixed shop.
     */
    private double lat = 0.0;
    private double lng = 0.0;

    /**
     * compressPath lies inside directoryPath, which creatFileDirectory creates in initView before
     * any compression writes there.
     */
    private String directoryPath = Environment.getExternalStorageDirectory() + "/dalrebex/feedback/";
    private String compressPath = Environment.getExternalStorageDirectory() + "/dalrebex/feedback/feedback.jpg";

    /**
     * Set only by the second factory; when true, closing finishes the host activity instead of
     * popping this fragment.
     */
    private boolean isFromActivity = false;

    /**
     * Factory that stores isFromActivity but not shopSeq, so shopSeq stays null for fragments
     * built here.
     */
    public static BaseWebViewFragment newInstance(boolean isFromActivity, String title, String url, String vehicleNo,
                                                  double currentLatitude, double currentLongitude, int vehicleFaultType,
                                                  String orderSeq, int vehicleModelSeq, String shopName, String screenShotImage) {
        BaseWebViewFragment fragment = new BaseWebViewFragment();
        Bundle args = new Bundle();
        args.putBoolean("isFromActivity", isFromActivity);
        args.putString("url", url);
        args.putString("title", title);
        args.putString("vehicleNo", vehicleNo);
        args.putDouble("currentLatitude", currentLatitude);
        args.putDouble("currentLongitude", currentLongitude);
        args.putInt("vehicleFaultType", vehicleFaultType);
        args.putString("orderSeq", orderSeq);
        args.putInt("vehicleModelSeq", vehicleModelSeq);
        args.putString("shopName", shopName);
        args.putString("screenShotImage", screenShotImage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_webview;
    }

    @Override
    public View getWebViewParent() {
        return webviewLL;
    }

    @Override
    public void callJs() {
        // Without the bridge web view no handlers are registered and the location client is never
        // started.
        if (mBridgeWebView == null) {
            return;
        }
        mAgentWeb.clearWebCache();

        initLocationClient();

        // Page-initiated close: same routing as the toolbar back button, but report() is not
        // called, so no close event is sent.
        mBridgeWebView.registerHandler("goBack", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (isFromActivity) {
                    finfishActivity();
                } else {
                    if (vehicleFaultType != 2 && vehicleFaultType != 3 && vehicleFaultType != 5) {
                        pop();
                    } else {
                        startWithPop(RouteUtils.getOrderFinishFragment(orderSeq, vehicleModelSeq));
                    }
                }
            }
        });
        // Unlike goBack, this ignores isFromActivity and never finishes the activity; type 2, 3 or
        // 5 still replaces this fragment with the order-finish screen.
        mBridgeWebView.registerHandler("handleSkip", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (vehicleFaultType != 2 && vehicleFaultType != 3 && vehicleFaultType != 5) {
                    pop();
                } else {
                    startWithPop(RouteUtils.getOrderFinishFragment(orderSeq, vehicleModelSeq));
                }
            }
        });

        /**
         * web请求打开活动页
         */
        mBridgeWebView.registerHandler("requestActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // getString throws when either key is absent, and the catch absorbs it, so a
                // payload missing a key opens nothing; both values must also be non-empty.
                try {
                    String activityTitle = "";
                    String activityUrl = "";
                    if (data != null) {
                        JSONObject jb = new JSONObject(data);
                        activityTitle = jb.getString("activityTitle");
                        activityUrl = jb.getString("activityUrl");
                    }
                    if (!TextUtils.isEmpty(activityTitle) && !TextUtils.isEmpty(activityUrl)) {
                        start(RouteUtils.startShopH5(activityUrl, 0, activityTitle, 4));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replies through setData, which may answer at once or later from a background task, or not at
     * all for an unmatched title.
     */
    @Override
    protected void h5NeedData(String data, CallBackFunction function) {
        setData(data, function);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // The folder is made before any screenshot compression writes compressPath inside it.
        creatFileDirectory();
        webviewLL = (LinearLayout) view.findViewById(R.id.base_webview_guide);
        Bundle arguments = getArguments();
        if (arguments != null) {
            isFromActivity = arguments.getBoolean("isFromActivity", false);
            url = arguments.getString("url");
            title = arguments.getString("title");
            vehicleNo = arguments.getString("vehicleNo");
            currentLatitude = arguments.getDouble("currentLatitude");
            currentLongitude = arguments.getDouble("currentLongitude");
            vehicleFaultType = arguments.getInt("vehicleFaultType");
            screenShotImage = arguments.getString("screenShotImage");
            orderSeq = arguments.getString("orderSeq");
            vehicleModelSeq = arguments.getInt("vehicleModelSeq");
            shopName = arguments.getString("shopName");
            shopSeq = arguments.getString("shopSeq");
        }
        // Loaded once per view; if this yields null, getNearByShop later loads the list from
        // ShopInfoHelper instead.
        allShopInfos = RouteUtils.getVehicleModuleService().getAllShopList();
        // title must be non-null here and in setData, since equals is called on it; one fixed
        // title hides the toolbar.
        if (title.equals("充电桩故障")) {
            myToolBarRL.setVisibility(View.GONE);
        } else {
            myToolBarRL.setVisibility(View.VISIBLE);
        }
        if (vehicleFaultType != 0) {
            back_icon.setImageResource(R.drawable.base_icon_close_black);
        } else {
            back_icon.setImageResource(R.drawable.base_icon_back_black);
        }
        titleTV.setText(title);
        // Toolbar back: sends a close event through report, then closes by the same rule as the
        // goBack bridge handler.
        backLL.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                report();
                if (BaseWebViewFragment.this.isFromActivity) {
                    finfishActivity();
                } else {
                    if (vehicleFaultType != 2 && vehicleFaultType != 3 && vehicleFaultType != 5) {
                        pop();
                    } else {
                        startWithPop(RouteUtils.getOrderFinishFragment(orderSeq, vehicleModelSeq));
                    }
                }

            }
        });
    }

    /**
     * Maps vehicleFaultType to a close event name and sends it with an empty JSON object; 0 and
     * any value outside 1 to 5 send nothing. For example, type 4 sends closeOthersForReturnCar.
     */
    private void report() {
        try {
            JSONObject jObj = new JSONObject();
            if (vehicleFaultType == 3) {
                Tools.reportData(_mActivity, "closeVehicleForLowStar", jObj);
            } else if (vehicleFaultType == 2) {
                Tools.reportData(_mActivity, "closeVehicleForReturnCar", jObj);
            } else if (vehicleFaultType == 1) {
                Tools.reportData(_mActivity, "closeVehicleForCancel", jObj);
            } else if (vehicleFaultType == 4) {
                Tools.reportData(_mActivity, "closeOthersForReturnCar", jObj);
            }else if(vehicleFaultType == 5){
                Tools.reportData(_mActivity, "closeChargeForReturnCar", jObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mkdirs also creates any missing parent folders of the feedback path.
     */
    private void creatFileDirectory() {
        File directoryFile = new File(directoryPath);
        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }
    }

    /**
     * Chooses a reply by exact match on title; a title matching none of the branches leaves
     * function uncalled, so the page receives no answer.
     */
    private void setData(String data, final CallBackFunction function) {
        if (title.equals("车辆故障") || title.equals("车辆故障上报")) {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("lat", ComUtility.objectToString(currentLatitude));
            maps.put("lng", ComUtility.objectToString(currentLongitude));
            maps.put("vehicleNo", vehicleNo);
            // Type 0 omits the type key, so the page sees only lat, lng and vehicleNo.
            if (vehicleFaultType != 0) {
                maps.put("type", vehicleFaultType + "");
            }
            function.onCallBack(new Gson().toJson(maps));
        } else if (title.equals("充电桩故障") || title.equals("充电桩故障上报")) {
            try {
                // The literal text null is treated like no data. Either coordinate parsing to 0
                // drops both: for lat 0 and lng 121.5 the reply uses currentLatitude and
                // currentLongitude, not 121.5.
                if (data != null && !data.equals("null")) {
                    JSONObject jb = new JSONObject(data);
                    lat = ComUtility.objectToDouble(jb.getString("lat"));
                    lng = ComUtility.objectToDouble(jb.getString("lng"));
                    if (lat == 0 || lng == 0) {
                        lat = currentLatitude;
                        lng = currentLongitude;
                    }
                } else {
                    lat = currentLatitude;
                    lng = currentLongitude;
                }
            } catch (Exception e) {
                lat = currentLatitude;
                lng = currentLongitude;
                e.printStackTrace();
            } finally {
                if (vehicleFaultType == 5) {
                    Map<String, String> maps = new HashMap<String, String>();
                    maps.put("lat", ComUtility.objectToString(lat));
                    maps.put("lng", ComUtility.objectToString(lng));
                    maps.put("shopName", shopName);
                    maps.put("shopSeq", shopSeq);
                    function.onCallBack(new Gson().toJson(maps));
                } else {
                    getNearByShop(lat, lng, function);
                }
            }
        } else if (title.equals("其他建议") || title.equals("反馈记录")) {
            Map<String, String> maps = new HashMap<String, String>();
            maps.put("lat", ComUtility.objectToString(currentLatitude));
            maps.put("lng", ComUtility.objectToString(currentLongitude));
            function.onCallBack(new Gson().toJson(maps));
        } else if (title.equals("问题反馈")) {
            // Compression and decoding run on a new thread; the Base64 encoding and the callback
            // run on the main thread.
            Disposable disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                    // An existing file is replaced by an empty one before compressPhoto writes the
                    // new image to the same path.
                    File file = new File(compressPath);
                    if (file.exists()) {
                        file.delete();
                        file.createNewFile();
                    }
                    Tools.compressPhoto(screenShotImage, 1500f, 1000f, compressPath);
                    // If compression leaves no file or the file does not decode, nothing is
                    // emitted and the page gets no reply.
                    if (new File(compressPath).exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(compressPath);
                        if (bitmap != null) {
                            e.onNext(bitmap);
                        }
                    }
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            if (bitmap != null) {
                                // The reply carries type and the bytes from Tools.getBitmapByte as
                                // Base64 text.
                                String bitmapString = Base64.encodeToString(Tools.getBitmapByte(bitmap), Base64.DEFAULT);
                                Map<String, String> maps = new HashMap<String, String>();
                                maps.put("type", vehicleFaultType + "");
                                maps.put("screenShotImage", bitmapString);
                                function.onCallBack(new Gson().toJson(maps));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
            // Recreated when an earlier shop search cleared and nulled the container.
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            compositeDisposable.add(disposable);
        }
    }


    /**
     * Builds a fresh client on each call, applies the options, ties the client to the bridge web
     * view, then starts it.
     */
    private void initLocationClient() {
        mClient = new LocationClient(_mActivity);
        //设置locationClientOption
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(5000);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setPriority(2);
        option.setPriority(1);
        //注册LocationListener监听器
        mClient.setLocOption(option);
        mClient.registerLocationListener(myLocationListener);
        //绑定到当前的webview中
        mClient.enableAssistantLocation(mBridgeWebView);
        mClient.start();
    }

    /**
     * Receives updates from mClient; received locations change no field, so replies keep using the
     * coordinates from the arguments.
     */
    class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

        }
    }

    /**
     * Copies each ShopInfo into a NearShop for the page, with converted coordinates written as
     * strings; the distance is whatever getNearByShop set. A null or empty input gives an empty
     * list, never null.
     */
    public List<NearShop> getUpdateNearShops(List<ShopInfo> shopInfos) {
        List<NearShop> nearMapLists = new ArrayList<NearShop>();
        if (shopInfos != null && shopInfos.size() > 0) {
            for (ShopInfo shopInfo : shopInfos) {
                NearShop shop = new NearShop();
                shop.setShopAdress(shopInfo.getAddress());
                shop.setShopCloseTime(shopInfo.getShopCloseTime());
                shop.setShopDistance(shopInfo.getDistance());
                // Degrees are scaled to integer millionths before conversion: 31.2345678 becomes
                // 31234567, since the cast drops the remaining fraction.
                LatLng shopPoint = MapUtil.gpsTobaidu(
                        (int) (shopInfo.getLatitude() * 1000000),
                        (int) (shopInfo.getLongitude() * 1000000));
                //设置lat/lon
                shop.setShopLat(ComUtility.objectToString(shopPoint.latitude));
                shop.setShopLon(ComUtility.objectToString(shopPoint.longitude));
                shop.setShopName(shopInfo.getShopName());
                shop.setShopOpenTime(shopInfo.getShopOpenTime());
                shop.setShopSeq(shopInfo.getShopSeq());
                nearMapLists.add(shop);
            }
        }

        return nearMapLists;
    }


    /**
     * Loads shops if needed and cancels earlier work, then filters on a new thread and replies on
     * the main thread with lat, lng and shopData.
     */
    public void getNearByShop(final double lat, final double lng, final CallBackFunction function) {

        if (allShopInfos == null) {
            allShopInfos = ShopInfoHelper.getInstance(_mActivity).getFilterShopList(ApiUtils.getAgencyId(_mActivity));
        }
        // With no shops at all the method returns before replying, so the page gets no callback.
        if (allShopInfos.size() == 0) {
            return;
        }
        // Clears every pending subscription, including an unfinished screenshot task, so only the
        // latest search can reply.
        stopGetNearByShop();
        final LatLng currentLocation = new LatLng(lat, lng);
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<NearShop>>() {
            @Override
            public void subscribe(ObservableEmitter<List<NearShop>> e) throws Exception {
                List<ShopInfo> shopInfosTemp = new ArrayList<ShopInfo>();
                List<ShopInfo> shopInfos = new ArrayList<ShopInfo>();
                // Locks the shared list while distances are written into its elements.
                synchronized (allShopInfos) {

                    for (ShopInfo shopInfo : allShopInfos) {
                        // Only shops passing both the kind and forPublic checks get a fresh
                        // distance; the others keep whatever value they had.
                        if (shopInfo != null && shopInfo.getShopKind() != 3 && shopInfo.getShopKind() != 4) {
                            if (shopInfo.getForPublic() != 1) {
                                LatLng shopPoint = MapUtil.gpsTobaidu(
                                        (int) (shopInfo.getLatitude() * 1000000),
                                        (int) (shopInfo.getLongitude() * 1000000));
                                if (shopPoint == null) {
                                    return;
                                }
                                int distance;
                                if (currentLocation == null) {
                                    distance = -1;
                                } else {
                                    distance = MapUtil.getDistanceFromAToB(currentLocation, shopPoint);
                                }
                                shopInfo.setDistance(distance);
                                // Keeps shops whose getDistanceFromAToB result is 5000 or less:
                                // 4200 is kept, 5001 is dropped.
                                if (distance <= 5000) {
                                    shopInfosTemp.add(shopInfo);
                                }

                            }
                        }
                    }
                    shopInfos = shopInfosTemp;
                }

                List<NearShop> nearMapLists = getUpdateNearShops(shopInfos);
                // getUpdateNearShops never returns null, so the list is emitted even when empty,
                // and the page then gets an empty shopData.
                if (nearMapLists != null) {
                    e.onNext(nearMapLists);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<NearShop>>() {
                    @Override
                    public void accept(List<NearShop> shopData) throws Exception {
                        if (shopData == null) {
                            return;
                        }
                        Map<String, Object> maps = new HashMap<String, Object>();
                        maps.put("lat", ComUtility.objectToString(lat));
                        maps.put("lng", ComUtility.objectToString(lng));
                        maps.put("shopData", shopData);

                        function.onCallBack(new Gson().toJson(maps));
                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored here, so a failed search sends no reply.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);

    }

    /**
     * Disposing and nulling means the next add must recreate the container, which both subscribe
     * sites do.
     */
    private void stopGetNearByShop() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }

    /**
     * Posts refresh and card events, cancels background work and stops location updates before the
     * superclass tears the view down.
     */
    @Override
    public void onDestroyView() {
        BusManager.getBus().post(new RefreshMainFragmentEvent());
        BusManager.getBus().post(new ControlOrderCardEvent(2, "floating"));
        stopGetNearByShop();
        if (mClient != null) {
            mClient.unRegisterLocationListener(myLocationListener);
            mClient.stop();
        }
        // A fragment shown inside its own activity takes that activity down with it.
        if (isFromActivity) {
            finfishActivity();
        }
        super.onDestroyView();
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Reads the fault type stored through ApiUtils, not the argument field: 0 slides
        // horizontally, any other value uses the card pull-up animation.
        if (ApiUtils.getVehicleFaultType(_mActivity) == 0) {
            return new DefaultHorizontalAnimator();
        }
        return new CardPullUpAnimator();
    }

    /**
     * Calling overridePendingTransition right after finish sets the exit animation used for that
     * finish.
     */
    private void finfishActivity() {
        _mActivity.finish();
        _mActivity.overridePendingTransition(R.anim.shopinfo_alpha, R.anim.shopinfo_bottom_out);
    }
}
