/*
 * Registers the "main" group, filling the router's map from path to RouteMeta with a mix of
 * ACTIVITY and FRAGMENT destinations. The loadInto method only adds entries to the map it receives
 * and keeps no state. Each route carries group "main", a stored path equal to its key, and the
 * same trailing arguments null, -1 and Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telnerex.module_main.mvp.activity.CommonProblemActivity;
import com.telnerex.module_main.mvp.activity.ElectricPileActivity;
import com.telnerex.module_main.mvp.activity.LoginHNActivity;
import com.telnerex.module_main.mvp.activity.MainActivity;
import com.telnerex.module_main.mvp.activity.MyAgentWebActivity;
import com.telnerex.module_main.mvp.activity.PowerStationListActivity;
import com.telnerex.module_main.mvp.fragment.MainFragment;
import com.telnerex.module_main.mvp.fragment.MainHNFragment;
import com.telnerex.module_main.mvp.fragment.electric.ElectricPileFragment;
import com.telnerex.module_main.mvp.fragment.index.RewardApplyFragment;
import com.telnerex.module_main.mvp.fragment.login.LoginHNFragment;
import com.telnerex.module_main.mvp.fragment.mine.SuggestFragment;
import com.telnerex.module_main.mvp.fragment.mine.WallectFragment;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/activity/agentwebad", RouteMeta.build(RouteType.ACTIVITY, MyAgentWebActivity.class, "/main/activity/agentwebad", "main", null, -1, Integer.MIN_VALUE));
    // Login has two routes: "/main/activity/login" opens LoginHNActivity as an activity, while
    // "/main/login" resolves to LoginHNFragment as a fragment.
    atlas.put("/main/activity/login", RouteMeta.build(RouteType.ACTIVITY, LoginHNActivity.class, "/main/activity/login", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/fragment/electric", RouteMeta.build(RouteType.FRAGMENT, ElectricPileFragment.class, "/main/fragment/electric", "main", null, -1, Integer.MIN_VALUE));
    // The path says "fragment", but this entry is registered as RouteType.ACTIVITY with
    // ElectricPileActivity; "/main/fragment/electric" just above is the fragment entry. The same
    // holds for "problem" and "stationlist" below, which are also activities under a
    // "/main/fragment/" path.
    atlas.put("/main/fragment/electricpile", RouteMeta.build(RouteType.ACTIVITY, ElectricPileActivity.class, "/main/fragment/electricpile", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/fragment/main", RouteMeta.build(RouteType.FRAGMENT, MainFragment.class, "/main/fragment/main", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/fragment/mainhn", RouteMeta.build(RouteType.FRAGMENT, MainHNFragment.class, "/main/fragment/mainhn", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/fragment/problem", RouteMeta.build(RouteType.ACTIVITY, CommonProblemActivity.class, "/main/fragment/problem", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/fragment/stationlist", RouteMeta.build(RouteType.ACTIVITY, PowerStationListActivity.class, "/main/fragment/stationlist", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/index/reward_apply", RouteMeta.build(RouteType.FRAGMENT, RewardApplyFragment.class, "/main/index/reward_apply", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/login", RouteMeta.build(RouteType.FRAGMENT, LoginHNFragment.class, "/main/login", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/main", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/title", RouteMeta.build(RouteType.FRAGMENT, SuggestFragment.class, "/main/title", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/wallect", RouteMeta.build(RouteType.FRAGMENT, WallectFragment.class, "/main/wallect", "main", null, -1, Integer.MIN_VALUE));
  }
}
