/*
 * Registers the two sleep group routes, rest_record and sleep_daily, both activities with no
 * declared extras. The sleep_library root maps the name sleep to this class, so these entries are
 * loaded the first time a sleep path is needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.tools_library.sleep_record.ui.activity.RestRecordActivity;
import com.veldatia.tools_library.sleep_record.ui.activity.SleepDailyActivity;

import java.util.Map;

public class ARouter$$Group$$sleep implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/sleep/rest_record", RouteMeta.build(RouteType.ACTIVITY, RestRecordActivity.class, "/sleep/rest_record", "sleep", null, -1, Integer.MIN_VALUE));
    atlas.put("/sleep/sleep_daily", RouteMeta.build(RouteType.ACTIVITY, SleepDailyActivity.class, "/sleep/sleep_daily", "sleep", null, -1, Integer.MIN_VALUE));
  }
}
