/*
 * Holds the string paths of the app's ARouter routes, plus static helpers that open the screens
 * and services registered under those paths. Activity helpers put their arguments into a postcard
 * as extras and call navigation(context), which starts the screen directly. Fragment helpers build
 * the same kind of postcard and call navigation() with no context, then cast the object the router
 * returns to SupportFragment; the caller must load or start that fragment itself. Three service
 * getters look up module service objects the same way. The class keeps no state: each call builds
 * a fresh postcard, so an extra key only works if the receiving screen reads that exact name.
 */
package com.telnerex.module_base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.telnerex.module_base.R;
import com.telnerex.module_base.entity.FeePackage;
import com.telnerex.module_base.entity.MyOrderInfo;
import com.telnerex.module_base.entity.RiskOrderInfo;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.entity.VehicleDetail;
import com.telnerex.module_base.service.IOrderModuleService;
import com.telnerex.module_base.service.IUserModuleService;
import com.telnerex.module_base.service.IVehicleModuleService;
import com.telnerex.mylibrary.logger.AppLog;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * app路由跳转类
 */
public class RouteUtils {

    // 路由到设置分组的web
    public final static String Vehicle_Fragment_ShopH5 = "/vehicle/fragment/shoph5";

    // 路由到充电桩web
    public final static String Main_Fragment_Main_Electric = "/main/fragment/electric";

    // 首页
    public final static String Main_Fragment_Main = "/main/fragment/main";

    // 主页
    public final static String Main_Fragment_Main_HN = "/main/fragment/mainhn";

    // 设置
    public final static String Main_Fragment_Setting = "/main/fragment/setting";

    // 常见问题
    public final static String Main_Fragment_Problem = "/main/fragment/problem";

    // 基础webview
    public final static String Base_Webview_activity = "/base/webview/activity";
    /**
     * Sibling of Base_Webview_activity that is reached only as a fragment, through
     * getNobridgeFragment, which sends just a title and a url and none of the vehicle or order
     * extras.
     */
    public final static String Base_Webview_Nobridge = "/base/webview/nobridge";

    // 短租主页
    public final static String ShortTerm_Fragment_Main = "/quality/main";

    // 取还车时间选择
    public final static String Vehicle_Fragment_Picker_Time = "/vehicle/fragment/picktime";

    // 返还金
    public final static String Index_Reward_Apply= "/main/index/reward_apply";

    // 芝麻信用
    public  final static  String User_Activity_ZhiMa = "/user/activity/zhima";

    // 登录页面
    public  final static  String Main_Activity_Login = "/main/activity/login";

    // 首页Activity
    public final static String Main_Activity_Main = "/main/main";

    // 拍照
    public  final static  String Order_Activity_Takephoto= "/order/takephoto";

    // 充电站Fragment
    public final static String Main_Fragment_Station = "/main/fragment/station";

    // 消费明细
    public  final static  String Order_Fragment_costDetail = "/order/fragment/costdetail";

    // 预览图片
    public  final static  String Order_Activity_PreviewPhoto = "/order/previewphoto";

    // 相机
    public  final static  String Order_Activity_Camera = "/order/camera";

    // 用户信息
    public final static String User_Fragment_UserInfo = "/user/fragment/userinfo";

    // 修改手机号
    public final static String User_Fragment_ModifyPhone = "/user/fragment/modifyphone";

    // 充电桩详情
    public final static String Main_Fragment_ElectricPile = "/main/fragment/electricpile";

    // 充电站列表
    public final static String Main_Fragment_StationList = "/main/fragment/stationlist";

    // 更多费用
    public  final static  String Order_Fragment_More_Fee = "/order/morefee";


    // 车型详情
    public  final static  String Vehicle_Activity_CarMain = "/vehicle/activity/carmain";

    // 扫码
    public final static String Vehicle_Activity_Scan = "/vehicle/activity/scan";

    // 注册规则
    public final static String Main_Activity_RegisterRule = "/app/registerrule";

    // 输入新密码
    public final static String User_Fragment_InputNewPassword = "/user/fragment/inputpassword";

    //停车费
    public final static String Order_Car_Park = "/order/carpark";

    // 提前还车
    public final static String Order_Fragment_Advance = "/order/fragment/advance";

    // 地图
    public final static String App_Fragment_Map_Order = "/order/map/order";

    // 常见问题列表
    public final static String Suggest_Fragment_Title = "/main/title";

    // app启动页
    public final static String APP_Activity_APPSTART = "/app/activity/appstart";

    // 提交客户投诉
    public final static String Main_Activity_Complaint = "/order/activity/Complaint";

    // agentweb页面
    public final static String Main_Activity_agentweb = "/main/activity/agentwebad";
    /**
     * Shared by three getAgentWeb overloads that differ only in their extras;
     * Main_Activity_agentweb is reached only through getMyAgentWeb.
     */
    public final static String Vehicle_Activity_agentweb = "/vehicle/activity/agentwebad";

    // 设置选择还车门店
    public final static String Select_return_shopFragment = "/vehicle/select_return_shop";


    // 选择停车站点
    public final static String Vehicle_Fragment_Search_Shop = "/vehicle/search_shop";

    // 更多 计费包
    public final static String Vehicle_Fragment_Billing = "/vehicle/fragment/billing";

    // 个人中心
    public final static String User_Fragment_Menu = "/user/fragment/menu";

    // 实名
    public final static String User_Fragment_Verify = "/user/fragment/verify";

    // 支付宝享免押
    public final static String User_Fragment_alipaycredit = "/user/fragment/User_Fragment_alipaycredit";

    // 支付宝不免押
    public final static String User_Fragment_deposit = "/user/fragment/alipaydeposit";

    // 修改邮箱
    public final static String User_Activity_ModifyEmail = "/user/activity/modifyemail";

    // H5
    public final static String Main_Activity_H5 = "/app/activity/h5";

    // 还车
    public final static String Order_Fragment_Return_Car = "/order/returncar";

    // 自助还车
    public final static String Order_Fragment_Selfreturn_Car = "/order/selfhelp_returncar";

    // 上门送取车web
    public final static String Vehicle_Fragment_Home_Delivery = "/vehicle/fragment/home/deliver";

    // 停车费web
    public final static String Vehicle_Fragment_Home_stopcar = "/vehicle/fragment/home/stopcar";

    // 营业执照
    public final static String User_Fragment_Business_Licenses = "/user/fragment/business";

    // 帮助注册
    public final static String Main_Activity_HelpRegister = "/app/activity/HelpRegister";

    // 门店服务H5
    public final static String Vehicle_Webview_service = "/vehicle/activity/service";

    // 机构信息账号界面
    public final static String Main_Activity_OrgUserMeaage = "/app/activity/orgUserMeaage";

    // 赠送发布页
    public final static String Main_Activity_gift = "/app/webview/gift";

    // 赠送投票详情
    public final static String Main_Activity_GiftDetail= "/app/activity/giftdetail";

    // 退款
    public final static String Main_Activity_Refund = "/app/activity/refund";

    // 切换城市
    public final static String Main_ACtivity_City = "/app/activity/city";

    // 修改手机号
    public final static String Main_Activity_ChangePhone = "/app/activity/ChangePhone";

    // 选择优惠券
    public  final static  String Order_CouponsList = "/order/couponslist";

    // 服务保障中的报备车辆
    public final static String Main_Activity_WebViewReportCarInfo= "/app/activity/WebViewReportCarInfo";

    // 钱包界面
    public final static String Main_Activity_Wallect = "/main/wallect";

    // 用户优惠券信息列表
    public final static String User_Activity_CouponsList = "/user/activity/couponslist";

    // 保障规则
    public final static String Main_Activity_Provision = "/app/activity/provision";

    // 身份认证
    public final static String App_Activity_Identity = "/app/activity/identity";

    // 维修费支付
    public final static String Main_Activity_MaintenancePayActivity = "/app/activity/maintenancepayActivity";

    // 钱包
    public final static String Main_Activity_Wallet = "/app/activity/wallet";


    // 选择站点
    public final static String Shop_transferStation_Fragment = "/vehicle/shopTransferStation";

    /**
     * Reached through getStopWithSatation, which passes a single url extra.
     */
    public final static String Shop_stopwith_Fragment = "/vehicle/stopwithfragment";

