/*
 * Registers the diet group's single route, /diet/punch_setting, which opens
 * DietPunchSettingActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.tools.punch.diet.DietPunchSettingActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$diet implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // KEY_DIET_PUNCH_SETTING_ID is declared with type code 8. The destination must read this exact
    // string as its extra name.
    atlas.put("/diet/punch_setting", RouteMeta.build(RouteType.ACTIVITY, DietPunchSettingActivity.class, "/diet/punch_setting", "diet", new HashMap<String, Integer>() {{put("KEY_DIET_PUNCH_SETTING_ID", 8); }}, -1, Integer.MIN_VALUE));
  }
}
