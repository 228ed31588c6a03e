/*
 * Registers the family group's single route, /family/add_parent, which opens AddParentActivity
 * with no declared parameters, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.family.activity.AddParentActivity;

import java.util.Map;

public class ARouter$$Group$$family implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/family/add_parent", RouteMeta.build(RouteType.ACTIVITY, AddParentActivity.class, "/family/add_parent", "family", null, -1, Integer.MIN_VALUE));
  }
}
