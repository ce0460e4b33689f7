package com.telnerex.module_order.fragment;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.base.BaseMvpFragment;
import com.telnerex.module_base.bluetooh.ble.ui.BleControlCarCallBack;
import com.telnerex.module_base.db.DbHelp.ShopInfoHelper;
import com.telnerex.module_base.entity.BillInfos;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehicleModel;
import com.telnerex.module_base.event.OrderForAdvanceEvent;
import com.telnerex.module_base.event.RemoveRoutePlan;
import com.telnerex.module_base.mqtt.MQTTManager;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.module_base.utils.MapUtil;
import com.telnerex.module_base.utils.OrderConstants;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.R;
import com.telnerex.module_order.dialog.VehicleClearCarDialogOrder;
import com.telnerex.module_order.mvp.presenter.OrderFragmentPresenter;
import com.telnerex.module_order.mvp.view.OrderView;
import com.telnerex.mylibrary.event.BusManager;
import com.telnerex.mylibrary.util.BLUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：订单详情页-首页
 */
@Route(path = "/order/map/order")
public class OrderFragment extends BaseMvpFragment<OrderView, OrderFragmentPresenter> implements OrderView, BleControlCarCallBack {

    private LinearLayout cancelAppealLL;
    private TextView cancelAppealTV;
    private VehicleClearCarDialogOrder clearCarDialogOrder;
    private TextView getcar;
    private int grade_high;
    private ShopInfoHelper helper;
    private ImageView imgOrderPayRemind;
    private ImageView imgSelectReturnShop;
    private ImageView imgSelectReturnShopAA;
    private ImageView img_hongbao;
    private int leftVehicle;
    private View line;
    private LinearLayout llCheckStopFee;
    private LinearLayout lyFinishOperation;
    private LinearLayout lyGetcarOperation;
    private LinearLayout lyLic;
    private LinearLayout lyUsingOperation;
    private TextView openBle;
    private int reduceTime;
    private RelativeLayout rlVehicleinfo;
    private LinearLayout ryGetcarStatus;
    private ShopInfo shopInfo;
    private TextView take_photo_return;
    private TextView tvCheckTime;
    private TextView tvFinishTime;
    private TextView tvLic;
    private TextView tvOrderAmount;
    private TextView tvOrderPayRemind;
    private TextView tvOrderStatus;
    private TextView tvOrderUseTime;
    private TextView tvPickupCarTime;
    private TextView tvSelectReturnShop;
    private TextView tvSelectReturnTime;
    private TextView tv_backcar;
    private TextView tv_ble_meg;
    private LinearLayout vehicle_manual_bubble;
    private TextView vehicleinfoBrand;
    private TextView vehicleinfoNo;
    private ImageView vehicleinfo_brand_img;
    private View view_ble_line;
    //车辆品牌类型
    private int vehicleBrandType = 0;
    private int currentStatus = -1;
    private int preStatus = -1;
    //订单信息
    private OrderInfo orderInfos = new OrderInfo();
    //车辆图标及其对应类型的集合
    private Map<Integer, VehicleModel> vehileNewBeanMap = new HashMap<>();
    private boolean isMustRefresh = false;
    //广播发送
    private boolean screenEventIsSend = false;
    //归还车辆图片
    private String[] returnVehiclePictures = null;
    //归还判定属性 无网点集合
    private List<String> noReturnVehicleOrgIdList = new ArrayList<>();
    //归还判定属性 无网点集合
    private List<Integer> noReturnVehicleTsList = new ArrayList<>();
    //归还判定属性 无网点集合
    private List<Integer> noReturnVehicleEParkList = new ArrayList<>();
    //是否第一次进入预约状态
    private boolean fristAppointment = true;
    //是否第一次开门
    private boolean fristOpenDoor = true;
    //是否第一次进入支付状态
    private boolean fristPay = true;
    //选择还车网点信息
    private ShopInfo returnShop = null;
    //还车维度经度
    private double returnLat = -1;
    private double returnLon = -1;

    //预定
    private LinearLayout ly_order_view;
    //预支付订单状态 1.去支付预付款（支付预付款） 2.剩余xx元未支付(支付订单余款)
    private int billStatus = 0;
    private float billAmount;
    private long billId;
    private boolean isNeedPay;

