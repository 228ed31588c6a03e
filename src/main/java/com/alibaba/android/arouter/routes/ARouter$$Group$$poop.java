/*
 * Adds the route /poop/main_record for group poop, whose only declared extra is index with type
 * code 3, an int; priority stays -1 and the extras flags stay at Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.tools.poop.ui.activity.PoopRecordActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$poop implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/poop/main_record", RouteMeta.build(RouteType.ACTIVITY, PoopRecordActivity.class, "/poop/main_record", "poop", new HashMap<String, Integer>() {{put("index", 3); }}, -1, Integer.MIN_VALUE));
  }
}
