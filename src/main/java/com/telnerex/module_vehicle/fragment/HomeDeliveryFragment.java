/*
 * Hosts the home-delivery web page and answers its JavaScript bridge calls with native actions:
 * opening guide or login pages, measuring distances, listing and searching delivery shops, dialing
 * a phone number, posting status events and supplying a photo. Shop records are read once from the
 * local database into shopDataList, and every shop reply is built from copies of them, with
 * distances from a chosen point. For a photo, the page opens a bottom dialog, which starts a
 * camera or gallery intent on the activity. The chosen path comes back as a bus event, is
 * compressed on a single worker thread, is decoded and handed to a main-thread Handler, and is
 * then sent to the page as Base64. The same single-thread executor also runs shop searches, so a
 * search and a compression never run at once.
 */
package com.telnerex.module_vehicle.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnerex.module_base.base.BaseJsWebFragment;
import com.telnerex.module_base.db.DbHelp.ShopInfoHelper;
import com.telnerex.module_base.dialog.DoubleButtonDialog;
import com.telnerex.module_base.entity.ShopData;
import com.telnerex.module_base.event.HomeDeliverImagePathEvent;
import com.telnerex.module_base.event.HomeDeliveryStatusEvent;
import com.telnerex.module_base.event.RefreshMainFragmentEvent;
import com.telnerex.module_base.event.ReportCarInfoEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.CustomDialog;
import com.telnerex.module_vehicle.R;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.permission.Permission;
import com.telnerex.mylibrary.permission.RxPermissions;
import com.telnerex.mylibrary.util.AppInfoUtil;
import com.telnerex.mylibrary.util.DeviceUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this fragment under this path so ARouter can build it by route rather than by class.
 */
@Route(path = "/vehicle/fragment/home/deliver")
public class HomeDeliveryFragment extends BaseJsWebFragment {

    /**
     * Set in initView and returned by getWebViewParent as the container for the bridge web view.
     */
    private LinearLayout webviewLL;

    private Context context;
    private LocationClient mLocationClient;

    /**
     * Time in milliseconds of the previous isFastClick call; it starts at 0, so the first call
     * always passes the delay test.
     */
    private long lastClickTime;
    /**
     * Working folder for camera captures and the compressed apply.jpg; onCreate creates it if
     * needed and then empties it.
     */
    private String directoryPath = Environment.getExternalStorageDirectory() + "/dalrebex/applyshop/";
    /**
     * Runs search and compression tasks one at a time in submission order; it is created in
     * onCreate and shut down in onDestroy.
     */
    private ExecutorService mSingleThreadExecutor;
    /**
     * Photo source dialog built by initDialog and shown when the page calls
     * requestCameraUpdateImage.
     */
    private Dialog applyShop_dialog;

    /**
     * Non-null only while the "open settings" camera prompt exists; both of its buttons reset it
     * to null so a later denial can build a new one.
     */
    private DoubleButtonDialog doubleButtonDialog;

    /**
     * Most recent decoded compressed image; the Handler sets it, uploadData reads it, and the page
     * callback clears it.
     */
    private Bitmap bitmap;
    /**
     * Loading dialog built in onCreate; sortShops dismisses it after each search reply.
     */
    private Dialog customDialog;

    /**
     * Home-delivery shops from the local database, used as read-only input: sendStationInfo and
     * sortShops copy entries instead of changing them.
     */
    private List<ShopData> shopDataList = new ArrayList<>();
    /**
     * Shops 5000 m or more from the reference point, rebuilt on every sendStationInfo call.
     */
    private List<ShopData> filterDataList = new ArrayList<>();
    /**
     * Shops under 5000 m from the reference point, rebuilt on every sendStationInfo call.
     */
    private List<ShopData> shopDataListByDistance = new ArrayList<>();
    private CustomDialog custom;


    /**
     * Set just before the camera intent starts and read when the REQUEST_CAMERA event arrives, so
     * only the latest capture can be compressed.
     */
    private String cameraPath;    //拍摄后，图片保存的文件路径

    public HomeDeliveryFragment() {

    }

