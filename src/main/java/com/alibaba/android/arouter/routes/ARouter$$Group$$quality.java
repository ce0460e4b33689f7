/*
 * Registers the single "quality" route, mapping "/quality/main" to ShortTermFragment as a fragment
 * in the map the router passes to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telnerex.module_vehicle.fragment.ShortTermFragment;

import java.util.Map;

public class ARouter$$Group$$quality implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/quality/main", RouteMeta.build(RouteType.FRAGMENT, ShortTermFragment.class, "/quality/main", "quality", null, -1, Integer.MIN_VALUE));
  }
}
