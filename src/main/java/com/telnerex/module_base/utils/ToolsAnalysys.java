/*
 * Sends user-behaviour analytics events to the AnalysysAgent SDK. Each event method builds a fresh
 * property map and fills the shared location header through addHeader (cityName, lon, lat). It
 * then adds that event's own properties, calls AnalysysAgent.track with a fixed event name, and
 * finally calls needFlush, which pushes queued data only while the static isNeedFlush switch is
 * on. Every public method catches any Exception and only prints its stack trace, so a failure
 * never reaches the caller; the event is simply not recorded. setAuthId ties later events to a
 * user id through AnalysysAgent.identify.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.analysys.AnalysysAgent;
import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class ToolsAnalysys {

    /**
     * Process-wide switch read by needFlush after every tracked event; it starts false, so nothing
     * is flushed until some caller sets it to true.
     */
    public static boolean isNeedFlush;

    /**
     * Called as the last step of each event method, after track, so a flush includes the event
     * just recorded.
     */
    public static void needFlush(Context context){
        try {
            if (isNeedFlush) {
                // Asks the SDK to send its queued events now rather than leaving them queued.
                AnalysysAgent.flush(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Associates the given id with the SDK's current user so that later track calls are attributed
     * to it.
     */
    public static void setAuthId(Context context,String authId){
        try {
            // TextUtils.isEmpty is true for both null and "", so neither reaches identify and the
            // previous identity is left unchanged.
            if (!TextUtils.isEmpty(authId))
                AnalysysAgent.identify(context,authId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds the common location properties to a map that the caller owns; a null map is ignored and
     * nothing is returned, so the map is changed in place.
     */
    public static void addHeader(Map<String,Object> _map){
        if (_map!=null){
            // If MapUtil.getCity() throws, no header keys are added; if only getCurrentLocation()
            // throws, cityName is already present but lon and lat are missing.
            try {
                //城市名称
                _map.put("cityName", MapUtil.getCity());
                //客户端地址
                LatLng latLng=MapUtil.getCurrentLocation();
                // A null location still produces lon and lat keys, holding empty strings, so every
                // event carries the same header keys.
                if (latLng!=null){
                    // Coordinates are sent as strings built by concatenating a double, e.g. 121.47
                    // becomes "121.47"; they are not sent as numbers.
                    _map.put("lon", latLng.longitude+"");
                    _map.put("lat", latLng.latitude+"");
                }else{
                    _map.put("lon", "");
                    _map.put("lat", "");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     *点击广告
     **/
    public static void ClickAdvertisement(Context context,String advertisementID){
        try {
            // A new map for each call keeps properties from one event out of the next.
            Map<String, Object> _map = new HashMap<String, Object>();
            // The header is filled before the event's own keys, so an event key with the same name
            // (cityName, lon, lat) would overwrite the header value.
            addHeader(_map);

            //广告ID
            _map.put("advertisementID", advertisementID);
            // The string literal passed here, not the Java method name, is the event name the SDK
            // records.
            AnalysysAgent.track(context,"ClickAdvertisement",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     *关闭广告
     **/
    public static void CloseAdvertisement(Context context,String advertisementID){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);

            //广告ID
            _map.put("advertisementID", advertisementID);
            AnalysysAgent.track(context,"CloseAdvertisement",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     *切换城市
     **/
    public static void ChargeCity(Context context,String cityNameBefore,String cityNameAfter){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            // isSwitchingCity compares the two names with equals: "A" to "A" gives "false" and "A"
            // to "B" gives "true"; a null cityNameAfter gives "true". A null cityNameBefore throws
            // inside this try, so no event is sent.
            addHeader(_map);
            //改变之前城市名称
            _map.put("cityNameBefore", cityNameBefore);
            //改变之后城市名称
            _map.put("cityNameAfter", cityNameAfter);
            //是否切换城市
            if (cityNameBefore.equals(cityNameAfter))
                _map.put("isSwitchingCity", "false");
            else
                _map.put("isSwitchingCity", "true");
            // isSwitchingCity is stored as the string "true" or "false", not as a Boolean.
            AnalysysAgent.track(context,"ChargeCity",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 搜索网店
     **/
    public static void SearchShop(Context context,String searchKeywords,String shopSeq){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);

            //搜索关键词
            _map.put("searchKeywords", searchKeywords);
            //网点ID
            _map.put("shopSeq",shopSeq);
            // searchKeywords and shopSeq are forwarded as given, null included; nothing is trimmed
            // or validated.
            AnalysysAgent.track(context,"SearchShop",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 选择搜索网店
     **/
    public static void SelectSearchShop(Context context,String shopSeq){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);

            //网点ID
            _map.put("shopSeq",shopSeq);
            AnalysysAgent.track(context,"SelectSearchShop",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 分时tab
     **/
    public static void ClickCarSharingTab(Context context){
        try {
            // The tab, service and report click events below send only the header properties, with
            // no event-specific keys.
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            // Any method in this family differs from the others only in the event name passed to
            // track.
            AnalysysAgent.track(context,"ClickCarSharingTab",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 短租tab
     **/
    public static void ClickShortRentalTab(Context context){
        try {
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            AnalysysAgent.track(context,"ClickShortRentalTab",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 即约车
     **/
    public static void ClickReachNowTab(Context context){
        try {
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            AnalysysAgent.track(context,"ClickReachNowTab",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 客服
     **/
    public static void ClickService(Context context){
        try {
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            AnalysysAgent.track(context,"ClickService",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 紧急救援
     **/
    public static void ClickEmergencyRescue(Context context){
        try {
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            AnalysysAgent.track(context,"ClickEmergencyRescue",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 常见问题
     **/
    public static void ClickCommonProblem(Context context){
        try {
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            AnalysysAgent.track(context,"ClickCommonProblem",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 打电话
     **/
    public static void ClickCall(Context context){
        try {
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            AnalysysAgent.track(context,"ClickCall",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 在线客服
     **/
    public static void ClickOnlineService(Context context){
        try {
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            AnalysysAgent.track(context,"ClickOnlineService",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 故障报告
     **/
    public static void ClickReport(Context context){
        try {
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            AnalysysAgent.track(context,"ClickReport",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 车辆故障
     **/
    public static void ClickVehicleFailure(Context context){
        try {
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            AnalysysAgent.track(context,"ClickVehicleFailure",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 充电异常
     **/
    public static void ClickChargingFailure(Context context){
        try {
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            AnalysysAgent.track(context,"ClickChargingFailure",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 其他
     **/
    public static void ClickOther(Context context){
        try {
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            AnalysysAgent.track(context,"ClickOther",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 选择车型
     **/
    public static void CarSelection(Context context,String carType,boolean isCheckLimitShop,boolean isCheckPayShop){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            //车型编号
            _map.put("carType", carType);
            //是否选择限时网点
            _map.put("isCheckLimitShop", isCheckLimitShop);
            //是否预付网点
            _map.put("isCheckPayShop", isCheckPayShop);
            // isCheckLimitShop and isCheckPayShop are autoboxed and stored as Boolean values,
            // unlike the string flag in ChargeCity.
            AnalysysAgent.track(context,"CarSelection",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 充值押金
     **/
    public static void ChargeDeposit(Context context,String depositType,String chargeType,String chargeKind){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            //充值前押金类型
            _map.put("depositType", depositType);
            // chargeType and chargeKind are passed through unchanged and may be null.
            _map.put("chargeType", chargeType);
            _map.put("chargeKind", chargeKind);

            AnalysysAgent.track(context,"ChargeDeposit",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 充值e币
     **/
    public static void RechargeECoin(Context context,int amount,String chargeType){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            //充值币数量
            _map.put("amount", amount);
            // amount is an int, boxed to Integer, so the SDK receives a number rather than a
            // string.
            _map.put("chargeType", chargeType);
            AnalysysAgent.track(context,"RechargeECoin",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 用户浏览网点信息
     **/
    public static void UserViewDotInformation(Context context,String shopSeq,boolean remind,
                                        int availableCars,String[] continueJourney,int shopType,
                                        float pickVehAmount,float returnVehAmount,String shopBusinessTime){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            // remind is stored as the Integer 1 or 0 rather than a Boolean; continueJourney is
            // stored as the String array object itself, and the two amounts are stored as Float.
            addHeader(_map);
            //网点编号
            _map.put("shopSeq", shopSeq);
            //是否有预约提醒
            _map.put("remind",remind?1:0);
            //可用车辆
            _map.put("availableCars",availableCars);
            //可续航车型
            _map.put("continueJourney",continueJourney);
            //网点类型
            _map.put("shopType",shopType);
            //提车金额
            _map.put("pickVehAmount",pickVehAmount);
            //还车金额
            _map.put("returnVehAmount",returnVehAmount);
            //营业时间
            _map.put("shopBusinessTime",shopBusinessTime);
            // The event name used here differs from the map keys: it describes a shop view, while
            // the keys hold the shop's settings and price details.
            AnalysysAgent.track(context,"UserViewDotInformation",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 用户浏览车辆信息
     **/
    public static void UserViewVehicleInformation(Context context,String shopSeq,int mileage,
                                             String vehicleNo,String vehicleModelName,int currentContinueMileage,
                                             boolean activityVehicle,String vehicleinfo){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            // activityVehicle is stored as a Boolean; mileage and currentContinueMileage are
            // stored as Integer.
            addHeader(_map);
            //网点编号
            _map.put("shopSeq", shopSeq);
            //总里程数
            _map.put("mileage",mileage);
            //车辆编号
            _map.put("vehicleNo",vehicleNo);
            //车型型号
            _map.put("vehicleModelName",vehicleModelName);
            //续航里程
            _map.put("currentContinueMileage",currentContinueMileage);
            //是否活动车辆
            _map.put("activityVehicle",activityVehicle);
            //取车车辆
            _map.put("vehicleinfo",vehicleinfo);
            AnalysysAgent.track(context,"UserViewVehicleInformation",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 提交还车
     **/
    public static void ReturnVehicle(Context context,int returnTimeModel,String returnTime,
                                             String shopSeq){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            // returnTimeModel is an int code and is stored as given; its meaning is set by the
            // callers.
            _map.put("returnTimeModel",returnTimeModel);
            _map.put("returnTime",returnTime);
            _map.put("shopSeq",shopSeq);
            AnalysysAgent.track(context,"ReturnVehicle",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 查看更多套餐
     **/
    public static void Morepackages(Context context){
        try {
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            AnalysysAgent.track(context,"Morepackages",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 提交订单
     **/
    public static void DetermineAppointmentVehicle(Context context,String shopSeq,String vehicleNo,
                                 String returnTime,String returnShopSeq){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            _map.put("shopSeq",shopSeq);
            _map.put("vehicleNo",vehicleNo);

            // A null or empty returnTime is replaced with the literal "无", so the key is never
            // blank.
            if (TextUtils.isEmpty(returnTime))
                _map.put("returnTime","无");
            else
                _map.put("returnTime",returnTime);
            // When ComUtility.objectToInteger returns -1 for returnShopSeq, "0" is sent instead:
            // "-1" gives "0", while "12" is sent unchanged as "12".
            if (ComUtility.objectToInteger(returnShopSeq)==-1){
                _map.put("returnShopSeq","0");
            }else {
                _map.put("returnShopSeq",returnShopSeq);
            }
            AnalysysAgent.track(context,"DetermineAppointmentVehicle",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 用户取消订单
     **/
    public static void UserClickCancel(Context context,String vehicleNo){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            // Only the vehicle number is attached; the order itself is not identified in this
            // event.
            _map.put("vehicleNo",vehicleNo);
            AnalysysAgent.track(context,"UserClickCancel",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 代扣支付
     **/
    public static void DirectDebitX(Context context){
        try {
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            // Sends only the header, with no payment amount.
            AnalysysAgent.track(context,"DirectDebitX",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Records a cancellation with its reason, shop, vehicle and photo count; isAssess and
     * isNeedPay are stored as Boolean and pictureCnt as Integer.
     */
    public static void CancelAppointment(Context context,String cancelReason,
                                         boolean isAssess,String shopSeq,String vehicleNo,
                                         int pictureCnt,String cancelType,boolean isNeedPay){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            _map.put("cancelReason",cancelReason);
            _map.put("isAssess",isAssess);
            _map.put("shopSeq",shopSeq);
            _map.put("vehicleNo",vehicleNo);
            _map.put("pictureCnt",pictureCnt);
            _map.put("cancelType",cancelType);
            _map.put("isNeedPay",isNeedPay);
            AnalysysAgent.track(context,"CancelAppointment",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 预付
     **/
    public static void PayAdvances(Context context,float amount,float Eamount,
                                         String returnTime,boolean isContinue){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            // amount and Eamount are separate Float properties; nothing here adds them together or
            // checks them against each other.
            _map.put("amount",amount);
            _map.put("Eamount",Eamount);
            _map.put("returnTime",returnTime);
            _map.put("isContinue",isContinue);
            AnalysysAgent.track(context,"PayAdvances",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 续租
     **/
    public static void ContinueRental(Context context,String orderSeq,String continueTime,
                                         String vehicleModelName,float amount,String returnTime){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            // Insertion order is irrelevant, because a HashMap does not keep key order.
            _map.put("continueTime",continueTime);
            _map.put("amount",amount);
            _map.put("returnTime",returnTime);
            _map.put("orderSeq",orderSeq);
            _map.put("vehicleModelName",vehicleModelName);
            AnalysysAgent.track(context,"ContinueRental",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /*
     * 提交用户评价
     **/
    public static void SubmitUserEvaluation(Context context,String orderSeq,String shopSeq,String vehicleNo,
                                      int point,String reason,boolean isAssess,int pictureCnt){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            _map.put("orderSeq",orderSeq);
            _map.put("shopSeq",shopSeq);
            _map.put("vehicleNo",vehicleNo);
            // point is an Integer score; it is stored without any range check.
            _map.put("point",point);
            _map.put("reason",reason);

            _map.put("isAssess",isAssess);
            _map.put("pictureCnt",pictureCnt);

            AnalysysAgent.track(context,"SubmitUserEvaluation",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /*
     * 查看结算明细
     **/
    public static void CheckPaymentDetail(Context context,String orderSeq,String pickTime,String returnTime,String costTime,
                        float amount,float Eamount,float couponAmount){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);

            //订单ID
            _map.put("orderSeq",orderSeq);
            //提车时间
            _map.put("pickTime",pickTime);
            //还车时间
            _map.put("returnTime",returnTime);
            //结算时间
            _map.put("costTime",costTime);
            // amount, Eamount and couponAmount are stored as Float; the three time fields are
            // strings and are not parsed.
            _map.put("amount",amount);
            _map.put("Eamount",Eamount);
            _map.put("couponAmount",couponAmount);
            AnalysysAgent.track(context,"CheckPaymentDetail",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /*
     * 提交支付
     **/
    public static void SubmitPayment(Context context,Map<String,Object> _map){
        try {
            // Unlike the other events, this one uses the caller's map: addHeader adds cityName,
            // lon and lat to that map and replaces any entries the caller set under those keys.
            addHeader(_map);
            AnalysysAgent.track(context,"SubmitPayment",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /*
     * 提车
     **/
    public static void PickupCar(Context context,String orderSeq,String vehicleNo,String platform,
                           String pickShopSeq,String returnShopSeq){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            //订单ID
            _map.put("order_seq",orderSeq);
            //车辆编号
            _map.put("vehicleNo",vehicleNo);
            //提车平台
            _map.put("platform",platform);
            //提车网点
            _map.put("pickShopSeq",pickShopSeq);
            //还车网点
            _map.put("returnShopSeq",returnShopSeq);
            // Pickup and return shop ids travel as separate keys, so one event can describe a trip
            // whose pickup and return shops differ.
            AnalysysAgent.track(context,"PickupCar",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /*
     * 还车检查
     **/
    public static void returnVehCheck(Context context,String orderSeq,String vehicleNo,
                                      boolean returnVehResult,String returnVehFailureReason){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            //订单ID
            _map.put("orderSeq",orderSeq);
            //车辆编号
            _map.put("vehicleNo",vehicleNo);
            //还车结果
            _map.put("returnVehResult",returnVehResult);
            //还车失败原因
            _map.put("returnVehFailureReason",returnVehFailureReason);
            // returnVehFailureReason is sent whatever the value of returnVehResult, so it may be
            // null or empty on success.
            AnalysysAgent.track(context,"returnVehCheck",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /*
     * 广告参数--活动ID
     **/
    public static void RecordAdCampaign(Context context,String activityId){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            //活动ID
            _map.put("activity_id",activityId);
            // activityId is stored as given; a null id still produces the key.
            AnalysysAgent.track(context,"RecordAdCampaign",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /*
     * 广告参数--活动名字
     **/
    public static void RecordActivityName(Context context,String activityName){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            //活动名字
            _map.put("activity_name",activityName);
            AnalysysAgent.track(context,"RecordActivityName",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /*
     * 首次定位GPS
     **/
    public static void UserFirstLocationGPS(Context context,String Longitude,String Latitude){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            //经度
            _map.put("longitude",Longitude);
            //纬度
            _map.put("latitude",Latitude);
            // The caller's longitude and latitude sit beside the header's lon and lat taken from
            // MapUtil, so one event can carry two coordinate pairs that differ.
            AnalysysAgent.track(context,"UserFirstLocationGPS",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /*
     * 注销账户
     **/
    public static void CloseAccount(Context context){
        try {
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            // Recorded when the close-account screen is reached; ConfirmCloseAccount and
            // CloseAccountResult record the later steps.
            AnalysysAgent.track(context,"CloseAccount",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /*
     * 注销账户确定按钮
     **/
    public static void ConfirmCloseAccount(Context context){
        try {
            HashMap<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            // Header-only event for the confirm button.
            AnalysysAgent.track(context,"ConfirmCloseAccount",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * 注销账户结果
     **/
    public static void CloseAccountResult(Context context,boolean result,String failureReasons){
        try {
            Map<String, Object> _map = new HashMap<String, Object>();
            addHeader(_map);
            //结果
            _map.put("result",result);
            //注销账户失败原因
            _map.put("failureReasons",failureReasons);
            // result is stored as a Boolean; failureReasons is passed through even when result is
            // true.
            AnalysysAgent.track(context,"CloseAccountResult",_map);
            needFlush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
