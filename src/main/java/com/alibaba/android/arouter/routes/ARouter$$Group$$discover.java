/*
 * Registers the discover group's only route, mapping /discover/hot_topic to HotTagActivityV2 with
 * no declared parameters, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.discover.ui.activity.HotTagActivityV2;

import java.util.Map;

public class ARouter$$Group$$discover implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/discover/hot_topic", RouteMeta.build(RouteType.ACTIVITY, HotTagActivityV2.class, "/discover/hot_topic", "discover", null, -1, Integer.MIN_VALUE));
  }
}