    /**
     * The steps run in order: register for bus events, build the loading dialog, load shops,
     * prepare the folder, build the photo dialog, then start the executor. Bridge handlers and
     * event callbacks later use the dialog, the executor and the folder without checking whether
     * they exist.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so getSelectImgPath receives HomeDeliverImagePathEvent; onDestroy unregisters it.
        BusManager.getBus().register(this);
        custom = new CustomDialog();
        customDialog = custom.loadingDialog(_mActivity, "加载中...");
        initData();
        //创建文件夹用于保存申请开店照片和压缩后的照片
        File file = new File(directoryPath);
        // The result of mkdirs is not checked; if it fails, later file writes in this folder fail
        // and are only logged.
        if (!file.exists()) {
            file.mkdirs();
        }
        // Removes files left by earlier visits, including old captures and the previous apply.jpg.
        deleteFileFromPath(file);
        //初始化拍摄或选择图片的Dialog
        initDialog();
        //初始化单线程池用于处理图片的选取和上传
        initExecutorService();
    }

    @Override
    public String getUrl() {
        return ApiUtils.getHomeDelivery(_mActivity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vehicle_fragment_home_delivery;
    }

    @Override
    public View getWebViewParent() {
        return webviewLL;
    }

    /**
     * Replaces shopDataList with the database result, so callers see a new list object rather than
     * the cleared one.
     */
    private void initData() {
        shopDataList.clear();
        ApiUtils.getAgencyId(_mActivity);
        //从数据库获取
        shopDataList = ShopInfoHelper.getInstance(_mActivity).getHomeDeliveryShop();
    }

