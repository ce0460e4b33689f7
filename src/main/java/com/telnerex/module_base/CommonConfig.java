/*
 * Holds process-wide shared state as mutable public static fields, with no methods. The fields
 * fall into two kinds: paired analytics event codes and Chinese labels, and runtime values. The
 * events cover booking, Bluetooth and network door opening and closing, pickup, return, payment,
 * location and shop viewing. The runtime values include default coordinates, flags, ids and order
 * status, a red-packet map keyed by integer, a picture directory and an H5 base URL. Other code
 * reads and overwrites the fields directly, so each value is whatever the last writer left.
 * Initializers run once at class load, which is when directoryPath and h5Url are fixed: the first
 * joins the external storage directory's path with a relative folder, and the second reads the
 * system property h5.url or falls back to its default.
 */
package com.telnerex.module_base;

import android.os.Environment;

import com.telnerex.module_base.entity.HongbaoActivityBean;
import com.telnerex.module_base.event.ShopCardBottomDataEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The class has only static members and no explicit constructor, so Java supplies a default one,
 * but an instance carries no state of its own; access goes through the class name.
 */
public class CommonConfig {
    /**
     * Starts at 0 as a long; nothing in this class changes it, so its value at any moment is
     * whatever a caller last assigned.
     */
    public static long EVENTID = 0;

    /**
     * Starts empty and is shared by every reader and writer; HashMap.put with an existing Integer
     * key replaces the earlier bean, and get on an absent key returns null, so lookups must handle
     * a missing entry.
     */
    public static Map<Integer, HongbaoActivityBean> hongbaoMap = new HashMap<Integer, HongbaoActivityBean>();

    //广告图片显示比例
    public static float AD_IMAGE_SCALE = 1.3138686F;

    //APP点击约车按钮
    public static String ABOUT_CAR_CLICK_EVENT_CODE= "A0B100";
    /**
     * Each event is declared as a CODE field followed by a DESC field holding its Chinese label.
     * When adding an event, add both so the pair stays matched. Neither field is final, so an
     * assignment elsewhere changes what every later reader sees.
     */
    public static String ABOUT_CAR_CLICK_EVENT_DESC= "APP点击约车按钮";

    //调用约车接口成功
    public static String ABOUT_CAR_APP_EVENT_CODE= "A0B010";
    public static String ABOUT_CAR_APP_EVENT_DESC= "约车调用接口成功";

    //调用约车接口失败
    public static String ABOUT_CAR_ORDER_EVENT_CODE= "A0B011";
    public static String ABOUT_CAR_ORDER_EVENT_DESC= "约车调用接口失败";


    //App点击开门按钮按钮
    public static String CLICK_OPEN_DOOR_EVENT_CODE= "AOB100";
    public static String CLICK_OPEN_DOOR_EVENT_DESC= "APP点击开门按钮按钮";

    //判断为蓝牙车开门
    public static String CLICK_OPEN_DOOR_APP_EVENT_CODE= "AOB010";
    public static String CLICK_OPEN_DOOR_APP_EVENT_DESC= "判断为蓝牙车开门";

    //蓝牙车开门用户已打开蓝牙
    public static String OPEN_SYSTEM_BLE_EVENT_CODE= "AOB020";
    public static String OPEN_SYSTEM_BLE_EVENT_DESC= "蓝牙车开门用户已打开蓝牙";

    //蓝牙车开门用户未打开蓝牙
    public static String CLOSED_SYSTEM_BLE_EVENT_CODE= "AOB021";
    public static String CLOSED_SYSTEM_BLE_EVENT_DESC= "蓝牙车开门用户未打开蓝牙";

    //蓝牙车关门用户已打开蓝牙
    public static String CLOSE_DOOR_SYSTEM_BLE_EVENT_CODE= "ACB020";
    /**
     * These two close-door Bluetooth-state events sit among the opening ones but use the ACB
     * prefix of the closing group. Search by prefix rather than by position when collecting every
     * close-door code.
     */
    public static String CLOSE_DOOR_SYSTEM_BLE_EVENT_DESC= "蓝牙车关门用户已打开蓝牙";

