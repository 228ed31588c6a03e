/*
 * Indexes AppLifecycleRouter under the IAppLifeService interface name. Its group is lifecycle, not
 * common_library, which matches the path and group that ARouter$$Group$$lifecycle registers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.belnofen.common_library.router.AppLifecycleRouter;

import java.util.Map;

public class ARouter$$Providers$$common_library implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.veldatia.core.router.IAppLifeService", RouteMeta.build(RouteType.PROVIDER, AppLifecycleRouter.class, "/lifecycle/common_activity_lifecycle", "lifecycle", null, -1, -2147483648));
  }
}