    private void initExecutorService() {
        this.mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Each handler receives the page's data as a JSON string, and a callback that sends a reply
     * string back to the page.
     */
    @Override
    public void callJs() {

        //跳转到说明页面
        mBridgeWebView.registerHandler("toNowGuide", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Example: {"type":2} opens "收费标准" with "?localtion=rates";
                // {"type":1,"id":"a7","titleName":"X"} opens title "X" with "?localtion=a7". Bad
                // JSON is only logged, and the page gets no reply.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    //2为收费标准
                    if (jsonObject.getInt("type") == 2) {
                        RouteUtils.startProvisionExpActivity(_mActivity, "", "收费标准", "?localtion=rates");
                    } else {
                        String id = jsonObject.getString("id");
                        String titleName = jsonObject.getString("titleName");
                        RouteUtils.startProvisionExpActivity(_mActivity, "", titleName + "", "?localtion=" + id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //跳转到车况上报页面
        mBridgeWebView.registerHandler("carSituation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Ignores the data and sends no reply; only posts ReportCarInfoEvent on the
                // BusManager bus.
                BusManager.getBus().post(new ReportCarInfoEvent());
            }
        });

        //所取与车辆地理坐标的距离
        mBridgeWebView.registerHandler("calculateDistance", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // DistanceUtil returns metres as a double, and intValue truncates it, so 1234.9 m
                // is sent as {"distance":1234}. A missing key throws JSONException, and then no
                // reply is sent.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Double vehicleLat = jsonObject.getDouble("vehicleLat");
                    Double vehicleLng = jsonObject.getDouble("vehicleLng");
                    Double pickupLat = jsonObject.getDouble("pickupLat");
                    Double pickupLng = jsonObject.getDouble("pickupLng");
                    LatLng vehLatLng = new LatLng(vehicleLat, vehicleLng);
                    LatLng pickLatLng = new LatLng(pickupLat, pickupLng);
                    Double distance = DistanceUtil.getDistance(vehLatLng, pickLatLng);
                    Map vehicleMap = new HashMap();
                    vehicleMap.put("distance", distance.intValue());
                    String vehicleJson = new Gson().toJson(vehicleMap);
                    function.onCallBack(vehicleJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //传递站点信息
        mBridgeWebView.registerHandler("sendStationInfo", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // Chooses a reference point, splits shop copies into near and far groups by
                // distance from it, and replies with a distance-sorted list plus the device's
                // current location.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String locationLat = jsonObject.getString("lat");
                    String locationLng = jsonObject.getString("lng");
                    // If either coordinate parses to exactly 0, both are replaced by the current
                    // location from MapUtil.
                    if (Double.parseDouble(locationLat) == 0 || Double.parseDouble(locationLng) == 0) {
                        locationLat = MapUtil.getCurrentLocation().latitude + "";
                        locationLng = MapUtil.getCurrentLocation().longitude + "";
                    }
                    LatLng locationLatLng = new LatLng(Double.parseDouble(locationLat), Double.parseDouble(locationLng));
                    // Both result lists are emptied first so results from an earlier call never
                    // mix into this reply.
                    shopDataListByDistance.clear();
                    filterDataList.clear();
                    if (shopDataList.size() != 0) {
                        for (int i = 0; i < shopDataList.size(); i++) {
                            //计算所有投放点距离现在的位置
                            ShopData shopData = new ShopData();
                            shopData.setShopSeq(shopDataList.get(i).getShopSeq());
                            shopData.setShopName(shopDataList.get(i).getShopName());
                            shopData.setShopAdress(shopDataList.get(i).getShopAdress());
                            shopData.setShopCloseTime(shopDataList.get(i).getShopCloseTime());
                            shopData.setShopOpenTime(shopDataList.get(i).getShopOpenTime());
                            //转为百度坐标
                            LatLng shopLatLng = MapUtil.gpsTobaidu(ComUtility.objectToInteger(shopDataList.get(i).getShopLat()).intValue(), ComUtility.objectToInteger(shopDataList.get(i).getShopLon()).intValue());
                            // Whole metres; the same value is also stored as a string in
                            // shopDistance, which the comparators parse back to int.
                            int distance = (int) DistanceUtil.getDistance(locationLatLng, shopLatLng);
                            shopData.setShopDistance((int) DistanceUtil.getDistance(locationLatLng, shopLatLng) + "");
                            shopData.setShopLat(shopLatLng.latitude + "");
                            shopData.setShopLon(shopLatLng.longitude + "");
                            // Example: shops at 1200 m and 7000 m put 1200 in the near list and
                            // 7000 in the far list.
                            if (distance < 5000) {
                                //取出距离现在位置5公里内的点
                                shopDataListByDistance.add(shopData);
                            } else {
                                //取出距离现在位置5公里以外的所有点
                                filterDataList.add(shopData);
                            }
                        }
                    }
                    // Chooses which list to send. With no shop under 5000 m the far list is sorted
                    // and cut to 10. Otherwise only the near list is sent, whatever its size, and
                    // the far shops are left out.
                    if (shopDataListByDistance.size() == 0) {
                        //5公里内没有投放点，则显示距离现在位置最近的10个点
                        Collections.sort(filterDataList, new Comparator<ShopData>() {
                            @Override
                            public int compare(ShopData o1, ShopData o2) {
                                int i2 = Integer.parseInt(o2.getShopDistance());
                                int i1 = Integer.parseInt(o1.getShopDistance());
                                //i1 > i2, 返回 > 0 的值
                                if (i1 > i2) {
                                    return 1;
                                }
                                if (i1 == i2) {
                                    return 0;
                                }
                                return -1;
                            }
                        });
                        if (filterDataList.size() > 10) {
                            // filterDataList becomes a subList view of the first 10 elements, so
                            // the field stops being the original ArrayList.
                            filterDataList = filterDataList.subList(0, 10);
                        }
                        //前端显示最近的十个点
                        Map shopMap = new HashMap();
                        shopMap.put("shopData", filterDataList);
                        shopMap.put("lat", MapUtil.getCurrentLocation().latitude);
                        shopMap.put("lng", MapUtil.getCurrentLocation().longitude);
                        String shopJson = new Gson().toJson(shopMap);
                        function.onCallBack(shopJson);
                    } else {
                        //按照距离现在位置的远近对5公里内的点进行排序
                        Collections.sort(shopDataListByDistance, new Comparator<ShopData>() {
                            @Override
                            public int compare(ShopData o1, ShopData o2) {
                                int i2 = Integer.parseInt(o2.getShopDistance());
                                int i1 = Integer.parseInt(o1.getShopDistance());
                                //i1 > i2, 返回 > 0 的值
                                if (i1 > i2) {
                                    return 1;
                                }
                                if (i1 == i2) {
                                    return 0;
                                }
                                return -1;
                            }
                        });
                        // Same reply shape as the far-shop case, but every shop under 5000 m is
                        // included with no count limit.
                        Map shopMap = new HashMap();
                        shopMap.put("shopData", shopDataListByDistance);
                        shopMap.put("lat", MapUtil.getCurrentLocation().latitude);
                        shopMap.put("lng", MapUtil.getCurrentLocation().longitude);
                        String shopJson = new Gson().toJson(shopMap);
                        function.onCallBack(shopJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mBridgeWebView.registerHandler("navigation", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {

            }
        });

        //电话
        mBridgeWebView.registerHandler("handlePhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Asks for CALL_PHONE first; the result arrives later in the Consumer, and the
                // page gets no reply either way.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    final String phoneNumber = jsonObject.getString("phoneNumber");
                    RxPermissions rxPermissions = new RxPermissions(_mActivity);
                    rxPermissions.requestEach(Manifest.permission.CALL_PHONE)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in; the user still has to place the call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else {
                                        // On denial, shows a toast and opens the app details
                                        // settings screen through DeviceUtil.
                                        Toast.makeText(_mActivity, "请授权电话权限！", Toast.LENGTH_LONG).show();
                                        DeviceUtil.gotoAppDetailSetting(_mActivity, "com.renrirex.carsharing");
                                    }

                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        //返回
        mBridgeWebView.registerHandler("gobackOrder", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // The fragment is popped first, then HomeDeliveryStatusEvent(0) is posted on the
                // default EventBus, the same bus sendEventToActivity uses.
                pop();
                EventBus.getDefault().post(new HomeDeliveryStatusEvent(0));

            }
        });

        //取消用车
        mBridgeWebView.registerHandler("handleCancelVehicle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Posts status 0 before popping; gobackOrder posts the same status but after
                // popping.
                sendEventToActivity(0);
                pop();

            }
        });

        //继续用车
        mBridgeWebView.registerHandler("handleOrderVehicle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Posts status 1 and leaves the fragment on screen, unlike the handlers around it.
                sendEventToActivity(1);
            }
        });

        //上车点
        mBridgeWebView.registerHandler("handlePickUpVehicle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Posts status 4, then pops; handleRefuseVehicle does exactly the same.
                sendEventToActivity(4);
                pop();
            }
        });