    //蓝牙车关门用户未打开蓝牙
    public static String CLOSE_DOOR_CLOSED_SYSTEM_BLE_EVENT_CODE= "ACB021";
    public static String CLOSE_DOOR_CLOSED_SYSTEM_BLE_EVENT_DESC= "蓝牙车关门用户未打开蓝牙";

    //蓝牙开门启动蓝牙扫描
    public static String START_SCAN_BLE_APP_EVENT_CODE= "AOB011";
    /**
     * From here the Bluetooth opening steps run AOB011 through AOB019 in this order: scan, no
     * match or match, connect, read characteristic, send command, get reply, then upload success
     * or failure. The numeric suffix follows the step order.
     */
    public static String START_SCAN_BLE_APP_EVENT_DESC= "蓝牙开门启动蓝牙扫描";

    //蓝牙开门未匹配到车载蓝牙
    public static String NO_MATCH_BLE_APP_EVENT_CODE= "AOB012";
    public static String NO_MATCH_BLE_APP_EVENT_DESC= "蓝牙开门未匹配到车载蓝牙";

    //蓝牙开门匹配到车载蓝牙
    public static String MATCH_BLE_APP_EVENT_CODE= "AOB013";
    public static String MATCH_BLE_APP_EVENT_DESC= "蓝牙开门匹配到车载蓝牙";

    //蓝牙开门连接车载蓝牙
    public static String CONNECT_BLE_APP_EVENT_CODE= "AOB014";
    public static String CONNECT_BLE_APP_EVENT_DESC= "蓝牙开门连接车载蓝牙";

    //蓝牙开门获取蓝牙特征
    public static String GET_BLE_DATA_APP_EVENT_CODE= "AOB015";
    public static String GET_BLE_DATA_APP_EVENT_DESC= "蓝牙开门获取蓝牙特征";

    //蓝牙开门发送开门指令
    public static String SEND_OPEN_DOOR_COMMAND_APP_EVENT_CODE= "AOB016";
    public static String SEND_OPEN_DOOR_COMMAND_APP_EVENT_DESC= "蓝牙开门发送开门指令";

    //蓝牙开门获取指令应答
    public static String GET_RESPOND_APP_EVENT_CODE= "AOB017";
    public static String GET_RESPOND_APP_EVENT_DESC= "蓝牙开门获取指令应答";

    //蓝牙开门上报开门结果成功
    public static String UPLOAD_OPEN_DOOR_SUCCESS_APP_EVENT_CODE= "AOB018";
    public static String UPLOAD_OPEN_DOOR_SUCCESS_APP_EVENT_DESC= "蓝牙开门上报开门结果成功";

    //蓝牙开门上报开门结果失败
    public static String UPLOAD_OPEN_DOOR_FAILED_APP_EVENT_CODE= "AOB019";
    public static String UPLOAD_OPEN_DOOR_FAILED_APP_EVENT_DESC= "蓝牙开门上报开门结果失败";

    //判断为非蓝牙车开门
    public static String NET_CLICK_OPEN_DOOR_APP_EVENT_CODE= "AON010";
    /**
     * Network opening starts with AON010. AON011 and AON012 record whether the API call itself
     * went through, while AON013 to AON015 record the door outcome, so one attempt can log a
     * successful call followed by a failed or timed-out door result.
     */
    public static String NET_CLICK_OPEN_DOOR_APP_EVENT_DESC= "判断为非蓝牙车开门";

    //网络开门接口调用成功
    public static String NET_OPEN_DOOR_APP_EVENT_CODE= "AON011";
    public static String NET_OPEN_DOOR_APP_EVENT_DESC= "网络开门接口调用成功";

    //网络开门接口调用失败
    public static String NET_OPEN_DOOR_RESULT_APP_EVENT_CODE= "AON012";
    public static String NET_OPEN_DOOR_RESULT_APP_EVENT_DESC= "网络开门接口调用失败";

    //网络开门成功
    public static String NET_OPEN_DOOR_SUCCESS_APP_EVENT_CODE= "AON013";
    public static String NET_OPEN_DOOR_SUCCESS_APP_EVENT_DESC= "网络开门成功";

    //网络开门失败
    public static String NET_OPEN_DOOR_FAILED_APP_EVENT_CODE= "AON014";
    public static String NET_OPEN_DOOR_FAILED_APP_EVENT_DESC= "网络开门失败";