    /**
     * Reached through getAreaFee, which passes the vehicle's vin as its only extra.
     */
    public final static String Shop_area_fee_Fragment = "/vehicle/areafee";

    /**
     * Opened by startWithholdResult with vehicleModelSeq, type, title and memo.
     */
    public final static String User_Activity_WithholdResult = "/user/activity/withholdresult";

    /**
     * Activity path used by startModifyPhoneActivity; it differs from User_Fragment_ModifyPhone
     * and Main_Activity_ChangePhone, which are separate routes with their own extras.
     */
    public final static String User_Activity_ModifyPhone = "/user/activity/modifyphone";

    /**
     * Opened by startResetPasswordActivity without extras.
     */
    public final static String User_Activity_ResetPassword = "/user/activity/resetPassword";

    /**
     * Opened by startInviteHistoryActivity without extras.
     */
    public final static String Main_Activity_InviteHistory = "/app/activity/invitehistory";

    /**
     * Opened by startDepositHaveActivity, which sends only vehicleModelSeq.
     */
    public final static String Main_Activity_Deposit = "/app/activity/depositHave";

    // 电子发票
    public final static String Main_Activity_ElectronicInvoice = "/app/activity/electronicInvoice";

    // 免押
    public final static String Main_Activity_bamore = "/app/activity/depositbamore";

    // 发起免押
    public final static String User_Fragment_WithholdCreditResult = "/user/fragment/withhold/creditresult";

    /**
     * Credit result route used by getUserCredit; the withhold variant above is a separate path
     * with a title extra in place of withHoldSignStatus.
     */
    public final static String User_Fragment_CreditResult = "/user/fragment/creditresult";

    // 免押身份认证
    public final static String User_Fragment_VreditNo = "/user/activity/creditno";

    /**
     * Reached through getReachnow, which sends no extras.
     */
    public final static String Vehicle_Fragment_reachnow = "/vehicle/reachnow";

    // 上门送取车
    public final static String Home_Delivery_Order = "/order/home/delivery";

    // 地图选址
    public final static String Vehicle_Fragment_search_poi = "/vehicle/searchpoi";

    // 审核失败
    public final static String User_Activity_IdentityFail = "/app/activity/identityFail";

    // 申请人脸识别跳转页面
    public final static String App_Activity_FaceExample = "/app/activity/face";

    // 驾驶人签名过期前跳转页面以及任务状况(编辑状态)
    public final static String User_Activity_IdentityReview = "/app/activity/identityReview";

    // 新提交的资料审核未通过状况
    public final static String User_Activity_IdentityNewReview = "/app/activity/identityNewReview";

    //新申请人的驾照审核通过并且电子合同通过
    public final static String User_Activity_DriveSuccess = "/app/activity/driveSuccess";

    // 新申请人的驾照审核失败
    public final static String User_Activity_DriveNewFail= "/app/activity/driveNewFail";

    // 申请人的完善资料页面
    public final static String User_Activity_CheckUpSuccess= "/app/activity/CheckUpSuccess";

    // 编辑地址
    public final static String User_Activity_EditAddress= "/app/activity/editAddress";

    // 车辆使用说明
    public final static String Vehicle_Activity_USEDCAR = "/vehicle/activity/usedcar";

    // 护照
    public final static String App_Activity_PassPort = "/app/activity/passport";
    // 网约车页面
    public final static String Vehicle_Fragment_Main = "/vehicle/main";

    // 模块服务
    public final static String Service_User = "/user/service";
    /**
     * Like Service_User, this path resolves to a service object rather than a screen;
     * getVehicleModuleService casts the lookup result to IVehicleModuleService.
     */
    public final static String Service_Vehicle = "/vehicle/service";
    /**
     * Resolved by getOrderModuleService and cast to IOrderModuleService, so the object registered
     * here must implement that interface or the cast throws ClassCastException.
     */
    public  final static  String Service_Order = "/order/service";


    // 车辆违章页面
    public final static String Order_Fragment_Violations = "/order/fragment/violations";

    // 订单详情
    public final static String Order_Fragment_Detailorder = "/order/fragment/detailorder";

    // 订单完成
    public final static String Order_Fragment_Finish = "/order/fragment/finish";

    // 订单明细
    public final static String Order_Fragment_Detail_List = "/order/fragment/detail_ist";

    // 申诉页面
    public final static String User_Appeal_Fragment = "/order/User/Appeal";

    // 取消申诉
    public final static String User_Cancel_Appeal_fragment = "/order/User/Cancel/Appeal";

    // 我的订单
    public final static String User_Fragment_Order = "/order/fragment/order";

    // 使用帮助
    public final static String User_Fragment_UserGuide = "/user/fragment/userguide";

    // 登录
    public final static String User_Fragment_Login = "/main/login";


    /**
     * 跳转基础的web页(可以接收桥传递的数据)
     * @param context
     * @param title  webview标题
     * @param url   webviewurl
     */
    public static void startBaseWebviewActivity(Context context, String title, String url, String vehicleNo,
                                                double currentLatitude, double currentLongitude, int vehicleFaultType,
                                                String orderSeq, int vehicleModelSeq, String shopName, String screenShotImage) {
        // Every parameter becomes an extra under its own name. The int and double values are
        // stored even when they are 0, so the receiver cannot tell a zero from a value that was
        // never set. Null strings are stored as null entries. The activity starts from the given
        // context.
        ARouter.getInstance()
                .build(Base_Webview_activity)
                .withString("title", title)
                .withString("url", url)
                .withString("vehicleNo", vehicleNo)
                .withDouble("currentLatitude", currentLatitude)
                .withDouble("currentLongitude", currentLongitude)
                .withInt("vehicleFaultType", vehicleFaultType)
                .withString("orderSeq", orderSeq)
                .withInt("vehicleModelSeq", vehicleModelSeq)
                .withString("shopName", shopName)
                .withString("screenShotImage",screenShotImage)
                .navigation(context);
    }


    /**
     * 获取不带桥传递数据的web
     * @param title
     * @param url
     * @return
     */
    public static SupportFragment getNobridgeFragment(String title, String url) {
        // Title and url go into a Bundle that with() hands to the postcard as its whole extras
        // set.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);

        // navigation() with no context returns the object registered under the path; the cast to
        // SupportFragment passes a null result straight through, so callers must check for null
        // before loading it.
        return (SupportFragment) ARouter.getInstance()
                .build(Base_Webview_Nobridge)
                .with(bundle)
                .navigation();

    }

    /**
     * 跳转钱包页面
     * @return
     */
    public static SupportFragment getMainWallectFragment() {

        // Sends no extras. The registered target must be a SupportFragment subclass, or the cast
        // throws ClassCastException at this line.
        return (SupportFragment) ARouter.getInstance()
                .build(Main_Activity_Wallect)
                .navigation();

    }



    /**
     * 跳转首页
     */
    public static void startMainActivity(Context context,String msg) {
        // The msg string is the only extra. When the context is not an Activity, ARouter adds a
        // new-task flag so that the start can still happen.
        ARouter.getInstance()
                .build(Main_Activity_Main)
                .withString("msg", msg)
                .navigation(context);
    }

    /**
     * 跳转到充电桩详情
     * @param context
     * @param stationSeq  站点唯一标识
     * @param stationId  站点id
     * @param operatorId   运营商id
     */
    public static void startElectricPileActivity(Context context, String stationSeq, String stationId, String operatorId) {
        // The three identifiers travel as separate string extras under the same names as the
        // parameters.
        ARouter.getInstance()
                .build(Main_Fragment_ElectricPile)
                .withString("stationSeq", stationSeq)
                .withString("stationId", stationId)
                .withString("operatorId", operatorId)
                .navigation(context);
    }

    /**
     * 跳转到充电站列表
     * @param context
     */
    public static void startPowerStationListActivity(Context context) {
        // mapDataType is a fixed literal, so this entry opens the station list with the same label
        // on every call and callers cannot change it.
        ARouter.getInstance()
                .build(Main_Fragment_StationList)
                .withString("mapDataType", "充电站")
                .navigation(context);
    }

    /**
     * 跳转到常见问题
     * @param context
     */
    public  static void  startCommonProblemActivity(Context context){
        // Opens the common-problem route with no extras.
        ARouter.getInstance()
                .build(Main_Fragment_Problem)
                .navigation(context);
    }

