/*
 * Registers the hardware group's two screen routes, watch_bind_login and watch_scan_code, each
 * with its own declared parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.tools.watch.ui.activity.WatchBindLoginActivity;
import com.veldatia.one.app.tools.watch.ui.activity.WatchScanCodeActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$hardware implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The three scan_ keys all use type code 8. They are declared separately from the scan route
    // below, whose only key is WatchScanCodeActivity_tips.
    atlas.put("/hardware/watch_bind_login", RouteMeta.build(RouteType.ACTIVITY, WatchBindLoginActivity.class, "/hardware/watch_bind_login", "hardware", new HashMap<String, Integer>() {{put("scan_content", 8); put("scan_type", 8); put("scan_name", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hardware/watch_scan_code", RouteMeta.build(RouteType.ACTIVITY, WatchScanCodeActivity.class, "/hardware/watch_scan_code", "hardware", new HashMap<String, Integer>() {{put("WatchScanCodeActivity_tips", 8); }}, -1, Integer.MIN_VALUE));
  }
}