    //网络开门超时
    public static String NET_OPEN_DOOR_TIMEOUT_APP_EVENT_CODE= "AON015";
    public static String NET_OPEN_DOOR_TIMEOUT_APP_EVENT_DESC= "网络开门超时";

    //App开门失败
    public static String OPEN_DOOR_FAILED_APP_EVENT_CODE= "AON022";
    public static String OPEN_DOOR_FAILED_APP_EVENT_DESC= "APP开门失败";


    //App点击关门按钮
    public static String NET_CLOSE_DOOR_CLICK_APP_EVENT_CODE= "ACB100";
    public static String NET_CLOSE_DOOR_CLICK_APP_EVENT_DESC= "APP点击关门按钮";

    //点击蓝牙关门按钮
    public static String BLE_CLOSE_CLICK_CLOSE_DOOR_APP_EVENT_CODE= "ACB010";
    /**
     * Bluetooth closing repeats the opening sequence step for step as ACB010 to ACB019, with ACB
     * in place of AOB; keep the two lists aligned when adding or renaming a step.
     */
    public static String BLE_CLOSE_CLICK_CLOSE_DOOR_APP_EVENT_DESC= "蓝牙关门点击按钮";

    //蓝牙关门启动蓝牙扫描
    public static String BLE_CLOSE_START_SCAN_BLE_APP_EVENT_CODE= "ACB011";
    public static String BLE_CLOSE_START_SCAN_BLE_APP_EVENT_DESC= "蓝牙关门启动蓝牙扫描";

    //蓝牙关门未匹配到车载蓝牙
    public static String BLE_CLOSE_NO_MATCH_BLE_APP_EVENT_CODE= "ACB012";
    public static String BLE_CLOSE_NO_MATCH_BLE_APP_EVENT_DESC= "蓝牙关门未匹配到车载蓝牙";

    //蓝牙关门匹配到车载蓝牙
    public static String BLE_CLOSE_MATCH_BLE_APP_EVENT_CODE= "ACB013";
    public static String BLE_CLOSE_MATCH_BLE_APP_EVENT_DESC= "蓝牙关门匹配到车载蓝牙";

    //蓝牙关门连接车载蓝牙
    public static String BLE_CLOSE_CONNECT_BLE_APP_EVENT_CODE= "ACB014";
    public static String BLE_CLOSE_CONNECT_BLE_APP_EVENT_DESC= "蓝牙关门连接车载蓝牙";

    //蓝牙关门获取蓝牙特征
    public static String BLE_CLOSE_GET_BLE_DATA_APP_EVENT_CODE= "ACB015";
    public static String BLE_CLOSE_GET_BLE_DATA_APP_EVENT_DESC= "蓝牙关门获取蓝牙特征";

    //蓝牙关门发送关门指令
    public static String BLE_CLOSE_SEND_CLOSE_DOOR_APP_EVENT_CODE= "ACB016";
    public static String BLE_CLOSE_SEND_CLOSE_DOOR_APP_EVENT_DESC= "蓝牙关门发送关门指令";

    //蓝牙关门获取指令应答
    public static String BLE_CLOSE_GET_RESPOND_APP_EVENT_CODE= "ACB017";
    public static String BLE_CLOSE_GET_RESPOND_APP_EVENT_DESC= "蓝牙关门获取指令应答";

    //蓝牙关门上报关门结果成功
    public static String BLE_CLOSE_UPLOAD_SUCCESS_APP_EVENT_CODE= "ACB018";
    public static String BLE_CLOSE_UPLOAD_SUCCESS_APP_EVENT_DESC= "蓝牙上报关门结果成功";

    //蓝牙关门上报关门结果失败
    public static String BLE_CLOSE_UPLOAD_FAILED_APP_EVENT_CODE= "ACB019";
    public static String BLE_CLOSE_UPLOAD_FAILED_APP_EVENT_DESC= "蓝牙上报关门结果失败";

    //App关门失败
    public static String CLOSE_DOOR_FAILED_APP_EVENT_CODE= "ACN022";
    public static String CLOSE_DOOR_FAILED_APP_EVENT_DESC= "APP关门失败";


