/*
 * Registers the moon group's three screen routes. Two of them declare parameters, and both of
 * those include key_moon_page_from with type code 8.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.tools.menstruation.ui.activity.MoonHistoryRecordAct;
import com.veldatia.one.app.tools.menstruation.ui.activity.MoonMainActivity;
import com.veldatia.one.app.tools.menstruation.ui.activity.MoonSettingActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$moon implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moon/moon_history", RouteMeta.build(RouteType.ACTIVITY, MoonHistoryRecordAct.class, "/moon/moon_history", "moon", null, -1, Integer.MIN_VALUE));
    // index uses type code 3. /moon_library/moon_main_v2 declares the same key pair with the same
    // codes but opens a different class in its own group.
    atlas.put("/moon/moon_main", RouteMeta.build(RouteType.ACTIVITY, MoonMainActivity.class, "/moon/moon_main", "moon", new HashMap<String, Integer>() {{put("index", 3); put("key_moon_page_from", 8); }}, -1, Integer.MIN_VALUE));
    // key_moon_setting_from uses code 0, unlike key_moon_page_from's 8, so the two "from" keys are
    // not interchangeable.
    atlas.put("/moon/moon_setting", RouteMeta.build(RouteType.ACTIVITY, MoonSettingActivity.class, "/moon/moon_setting", "moon", new HashMap<String, Integer>() {{put("key_moon_setting_from", 0); put("key_moon_page_from", 8); }}, -1, Integer.MIN_VALUE));
  }
}