    /**
     * 跳转到门店服务H5
     * @param context
     * @param shopSeq
     */
    public static  void startWebViewShopService(Context context,int shopSeq){
        // shopSeq is the only extra and is sent as an int, so the receiver must read it with
        // getInt.
        ARouter.getInstance()
                .build(Vehicle_Webview_service)
                .withInt("shopSeq",shopSeq)
                .navigation(context);
    }



    /**
     *  设置中的分组提取
     * @param context
     * @param url
     * @param title
     * @return
     */
    public static SupportFragment startSettingH5(Context context, String url, String title){
        // Builds the same url and title bundle as the two-argument startShopH5 and targets the
        // same Vehicle_Fragment_ShopH5 route, so both produce equivalent fragments.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        return (SupportFragment) ARouter.getInstance()
                .build(Vehicle_Fragment_ShopH5)
                .with(bundle)
                .navigation();

    }


    /**
     * 充电桩webview的提取
     * @param context
     * @param url
     * @param title
     */
    public static SupportFragment startStationH5(Context context, String url, String title){
        // Sends the same url and title keys as the shop helpers, but to Main_Fragment_Station, and
        // returns the fragment instance without starting it.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        return (SupportFragment) ARouter.getInstance()
                .build(Main_Fragment_Station)
                .with(bundle)
                .navigation();

    }

    /**
     * 跳转到身份认证界面
     * @param context
     * @param bundle
     * @param msg
     */
    public static void startIdentityActivity(Context context, Bundle bundle, String msg) {
        // with(bundle) comes before withString, so msg is added on top of the caller's extras, and
        // the explicit msg wins over any msg key already in the bundle. If with() came last, it
        // would replace the extras set and drop msg.
        ARouter.getInstance()
                .build(App_Activity_Identity)
                .with(bundle)
                .withString("msg", msg)
                .navigation(context);
    }

    /**
     * 跳转到新申请人的审核界面
     * @param context
     *
     */
    public static void startIdentityNewReview(Context context) {
        // Opens the new-applicant review route with no extras.
        ARouter.getInstance()
                .build(User_Activity_IdentityNewReview)
                .navigation(context);
    }

    /**
     * 跳转到新申请人的驾照审核失败界面
     * @param context
     */
    public static void startDriveNewFail(Context context) {
        // Opens the licence-failure route with no extras.
        ARouter.getInstance()
                .build(User_Activity_DriveNewFail)
                .navigation(context);
    }

    /**
     * 申请人的完善资料页面
     * @param context
     */
    public static void startCheckUpSuccess(Context context) {
        // Opens the profile-completion route with no extras.
        ARouter.getInstance()
                .build(User_Activity_CheckUpSuccess)
                .navigation(context);
    }


    /**
     * 跳转到驾驶人签名过期前跳转页面以及任务状况(编辑状态)
     *
     * @param context
     */
    public static void startIdentityReview(Context context) {
        // Opens the review route in its edit state without extras, so the receiving screen must
        // load its own data.
        ARouter.getInstance()
                .build(User_Activity_IdentityReview)
                .navigation(context);
    }



    /**
     * 跳转到新申请人的驾照审核通过
     *
     * @param context
     */
    public static void startDriveSuccess(Context context, String activitys,int userStatus) {
        // Sends two extras, activitys as a string and userStatus as an int.
        ARouter.getInstance()
                .build(User_Activity_DriveSuccess)
                .withString("activitys", activitys)
                .withInt("userStatus", userStatus)
                .navigation(context);
    }

    /**
     * 跳转到新申请人的审核失败界面
     * @param context
     * @param type
     * @param reviewResult 申请资料回退原因
     */
    public static void startIdentityFail(Context context, int type, String reviewResult, Bundle bundle, String msg) {
        // The caller's bundle is attached first, and type, reviewResult and msg are then layered
        // over it, overriding any keys with the same names.
        ARouter.getInstance()
                .build(User_Activity_IdentityFail)
                .with(bundle)
                .withInt("type", type)
                .withString("reviewResult", reviewResult)
                .withString("msg", msg)
                .navigation(context);
    }

    /**
     * 获取成功跳转到人脸识别的界面
     * @param context
     * @param userName
     * @param authId
     * @param msg
     */
    public  static void startFaceExampleActivity(Context context, String userName, String authId,String msg){
        // Three strings are sent, userName, authId and msg, under their parameter names.
        ARouter.getInstance()
                .build(App_Activity_FaceExample)
                .withString("userName", userName)
                .withString("authId", authId)
                .withString("msg", msg)
                .navigation(context);
    }

    /**
     * 护照路由
     * @param context
     * @param authId
     * @param msg
     */
    public static void startPassPortActivity(Context context,String authId,Bundle bundle,String msg) {
        // Same layering as startIdentityActivity: the bundle first, then authId and msg over it.
        ARouter.getInstance()
                .build(App_Activity_PassPort)
                .with(bundle)
                .withString("authId", authId)
                .withString("msg", msg)
                .navigation(context);
    }

    /**
     * 跳转到H5界面
     * @param context
     * @param title
     * @param pageUrl
     * @param flag
     */
    public static  void  startH5Activity(Context context,String title,String pageUrl,String flag){
        // The flag parameter is stored under the key page, not flag, and pageUrl keeps its own
        // name.
        ARouter.getInstance()
                .build(Main_Activity_H5)
                .withString("title",title)
                .withString("pageUrl",pageUrl)
                .withString("page",flag)
                .navigation(context);
    }

    /**
     * 跳转到保障规则
     * @param context
     * @param page
     * @param title
     * @param pageUrl
     */
    public static  void  startProvisionExpActivity(Context context,String page,String title,String pageUrl){
        // Uses the same three keys as startH5Activity (page, title, pageUrl) but routes to
        // Main_Activity_Provision.
        ARouter.getInstance()
                .build(Main_Activity_Provision)
                .withString("page",page)
                .withString("title",title)
                .withString("pageUrl",pageUrl)
                .navigation(context);
    }

    /**
     * 机构信息界面  设置页面跳转
     *
     */
    public static void startOrgUserMeaageActivity(Context context, String isVin, int shopSeq, int isInsurance, int isDriverInsurance){
        // isVin is stored under vin, and isInsurance under IsInsurance with a capital I, while
        // isDriverInsurance keeps a lowercase i. Bundle keys are case-sensitive, so the receiver
        // must use these exact spellings.
        ARouter.getInstance()
                .build(Main_Activity_OrgUserMeaage)
                .withString("vin",isVin)
                .withInt("shopSeq",shopSeq)
                .withInt("IsInsurance",isInsurance)
                .withInt("isDriverInsurance",isDriverInsurance)
                .navigation(context);

    }

    /**
     * Opens the report-car-info screen with orderSeq and title as strings and vehicleModelSeq as
     * an int.
     */
    public static  void  startWebViewReportCarInfoActivity(Context context, String orderSeq, int vehicleModelSeq, String title){
        ARouter.getInstance()
                .build(Main_Activity_WebViewReportCarInfo)
                .withString("orderSeq",orderSeq)
                .withInt("vehicleModelSeq",vehicleModelSeq)
                .withString("title",title)
                .navigation(context);
    }

    /**
     * @param context
     * @param title
     * @param pageUrl
     */
    public static  void  startHelpRegisterActivate(Context context,String title,String pageUrl){
        // pageUrl and title are sent as plain strings; no flag or page key is included, unlike
        // startH5Activity.
        ARouter.getInstance()
                .build(Main_Activity_HelpRegister)
                .withString("pageUrl",pageUrl)
                .withString("title",title)
                .navigation(context);
    }

    /**
     * 选择优惠券
     * @param context
     * @param orderSeq
     * @param couponSeq
     */
    public  static void  startOrderCouponsListActivity(Context context,String orderSeq,String couponSeq){
        // The context is cast to Activity so that the router can start the screen for a result
        // with request code 20. A non-Activity context throws ClassCastException, and the result
        // comes back to that activity's onActivityResult with code 20.
        ARouter.getInstance()
                .build(Order_CouponsList)
                .withString("orderSeq",orderSeq)
                .withString("couponSeq",couponSeq)
                .navigation((Activity) context, 20);
    }

    /**
     * Opens the scanner with orderCode and vin as string extras.
     */
    public  static  void startScan(Context context,String orderCode,String vin){
        ARouter.getInstance()
                .build(Vehicle_Activity_Scan)
                .withString("orderCode",orderCode)
                .withString("vin",vin)
                .navigation(context);
    }

