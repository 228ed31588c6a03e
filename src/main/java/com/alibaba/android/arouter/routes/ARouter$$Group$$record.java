/*
 * Registers /record/sport_source under group record with no declared extras; the group string here
 * must stay equal to the record key in the app root map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.tools.dietsport.ui.activity.SportSourceActivity;

import java.util.Map;

public class ARouter$$Group$$record implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/record/sport_source", RouteMeta.build(RouteType.ACTIVITY, SportSourceActivity.class, "/record/sport_source", "record", null, -1, Integer.MIN_VALUE));
  }
}
