/*
 * Registers the lifecycle group's single route, a provider backed by AppLifecycleRouter.
 * ARouter$$Root$$common_library maps the group name lifecycle to this class, and
 * ARouter$$Providers$$common_library points at the same path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.belnofen.common_library.router.AppLifecycleRouter;

import java.util.Map;

public class ARouter$$Group$$lifecycle implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/lifecycle/common_activity_lifecycle", RouteMeta.build(RouteType.PROVIDER, AppLifecycleRouter.class, "/lifecycle/common_activity_lifecycle", "lifecycle", null, -1, -2147483648));
  }
}