    /**
     * Two-argument overload that returns a ShopH5 fragment carrying only url and title; the
     * four-argument form adds shopSeq and type.
     */
    public static SupportFragment startShopH5 (String url, String title) {

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        return (SupportFragment) ARouter.getInstance()
                .build(Vehicle_Fragment_ShopH5)
                .with(bundle)
                .navigation();

    }

    /**
     * 提前还车
     * @param orderSeq
     * @param returnDateTime
     * @param vehicleModelName
     * @param planReturnDateTime
     * @param reRent
     * @param billId
     * @param startDate
     * @param endDate
     * @param totalTime
     */
    public static SupportFragment getAdvanceFragment(String orderSeq, String returnDateTime, String vehicleModelName,
                                                     String planReturnDateTime, int reRent, long billId, String startDate,
                                                     String endDate, String totalTime) {
        // Packs nine values. reRent is an int and billId a long, so the receiver must read billId
        // with getLong; getInt would not find it.
        Bundle data = new Bundle();
        data.putString("orderSeq", orderSeq);
        data.putString("returnDateTime", returnDateTime);
        data.putString("vehicleModelName", vehicleModelName);
        data.putString("planReturnDateTime", planReturnDateTime);
        data.putInt("reRent", reRent);
        data.putLong("billId", billId);
        data.putString("startDate", startDate);
        data.putString("endDate", endDate);
        data.putString("totalTime", totalTime);
        // The local name aside, this fragment comes from the Order_Fragment_Advance route, with
        // the nine-value bundle above as its extras.
        SupportFragment moreFeeFragment = (SupportFragment) ARouter.getInstance()
                .build(Order_Fragment_Advance)
                .with(data)
                .navigation();
        return moreFeeFragment;
    }

    /**
     * Same route and keys as the two-argument startShopH5, plus shopSeq and type as ints; a
     * receiver reading those from the shorter overload gets the default 0.
     */
    public static SupportFragment startShopH5 (String url, int shopSeq, String title, int type) {

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("shopSeq", shopSeq);
        bundle.putString("title", title);
        bundle.putInt("type", type);

        return (SupportFragment) ARouter.getInstance()
                .build(Vehicle_Fragment_ShopH5)
                .with(bundle)
                .navigation();

    }

    /**
     * 跳转到车辆使用说明
     * @param context
     * @param url
     */

    public static  void startVehicleUseActivity(Context context, String url){
        // The url parameter is stored under the key useRuleUrl.
        ARouter.getInstance()
                .build(Vehicle_Activity_USEDCAR)
                .withString("useRuleUrl", url)
                .navigation(context);
    }

    /**
     * 跳转到规则页面
     * @param context
     * @param title
     * @param pageUrl
     * @param flag
     * @param serviceExp
     * @param privacyPolicyExp
     */
    public static void startRegisterRuleActivity(Context context, String title, String pageUrl, String flag, int serviceExp, int privacyPolicyExp) {
        // flag is stored as comeFlag, and the two expiry values go in as ints next to title and
        // pageUrl.
        ARouter.getInstance()
                .build(Main_Activity_RegisterRule)
                .withString("title", title)
                .withString("pageUrl", pageUrl)
                .withString("comeFlag", flag)
                .withInt("serviceExp", serviceExp)
                .withInt("privacyPolicyExp", privacyPolicyExp)
                .navigation(context);
    }

    /**
     * Same route and keys as startRegisterRuleActivity, minus serviceExp and privacyPolicyExp, so
     * the receiver sees those two as absent and getInt returns its default.
     */
    public static void startRegisterRuleForRegister(Context context, String title, String pageUrl, String flag) {
        ARouter.getInstance()
                .build(Main_Activity_RegisterRule)
                .withString("title", title)
                .withString("pageUrl", pageUrl)
                .withString("comeFlag", flag)
                .navigation(context);
    }

    /**
     * 跳转到个人主页的agentweb
     * @param context
     * @param title
     * @param url
     */
    public  static void getMyAgentWeb(Context context,String title, String url){
        // Sends title and url to the agentweb route of the main module.
        ARouter.getInstance()
                .build(Main_Activity_agentweb)
                .withString("title", title)
                .withString("url", url)
                .navigation(context);
    }

    /**
     * 租车界面的agentweb
     * @param context
     * @param title
     * @param url
     */
    public  static void getAgentWeb(Context context,String title, String url){
        // Minimal agentweb call, with title and url only; the other overloads add share fields or
        // a type.
        ARouter.getInstance()
                .build(Vehicle_Activity_agentweb)
                .withString("title", title)
                .withString("url", url)
                .navigation(context);
    }


    /**
     * agentweb的分享界面
     * @param context
     * @param title
     * @param url
     */
    public  static void getAgentWeb(Context context,String title, String url,String shareTitle,String shareDesc,String link){
        // Adds three share strings, shareTitle, shareDesc and link, on top of title and url for
        // the same agentweb route.
        ARouter.getInstance()
                .build(Vehicle_Activity_agentweb)
                .withString("title", title)
                .withString("url", url)
                .withString("shareTitle", shareTitle)
                .withString("shareDesc", shareDesc)
                .withString("link", link)
                .navigation(context);
    }

    /**
     * Third overload to the same route; it adds an int type and no share fields.
     */
    public  static void getAgentWeb(Context context,String title, String url,int type){
        ARouter.getInstance()
                .build(Vehicle_Activity_agentweb)
                .withString("title", title)
                .withString("url", url)
                .withInt("type", type)
                .navigation(context);
    }

    /**
     * 设置选择还车门店的跳转界面
     * @param context
     */
    public  static SupportFragment getSelectShop(Context context, ShopInfo tackShop, ShopInfo returnShop, double latitude,double longitude,String numberPlate,String reverseAddress,String entrance){
        // Both ShopInfo objects travel as Serializable extras, which compiles only because
        // ShopInfo is Serializable. numberPlate is stored under vin, and the coordinates go under
        // return_lat and return_lon.
        Bundle bundle = new Bundle();
        bundle.putSerializable("take_shop", tackShop);
        bundle.putSerializable("return_shop", returnShop);
        bundle.putDouble("return_lat", latitude);
        bundle.putDouble("return_lon", longitude);
        bundle.putString("vin", numberPlate);
        bundle.putString("reverseAddress", reverseAddress);
        bundle.putString("entrance", entrance);
        // Unlike most fragment helpers, this one passes the context to navigation, but the result
        // is still cast and returned rather than shown.
        return (SupportFragment) ARouter.getInstance()
                .build(Select_return_shopFragment)
                .with(bundle)
                .navigation(context);
    }


    /**
     * 上门送取车web
     * @return
     */
    public  static  SupportFragment getHomeDeliveryWebFragment(){
        // Fetches the home-delivery web fragment with no arguments.
        SupportFragment homeDeliveryFragment = (SupportFragment)  ARouter.getInstance()
                .build(Vehicle_Fragment_Home_Delivery)
                .navigation();
        return  homeDeliveryFragment;
    }


    /**
     * 停车费跳转
     * @param shopSeq
     * @return
     */
    public  static  SupportFragment getStopCarWebFragment(int shopSeq){
        // shopSeq is the only entry, stored as an int.
        Bundle bundle = new Bundle();
        bundle.putInt("shopSeq", shopSeq);

        // The stop-car fragment receives the shopSeq bundle through with().
        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(Vehicle_Fragment_Home_stopcar)
                .with(bundle)
                .navigation();
        return  Fragment;
    }


    /**
     * 充电桩web
     * @param stationSeq
     * @param stationId
     * @param operatorId
     * @return
     */
    public  static  SupportFragment getElectricPileFragment(String stationSeq, String stationId, String operatorId){
        // The three station identifiers mirror startElectricPileActivity, but here they are
        // attached to a fragment route instead of starting an activity.
        Bundle bundle = new Bundle();
        bundle.putString("stationSeq", stationSeq);
        bundle.putString("stationId", stationId);
        bundle.putString("operatorId", operatorId);

        // Uses the Main_Fragment_Main_Electric path, not the Main_Fragment_ElectricPile path that
        // the activity variant uses.
        SupportFragment fragment = (SupportFragment)  ARouter.getInstance()
                .build(Main_Fragment_Main_Electric)
                .with(bundle)
                .navigation();
        return  fragment;
    }

