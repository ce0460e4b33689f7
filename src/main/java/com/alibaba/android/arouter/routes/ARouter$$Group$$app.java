/*
 * Registers the routes of the "app" group by filling a map supplied by the caller, which maps each
 * route path to a RouteMeta naming the activity class to open for that path. The router passes its
 * shared route table to loadInto, so this class keeps no state of its own and only adds to the map
 * it is given. Every entry uses RouteType.ACTIVITY, the group string "app" and the same trailing
 * arguments null, -1 and Integer.MIN_VALUE. Routes therefore differ only in key, destination class
 * and stored path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.renrirex.carsharing.ui.ActivityCityActivity;
import com.renrirex.carsharing.ui.ChangePhoneActivity;
import com.renrirex.carsharing.ui.CheckUpSuccessActivity;
import com.renrirex.carsharing.ui.DriveNewFailActivity;
import com.renrirex.carsharing.ui.DriveSuccessActivity;
import com.renrirex.carsharing.ui.EditAddressActivity;
import com.renrirex.carsharing.ui.ElectronicInvoiceActivity;
import com.renrirex.carsharing.ui.FaceExampleActivity;
import com.renrirex.carsharing.ui.GiftDetailActivity;
import com.renrirex.carsharing.ui.H5Activity;
import com.renrirex.carsharing.ui.HelpRegisterActivate;
import com.renrirex.carsharing.ui.IdentityActivity;
import com.renrirex.carsharing.ui.IdentityFailActivity;
import com.renrirex.carsharing.ui.IdentityNewReviewActivity;
import com.renrirex.carsharing.ui.IdentityReviewActivity;
import com.renrirex.carsharing.ui.MaintenancePayActivity;
import com.renrirex.carsharing.ui.OrgUserMeaageActivity;
import com.renrirex.carsharing.ui.PassPortActivity;
import com.renrirex.carsharing.ui.ProvisionExpActivity;
import com.renrirex.carsharing.ui.DepositBaMoreActivity;
import com.renrirex.carsharing.ui.RefundActivity;
import com.renrirex.carsharing.ui.RegisterRule;
import com.renrirex.carsharing.ui.WalletActivity;
import com.renrirex.carsharing.ui.WebViewGiftActivity;
import com.renrirex.carsharing.ui.WebViewInviteHistoryActivity;
import com.renrirex.carsharing.ui.WebViewReportCarInfoActivity;
import com.dalrebex.activity.AppStartActivity;

import java.util.Map;

/**
 * Implements IRouteGroup so the router can load this group's table through loadInto when it needs
 * it; the class has no fields and no constructor logic.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Adds 28 routes to atlas with Map.put, so any key already in the map is replaced by the entry
   * here. A null atlas fails on the first put with a NullPointerException. Calling the method
   * twice leaves the map with the same contents.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the mixed case "ChangePhone", while the path stored inside RouteMeta is
    // the lower-case "/app/activity/changephone". String keys match only by exact equals, so a
    // lookup in atlas with "/app/activity/changephone" would not find this entry. Changing only
    // one of the two strings makes the key and the stored path disagree.
    atlas.put("/app/activity/ChangePhone", RouteMeta.build(RouteType.ACTIVITY, ChangePhoneActivity.class, "/app/activity/changephone", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/CheckUpSuccess", RouteMeta.build(RouteType.ACTIVITY, CheckUpSuccessActivity.class, "/app/activity/checkupsuccess", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/HelpRegister", RouteMeta.build(RouteType.ACTIVITY, HelpRegisterActivate.class, "/app/activity/helpregister", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/WebViewReportCarInfo", RouteMeta.build(RouteType.ACTIVITY, WebViewReportCarInfoActivity.class, "/app/activity/webviewreportcarinfo", "app", null, -1, Integer.MIN_VALUE));
    // Here the key and the stored path are identical. AppStartActivity comes from a different
    // package than the other destinations, so one group can point at classes from more than one
    // package.
    atlas.put("/app/activity/appstart", RouteMeta.build(RouteType.ACTIVITY, AppStartActivity.class, "/app/activity/appstart", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/city", RouteMeta.build(RouteType.ACTIVITY, ActivityCityActivity.class, "/app/activity/city", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/driveNewFail", RouteMeta.build(RouteType.ACTIVITY, DriveNewFailActivity.class, "/app/activity/drivenewfail", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/driveSuccess", RouteMeta.build(RouteType.ACTIVITY, DriveSuccessActivity.class, "/app/activity/drivesuccess", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/editAddress", RouteMeta.build(RouteType.ACTIVITY, EditAddressActivity.class, "/app/activity/editaddress", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/electronicInvoice", RouteMeta.build(RouteType.ACTIVITY, ElectronicInvoiceActivity.class, "/app/activity/electronicinvoice", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/face", RouteMeta.build(RouteType.ACTIVITY, FaceExampleActivity.class, "/app/activity/face", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/giftdetail", RouteMeta.build(RouteType.ACTIVITY, GiftDetailActivity.class, "/app/activity/giftdetail", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/h5", RouteMeta.build(RouteType.ACTIVITY, H5Activity.class, "/app/activity/h5", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/identity", RouteMeta.build(RouteType.ACTIVITY, IdentityActivity.class, "/app/activity/identity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/identityFail", RouteMeta.build(RouteType.ACTIVITY, IdentityFailActivity.class, "/app/activity/identityfail", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/identityNewReview", RouteMeta.build(RouteType.ACTIVITY, IdentityNewReviewActivity.class, "/app/activity/identitynewreview", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/identityReview", RouteMeta.build(RouteType.ACTIVITY, IdentityReviewActivity.class, "/app/activity/identityreview", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/invitehistory", RouteMeta.build(RouteType.ACTIVITY, WebViewInviteHistoryActivity.class, "/app/activity/invitehistory", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/maintenancepayActivity", RouteMeta.build(RouteType.ACTIVITY, MaintenancePayActivity.class, "/app/activity/maintenancepayactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/orgUserMeaage", RouteMeta.build(RouteType.ACTIVITY, OrgUserMeaageActivity.class, "/app/activity/orgusermeaage", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/passport", RouteMeta.build(RouteType.ACTIVITY, PassPortActivity.class, "/app/activity/passport", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/provision", RouteMeta.build(RouteType.ACTIVITY, ProvisionExpActivity.class, "/app/activity/provision", "app", null, -1, Integer.MIN_VALUE));
    // Two routes, "/app/activity/depositbamore" and "/app/activity/depositHave", both resolve to
    // DepositBaMoreActivity, so removing one key leaves the other route working. Unlike the
    // mixed-case keys above, depositHave keeps its capital H in the stored path as well.
    atlas.put("/app/activity/depositbamore", RouteMeta.build(RouteType.ACTIVITY, DepositBaMoreActivity.class, "/app/activity/depositbamore", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/depositHave", RouteMeta.build(RouteType.ACTIVITY, DepositBaMoreActivity.class, "/app/activity/depositHave", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/refund", RouteMeta.build(RouteType.ACTIVITY, RefundActivity.class, "/app/activity/refund", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/activity/wallet", RouteMeta.build(RouteType.ACTIVITY, WalletActivity.class, "/app/activity/wallet", "app", null, -1, Integer.MIN_VALUE));
    // This entry and the next sit directly under "/app/" instead of "/app/activity/", yet they
    // still carry group "app". In every entry the group string equals the first segment of the
    // path, whatever the middle segments are.
    atlas.put("/app/registerrule", RouteMeta.build(RouteType.ACTIVITY, RegisterRule.class, "/app/registerrule", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/webview/gift", RouteMeta.build(RouteType.ACTIVITY, WebViewGiftActivity.class, "/app/webview/gift", "app", null, -1, Integer.MIN_VALUE));
  }
}