    /**
     * Renders one order snapshot onto the page and is safe to call again for each refresh. Fields
     * such as currentStatus, preStatus, returnShop, billStatus and the first-time flags carry
     * state between calls, so the order of the steps below matters. Status 2 is booked and not yet
     * opened, 3 and 4 are in use, 5 is finished, and 1 is handled only in the final switch.
     */
    @Override
    public void getOrderInfo(OrderInfo orderInfo) {
        this.orderInfos = orderInfo;
        // These lists replace the previous order's lists outright and may be null. The null checks
        // below fall back to writing an empty string to each stored key.
        this.noReturnVehicleOrgIdList = orderInfo.getNoReturnVehicleOrgIdList();
        this.noReturnVehicleTsList = orderInfo.getNoReturnVehicleTsList();
        this.noReturnVehicleEParkList = orderInfo.getNoReturnVehicleEParkList();
        //存储订单状态
        ApiUtils.setSharedPreferencesValueInt(_mActivity, "orderStatus", orderInfos.getOrderStatus());
        String cityOrgIdVal = "";
        if (noReturnVehicleOrgIdList != null && noReturnVehicleOrgIdList.size() > 0) {
            for (int i = 0; i < noReturnVehicleOrgIdList.size(); i++) {
                // Each id is prepended, so the stored order is reversed and ends with a comma. For
                // example, ["A", "B"] becomes "B,A,".
                cityOrgIdVal = noReturnVehicleOrgIdList.get(i) + "," + cityOrgIdVal;
            }
            //设置网点数据
            ApiUtils.setSharedPreferencesValue(_mActivity, "cityOrgid", cityOrgIdVal);
        } else {
            // Writing an empty value when there are no entries keeps the previous order's ids from
            // staying in storage.
            ApiUtils.setSharedPreferencesValue(_mActivity, "cityOrgid", "");
        }
        String shopId = "";
        if (noReturnVehicleTsList != null && noReturnVehicleTsList.size() > 0) {
            for (int i = 0; i < noReturnVehicleTsList.size(); i++) {
                // Each id is wrapped in its own pair of commas. For example, [7, 9] gives
                // ",9,,7,", so a search for ",7," can only match a whole id and never part of one
                // such as 17.
                shopId = "," + noReturnVehicleTsList.get(i) + "," + shopId;
            }
            //设置网点数据
            ApiUtils.setSharedPreferencesValue(_mActivity, "shopOrgid", shopId);
        } else {
            ApiUtils.setSharedPreferencesValue(_mActivity, "shopOrgid", "");
        }
        String shopEParkId = "";
        if (noReturnVehicleEParkList != null && noReturnVehicleEParkList.size() > 0) {
            for (int i = 0; i < noReturnVehicleEParkList.size(); i++) {
                shopEParkId = "," + noReturnVehicleEParkList.get(i) + "," + shopEParkId;
            }
            //设置网点数据
            ApiUtils.setSharedPreferencesValue(_mActivity, "shopEPark", shopEParkId);
        } else {
            ApiUtils.setSharedPreferencesValue(_mActivity, "shopEPark", "");
        }

        VehicleModel vehicleNewBean;
        // When the model is not in the map, vehicleBrandType and grade_high keep their values from
        // the previous call. Both start at 0.
        if (vehileNewBeanMap.get(orderInfo.getVehicleInfoDto().getVehicleModelSeq()) != null) {
            vehicleNewBean = vehileNewBeanMap.get(orderInfo.getVehicleInfoDto().getVehicleModelSeq());
            vehicleinfoBrand.setText(vehicleNewBean.getVehicleModelName());
            vehicleBrandType = vehicleNewBean.getVehicleBrandType();
            grade_high = vehicleNewBean.getGrade();
        }
        //把订单传递给预定
        BusManager.getBus().post(new OrderForAdvanceEvent(orderInfo));
        // The slide-up animation runs only the first time the panel goes from GONE to VISIBLE.
        // Later refreshes leave it alone.
        if (ly_order_view.getVisibility() == View.GONE) {
            pullUpAnimator(1);
            ly_order_view.setVisibility(View.VISIBLE);
        }
        line.setVisibility(View.VISIBLE);
        // preStatus must be taken before currentStatus is overwritten. It starts at -1, and the
        // checks for the 1 to 2 and 3 to 5 transitions depend on it.
        preStatus = currentStatus;
        currentStatus = orderInfo.getOrderStatus();
        // MQTT is started only while the order is booked or in use, that is statuses 2 to 4.
        if (currentStatus == 2
                || currentStatus == 3
                || currentStatus == 4) {
            //MQTT服务
            MQTTManager.init(_mActivity);
        }
        vehicleinfoNo.setText("" + orderInfo.getVehicleInfoDto().getVehicleNo());
        tvLic.setText("" + orderInfo.getVehicleInfoDto().getDrivingRange() + "km");
        //营销活动类型 2、4 显示红包标志
        if (orderInfo.getMarketActivityType() == 2
                || orderInfo.getMarketActivityType() == 4) {
            img_hongbao.setVisibility(View.VISIBLE);
        } else
            img_hongbao.setVisibility(View.GONE);
        //显示品牌右上角图标
        setMeunImg(vehicleBrandType);
        //汽车电量
        setSocImg(orderInfo.getVehicleInfoDto().getSoc(), vehicleBrandType);
        //取车网点
        shopInfo = helper.selectByShopseq(orderInfo.getPickupVehicleInfoDto().getPickupStoreSeq());
        //获取汽车信息
        vehicleNewBean = vehileNewBeanMap.get(this.orderInfos.getVehicleInfoDto().getVehicleModelSeq());
        vehicleinfoBrand.setVisibility(View.VISIBLE);
        vehicleinfo_brand_img.setVisibility(View.VISIBLE);
        // With no model entry, the brand label stays enabled and the arrow visible as set just
        // above.
        if (vehicleNewBean != null) {
            //有用车规则链接时才可点击
            if (!TextUtils.isEmpty(vehicleNewBean.getUseRuleUrl())) {
                vehicleinfoBrand.setEnabled(true);
                vehicleinfo_brand_img.setVisibility(View.VISIBLE);
            } else {
                vehicleinfoBrand.setEnabled(false);
                vehicleinfo_brand_img.setVisibility(View.GONE);
            }
        }

        //显示还车网点
        if (!TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName())) {
            returnShop = new ShopInfo();
            returnShop.setShopName(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName());
        }
        if (orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreSeq() > 0) {
            if (returnShop != null)
                returnShop.setShopSeq(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreSeq());
        }
        if (orderInfo.getReturnVehicleInfoDto().getPlanReturnShopLat() > 0) {
            if (returnShop != null)
                returnShop.setLatitude(orderInfo.getReturnVehicleInfoDto().getPlanReturnShopLat());
        }
        if (orderInfo.getReturnVehicleInfoDto().getPlanReturnShopLon() > 0) {
            if (returnShop != null)
                returnShop.setLongitude(orderInfo.getReturnVehicleInfoDto().getPlanReturnShopLon());
        }
        if (orderInfo.getReturnVehicleInfoDto() != null) {
            // The planned return point is converted from GPS to Baidu coordinates. When the
            // conversion returns null, returnLat and returnLon keep their previous values, which
            // start at -1.
            LatLng latLng = MapUtil.gpsTobaidu(orderInfo.getReturnVehicleInfoDto().getPlanReturnLat(), orderInfo.getReturnVehicleInfoDto().getPlanReturnLon());
            if (null != latLng) {
                returnLat = latLng.latitude;
                returnLon = latLng.longitude;
            }
        }