    /**
     * 营业执照证件上传
     * @return
     */
    public  static  SupportFragment getBusinessLicensesFragment(){

        // Returns the licence upload fragment with no extras.
        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(User_Fragment_Business_Licenses)
                .navigation();
        return  Fragment;
    }


    /**
     * 还车Fragment
     * @return
     */
    public  static  SupportFragment getReturnCarFragment(){

        // Returns the return-car fragment with no extras.
        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(Order_Fragment_Return_Car)
                .navigation();
        return  Fragment;
    }

    /**
     * 自助还车Fragment
     * @return
     */
    public  static  SupportFragment getSelfHelpReturnCarFragment(){

        // Returns the self-help return fragment with no extras.
        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(Order_Fragment_Selfreturn_Car)
                .navigation();
        return  Fragment;
    }

    /**
     * 车辆违章的处理
     * @param msg
     * @return
     */
    public  static  SupportFragment getViolationFragment(String msg){

        // msg is the only extra. The no-argument getViolationFragment targets the same route
        // without it.
        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(Order_Fragment_Violations)
                .withString("msg", msg)
                .navigation();
        return  Fragment;
    }


    /**
     * 跳转用户信息
     * @return
     */
    public  static  SupportFragment startUserInfoFragment(){

        // Returns the user info fragment with no extras.
        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(User_Fragment_UserInfo)
                .navigation();
        return  Fragment;
    }


    /**
     * 返还金领取
     * @return
     */
    public static  SupportFragment startRewardApply(){
        // Returns the reward-apply fragment with no extras.
        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(Index_Reward_Apply)
                .navigation();
        return  Fragment;
    }


    /**
     * 路由到申诉
     * @param orderSeq
     * @return
     */
    public static  SupportFragment getUserAppealFragment(String orderSeq){
        // orderSeq is the only value passed to the appeal fragment.
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", orderSeq);

        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(User_Appeal_Fragment)
                .with(bundle)
                .navigation();
        return  Fragment;
    }

    /**
     * 提交申诉完成后
     * @param orderSeq
     * @param orderAmount
     * @return
     */
    public static  SupportFragment submitAppealFragment(String orderSeq,float orderAmount){
        // orderSeq goes in unchanged, and the amount is converted to text below.
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", orderSeq);
        // The float is turned into a string by concatenation. For example, 12.5f becomes "12.5"
        // and 100f becomes "100.0", so the receiver must read it with getString.
        bundle.putString("orderAmount", orderAmount + "");

        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(User_Cancel_Appeal_fragment)
                .with(bundle)
                .navigation();
        return  Fragment;
    }

    /**
     * 主页
     * @return
     */
    public static  SupportFragment getMainFragment() {
        // Uses Main_Fragment_Main_HN, not Main_Fragment_Main.
        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(Main_Fragment_Main_HN)
                .navigation();
        return  Fragment;

    }

    /**
     * 修改手机号
     * @return
     */
    public  static  SupportFragment getModifyPhoneFragment(String mobilePhone,int reviewStatus){

        // mobilePhone is sent as a string and reviewStatus as an int.
        SupportFragment fragment = (SupportFragment)  ARouter.getInstance()
                .build(User_Fragment_ModifyPhone)
                .withString("mobilePhone",mobilePhone)
                .withInt("reviewStatus",reviewStatus)
                .navigation();
        return  fragment;
    }

    /**
     * 输入新密码
     * @return
     */
    public  static  SupportFragment startInputNewPasswordFragment(){

        // Returns the new-password fragment with no extras.
        SupportFragment fragment = (SupportFragment)  ARouter.getInstance()
                .build(User_Fragment_InputNewPassword)
                .navigation();
        return  fragment;

    }

    /**
     * 使用帮助
     * @return
     */
    public  static  SupportFragment startUserGuideFragment(){

        // Returns the user guide fragment with no extras.
        SupportFragment fragment = (SupportFragment)  ARouter.getInstance()
                .build(User_Fragment_UserGuide)
                .navigation();
        return  fragment;

    }

    /**
     * 我的订单
     * @return
     */
    public  static  SupportFragment startMyOrderFragment(){

        // Returns the order list fragment from the User_Fragment_Order path.
        SupportFragment fragment = (SupportFragment)  ARouter.getInstance()
                .build(User_Fragment_Order)
                .navigation();
        return  fragment;

    }

    /**
     * 支付宝不免押
     * @param vehicleModelSeq
     * @param vehicleModelZhiMaIntegral
     * @param zhimaStatus
     * @param withHoldSignStatus
     * @return
     */
    public  static  SupportFragment getAlipayDepositFragment(String vehicleModelSeq,int vehicleModelZhiMaIntegral,int zhimaStatus,int withHoldSignStatus){

        // vehicleModelSeq is a string here, while the three status values are ints;
        // getAlipayCreditFragment sends the same four keys to a different route.
        SupportFragment fragment = (SupportFragment)  ARouter.getInstance()
                .build(User_Fragment_deposit)
                .withString("vehicleModelSeq",vehicleModelSeq)
                .withInt("vehicleModelZhiMaIntegral",vehicleModelZhiMaIntegral)
                .withInt("zhimaStatus",zhimaStatus)
                .withInt("withHoldSignStatus",withHoldSignStatus)
                .navigation();
        return  fragment;

    }

    /**
     * 支付宝享免押
     * @param vehicleModelSeq
     * @param vehicleModelZhiMaIntegral
     * @param zhimaStatus
     * @param withHoldSignStatus
     * @return
     */
    public  static  SupportFragment getAlipayCreditFragment(String vehicleModelSeq,int vehicleModelZhiMaIntegral,int zhimaStatus,int withHoldSignStatus){

        // Same four keys and types as getAlipayDepositFragment, sent to the
        // User_Fragment_alipaycredit route.
        SupportFragment fragment = (SupportFragment)  ARouter.getInstance()
                .build(User_Fragment_alipaycredit)
                .withString("vehicleModelSeq",vehicleModelSeq)
                .withInt("vehicleModelZhiMaIntegral",vehicleModelZhiMaIntegral)
                .withInt("zhimaStatus",zhimaStatus)
                .withInt("withHoldSignStatus",withHoldSignStatus)
                .navigation();
        return  fragment;

    }

    /**
     * 站点
     * @param shopSeq
     * @return
     */
    public  static SupportFragment getTransferStation(int shopSeq){
        // shopSeq is attached directly with withInt rather than through a prepared Bundle.
        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(Shop_transferStation_Fragment)
                .withInt("shopSeq",shopSeq)
                .navigation();
        return  Fragment;
    }


    /**
     * 更多费用中的蹭停费
     * @param url
     * @return
     */
    public  static SupportFragment getStopWithSatation(String url){
        // Sends only the url to the stopwith fragment.
        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(Shop_stopwith_Fragment)
                .withString("url", url)
                .navigation();
        return  Fragment;
    }

    /**
     * 更多费用中的范围费
     * @param vin
     * @return
     */
    public  static SupportFragment getAreaFee(String vin){
        // Sends only the vin to the area fee fragment.
        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(Shop_area_fee_Fragment)
                .withString("vin", vin)
                .navigation();
        return  Fragment;
    }

    /**
     * 更多费用
     * @param orderSeq
     * @param vin
     * @return
     */
    public  static SupportFragment getMoreFee(String orderSeq,String vin){
        // orderSeq and vin are both strings.
        SupportFragment feeFragment = (SupportFragment)  ARouter.getInstance()
                .build(Order_Fragment_More_Fee)
                .withString("orderSeq",orderSeq)
                .withString("vin",vin)
                .navigation();
        return  feeFragment;
    }


    /**
     * 选择去还车门店
     * @param currentStatus
     * @param shopType
     * @param orderSeqString
     * @param inputType
     */
    public  static  SupportFragment getSearchShopFragment(int currentStatus, int shopType, String orderSeqString, String inputType){
        // The two ints come before the two strings; orderSeqString and inputType keep their
        // parameter names as keys.
        SupportFragment searchShopFragment = (SupportFragment)  ARouter.getInstance()
                .build(Vehicle_Fragment_Search_Shop)
                .withInt("currentStatus", currentStatus)
                .withInt("shopType", shopType)
                .withString("orderSeqString",orderSeqString)
                .withString("inputType",inputType)
                .navigation();
        return  searchShopFragment;
    }

