/*
 * Registers the "order" group into the router's map from path to RouteMeta, covering activities,
 * fragments and one service provider. loadInto only calls put on the map it is given and holds no
 * state. It tags every entry with group "order" and the trailing arguments null, -1 and
 * Integer.MIN_VALUE. Putting a key that the same map already holds overwrites the earlier entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telnerex.module_order.OrderModuleService;
import com.telnerex.module_order.activity.CameraActivity;
import com.telnerex.module_order.activity.ComplaintActivity;
import com.telnerex.module_order.activity.CouponsListActivity;
import com.telnerex.module_order.activity.PreviewPhotoActivity;
import com.telnerex.module_order.activity.TakePhotoActivity;
import com.telnerex.module_order.fragment.AdvanceFragment;
import com.telnerex.module_order.fragment.CarParkingTakePhotoFragment;
import com.telnerex.module_order.fragment.CostDetailsFragment;
import com.telnerex.module_order.fragment.HomeDeliveryOrderFragment;
import com.telnerex.module_order.fragment.MoreFeeFragment;
import com.telnerex.module_order.fragment.MyOrderFragment;
import com.telnerex.module_order.fragment.OrderDetailFragment;
import com.telnerex.module_order.fragment.OrderDetailListFragment;
import com.telnerex.module_order.fragment.OrderFinishFragment;
import com.telnerex.module_order.fragment.OrderFragment;
import com.telnerex.module_order.fragment.ReturnCarFragment;
import com.telnerex.module_order.fragment.SelfHelpReturnCarFragment;
import com.telnerex.module_order.fragment.UserAppealFragment;
import com.telnerex.module_order.fragment.UserAppealSubmitFragment;
import com.telnerex.module_order.fragment.ViolationListFragment;

import java.util.Map;

/**
 * Has no fields; each call to loadInto adds the same 21 entries.
 */
public class ARouter$$Group$$order implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The keys keep the capitals in "User" and "Cancel", while the stored paths are fully lower
    // case. For example, the key "/order/User/Appeal" holds the path "/order/user/appeal". A map
    // lookup with the lower-case form would miss, since String keys match exactly.
    atlas.put("/order/User/Appeal", RouteMeta.build(RouteType.FRAGMENT, UserAppealFragment.class, "/order/user/appeal", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/User/Cancel/Appeal", RouteMeta.build(RouteType.FRAGMENT, UserAppealSubmitFragment.class, "/order/user/cancel/appeal", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/activity/Complaint", RouteMeta.build(RouteType.ACTIVITY, ComplaintActivity.class, "/order/activity/complaint", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/camera", RouteMeta.build(RouteType.ACTIVITY, CameraActivity.class, "/order/camera", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/carpark", RouteMeta.build(RouteType.FRAGMENT, CarParkingTakePhotoFragment.class, "/order/carpark", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/couponslist", RouteMeta.build(RouteType.ACTIVITY, CouponsListActivity.class, "/order/couponslist", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/fragment/advance", RouteMeta.build(RouteType.FRAGMENT, AdvanceFragment.class, "/order/fragment/advance", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/fragment/costdetail", RouteMeta.build(RouteType.FRAGMENT, CostDetailsFragment.class, "/order/fragment/costdetail", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/fragment/detail_ist", RouteMeta.build(RouteType.FRAGMENT, OrderDetailListFragment.class, "/order/fragment/detail_ist", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/fragment/detailorder", RouteMeta.build(RouteType.FRAGMENT, OrderDetailFragment.class, "/order/fragment/detailorder", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/fragment/finish", RouteMeta.build(RouteType.FRAGMENT, OrderFinishFragment.class, "/order/fragment/finish", "order", null, -1, Integer.MIN_VALUE));
    // "/order/fragment/order" resolves to MyOrderFragment, while "/order/map/order" further down
    // resolves to OrderFragment, so paths and class names do not line up one to one.
    atlas.put("/order/fragment/order", RouteMeta.build(RouteType.FRAGMENT, MyOrderFragment.class, "/order/fragment/order", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/fragment/violations", RouteMeta.build(RouteType.FRAGMENT, ViolationListFragment.class, "/order/fragment/violations", "order", null, -1, Integer.MIN_VALUE));
    // "/order/home/delivery" and "/order/map/order" leave the "/order/fragment/" pattern yet are
    // still fragments. Only the first segment "order" agrees with the group string in every entry.
    atlas.put("/order/home/delivery", RouteMeta.build(RouteType.FRAGMENT, HomeDeliveryOrderFragment.class, "/order/home/delivery", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/map/order", RouteMeta.build(RouteType.FRAGMENT, OrderFragment.class, "/order/map/order", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/morefee", RouteMeta.build(RouteType.FRAGMENT, MoreFeeFragment.class, "/order/morefee", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/previewphoto", RouteMeta.build(RouteType.ACTIVITY, PreviewPhotoActivity.class, "/order/previewphoto", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/returncar", RouteMeta.build(RouteType.FRAGMENT, ReturnCarFragment.class, "/order/returncar", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/selfhelp_returncar", RouteMeta.build(RouteType.FRAGMENT, SelfHelpReturnCarFragment.class, "/order/selfhelp_returncar", "order", null, -1, Integer.MIN_VALUE));
    // This is the one RouteType.PROVIDER entry across these groups. "/order/service" resolves to
    // OrderModuleService, so the router treats it as a service to look up rather than as a screen
    // to open.
    atlas.put("/order/service", RouteMeta.build(RouteType.PROVIDER, OrderModuleService.class, "/order/service", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/takephoto", RouteMeta.build(RouteType.ACTIVITY, TakePhotoActivity.class, "/order/takephoto", "order", null, -1, Integer.MIN_VALUE));
  }
}