    //点击网络关门按钮
    public static String NET_CLOSE_DOOR_CLICK_BUTTON_APP_EVENT_CODE= "ACN010";
    /**
     * The field names say a network close button was clicked, but this DESC text labels the event
     * as the non-Bluetooth close decision, matching how AON010 is described for opening.
     */
    public static String NET_CLOSE_DOOR_CLICK_BUTTON_APP_EVENT_DESC= "判断为非蓝牙车关门";

    //网络关门调用接口成功
    public static String NET_CLOSE_DOOR_API_APP_EVENT_CODE= "ACN011";
    public static String NET_CLOSE_DOOR_API_APP_EVENT_DESC= "网络关门接口调用成功";

    //网络关门接口调用失败
    public static String NET_CLOSE_DOOR_RESULT_APP_EVENT_CODE= "ACN012";
    public static String NET_CLOSE_DOOR_RESULT_APP_EVENT_DESC= "网络关门接口调用失败";

    //网络关门成功
    public static String NET_CLOSE_DOOR_SUCCESS_APP_EVENT_CODE= "ACN013";
    public static String NET_CLOSE_DOOR_SUCCESS_APP_EVENT_DESC= "网络关门成功";

    //网络关门失败
    public static String NET_CLOSE_DOOR_FAILED_APP_EVENT_CODE= "ACN014";
    public static String NET_CLOSE_DOOR_FAILED_APP_EVENT_DESC= "网络关门失败";

    //网络关门超时
    public static String NET_CLOSE_DOOR_TIMEOUT_APP_EVENT_CODE= "ACN015";
    public static String NET_CLOSE_DOOR_TIMEOUT_APP_EVENT_DESC= "网络关门超时";

    //App点击取车按钮
    public static String PICK_CAR_EVENT_CODE= "A0G100";
    public static String PICK_CAR_EVENT_DESC= "APP点击取车按钮";

    //取车成功
    public static String PICK_CAR_APP_EVENT_CODE= "A0G060";
    public static String PICK_CAR_APP_EVENT_DESC= "取车成功";

    //取车失败
    public static String PICK_CAR_FAILED_EVENT_CODE= "A0G061";
    public static String PICK_CAR_FAILED_EVENT_DESC= "取车失败";

    //点击还车按钮
    public static String CLICK_PICK_CAR_APP_EVENT_CODE= "A0R010";
    public static String CLICK_PICK_CAR_APP_EVENT_DESC= "还车，点击还车按钮";

    //判断为蓝牙车还车
    public static String BTL_CAR_API_APP_EVENT_CODE= "ARB019";
    /**
     * The CODE field carries API in its name while its DESC does not, so a search for one name
     * will not find its partner.
     */
    public static String BTL_CAR_APP_EVENT_DESC= "判断为蓝牙车还车";

    //判断为非蓝牙车还车
    public static String NET_CAR_API_APP_EVENT_CODE= "ARN019";
    public static String NET_CAR_APP_EVENT_DESC= "判断为非蓝牙车还车";

    //蓝牙还车用户已打开蓝牙
    public static String BTL_OPEN_CAR_API_APP_EVENT_CODE= "ARB021";
    public static String BTL_OPEN_CAR_APP_EVENT_DESC= "蓝牙还车用户已打开蓝牙";

    //蓝牙还车用户未打开蓝牙
    public static String BTL_CLOSE_CAR_API_APP_EVENT_CODE= "ARB022";
    public static String BTL_CLOSE_CAR_APP_EVENT_DESC= "蓝牙还车用户未蓝牙";


    //还车确认网点成功
    public static String CONFIRM_NET_SHOP_APP_EVENT_CODE= "A0R011";
    public static String CONFIRM_NET_SHOP_APP_EVENT_DESC= "还车确认网点成功";

    //还车确认网点失败
    public static String CONFIRM_NET_SHOP_FAILED_EVENT_CODE= "A0R012";
    public static String CONFIRM_NET_SHOP_FAILED_EVENT_DESC= "还车确认网点失败";

    //还车，扫描信标
    public static String SCAN_BLE_FLAG_APP_EVENT_CODE= "A0R013";
    public static String SCAN_BLE_FLAG_APP_EVENT_DESC= "还车，扫描信标";