    /**
     * 更多计费包
     * @param packages
     * @return
     */
    public  static SupportFragment getBillingPackageFragment(List<FeePackage> packages){
        Bundle data = new Bundle();
        ArrayList feePackageList = new ArrayList<>();
        feePackageList.add(packages);
        data.putParcelableArrayList("feePackageList", feePackageList);
        // Shares Vehicle_Fragment_Billing with the orderSeq overload. This one sends
        // feePackageList, and the other sends orderSeq and showStatusItem, so the receiver must
        // handle either set.
        SupportFragment billingFragment = (SupportFragment) ARouter.getInstance()
                .build(Vehicle_Fragment_Billing)
                .with(data)
                .navigation();
        return  billingFragment;
    }

    /**
     * Second billing overload: the bundle holds only orderSeq and the showStatusItem boolean.
     */
    public  static SupportFragment getBillingPackageFragment(String orderSeq,boolean showStatusItem){
        Bundle data = new Bundle();
        ArrayList<List<FeePackage>> feePackageList = new ArrayList<>();
        data.putString("orderSeq",orderSeq);
        data.putBoolean("showStatusItem",showStatusItem);
        SupportFragment billingFragment = (SupportFragment) ARouter.getInstance()
                .build(Vehicle_Fragment_Billing)
                .with(data)
                .navigation();
        return  billingFragment;
    }

    /**
     * 登录
     * @param fromActivity
     * @return
     */
    public static SupportFragment getLoginFragment(boolean fromActivity) {
        // fromActivity is the only extra, stored as a boolean.
        SupportFragment loginFragment = (SupportFragment) ARouter.getInstance()
                .build(User_Fragment_Login)
                .withBoolean("fromActivity", fromActivity)
                .navigation();
        return  loginFragment;
    }

    /**
     * 停车费
     * @param orderSeq
     * @param isDisplayParkAmount
     * @param returnVehAmount
     * @return
     */
    public static SupportFragment getCarParkFragment(String orderSeq, int isDisplayParkAmount, int returnVehAmount) {
        // orderSeq is a string, and the two amount-related values are ints.
        Bundle data = new Bundle();
        data.putString("orderSeq", orderSeq);
        data.putInt("isDisplayParkAmount", isDisplayParkAmount);
        data.putInt("returnVehAmount", returnVehAmount);
        SupportFragment feeFragment = (SupportFragment) ARouter.getInstance()
                .build(Order_Car_Park)
                .with(data)
                .navigation();
        return  feeFragment;
    }


    /**
     * 个人中心
     * @return
     */
    public static SupportFragment getUserMenuFragment() {
        // Returns the user menu fragment with no extras.
        SupportFragment feeFragment = (SupportFragment) ARouter.getInstance()
                .build(User_Fragment_Menu)
                .navigation();
        return  feeFragment;
    }

    /**
     * 实名认证
     * @return
     */
    public static SupportFragment getUserVerifyFragment() {
        // Returns the verify fragment with no extras.
        SupportFragment feeFragment = (SupportFragment) ARouter.getInstance()
                .build(User_Fragment_Verify)
                .navigation();
        return  feeFragment;
    }


    /**
     * 上门送取车
     * @return
     */
    public  static SupportFragment getHomeDeliveryFragment(){
        // Order-module home delivery fragment, separate from the vehicle-module web fragment from
        // getHomeDeliveryWebFragment.
        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(Home_Delivery_Order)
                .navigation();
        return  Fragment;
    }


    /**
     * Returns the reachnow fragment with no extras.
     */
    public static  SupportFragment getReachnow(){
        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(Vehicle_Fragment_reachnow)
                .navigation();
        return Fragment;
    }


    /**
     * 地图选址
     * @param entrance
     * @return
     */
    public  static  SupportFragment getSearchPoiFragment(String entrance){
        // entrance is the only value passed to the POI search fragment; getSelectShop sends an
        // extra under the same key name.
        Bundle bundle = new Bundle();
        bundle.putString("entrance", entrance);
        SupportFragment fragment = (SupportFragment)  ARouter.getInstance()
                .build(Vehicle_Fragment_search_poi)
                .with(bundle)
                .navigation();
        return fragment;
    }


    /**
     * Each call asks the router again and casts the result to IUserModuleService; a null from the
     * router comes back as null.
     */
    public static IUserModuleService getUserModuleService(){
        // 获取服务
        IUserModuleService userModuleService=
                (IUserModuleService) ARouter.getInstance().build(Service_User).navigation();
        return userModuleService;

    }

    /**
     * Same lookup pattern for the vehicle module, using Service_Vehicle.
     */
    public static IVehicleModuleService getVehicleModuleService(){
        // 获取服务
        IVehicleModuleService vehicleModuleService=
                (IVehicleModuleService) ARouter.getInstance().build(Service_Vehicle).navigation();
        return vehicleModuleService;

    }

    /**
     * Same lookup pattern for the order module, using Service_Order.
     */
    public static IOrderModuleService getOrderModuleService(){
        // 获取服务
        IOrderModuleService orderModuleService=
                (IOrderModuleService) ARouter.getInstance().build(Service_Order).navigation();
        return orderModuleService;

    }


    /**
     * 地图
     * @param isMustRefresh
     * @return
     */
    public static  SupportFragment getMapOrderFragment(boolean isMustRefresh){
        // Besides isMustRefresh, the postcard carries a pair of bottom-in and bottom-out animation
        // resources.
        SupportFragment fragment = (SupportFragment)  ARouter.getInstance()
                .build(App_Fragment_Map_Order)
                .withBoolean("isMustRefresh", isMustRefresh)
                .withTransition(R.anim.shopinfo_bottom_in, R.anim.shopinfo_bottom_out)
                .navigation();
        // String concatenation logs the fragment's toString, or "null" when the router returned
        // nothing.
        AppLog.d("getAppMapFragment fragment:" + fragment);
        return fragment;
    }

    /**
     * 短租主页
     * @return
     */
    public static  SupportFragment getShortTermFragment(boolean isMainPage, String orderSeq,
                                                        String city,String cityId,int isSupport){
        // orderSeq is stored as orderDetailSeq and isSupport as issupport in lowercase; the
        // receiver must use these spellings.
        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(ShortTerm_Fragment_Main)
                .withBoolean("isMainPage", isMainPage)
                .withString("orderDetailSeq", orderSeq)
                .withString("city", city)
                .withString("cityId", cityId)
                .withInt("issupport",isSupport)
                .navigation();
        return  Fragment;
    }

    /**
     * Returns the vehicle main fragment with no extras.
     */
    public  static SupportFragment getVehicleMainFragment(){
        SupportFragment Fragment = (SupportFragment)  ARouter.getInstance()
                .build(Vehicle_Fragment_Main)
                .navigation();
        return  Fragment;
    }

  /**
   * 常见问题列表界面
   *
   */
  public static  SupportFragment getSuggestFragment(String orgId, String operatorId, String stationId, String stationName, String stationSeq) {
    // Five strings are passed under their parameter names, identifying the org, operator and
    // station.
    SupportFragment suggestFragment = (SupportFragment) ARouter.getInstance()
        .build(Suggest_Fragment_Title)
        .withString("orgId", orgId)
        .withString("operatorId", operatorId)
        .withString("stationId", stationId)
        .withString("stationName", stationName)
        .withString("stationSeq", stationSeq)
        .navigation();
    return suggestFragment;
  }





    /**
     * 获取取还车时间选择对话框(取还车时间页)
     * @param type
     * @param title
     * @param message
     * @param startDate 起租日期
     * @param endDate   结束日期
     * @return
     */
    public static SupportFragment getVehiclePickTimeFragment(int type, String title, String message, String startDate, String endDate) {
        // type is an int, and the title, message and both dates are strings.
        SupportFragment fragment = (SupportFragment) ARouter.getInstance()
                .build(Vehicle_Fragment_Picker_Time)
                .withInt("type", type)
                .withString("title", title)
                .withString("message", message)
                .withString("startDate", startDate)
                .withString("endDate", endDate)
                .navigation();
        return fragment;
    }

