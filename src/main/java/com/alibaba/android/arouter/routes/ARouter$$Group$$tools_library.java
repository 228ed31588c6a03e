package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.tools_library.water_record.ui.activity.DrinkWaterMainActivity;
import com.veldatia.tools_library.water_record.ui.activity.DrinkWaterReminderActivity;
import com.veldatia.tools_library.water_record.ui.activity.RecommendAmountWaterActivity;

import java.util.HashMap;
import java.util.Map;

/** The water screens of the tools_library module. */
public class ARouter$$Group$$tools_library implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/tools_library/drink_water_amount", RouteMeta.build(RouteType.ACTIVITY, RecommendAmountWaterActivity.class, "/tools_library/drink_water_amount", "tools_library", null, -1, Integer.MIN_VALUE));
    atlas.put("/tools_library/drink_water_main", RouteMeta.build(RouteType.ACTIVITY, DrinkWaterMainActivity.class, "/tools_library/drink_water_main", "tools_library", new HashMap<String, Integer>() {{put("type", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/tools_library/drink_water_reminder", RouteMeta.build(RouteType.ACTIVITY, DrinkWaterReminderActivity.class, "/tools_library/drink_water_reminder", "tools_library", null, -1, Integer.MIN_VALUE));
  }
}
