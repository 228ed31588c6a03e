/*
 * Registers the moon_library group's single route, /moon_library/moon_main_v2, which opens
 * MoonMainActivityV2.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.tools_library.period_record.ui.activity.MoonMainActivityV2;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$moon_library implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The declared keys and codes match those of /moon/moon_main, so the same extras suit either
    // screen; only the path, group and destination class differ.
    atlas.put("/moon_library/moon_main_v2", RouteMeta.build(RouteType.ACTIVITY, MoonMainActivityV2.class, "/moon_library/moon_main_v2", "moon_library", new HashMap<String, Integer>() {{put("index", 3); put("key_moon_page_from", 8); }}, -1, Integer.MIN_VALUE));
  }
}
