/*
 * Registers the three activity routes of the moon_record group. Every entry here carries a
 * parameter map. key_moon_page_from is declared on all three with the same type code, so one
 * caller-side key fits every page in the group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.tools_library.period_record.ui.activity.MoonMainActivity;
import com.veldatia.tools_library.period_record.ui.activity.MoonMainActivityV2;
import com.veldatia.tools_library.period_record.ui.activity.MoonSettingActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$moon_record implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // moon_main and moon_main_v2 declare identical maps, index and key_moon_page_from, for two
    // different activity classes.
    atlas.put("/moon_record/moon_main", RouteMeta.build(RouteType.ACTIVITY, MoonMainActivity.class, "/moon_record/moon_main", "moon_record", new HashMap<String, Integer>() {{put("index", 3); put("key_moon_page_from", 8); }}, -1, -2147483648));
    atlas.put("/moon_record/moon_main_v2", RouteMeta.build(RouteType.ACTIVITY, MoonMainActivityV2.class, "/moon_record/moon_main_v2", "moon_record", new HashMap<String, Integer>() {{put("index", 3); put("key_moon_page_from", 8); }}, -1, -2147483648));
    // key_moon_setting_from is the only key in this group with type code 0.
    atlas.put("/moon_record/moon_setting", RouteMeta.build(RouteType.ACTIVITY, MoonSettingActivity.class, "/moon_record/moon_setting", "moon_record", new HashMap<String, Integer>() {{put("key_moon_setting_from", 0); put("key_moon_page_from", 8); }}, -1, -2147483648));
  }
}