    //网络还车接口调用成功
    public static String NET_RETURN_CAR_API_APP_EVENT_CODE= "ARN014";
    public static String NET_RETURN_CAR_API_APP_EVENT_DESC= "网络还车接口调用成功";

    //网络还车接口调用失败
    public static String NET_RETURN_CAR_RESULT_APP_EVENT_CODE= "ARN015";
    /**
     * The DESC name here spells RESLT where the CODE uses RESULT, so search for both spellings
     * when tracing this event.
     */
    public static String NET_RETURN_CAR_RESLT_APP_EVENT_DESC= "网络还车接口调用失败";

    //网络还车成功
    public static String NET_RETURN_CAR_SUCCESS_APP_EVENT_CODE= "ARN016";
    public static String NET_RETURN_CAR_SUCCESS_APP_EVENT_DESC= "网络还车成功";

    //网络还车失败
    public static String NET_RETURN_CAR_FAILED_APP_EVENT_CODE= "ARN017";
    public static String NET_RETURN_CAR_FAILED_APP_EVENT_DESC= "网络还车失败";

    //网络还车超时
    public static String NET_RETURN_CAR_TIMEOUT_APP_EVENT_CODE= "ARN018";
    public static String NET_RETURN_CAR_TIMEOUT_APP_EVENT_DESC= "网络还车超时";

    //还车超时
    public static String RETURN_CAR_TIMEOUT_APP_EVENT_CODE= "ARB023";
    public static String RETURN_CAR_TIMEOUT_APP_EVENT_DESC= "还车超时";

    //还车，启动蓝牙扫描
    public static String BLE_RETURN_CAR_START_SCAN_APP_EVENT_CODE= "ARB010";
    /**
     * Bluetooth return steps ARB010 to ARB018 follow the same scan, match, connect,
     * characteristic, send, reply, upload order as opening and closing. ARB019, ARB021, ARB022 and
     * ARB023, declared elsewhere in this class, carry the same ARB prefix.
     */
    public static String BLE_RETURN_CAR_START_SCAN_APP_EVENT_DESC= "蓝牙还车，启动蓝牙扫描";

    //还车，未匹配到车载蓝牙
    public static String BLE_RETURN_CAR_NO_MATCH_APP_EVENT_CODE= "ARB011";
    public static String BLE_RETURN_CAR_NO_MATCH_APP_EVENT_DESC= "蓝牙还车，未匹配到车载蓝牙";

    //还车，匹配到车载蓝牙
    public static String BLE_RETURN_CAR_MATCH_APP_EVENT_CODE= "ARB012";
    public static String BLE_RETURN_CAR_MATCH_APP_EVENT_DESC= "蓝牙还车，匹配到车载蓝牙";

    //还车，连接车载蓝牙
    public static String BLE_RETURN_CAR_CONNECT_APP_EVENT_CODE= "ARB013";
    public static String BLE_RETURN_CAR_CONNECT_APP_EVENT_DESC= "蓝牙还车，连接车载蓝牙";

    //还车，获取蓝牙特征
    public static String BLE_RETURN_CAR_GET_DATA_APP_EVENT_CODE= "ARB014";
    public static String BLE_RETURN_CAR_GET_DATA_APP_EVENT_DESC= "蓝牙还车，获取蓝牙特征";

    //还车，发送还车指令
    public static String BLE_RETURN_CAR_SEND_APP_EVENT_CODE= "ARB015";
    public static String BLE_RETURN_CAR_SEND_APP_EVENT_DESC= "蓝牙还车，发送还车指令";

    //还车，获取指令应答
    public static String BLE_RETURN_CAR_GET_RESPOND_APP_EVENT_CODE= "ARB016";
    public static String BLE_RETURN_CAR_GET_RESPOND_APP_EVENT_DESC= "蓝牙还车，获取指令应答";

    //还车，上报还车结果成功
    public static String BLE_RETURN_CAR_UPLOAD_RESULT_APP_EVENT_CODE= "ARB017";
    public static String BLE_RETURN_CAR_UPLOAD_RESULT_APP_EVENT_DESC= "蓝牙还车上报还车结果成功";