        //拒接检车派车
        mBridgeWebView.registerHandler("handleRefuseVehicle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                sendEventToActivity(4);
                pop();
            }
        });
        //token已过期
        mBridgeWebView.registerHandler("notoken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the login fragment on top of this one, built by RouteUtils with the flag
                // set to false.
                start(RouteUtils.getLoginFragment(false));
            }
        });
        //图片上传
        mBridgeWebView.registerHandler("requestCameraUpdateImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //初始化弹窗并显示
                if (applyShop_dialog != null && !applyShop_dialog.isShowing()) {
                    applyShop_dialog.show();
                }
            }
        });
        //搜索
        mBridgeWebView.registerHandler("searchShopList", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                // A search runs on the executor, so it waits behind any compression already
                // queued. An empty keyword returns without any reply to the page.
                try {
                    // The shared result lists are cleared on the worker thread, before it
                    // refills them.
                    JSONObject jsonObject = new JSONObject(data);
                    final String keyWord = jsonObject.getString("keyWord");
                    if (TextUtils.isEmpty(keyWord)) {
                        return;
                    }
                    mSingleThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            searchDataList.clear();
                            searchByDistance.clear();
                            sortShops(keyWord, function);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        //跳转到跨区服务
        mBridgeWebView.registerHandler("goToCrossDistrictService", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Takes vin from the page and starts the area fee page built by RouteUtils for
                    // that vin.
                    String vin = jsonObject.getString("vin");
                    start(RouteUtils.getAreaFee(vin));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Search work lists, touched only from executor tasks; each task clears them before it refills
     * them.
     */
    private List<ShopData> searchDataList = new ArrayList<>();
    private List<ShopData> searchByDistance = new ArrayList<>();

    /**
     * Keeps shops whose name or address contains the keyword as a case-sensitive substring. It
     * measures each from the current location, sorts ascending and keeps at most 50. Example: 70
     * matches give the 50 nearest; 3 matches give all 3.
     */
    private void sortShops(String keyWord, final CallBackFunction function) {
        LatLng locationLatLng = MapUtil.getCurrentLocation();

        for (int i = 0; i < shopDataList.size(); i++) {
            if (shopDataList.get(i).getShopName().contains(keyWord) || shopDataList.get(i).getShopAdress().contains(keyWord)) {
                ShopData shopData = new ShopData();
                shopData.setShopSeq(shopDataList.get(i).getShopSeq());
                shopData.setShopName(shopDataList.get(i).getShopName());
                shopData.setShopAdress(shopDataList.get(i).getShopAdress());
                shopData.setShopCloseTime(shopDataList.get(i).getShopCloseTime());
                shopData.setShopOpenTime(shopDataList.get(i).getShopOpenTime());
                //转为百度坐标
                LatLng shopLatLng = MapUtil.gpsTobaidu(ComUtility.objectToInteger(shopDataList.get(i).getShopLat()).intValue(), ComUtility.objectToInteger(shopDataList.get(i).getShopLon()).intValue());
                shopData.setShopDistance((int) DistanceUtil.getDistance(locationLatLng, shopLatLng) + "");
                shopData.setShopLat(shopLatLng.latitude + "");
                shopData.setShopLon(shopLatLng.longitude + "");
                searchDataList.add(shopData);
            }
        }
        //将搜索出来的点按照距离排序
        Collections.sort(searchDataList, new Comparator<ShopData>() {
            @Override
            public int compare(ShopData o1, ShopData o2) {
                int i2 = Integer.parseInt(o2.getShopDistance());
                int i1 = Integer.parseInt(o1.getShopDistance());
                //i1 > i2, 返回 > 0 的值
                if (i1 > i2) {
                    return 1;
                }
                if (i1 == i2) {
                    return 0;
                }
                return -1;
            }
        });
        // Copies only the first 50 sorted entries, so the nearest ones are kept.
        if (searchDataList.size() > 50) {
            for (int m = 0; m < 50; m++) {
                searchByDistance.add(searchDataList.get(m));
            }
        } else {
            searchByDistance.addAll(searchDataList);
        }
        // Copying the list before posting to the UI thread keeps the reply apart from the next
        // search, which clears searchByDistance on the worker thread.
        final List<ShopData> searchResult = new ArrayList<>(searchByDistance);
        // The page callback and the loading dialog are both used on the UI thread, not on the
        // worker thread.
        _mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike sendStationInfo, the search reply has only "shopData", with no lat or
                // lng.
                Map shopMap = new HashMap();
                shopMap.put("shopData", searchResult);
                String shopJson = new Gson().toJson(shopMap);
                function.onCallBack(shopJson);
                customDialog.dismiss();
            }
        });

    }

    /**
     * 发送送车上门状态事件
     */
    private void sendEventToActivity(int type) {
        // Posts on the default EventBus instance, not on the BusManager bus this fragment
        // registers with.
        HomeDeliveryStatusEvent orderVehicleBean = new HomeDeliveryStatusEvent(type);
        EventBus.getDefault().post(orderVehicleBean);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        webviewLL = (LinearLayout) view.findViewById(R.id.vehicle_home_delivery_wb_ll);
    }

    /**
     * 双击事件处理
     */
    public boolean isFastClick() {
        // Returns true when at least 1000 ms have passed since the previous call, and every call
        // updates lastClickTime. Example: calls at 5000, 5400 and 6500 ms return true, false,
        // true.
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }


    /**
     * 1000 ms, the interval isFastClick compares against.
     */
    private final int MIN_CLICK_DELAY_TIME = 1000;
    //选择或拍摄图片的请求码
    private int CHOOSE_PICTURE = 1000, REQUEST_CAMERA = 1001;

    /**
     * @param file
     * @Description: 删除指定文件夹下所有文件
     */
    private void deleteFileFromPath(File file) {
        // File.list returns null when the path is not a readable directory, and then nothing is
        // deleted. Only direct children are removed, and delete results are ignored, so a
        // non-empty subfolder stays.
        String[] fileNames = file.list();
        if (fileNames != null && fileNames.length > 0) {
            //创建一个指向磁盘上同一个文件的新文件对象
            for (int i = 0; i < fileNames.length; i++) {
                File deleteFile = new File(file, fileNames[i]);
                deleteFile.delete();
            }
        }

    }

    /**
     * @Description: 设置拍摄或选择图片的弹窗
     */
    private void initDialog() {
        // Builds a cancelable dialog anchored to the bottom of the screen with three actions: take
        // a photo, pick an image, or cancel.
        applyShop_dialog = new Dialog(_mActivity, R.style.MyDialog);
        View view_dialog = LayoutInflater.from(_mActivity).inflate(R.layout.vehicle_choose_picture, null);
        applyShop_dialog.setContentView(view_dialog);
        applyShop_dialog.setCancelable(true);
        applyShop_dialog.getWindow().setWindowAnimations(R.style.dialogWindow);
        applyShop_dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView takePhoneTv = (TextView) view_dialog.findViewById(R.id.order_take_photo_tv);
        TextView picture_Tv = (TextView) view_dialog.findViewById(R.id.order_picture_tv);
        TextView cancel_Tv = (TextView) view_dialog.findViewById(R.id.order_cancle_tv);
        //拍照
        takePhoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera opens only after CAMERA is granted; the result is handled in the
                // Consumer below.
                RxPermissions rxPermissions = new RxPermissions(_mActivity);
                //拍照
                rxPermissions.requestEach(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {

                                    try {
                                        // A new timestamped file name is used for each capture,
                                        // and it is saved to cameraPath before the intent starts.
                                        cameraPath = directoryPath + System.currentTimeMillis() + ".jpg";
                                        File file = new File(cameraPath);
                                        if (!file.exists()) {
                                            file.createNewFile();
                                        }
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        Uri uri;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Log.d("take phone", "APPLICATION_ID :" + AppInfoUtil.getAppPackageName(_mActivity) + ".fileProvider  " + "file:" + file.getAbsolutePath());
                                            uri = FileProvider.getUriForFile(_mActivity, AppInfoUtil.getAppPackageName(_mActivity) + ".fileProvider", file);
                                        } else {
                                            uri = Uri.fromFile(file);
                                        }
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        // Started on the activity, so the result goes to the
                                        // activity's onActivityResult. This fragment acts only
                                        // when the matching HomeDeliverImagePathEvent reaches
                                        // getSelectImgPath.
                                        _mActivity.startActivityForResult(intent, REQUEST_CAMERA);
                                        applyShop_dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // If the user chose not to be asked again, the settings prompt
                                    // is offered; if the system can still ask, the dialog is only
                                    // closed.
                                    if (!permission.shouldShowRequestPermissionRationale) {
                                        applyShop_dialog.dismiss();
                                        // The null check stops a second prompt from stacking on
                                        // one already showing.
                                        if (doubleButtonDialog == null) {
                                            doubleButtonDialog = new DoubleButtonDialog(_mActivity, "提示", "需要相机权限，请到设置打开", "", "确定", "取消");
                                            doubleButtonDialog.setOnClickSure(new DoubleButtonDialog.OnClickSure() {
                                                @Override
                                                public void clickSure() {
                                                    if (doubleButtonDialog != null) {
                                                        doubleButtonDialog.dismiss();
                                                        doubleButtonDialog = null;
                                                    }
                                                    DeviceUtil.gotoSetting(_mActivity);
                                                }
                                            });
                                            doubleButtonDialog.setOnClickCacncle(new DoubleButtonDialog.OnClickCacncle() {
                                                @Override
                                                public void clickCancle() {
                                                    if (doubleButtonDialog != null) {
                                                        doubleButtonDialog.dismiss();
                                                        doubleButtonDialog = null;
                                                    }
                                                }
                                            });
                                            doubleButtonDialog.show();
                                        }
                                    } else {
                                        applyShop_dialog.dismiss();
                                    }
                                }
                            }
                        });

            }
        });

        //选择本地图片
        picture_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                _mActivity.startActivityForResult(intent, CHOOSE_PICTURE);
                applyShop_dialog.dismiss();
            }
        });

        //取消
        cancel_Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyShop_dialog.dismiss();
            }
        });
    }

    /**
     * 拍摄或选择图片完成后回调
     */
    @Subscribe
    public void getSelectImgPath(HomeDeliverImagePathEvent makeSureApplyEvent) {

        // Gallery events use the path carried in the event, and camera events use the stored
        // cameraPath. Events of any other type are ignored.
        if (makeSureApplyEvent.getType() == CHOOSE_PICTURE) {

            compressImg(makeSureApplyEvent.getImgPath());
        } else
            //拍摄并压缩
            if (makeSureApplyEvent.getType() == REQUEST_CAMERA)

            {
                compressImg(cameraPath);
            }
    }

    //压缩图片
    private void compressImg(final String imgpath) {

        // Runs on the single worker thread so compression and decoding stay off the UI thread and
        // run one at a time.
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Every compression writes to the same apply.jpg, so each run replaces the output
                // of the previous one.
                File compressmFile = new File(directoryPath + "apply.jpg");
                if (compressmFile.exists()) {

                    try {
                        compressmFile.delete();
                        compressmFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Compresses from imgpath into apply.jpg with 800 and 600 as size arguments. The
                // result is then decoded and carried in the message.
                Tools.compressPhoto(imgpath, 800f, 600f, directoryPath + "apply.jpg");
                // what=1 is the only code the Handler acts on; if decoding fails, obj is null and
                // the Handler skips the upload.
                Message message = new Message();
                message.what = 1;
                message.obj = BitmapFactory.decodeFile(directoryPath + "apply.jpg");
                handler.sendMessage(message);

            }
        });
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates this fragment, and
     * handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && msg.obj != null) {
                // Stored in the field because uploadData reads the image from there, not from a
                // parameter.
                bitmap = (Bitmap) msg.obj;
                uploadData();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Stops bus delivery to this fragment, then asks the main fragment to refresh.
        super.onDestroy();
        BusManager.getBus().unregister(this);
        BusManager.getBus().post(new RefreshMainFragmentEvent());
        // Drops the reference without calling dismiss.
        if (applyShop_dialog != null) {
            applyShop_dialog = null;
        }
        if (mSingleThreadExecutor != null) {
            // shutdown stops new tasks but lets queued ones finish, so a compression already
            // queued may still post to the Handler.
            mSingleThreadExecutor.shutdown();
        }
    }

    //将压缩后的图片传给H5页面
    private void uploadData() {

        // Sends the image to the page whatever the network state. isNetWork is "0" when Tools
        // reports the network as available and "-1" otherwise, for example
        // {"imgData":"...","isNetWork":"0"}.
        boolean switchOpen = Tools.isNetworkAvailable(_mActivity);
        byte[] bitmapByte = Tools.getBitmapByte(bitmap);
        // Base64.DEFAULT inserts line breaks in the encoded text; Gson escapes them inside the
        // JSON string.
        String imgStr = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
        Map<String, String> imgMap = new HashMap<>();
        imgMap.put("imgData", imgStr);
        if (switchOpen) {
            imgMap.put("isNetWork", "0");
        } else {
            imgMap.put("isNetWork", "-1");
        }
        String imgJson = new Gson().toJson(imgMap);
        // Kept in a local so the page callback recycles exactly the image it was sent, even if a
        // newer image has replaced the field by then.
        final Bitmap sentBitmap = bitmap;

        mBridgeWebView.callHandler("responseNativeCamera", imgJson, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // The bitmap is recycled only after the page acknowledges the image, then the
                // field is cleared if it still holds it. A bitmap that has already been recycled
                // is left alone.
                if (sentBitmap != null && !sentBitmap.isRecycled()) {
                    sentBitmap.recycle();
                }
                if (bitmap == sentBitmap) {
                    bitmap = null;
                }
            }
        });

    }
}