    /**
     * 免押身份认证
     * @param vehicleModelSeq
     * @param zhimaStatusMsg
     * @param zhimaStatus
     * @param zhimaMessage
     */
    public  static SupportFragment getUserCreditNo(String vehicleModelSeq,String zhimaStatusMsg,int zhimaStatus,String zhimaMessage){
        // zhimaStatus is the only int; the three other values are strings.
        SupportFragment supportFragment = (SupportFragment)  ARouter.getInstance()
                .build(User_Fragment_VreditNo)
                .withString("vehicleModelSeq", vehicleModelSeq)
                .withString("zhimaStatusMsg", zhimaStatusMsg)
                .withInt("zhimaStatus", zhimaStatus)
                .withString("zhimaMessage", zhimaMessage)
                .navigation();
        return  supportFragment;
    }

    /**
     * 信用免押结果页
     * @param vehicleModelSeq  车型号码
     * @param type
     * @param memo
     * @param withHoldSignStatus
     * @return
     */
    public static SupportFragment getUserCredit(String vehicleModelSeq,String type,String memo,int withHoldSignStatus){
        // type is sent as a string here, and withHoldSignStatus as an int.
        SupportFragment fragment = (SupportFragment)  ARouter.getInstance()
                .build(User_Fragment_CreditResult)
                .withString("vehicleModelSeq", vehicleModelSeq)
                .withString("type", type)
                .withString("memo", memo)
                .withInt("withHoldSignStatus", withHoldSignStatus)
                .navigation();
        return  fragment;
    }

    /**
     * 发起信用免押
     * @param vehicleModelSeq   车型
     * @param type
     * @param title
     * @param memo
     * @return
     */
    public static  SupportFragment getWithholdCredit(String vehicleModelSeq,String type,String title,String memo){
        // Same vehicleModelSeq, type and memo keys as getUserCredit, but with title in place of
        // withHoldSignStatus and a different route.
        SupportFragment fragment = (SupportFragment)  ARouter.getInstance()
                .build(User_Fragment_WithholdCreditResult)
                .withString("vehicleModelSeq", vehicleModelSeq)
                .withString("type", type)
                .withString("title", title)
                .withString("memo", memo)
                .navigation();
        return  fragment;
    }


    /**
     * yaoyueAuthid goes under authId and yaoyueMobilephone under mobilePhone, and reviewStatus is
     * an int.
     */
    public static void startModifyPhoneActivity(Context context,int reviewStatus,String yaoyueMobilephone,String yaoyueAuthid){
        ARouter.getInstance()
                .build(User_Activity_ModifyPhone)
                .withInt("reviewStatus", reviewStatus)
                .withString("authId", yaoyueAuthid)
                .withString("mobilePhone", yaoyueMobilephone)
                .navigation(context);

    }


    /**
     * Sends the current email as the only extra.
     */
    public static void  startModifyEmail(Context context,String email){
        ARouter.getInstance()
                .build(User_Activity_ModifyEmail)
                .withString("email", email)
                .navigation(context);
    }


    /**
     * 支付宝享免押
     * @param vehicleModelSeq
     */
    public static  void startZhiMa(Context context,String vehicleModelSeq,int vehicleStatus){
        // The vehicleStatus argument is stored under the key withHoldSignStatus.
        ARouter.getInstance()
                .build(User_Activity_ZhiMa)
                .withString("vehicleModelSeq",vehicleModelSeq)
                .withInt("withHoldSignStatus",vehicleStatus)
                .navigation(context);
    }

    /**
     * 获取成功后跳转
     * @param context
     * @param vehicleModelSeq
     * @param type
     * @param title
     * @param memo
     */
    public  static  void  startWithholdResult(Context context,String vehicleModelSeq,String type,String title,String memo){
        // Same four string keys as getWithholdCredit, but this one starts an activity route.
        ARouter.getInstance()
                .build(User_Activity_WithholdResult)
                .withString("vehicleModelSeq",vehicleModelSeq)
                .withString("type",type)
                .withString("title",title)
                .withString("memo",memo)
                .navigation(context);
    }


    /**
     * 用户优惠券信息列表
     * @param context
     */
    public static  void startUserCouponActivity(Context context){
        // Opens the coupon list route with no extras.
        ARouter.getInstance()
                .build(User_Activity_CouponsList)
                .navigation(context);
    }

    /**
     * Four address parts travel as separate string extras.
     */
    public static void startEditAddress(Context context,String province,String city,String area,String address){
        ARouter.getInstance()
                .build(User_Activity_EditAddress)
                .withString("province", province)
                .withString("city", city)
                .withString("area", area)
                .withString("address", address)
                .navigation(context);
    }

    /**
     * 修改密码页
     * @param context
     */
    public static  void startResetPasswordActivity(Context context){
        // Opens the reset password route with no extras.
        ARouter.getInstance()
                .build(User_Activity_ResetPassword)
                .navigation(context);
    }

    /**
     * 钱包页面
     * @param context
     */
    public static  void startWalletActivity(Context context, float rentMins){

        // rentMins is sent as a float, so the receiver must read it with getFloat.
        ARouter.getInstance()
                .build(Main_Activity_Wallet)
                .withFloat("rentMins", rentMins)
                .navigation(context);
    }

    /**
     * 邀请记录
     * @param context
     */
    public static  void  startInviteHistoryActivity(Context context){
        // Opens the invite history route with no extras.
        ARouter.getInstance()
                .build(Main_Activity_InviteHistory)
                .navigation(context);
    }

    /**
     * 跳转到登录页
     * @param context
     */
    public  static  void startLoginActivity(Context context){
        // Opens the login activity with no extras; getLoginFragment is the fragment route.
        ARouter.getInstance()
                .build(Main_Activity_Login)
                .navigation(context);
    }

    /**
     *  拍照
     * @param context
     * @param pics
     * @param orderSeq
     * @param reduceTime
     */
    public  static  void startTakePhotoActivity(Context context,String[] pics,String orderSeq,int reduceTime){
        // pics, orderSeq and reduceTime are collected into an inner bundle rather than added as
        // top-level extras.
        Bundle bundle = new Bundle();
        bundle.putStringArray("pics", pics);
        bundle.putString("orderSeq", orderSeq);
        bundle.putInt("reduceTime", reduceTime);
        // The inner bundle is nested under picbundle, so the receiver must call
        // getBundle("picbundle") before reading pics, orderSeq or reduceTime.
        ARouter.getInstance()
                .build(Order_Activity_Takephoto)
                .withBundle("picbundle",bundle)
                .navigation(context);
    }


    /**
     * 跳转到预览图片界面
     * @param photo
     */
    public  static  void startPreviewPhoto(Context context,String photo){
        // The photo string is the only extra.
        ARouter.getInstance()
                .build(Order_Activity_PreviewPhoto)
                .withString("photo", photo)
                .navigation(context);
    }

    /**
     * 跳转到相机界面
     * @param whatImg
     * @param whatfragment
     */
    public  static  void startCameraActivity(Context context ,int whatImg,int whatfragment){
        // whatImg and whatfragment are both ints under their own names.
        ARouter.getInstance()
                .build(Order_Activity_Camera)
                .withInt("whatImg", whatImg)
                .withInt("whatfragment", whatfragment)
                .navigation(context);
    }





    /**
     * 跳转到免押
     * @param context
     * @param whatActivity
     * @param vehicleModelSeq
     * @param selectDeposit
     * @param msg
     */

    public  static  void startDepositBaMoreActivity(Context context,int whatActivity, String vehicleModelSeq,int selectDeposit, String msg){
        // The four extras are whatActivity, vehicleModelSeq, selectDeposit and msg; the overload
        // below adds fromType.
        ARouter.getInstance()
                .build(Main_Activity_bamore)
                .withInt("whatActivity", whatActivity)
                .withString("vehicleModelSeq", vehicleModelSeq)
                .withInt("selectDeposit", selectDeposit)
                .withString("msg", msg)
                .navigation(context);
    }


    /**
     * Same as the five-argument version, plus the type parameter stored under fromType.
     */
    public  static  void startDepositBaMoreActivity(Context context,int whatActivity, String vehicleModelSeq,int selectDeposit, String msg,int type){
        ARouter.getInstance()
                .build(Main_Activity_bamore)
                .withInt("whatActivity", whatActivity)
                .withString("vehicleModelSeq", vehicleModelSeq)
                .withInt("selectDeposit", selectDeposit)
                .withString("msg", msg)
                .withInt("fromType", type)
                .navigation(context);

    }