    //还车，上报还车结果失败
    public static String BLE_RETURN_CAR_UPLOAD_FAILED_APP_EVENT_CODE= "ARB018";
    public static String BLE_RETURN_CAR_UPLOAD_FAILED_APP_EVENT_DESC= "蓝牙还车上报还车结果失败";


    //点击支付按钮
    public static String PAY_API_EVENT_CODE= "A0P100";
    /**
     * Payment records the click, then whether the pay API call went through (A0P010 or A0P011),
     * then exactly one outcome among success, failure and cancel (A0P021 to A0P023).
     */
    public static String PAY_API_EVENT_DESC= "APP点击支付按钮";

    //支付接口调用成功
    public static String PAY_API_APP_EVENT_CODE= "A0P010";
    public static String PAY_API_APP_EVENT_DESC= "支付接口调用成功";

    //支付接口调用失败
    public static String PAY_RESULT_APP_EVENT_CODE= "A0P011";
    public static String PAY_RESULT_APP_EVENT_DESC= "支付接口调用失败";

    //支付成功
    public static String PAY_RESULT_SUCCESS_EVENT_CODE= "A0P021";
    public static String PAY_RESULT_SUCCESS_EVENT_DESC= "支付成功";

    //支付失败
    public static String PAY_RESULT_FAILED_EVENT_CODE= "A0P022";
    public static String PAY_RESULT_FAILED_EVENT_DESC= "支付失败";

    //支付取消
    public static String PAY_RESULT_CANCEL_EVENT_CODE= "A0P023";
    public static String PAY_RESULT_CANCEL_EVENT_DESC= "支付取消";

    //第一次定位
    public static String FIRST_MAP_LOCATION_CODE= "A0L015";
    /**
     * Nothing in this class ties this event to isFirstLocation below; any link between them is
     * made by callers.
     */
    public static String FIRST_MAP_LOCATION_DESC= "第一次定位";

    //查看网点时上报
    public static String SHOP_INFO_REPORT_CODE= "A0F010";
    public static String SHOP_INFO_REPORT_DESC= "查看网点时上报";

    //搜索并点击poi位置时上报
    public static String POI_INFO_REPORT_CODE= "A0S010";
    public static String POI_INFO_REPORT_DESC= "搜索并点击poi位置时上报";


    /**
     * An int rather than a boolean, starting at 0; other code reads and writes it and defines what
     * other values mean.
     */
    public static int isSuportSendVehService = 0;

    /**
     * Default latitude, paired with the longitude on the next line. Readers get these constants
     * until other code stores a real position, so a read alone does not show that positioning has
     * run.
     */
    public static double currentLatitude = 20.044049;
    public static double currentLongitude = 110.325525;

    /**
     * Both this flag and isFirstLocation start true. As plain static booleans they change only by
     * an explicit write, and return to true only when the process restarts and the class loads
     * again.
     */
    public static boolean isChangeTab = true;

    public static boolean isFirstLocation = true;

    /**
     * Starts at 2 as a plain int; its meaning comes from the code that reads it.
     */
    public static int loading = 2;

    /**
     * Initialised to a non-null String, so callers can concatenate or compare it before any
     * assignment without a null check.
     */
    public static String headerEventId = "";

    /**
     * Has no initializer, so it holds null until a caller assigns an event object; every reader
     * must check for null first.
     */
    public static ShopCardBottomDataEvent shopCardBottomData;

    /**
     * 车辆id
     * **/
    public static int remindCarId = -1;

    /**
     * 蓝牙返回网点缓存的shopid
     * **/
    public static int backShopIdByScanBle=-1;

    /**
     * Starts at -1, as do remindCarId and backShopIdByScanBle around it; -1 is what any reader
     * sees before the first assignment.
     */
    public static int orderStatus = -1;

    /**
     * 开门刷卡类型，默认为0
     * **/
    public static int openDoorBrushType = 0;

    /**
     * 用户姓名
     * **/
    public static String userName = "";


    /**
     * 是否允许摇一摇控制开关门
     * **/
    public static boolean ShakeControlIsOpen = true;

    /**
     * 图片路径
     * **/
    public static String directoryPath = Environment.getExternalStorageDirectory()
            + "/dalrebex/illimg/";

    /**
     * H5的根路径
     * **/
    public static String h5Url = System.getProperty("h5.url", "https://h5.example/appH5/");
}
