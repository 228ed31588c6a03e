/*
 * Registers the energy group's only route: /energy/record opens EnergyRecordActivity, with no
 * declared parameters, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.tools_library.energy_record.ui.activity.EnergyRecordActivity;

import java.util.Map;

public class ARouter$$Group$$energy implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/energy/record", RouteMeta.build(RouteType.ACTIVITY, EnergyRecordActivity.class, "/energy/record", "energy", null, -1, Integer.MIN_VALUE));
  }
}