    /**
     * 跳转到押金界面
     * @param context
     * @param vehicleModelSeq
     */
    public  static  void  startDepositHaveActivity(Context context,String vehicleModelSeq){
        // Sends vehicleModelSeq alone to the deposit route.
        ARouter.getInstance()
                .build(Main_Activity_Deposit)
                .withString("vehicleModelSeq", vehicleModelSeq)
                .navigation(context);

    }


    /**
     * 跳转到维修费支付界面
     * @param riskOrderInfo  封装好的数据
     */
    public  static  void startMaintenancePayActivityActivity(Context context,RiskOrderInfo riskOrderInfo){
        // RiskOrderInfo is put in as a Serializable under riskOrder, which requires the class to
        // be Serializable for this line to compile.
        Bundle bundle = new Bundle();
        bundle.putSerializable("riskOrder", riskOrderInfo);
        ARouter.getInstance()
                .build(Main_Activity_MaintenancePayActivity)
                .with(bundle)
                .navigation(context);

    }

    /**
     * 跳转到赠送投稿详情页面
     * @param context
     * @param city
     */
    public  static  void startGiftDetailActivity(Context context,String city){
        // city is the only extra.
        ARouter.getInstance()
                .build(Main_Activity_GiftDetail)
                .withString("city", city)
                .navigation(context);
    }


    /**
     * 跳转到退款
     * @param context
     * @param appylType
     * @param opera
     * @param orderType
     * @param overTime
     */
    public static  void  startRefundActivity(Context context,int appylType,String opera,int orderType,int overTime){
        // appylType is stored as applyType and orderType as type; the insert order of the extras
        // does not matter to the receiver.
        ARouter.getInstance()
                .build(Main_Activity_Refund)
                .withInt("applyType", appylType)
                .withInt("type", orderType)
                .withString("opera", opera)
                .withInt("overTime", overTime)
                .navigation(context);
    }

    /**
     * 跳转到city列表
     * @param context
     * @param what
     */
    public  static  void startCityActivity(Context context,int what){
        // what is sent as an int, and a bottom push-in and push-out animation pair is attached to
        // the postcard.
        ARouter.getInstance()
                .build(Main_ACtivity_City)
                .withInt("what", what)
                .withTransition(R.anim.base_push_bottom_in, R.anim.base_push_bottom_out)
                .navigation(context);
    }

    /**
     * 修改手机号
     * @param context
     * @param yaoyueMobilephone
     */
    public  static  void startChangePhoneActivityActivity(Context context,String yaoyueMobilephone){
        // The phone number is stored under the key nameStr.
        ARouter.getInstance()
                .build(Main_Activity_ChangePhone)
                .withString("nameStr", yaoyueMobilephone)
                .navigation(context);
    }


    /**
     * 跳转到赠送页面
     * @param context
     * @param pageUrl
     */
    public  static  void startWebViewGift(Context context,String title,String pageUrl){
        // Sends title and pageUrl to the gift web route.
        ARouter.getInstance()
                .build(Main_Activity_gift)
                .withString("title",title)
                .withString("pageUrl",pageUrl)
                .navigation(context);
    }

    // 车辆违章界面
    public  static SupportFragment getViolationFragment(){
        // No-argument variant of getViolationFragment for the same route, so the fragment's msg
        // extra is absent.
        SupportFragment violationFragment = (SupportFragment)  ARouter.getInstance()
                .build(Order_Fragment_Violations)
                .navigation();
        return  violationFragment;
    }

    // 订单已完成界面
    public  static SupportFragment getOrderFinishFragment(String orderSeq, int vehiclemodelSeq){
        // vehiclemodelSeq is stored under vehicleModelSeq with a capital M.
        Bundle data = new Bundle();
        data.putString("orderSeq", orderSeq);
        data.putInt("vehicleModelSeq",vehiclemodelSeq);
        SupportFragment orderFinishFragment = (SupportFragment) ARouter.getInstance()
                .build(Order_Fragment_Finish)
                .with(data)
                .navigation();
        return  orderFinishFragment;
    }

    /**
     * The first seven arguments match the shorter overload; this one adds the MyOrderInfo object.
     */
    public static  SupportFragment getOrderDetailFragment(String orderNo, String paymentStatus, String data, String vehicleNo, String shopSeq, String reviewStatus, String appealStatus, MyOrderInfo info){
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", orderNo);
        bundle.putString("paymentStatus", paymentStatus);
        bundle.putString("data", data);
        bundle.putString("vehicleNo", vehicleNo);
        bundle.putString("shopSeq", shopSeq);
        // Both statuses arrive as strings and are stored as ints after ComUtility.objectToInteger,
        // so the receiver must read them with getInt.
        bundle.putInt("reviewStatus", ComUtility.objectToInteger(reviewStatus));
        bundle.putInt("appealStatus", ComUtility.objectToInteger(appealStatus));
        // Present only in this overload; with the shorter one, getSerializable("myOrderInfo") on
        // the receiver returns null.
        bundle.putSerializable("myOrderInfo", info);

        SupportFragment myOrderDetaiFragment = (SupportFragment) ARouter.getInstance()
                .build(Order_Fragment_Detail_List)
                .with(bundle)
                .navigation();
        return  myOrderDetaiFragment;
    }

    // 订单明细
    public static SupportFragment getOrderDetailFragment(String orderNo, String paymentStatus, String data, String vehicleNo, String shopSeq, String reviewStatus, String appealStatus){
        // Builds the same seven entries as the overload above, without myOrderInfo, and targets
        // the same Order_Fragment_Detail_List route.
        Bundle bundle = new Bundle();
        bundle.putString("orderSeq", orderNo);
        bundle.putString("paymentStatus", paymentStatus);
        bundle.putString("data", data);
        bundle.putString("vehicleNo", vehicleNo);
        bundle.putString("shopSeq", shopSeq);
        bundle.putInt("reviewStatus", ComUtility.objectToInteger(reviewStatus));
        bundle.putInt("appealStatus", ComUtility.objectToInteger(appealStatus));

        SupportFragment myOrderDetaiFragment = (SupportFragment) ARouter.getInstance()
                .build(Order_Fragment_Detail_List)
                .with(bundle)
                .navigation();
        return  myOrderDetaiFragment;
    }

    /**
     * 消费明细
     * @param orderSeq
     * @return
     */
    public static  SupportFragment getOrderCostDetailFragment(String orderSeq){
        // orderSeq is the only value passed to the cost detail fragment.
        Bundle data = new Bundle();
        data.putString("orderSeq", orderSeq);
        SupportFragment orderCostDetailFragment = (SupportFragment) ARouter.getInstance()
                .build(Order_Fragment_costDetail)
                .with(data)
                .navigation();
        return  orderCostDetailFragment;
    }

    /**
     * 跳转到车型主页
     * @param context
     * @param vehicles
     * @param vehicleDetails
     * @param postion
     */
    public  static void startCarMain(Context context, List<Vehicle> vehicles, List<VehicleDetail> vehicleDetails, int postion){
        Bundle bundle = new Bundle();
        ArrayList vehcleList = new ArrayList<>();
        vehcleList.add(vehicles);
        ArrayList details = new ArrayList<>();
        details.add(vehicleDetails);
        bundle.putParcelableArrayList("vehicleList", vehcleList);
        bundle.putParcelableArrayList("vehicleDetails", details);
        // postion is stored under listClickPosition as an int.
        bundle.putInt("listClickPosition", postion);
        // The prepared bundle becomes the extras of the car main activity, started from the given
        // context.
        ARouter.getInstance()
                .build(Vehicle_Activity_CarMain)
                .with(bundle)
                .navigation(context);
    }

    /**
     * 跳转到客户投诉
     * @param context
     * @param orderSeq
     */
    public  static  void startComplaint(Context context,String orderSeq){
        // orderSeq is the only extra for the complaint route.
        ARouter.getInstance()
                .build(Main_Activity_Complaint)
                .withString("orderSeq",orderSeq)
                .navigation(context);
    }

    /**
     * Opens the electronic invoice route with no extras.
     */
    public static  void startElectron(Context context){
        ARouter.getInstance()
                .build(Main_Activity_ElectronicInvoice)
                .navigation(context);
    }

}
