/*
 * Registers the dine_diary group: two activity pages and one provider, keyed by path. The group
 * name string in each RouteMeta matches the key prefix of its path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.tools.dineDiary.DineDiaryRouterImpl;
import com.veldatia.one.app.tools.dineDiary.ui.DineDiaryActivity;
import com.veldatia.one.app.tools.dineDiary.ui.DineDiaryRecordActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$dine_diary implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/dine_diary/dine_diary_home_activity", RouteMeta.build(RouteType.ACTIVITY, DineDiaryActivity.class, "/dine_diary/dine_diary_home_activity", "dine_diary", null, -1, -2147483648));
    // This is the only route of the group with a parameter map. The anonymous HashMap pairs
    // note_id and record_on each with its own int type code; the other routes pass null.
    atlas.put("/dine_diary/dine_diary_record_activity", RouteMeta.build(RouteType.ACTIVITY, DineDiaryRecordActivity.class, "/dine_diary/dine_diary_record_activity", "dine_diary", new HashMap<String, Integer>() {{put("note_id", 3); put("record_on", 8); }}, -1, -2147483648));
    // ARouter$$Providers$$app registers the same DineDiaryRouterImpl and path under the
    // IDineDiaryRouter interface name.
    atlas.put("/dine_diary/dine_diary_router_service", RouteMeta.build(RouteType.PROVIDER, DineDiaryRouterImpl.class, "/dine_diary/dine_diary_router_service", "dine_diary", null, -1, -2147483648));
  }
}