        //账单信息获取：
        if (orderInfos.getBillInfoDto() != null) {
            // Only the first bill of type 1 is read. If there is none, billStatus, billAmount and
            // billId keep their previous values. A billStatus of 1 is what switches the texts
            // below to the unpaid-prepayment wording.
            List<BillInfos> billInfos = orderInfos.getBillInfoDto().getBillInfos();
            for (int i = 0; i < billInfos.size(); i++) {
                if (billInfos.get(i).getBillType() == 1) {
                    billStatus = billInfos.get(i).getBillStatus();
                    billAmount = billInfos.get(i).getBillAmount();
                    billId = billInfos.get(i).getBillId();
                    break;
                }
            }
        }


        // 2 没开门
        if (currentStatus == 2) {

            // The 500 ms delay gives rlVehicleinfo time to be measured. Before layout,
            // getMeasuredWidth returns 0 and the bubble would sit over the vehicle card.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //获取车标的宽度
                    leftVehicle = rlVehicleinfo.getMeasuredWidth();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(vehicle_manual_bubble.getLayoutParams());
                    // The bubble goes 30dp to the right of the vehicle card and 53dp from the top.
                    // With a card 200px wide on a 3x screen, the left margin is 200 + 90 = 290px.
                    params.setMargins(leftVehicle + Tools.dip2px(_mActivity, 30), Tools.dip2px(_mActivity, 53), 0, 0);
                    //重新赋值
                    vehicle_manual_bubble.setLayoutParams(params);
                    String manualValue = ApiUtils.getVehicleManualValue(_mActivity);
                    // The manual bubble is shown once per vehicle model. "-1" means nothing is
                    // stored yet. Otherwise the stored string collects ",seq," entries; for
                    // example, ",5," becomes ",5,,12," after model 12 is shown.
                    if (ApiUtils.getVehicleManualValue(_mActivity).equals("-1")
                            || !manualValue.contains("," + orderInfos.getVehicleInfoDto().getVehicleModelSeq() + ",")) {
                        vehicle_manual_bubble.setVisibility(View.VISIBLE);
                        String manual = manualValue + "," + orderInfos.getVehicleInfoDto().getVehicleModelSeq() + ",";
                        ApiUtils.setSharedPreferencesValue(_mActivity, "vehicle_manual_bubble", manual);
                    }
                }
            }, 500);

            //存储信息，当定位后解决进入再次重绘点问题
            if (fristAppointment) {
                fristAppointment = false;
                // This call takes integer micro-degrees. For example, a latitude of 31.234567
                // becomes 31234567, and the int cast drops anything past the sixth decimal.
                LatLng latLng = MapUtil.gpsTobaidu((int) (shopInfo.getLatitude() * 1E06), (int) (shopInfo.getLongitude() * 1E06));
                if (null != presenter) {
                    presenter.setRouterEvent(currentStatus, latLng);
                }
            }
            // The panel is pulled up again only on the step from status 1 into status 2.
            if (preStatus == 1) {
                pullUpAnimator(1);
            }
            //第一次进入订单关闭清车弹框
            if (OrderConstants.isFirstOrder) {
                if (null != clearCarDialogOrder && clearCarDialogOrder.isShowing())
                    clearCarDialogOrder.dismiss();
                OrderConstants.isShowCleDialog = false;
                OrderConstants.isFirstOrder = false;
            }
            if (!Tools.BleIsOpen(_mActivity))
                tv_ble_meg.setText("打开蓝牙，取还车速度更快 >");
            else {
                tv_ble_meg.setText("");
                tv_ble_meg.setTextColor(_mActivity.getResources().getColor(R.color.textcolor));
            }
            setTitleText(currentStatus, vehicleBrandType);
            //设置取车时间
            if (!TextUtils.isEmpty(orderInfo.getPickupVehicleInfoDto().getPickupDateTime()) && orderInfo.getPickupVehicleInfoDto().getPickupDateTime().length() >= 12) {
                if (billStatus == 1) {
                    // The sizes are 14sp for the two-character "请于" prefix, 18sp for the time and
                    // 14sp for the 8-character suffix. The suffix length must match the literal,
                    // or the 18sp span will cover part of it.
                    String getCarStr = "请于" + orderInfo.getPickupVehicleInfoDto().getPickupDateTime().substring(8, 10) + ":" + orderInfo.getPickupVehicleInfoDto().getPickupDateTime().substring(10, 12) + "前完成预付款支付";
                    Spannable spanText = new SpannableString(getCarStr);
                    spanText.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spanText.setSpan(new AbsoluteSizeSpan(18, true), 2, getCarStr.length() - 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spanText.setSpan(new AbsoluteSizeSpan(14, true), getCarStr.length() - 8, getCarStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tvPickupCarTime.setText(spanText);
                } else {
                    // Here the suffix "前取车" is 3 characters. "请于15:30前取车" has length 10, so the
                    // 18sp span covers 2 to 7, which is exactly "15:30".
                    String getCarStr = "请于" + orderInfo.getPickupVehicleInfoDto().getPickupDateTime().substring(8, 10) + ":" + orderInfo.getPickupVehicleInfoDto().getPickupDateTime().substring(10, 12) + "前取车";
                    Spannable spanText = new SpannableString(getCarStr);
                    spanText.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spanText.setSpan(new AbsoluteSizeSpan(18, true), 2, getCarStr.length() - 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    spanText.setSpan(new AbsoluteSizeSpan(14, true), getCarStr.length() - 3, getCarStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tvPickupCarTime.setText(spanText);
                }

            }

            // While the prepayment is unpaid, the main button asks for payment of billAmount
            // instead of starting the trip.
            if (billStatus == 1) {
                getcar.setText("去支付" + Tools.getDecimal(billAmount) + "元");
            } else {
                getcar.setText("开始用车");
            }


            if (!TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName())) {
                // For shop type 1 the edit icon is hidden and the alternate icon is shown. Other
                // types get the reverse.
                if (shopInfo.getShopType() == 1) {
                    // Names longer than 12 characters are cut to their first 12 and followed by
                    // "...".
                    if (orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().length() > 12)
                        tvSelectReturnShop.setText(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().substring(0, 12) + "...");
                    else
                        tvSelectReturnShop.setText("" + orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName());
                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.gray));
                    imgSelectReturnShop.setVisibility(View.GONE);
                    imgSelectReturnShopAA.setVisibility(View.VISIBLE);
                } else {
                    if (orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().length() > 12)
                        tvSelectReturnShop.setText(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().substring(0, 12) + "...");
                    else
                        tvSelectReturnShop.setText(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName());
                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.gray));
                    imgSelectReturnShop.setVisibility(View.VISIBLE);
                    imgSelectReturnShopAA.setVisibility(View.GONE);
                }

                if (vehicleBrandType == 1)
                    imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop_rn);
                else
                    imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop);
            } else {
                // With no planned return store, shop type 1 falls back to the pickup shop's name.
                // Any other type asks the user to choose a return shop.
                if (shopInfo.getShopType() == 1) {
                    if (shopInfo.getShopName().length() > 12)
                        tvSelectReturnShop.setText(shopInfo.getShopName().substring(0, 12) + "... ");
                    else
                        tvSelectReturnShop.setText(shopInfo.getShopName() + " ");

                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.gray));
                    imgSelectReturnShop.setVisibility(View.VISIBLE);
                    if (vehicleBrandType == 1)
                        imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop_rn);
                    else
                        imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop);
                    imgSelectReturnShopAA.setVisibility(View.VISIBLE);
                } else {
                    //未设置还车网点
                    tvSelectReturnShop.setText("去设置还车网点 >");
                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.base_title_sliver));
                    imgSelectReturnShop.setVisibility(View.GONE);
                    imgSelectReturnShopAA.setVisibility(View.GONE);
                }
            }
            String pickupDateTime = orderInfo.getPickupVehicleInfoDto().getPickupDateTime();
            String planReturnDateTime = orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime();
            // isNeedPay is set only in status 2. If either time is missing, the label reads "2天以内"
            // and isNeedPay is false.
            if (!TextUtils.isEmpty(planReturnDateTime) && !TextUtils.isEmpty(pickupDateTime)) {
                //判断取车与计划还车时间是否在两天以内
                boolean dayThanTwo = Tools.getDistanceTwoDays(pickupDateTime, planReturnDateTime);
                if (dayThanTwo) {
                    tvSelectReturnTime.setText("2天以内");
                    isNeedPay = false;
                } else {
                    tvSelectReturnTime.setText("" + Tools.getPlanReturnDateTime(orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime()));
                    isNeedPay = true;
                }
            } else {
                tvSelectReturnTime.setText("2天以内");
                isNeedPay = false;
            }
            //显示车牌及取车操作栏
            lyLic.setVisibility(View.VISIBLE);
            ryGetcarStatus.setVisibility(View.VISIBLE);
            tvFinishTime.setVisibility(View.GONE);
            lyGetcarOperation.setVisibility(View.VISIBLE);
            lyUsingOperation.setVisibility(View.GONE);
            lyFinishOperation.setVisibility(View.GONE);
            cancelAppealLL.setVisibility(View.GONE);
            llCheckStopFee.setVisibility(View.GONE);
            hideAmountDetailView();
        } else if (currentStatus == 3 || currentStatus == 4) {
            // 3,4 开门了
            if (orderInfos.getIsOpenDoorSuccess() == 1 && fristOpenDoor) {
                //判断这个订单之前打开过
                fristOpenDoor = false;
                setRoutPlan();
            } else if (!TextUtils.isEmpty(ApiUtils.getValue(_mActivity, "isOPenDoor")) && ApiUtils.getValue(_mActivity, "isOPenDoor").equals(orderInfos.getOrderSeq()) && fristOpenDoor) {
                //判断这个订单之前打开过
                fristOpenDoor = false;
                setRoutPlan();
            } else if (orderInfos.getIsOpenDoorSuccess() == 0 && fristOpenDoor) {
                //这个车没打开过
                ApiUtils.setSharedPreferencesValue(_mActivity, "getCarShop", "" + orderInfos.getPickupVehicleInfoDto().getPickupStoreSeq());
                fristOpenDoor = false;
                LatLng latLng = MapUtil.gpsTobaidu((int) (shopInfo.getLatitude() * 1E06), (int) (shopInfo.getLongitude() * 1E06));
                if (null != presenter) {
                    presenter.setRouterEvent(2, latLng);
                }
            }
            ((vehicle_manual_bubble)).setVisibility(View.GONE);

            // Fence coordinates are zeroed once the trip has started. Status 5 and the shop-kind-0
            // cases below do the same.
            BLUtils.setIntValue(_mActivity, "fence_latitude", 0);
            BLUtils.setIntValue(_mActivity, "fence_longitude", 0);
            setTitleText(currentStatus, vehicleBrandType);
            if (Tools.BleIsOpen(_mActivity)) {
                openBle.setText("蓝牙已开");

                openBle.setEnabled(false);
                openBle.setVisibility(View.GONE);
                view_ble_line.setVisibility(View.GONE);
            } else {
                openBle.setText("打开蓝牙");
                openBle.setEnabled(true);
                openBle.setVisibility(View.VISIBLE);
                view_ble_line.setVisibility(View.VISIBLE);
            }

            //拍照还车
            if (orderInfo.getVehicleInfoDto().getIsNeedTakePhoto() == 1) {
                tv_backcar.setVisibility(View.GONE);
                take_photo_return.setVisibility(View.VISIBLE);
            } else {
                tv_backcar.setVisibility(View.VISIBLE);
                take_photo_return.setVisibility(View.GONE);
            }

            //判断是否超时
            if (orderInfo.getOverTime() == 1) {
                tvOrderStatus.setText("已超时");
                tvOrderUseTime.setTextColor(_mActivity.getResources().getColor(R.color.order_use_time));
            } else {
                tvOrderStatus.setText("用车中");
                tvOrderUseTime.setTextColor(_mActivity.getResources().getColor(R.color.white));
            }

            // The stored pictures are replaced only by a non-empty array. A null or empty array
            // keeps the earlier pictures.
            if (orderInfo.getReturnVehicleInfoDto().getReturnVehiclePictures() != null && orderInfo.getReturnVehicleInfoDto().getReturnVehiclePictures().length > 0) {
                returnVehiclePictures = orderInfo.getReturnVehicleInfoDto().getReturnVehiclePictures();
            }

            //显示还车网点 没添加置灰
            if (!TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName())) {
                //若网点类型是1时，还车网点一栏不显示设置网点，使用计划还车网点进行显示
                if (shopInfo.getShopType() == 1) {
                    if (orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().length() > 12)
                        tvSelectReturnShop.setText(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().substring(0, 12) + "...");
                    else
                        tvSelectReturnShop.setText("" + orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName());
                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.gray));
                    imgSelectReturnShop.setVisibility(View.GONE);
                    imgSelectReturnShopAA.setVisibility(View.VISIBLE);
                } else {
                    if (orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().length() > 12)
                        tvSelectReturnShop.setText(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName().substring(0, 12) + "...");
                    else
                        tvSelectReturnShop.setText(orderInfo.getReturnVehicleInfoDto().getPlanReturnStoreName());
                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.gray));
                    imgSelectReturnShop.setVisibility(View.VISIBLE);
                    imgSelectReturnShopAA.setVisibility(View.GONE);
                }

                if (vehicleBrandType == 1)
                    imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop_rn);
                else
                    imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop);
            } else {
                //若网点类型是1时，还车网点一栏不显示设置网点，使用取车网点进行显示
                if (shopInfo.getShopType() == 1) {
                    if (shopInfo.getShopName().length() > 12)
                        tvSelectReturnShop.setText(shopInfo.getShopName().substring(0, 12) + "...");
                    else
                        tvSelectReturnShop.setText("" + shopInfo.getShopName());
                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.gray));
                    imgSelectReturnShop.setVisibility(View.VISIBLE);
                    if (vehicleBrandType == 1)
                        imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop_rn);
                    else
                        imgSelectReturnShop.setImageResource(R.drawable.icon_edit_return_shop);
                    imgSelectReturnShopAA.setVisibility(View.VISIBLE);
                } else {
                    tvSelectReturnShop.setText("去设置还车网点 >");
                    tvSelectReturnShop.setTextColor(_mActivity.getResources().getColor(R.color.base_title_sliver));
                    imgSelectReturnShop.setVisibility(View.GONE);
                    imgSelectReturnShopAA.setVisibility(View.GONE);
                }

            }

            //显示还车时间
            String pickupDateTime = orderInfo.getPickupVehicleInfoDto().getPickupDateTime();
            String planReturnDateTime = orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime();
            if (!TextUtils.isEmpty(planReturnDateTime) && !TextUtils.isEmpty(pickupDateTime)) {
                //判断取车与计划还车时间是否在两天以内
                boolean dayThanTwo = Tools.getDistanceTwoDays(pickupDateTime, planReturnDateTime);
                if (dayThanTwo) {
                    tvSelectReturnTime.setText("2天以内");
                } else {
                    tvSelectReturnTime.setText("" + Tools.getPlanReturnDateTime(orderInfo.getReturnVehicleInfoDto().getPlanReturnDateTime()));
                }
            } else {
                tvSelectReturnTime.setText("2天以内");
            }
            // reduceTime is refreshed only while the trip is in use and keeps its last value
            // afterwards.
            reduceTime = orderInfo.getVehicleInfoDto().getReduceTime();
            //显示车牌及用车操作栏
            lyLic.setVisibility(View.VISIBLE);
            ryGetcarStatus.setVisibility(View.VISIBLE);
            tvFinishTime.setVisibility(View.GONE);
            lyGetcarOperation.setVisibility(View.GONE);
            lyUsingOperation.setVisibility(View.VISIBLE);
            lyFinishOperation.setVisibility(View.GONE);
            cancelAppealLL.setVisibility(View.GONE);
            llCheckStopFee.setVisibility(View.GONE);
            // The fee breakdown is fetched on every refresh during use. hideAmountDetailView is
            // called for statuses 2 and 5 instead.
            if (null != presenter)
                presenter.queryAmountDetail(orderInfo.getOrderSeq(), orderInfo.getChooseMode());
        } else if (currentStatus == 5) {
            // On the first status-5 render, the route is removed once and isMustRefresh is set.
            if (fristPay) {
                fristPay = false;
                isMustRefresh = true;
                //清除路线规划
                BusManager.getBus().post(new RemoveRoutePlan());
            }
            vehicle_manual_bubble.setVisibility(View.GONE);
            vehicleinfoBrand.setVisibility(View.VISIBLE);
            vehicleinfo_brand_img.setVisibility(View.GONE);
            // When the order finishes, the stored pickup and return keys are reset. These are the
            // same keys that getCarShop and the top of this method wrote, so the next order starts
            // from cleared values.
            ApiUtils.setSharedPreferencesValue(_mActivity, "getCarShop", "" + 0);
            ApiUtils.setSharedPreferencesValue(_mActivity, "returnCarShop", "" + 0);
            ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnLat", "-1");
            ApiUtils.setSharedPreferencesValue(_mActivity, "planReturnLon", "-1");
            ApiUtils.setSharedPreferencesValue(_mActivity, "cityOrgid", "");
            ApiUtils.setSharedPreferencesValue(_mActivity, "shopOrgid", "");
            ApiUtils.setSharedPreferencesValue(_mActivity, "shopEPark", "");
            // The panel is pulled up again only on the step from status 3 into status 5. A finish
            // that arrives from status 4 does not trigger it.
            if (preStatus == 3)
                pullUpAnimator(1);
            BLUtils.setIntValue(_mActivity, "fence_latitude", 0);
            BLUtils.setIntValue(_mActivity, "fence_longitude", 0);
            screenEventIsSend = false;
            //不再显示红包标志
            img_hongbao.setVisibility(View.GONE);
            setTitleText(currentStatus, vehicleBrandType);
            lyLic.setVisibility(View.GONE);

            hideAmountDetailView();


            // The HD layouts apply only when there is no park-fee record. Once anyStopInfo is
            // present, the park-fee branch below takes over even for HD orders. An isHdOrder other
            // than 0 or 1 changes nothing here.
            if (orderInfo.getIsHdOrder() != 0 && orderInfo.getAnyStopInfo() == null) {
                if (orderInfo.getIsHdOrder() == 1) {
                    //HD订单
                    tvOrderAmount.setText(String.format("%.2f", orderInfo.getOrderAmount()) + "元");
                    // Appeal status 0 means no appeal, 1 shows under review with a revoke action,
                    // 3 shows failed with a link to the reason, and 4 shows cancelled. Any other
                    // value renders as a normal finish.
                    if (orderInfo.getHdInfo().getAppealStatus() == 0) {
                        // Task status 1 means the vehicle was not received in time. It replaces
                        // the plate text with a notice and offers an appeal link.
                        if (orderInfo.getHdInfo().getTaskStatus() == 1) {
                            vehicleinfoNo.setText(Html.fromHtml("<font color = '#F3976E'>您未在规定时间内接收车辆，订单已被取消</font>"));
                            vehicleinfoNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            tvFinishTime.setText("如有疑义，可进行用户申诉 >");
                            tvFinishTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            tvFinishTime.setVisibility(View.VISIBLE);
                            cancelAppealLL.setVisibility(View.GONE);
                            vehicleinfoBrand.setVisibility(View.GONE);
                            lyFinishOperation.setVisibility(View.VISIBLE);
                            vehicleinfo_brand_img.setVisibility(View.GONE);
                            llCheckStopFee.setVisibility(View.GONE);
                            tvOrderPayRemind.setVisibility(View.VISIBLE);
                            imgOrderPayRemind.setVisibility(View.VISIBLE);
                        } else if (orderInfo.getHdInfo().getTaskStatus() == 0 || orderInfo.getHdInfo().getTaskStatus() == 2) {
                            cancelAppealLL.setVisibility(View.GONE);
                            lyFinishOperation.setVisibility(View.VISIBLE);
                            vehicleinfoBrand.setVisibility(View.VISIBLE);
                            tvFinishTime.setVisibility(View.VISIBLE);
                            llCheckStopFee.setVisibility(View.GONE);
                            // When the return time is missing or shorter than 12 characters, the
                            // finish text from the previous render is kept.
                            if (TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) || (orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() < 12)) {
                            } else {
                                // Characters 4 to 5 hold the month, 6 to 7 the day, 8 to 9 the
                                // hour and 10 to 11 the minute. This is the same layout as the
                                // pickup time.
                                String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6);
                                String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8);
                                String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10);
                                String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12);
                                tvFinishTime.setText("已于" + month + "月" + day + "日  " + hour + ":" + minute + "取消用车");
                            }
                            tvOrderPayRemind.setVisibility(View.VISIBLE);
                            imgOrderPayRemind.setVisibility(View.VISIBLE);
                        } else {
                            if (TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) || (orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() < 12)) {
                            } else {
                                String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6);
                                String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8);
                                String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10);
                                String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12);
                                tvFinishTime.setText("已于" + month + "月" + day + "日  " + hour + ":" + minute + "还车");
                            }
                            tvOrderAmount.setText(String.format("%.2f", orderInfo.getOrderAmount()) + "元");
                            tvFinishTime.setVisibility(View.VISIBLE);
                            vehicleinfoBrand.setVisibility(View.VISIBLE);
                            cancelAppealLL.setVisibility(View.GONE);
                            lyFinishOperation.setVisibility(View.VISIBLE);
                            llCheckStopFee.setVisibility(View.GONE);
                            tvOrderPayRemind.setVisibility(View.VISIBLE);
                            imgOrderPayRemind.setVisibility(View.VISIBLE);

                        }
                    } else if (orderInfo.getHdInfo().getAppealStatus() == 1) {
                        vehicleinfoNo.setText(Html.fromHtml("用户申诉：<font color = '#38B43C'>审核中</font>"));
                        vehicleinfoNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        tvFinishTime.setText("您可以等待审核结果，或点击“撤销”取消申诉");
                        tvFinishTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tvFinishTime.setVisibility(View.VISIBLE);
                        cancelAppealLL.setVisibility(View.VISIBLE);
                        cancelAppealTV.setVisibility(View.VISIBLE);
                        lyFinishOperation.setVisibility(View.GONE);
                        vehicleinfoBrand.setVisibility(View.GONE);
                        vehicleinfo_brand_img.setVisibility(View.GONE);
                        llCheckStopFee.setVisibility(View.GONE);
                        tvOrderPayRemind.setVisibility(View.GONE);
                        imgOrderPayRemind.setVisibility(View.GONE);

                    } else if (orderInfo.getHdInfo().getAppealStatus() == 3) {
                        vehicleinfoNo.setText(Html.fromHtml("用户申诉：<font color = '#F3976E'>申诉失败</font>"));
                        vehicleinfoNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        tvFinishTime.setText("查看申诉失败原因 >");
                        tvFinishTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tvFinishTime.setVisibility(View.VISIBLE);
                        cancelAppealLL.setVisibility(View.GONE);
                        vehicleinfoBrand.setVisibility(View.GONE);
                        vehicleinfo_brand_img.setVisibility(View.GONE);
                        lyFinishOperation.setVisibility(View.VISIBLE);
                        llCheckStopFee.setVisibility(View.GONE);
                        tvOrderPayRemind.setVisibility(View.VISIBLE);
                        imgOrderPayRemind.setVisibility(View.VISIBLE);


                    } else if (orderInfo.getHdInfo().getAppealStatus() == 4) {
                        cancelAppealLL.setVisibility(View.GONE);
                        lyFinishOperation.setVisibility(View.VISIBLE);
                        vehicleinfoBrand.setVisibility(View.VISIBLE);
                        tvFinishTime.setVisibility(View.VISIBLE);
                        llCheckStopFee.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) || (orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() < 12)) {
                        } else {
                            String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6);
                            String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8);
                            String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10);
                            String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12);
                            tvFinishTime.setText("已于" + month + "月" + day + "日  " + hour + ":" + minute + "取消用车");
                        }
                        tvOrderPayRemind.setVisibility(View.VISIBLE);
                        imgOrderPayRemind.setVisibility(View.VISIBLE);

                    } else {
                        if (TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) || (orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() < 12)) {
                        } else {
                            String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6);
                            String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8);
                            String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10);
                            String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12);
                            tvFinishTime.setText("已于" + month + "月" + day + "日  " + hour + ":" + minute + "还车");
                        }
                        tvOrderAmount.setText(String.format("%.2f", orderInfo.getOrderAmount()) + "元");
                        tvFinishTime.setVisibility(View.VISIBLE);
                        vehicleinfoBrand.setVisibility(View.VISIBLE);
                        cancelAppealLL.setVisibility(View.GONE);
                        lyFinishOperation.setVisibility(View.VISIBLE);
                        llCheckStopFee.setVisibility(View.GONE);
                        //显示费用详情
                        tvOrderPayRemind.setVisibility(View.VISIBLE);
                        imgOrderPayRemind.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                // Park-fee states are shown only when isDisplayParkAmount is 1. Otherwise the
                // normal finished layout is used.
                if (orderInfo.getIsDisplayParkAmount() == 1) {
                    //说明单已经正常结束 并且结束才有停车费用
                    if (orderInfo.getAnyStopInfo() != null) {
                        // Review status 1 means the park fee is being reviewed, 2 means the review
                        // is done, and any other value shows the normal finished layout.
                        if (orderInfo.getAnyStopInfo().getReviewStatus() == 1) {
                            //显示停车费审核组件
                            vehicleinfoNo.setText(Html.fromHtml("<font color = '#38B43C'>停车费审核中...</font>"));
                            vehicleinfoNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                            String planReviewTime = orderInfo.getAnyStopInfo().getPlanReviewTime();
                            // Only the HH:mm part of the planned review time is shown.
                            if (null != planReviewTime && planReviewTime.length() >= 12)
                                planReviewTime = planReviewTime.substring(8, 10) + ":" + planReviewTime.substring(10, 12);
                            else
                                planReviewTime = null;

                            String tipStr = "若<font color = '#38B43C'>" + planReviewTime + "前</font>未审核完成，";
                            tvCheckTime.setText(Html.fromHtml(tipStr));
                            tvFinishTime.setVisibility(View.GONE);
                            llCheckStopFee.setVisibility(View.VISIBLE);
                            cancelAppealLL.setVisibility(View.GONE);
                            cancelAppealTV.setVisibility(View.GONE);
                            lyFinishOperation.setVisibility(View.GONE);
                            vehicleinfoBrand.setVisibility(View.GONE);
                            vehicleinfo_brand_img.setVisibility(View.GONE);
                            line.setVisibility(View.VISIBLE);
                            tvOrderPayRemind.setVisibility(View.GONE);
                            imgOrderPayRemind.setVisibility(View.GONE);
                        } else if (orderInfo.getAnyStopInfo().getReviewStatus() == 2) {
                            //停车费审核完成 如果审核完成 只有两个状态1 停车费审核通过金额扣除 2 审核拒绝，也就是正常结单
                            if (orderInfo.getAnyStopInfo().getReviewType() == 1) {
                                //已为您减免停车费
                                vehicleinfoNo.setText("" + orderInfo.getVehicleInfoDto().getVehicleNo());
                                vehicleinfoBrand.setVisibility(View.VISIBLE);
                                String tipStr = "<font color = '#38B43C'>已为您减免" + orderInfo.getAnyStopInfo().getReduceAmount() + "元停车费</font>";
                                tvFinishTime.setText(Html.fromHtml(tipStr));
                                tvFinishTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                tvFinishTime.setVisibility(View.VISIBLE);
                                cancelAppealLL.setVisibility(View.GONE);
                                llCheckStopFee.setVisibility(View.GONE);
                                lyFinishOperation.setVisibility(View.VISIBLE);
                                vehicleinfoBrand.setVisibility(View.VISIBLE);
                                tvOrderPayRemind.setVisibility(View.VISIBLE);
                                imgOrderPayRemind.setVisibility(View.VISIBLE);
                            } else if (orderInfo.getAnyStopInfo().getReviewType() == 2) {
                                //停车费审核完成
                                vehicleinfoNo.setText(Html.fromHtml("<font color = '#333333'>停车费审核完成</font>"));
                                vehicleinfoNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                //使用小字体提示
                                String tipStr = "<font color = '#38B43C'>经审核，停车费" + orderInfo.getAnyStopInfo().getReduceAmount() + "元，已为您减免</font>";
                                tvFinishTime.setText(Html.fromHtml(tipStr));
                                tvFinishTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                tvFinishTime.setVisibility(View.VISIBLE);
                                cancelAppealLL.setVisibility(View.GONE);
                                llCheckStopFee.setVisibility(View.GONE);
                                lyFinishOperation.setVisibility(View.VISIBLE);
                                vehicleinfoBrand.setVisibility(View.GONE);
                                vehicleinfo_brand_img.setVisibility(View.GONE);
                                tvOrderPayRemind.setVisibility(View.VISIBLE);
                                imgOrderPayRemind.setVisibility(View.VISIBLE);
                            }
                            tvOrderAmount.setText(String.format("%.2f", orderInfo.getOrderAmount()) + "元");
                        } else {
                            if (TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) || (orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() < 12)) {
                            } else {
                                String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6);
                                String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8);
                                String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10);
                                String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12);
                                tvFinishTime.setText("已于" + month + "月" + day + "日  " + hour + ":" + minute + "还车");
                            }
                            //显示费用详情
                            tvOrderAmount.setText(String.format("%.2f", orderInfo.getOrderAmount()) + "元");
                            tvFinishTime.setVisibility(View.VISIBLE);
                            vehicleinfoBrand.setVisibility(View.VISIBLE);
                            cancelAppealLL.setVisibility(View.GONE);
                            lyFinishOperation.setVisibility(View.VISIBLE);
                            tvOrderPayRemind.setVisibility(View.VISIBLE);
                            imgOrderPayRemind.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) || (orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() < 12)) {
                        } else {
                            String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6);
                            String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8);
                            String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10);
                            String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12);
                            tvFinishTime.setText("已于" + month + "月" + day + "日  " + hour + ":" + minute + "还车");
                        }
                        tvOrderAmount.setText(String.format("%.2f", orderInfo.getOrderAmount()) + "元");
                        tvFinishTime.setVisibility(View.VISIBLE);
                        vehicleinfoBrand.setVisibility(View.VISIBLE);
                        cancelAppealLL.setVisibility(View.GONE);
                        lyFinishOperation.setVisibility(View.VISIBLE);
                        tvOrderPayRemind.setVisibility(View.VISIBLE);
                        imgOrderPayRemind.setVisibility(View.VISIBLE);
                    }

                } else {
                    //显示费用详情
                    if (TextUtils.isEmpty(orderInfo.getReturnVehicleInfoDto().getReturnDateTime()) || (orderInfo.getReturnVehicleInfoDto().getReturnDateTime().length() < 12)) {
                    } else {
                        String month = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(4, 6);
                        String day = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(6, 8);
                        String hour = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(8, 10);
                        String minute = orderInfo.getReturnVehicleInfoDto().getReturnDateTime().substring(10, 12);
                        tvFinishTime.setText("已于" + month + "月" + day + "日  " + hour + ":" + minute + "还车");
                    }
                    tvOrderAmount.setText(String.format("%.2f", orderInfo.getOrderAmount()) + "元");
                    tvFinishTime.setVisibility(View.VISIBLE);
                    vehicleinfoBrand.setVisibility(View.VISIBLE);
                    cancelAppealLL.setVisibility(View.GONE);
                    lyFinishOperation.setVisibility(View.VISIBLE);
                    tvOrderPayRemind.setVisibility(View.VISIBLE);
                    imgOrderPayRemind.setVisibility(View.VISIBLE);
                }
            }

            // A finished order hides both the pickup and in-use operation bars. Statuses 2 to 4
            // set them in their own branches.
            ryGetcarStatus.setVisibility(View.GONE);
            lyGetcarOperation.setVisibility(View.GONE);
            lyUsingOperation.setVisibility(View.GONE);
        }

        // This second pass refreshes the map layer for the status just applied. Status 1 is
        // handled only here.
        switch (this.currentStatus) {
            //取车路线---------------------
            case 2:
                // Shop kind 0 clears the fence and refreshes shops. Kind 1 loads the cars at the
                // pickup shop for this VIN. Any other kind does nothing.
                if (shopInfo.getShopKind() == 0) {
                    //隐藏围栏----
                    BLUtils.setIntValue(_mActivity, "fence_latitude", 0);
                    BLUtils.setIntValue(_mActivity, "fence_longitude", 0);
                    refreshShop(orderInfo);
                } else if (shopInfo.getShopKind() == 1) {
                    //获取网点车辆
                    presenter.loadCars(shopInfo.getShopSeq(), orderInfo.getVehicleInfoDto().getVin());
                }
                break;
            // In-use and finished orders always refresh shops, whatever the shop kind.
            case 3:
            case 4:
            case 5:
                refreshShop(orderInfo);
                break;
            case 1:
                if (shopInfo.getShopKind() == 0) {
                    //隐藏围栏----
                    BLUtils.setIntValue(_mActivity, "fence_latitude", 0);
                    BLUtils.setIntValue(_mActivity, "fence_longitude", 0);
                    refreshShop(orderInfo);
                } else if (shopInfo.getShopKind() == 1) {
                    //获取网点车辆
                    presenter.loadCars(shopInfo.getShopSeq(), orderInfo.getVehicleInfoDto().getVin());
                }
        }

    }

  }
