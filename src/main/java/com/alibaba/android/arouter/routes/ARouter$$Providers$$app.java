/*
 * Indexes five provider implementations by the fully qualified name of the interface each one
 * serves, so a lookup by interface finds its RouteMeta without knowing a path. Each value still
 * carries the provider's path and group. The dine_diary and live_av entries repeat exactly what
 * their own group classes register.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.veldatia.one.app.account.AccountRouterService;
import com.veldatia.one.app.live.LiveRouterImpl;
import com.veldatia.one.app.tools.dineDiary.DineDiaryRouterImpl;
import com.veldatia.one.provider.BHSchemeRouterImpl;
import com.veldatia.one.provider.WebRouterImpl;

import java.util.Map;

public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.veldatia.core.router.IAccountRouter", RouteMeta.build(RouteType.PROVIDER, AccountRouterService.class, "/account/account_router_service", "account", null, -1, -2147483648));
    // BHSchemeRouterImpl and WebRouterImpl share the group common but have different paths and
    // different interface keys.
    providers.put("com.belnofen.common_library.provider.IBHSchemeProvider", RouteMeta.build(RouteType.PROVIDER, BHSchemeRouterImpl.class, "/common/scheme_path", "common", null, -1, -2147483648));
    providers.put("com.belnofen.common_library.provider.IWebProvider", RouteMeta.build(RouteType.PROVIDER, WebRouterImpl.class, "/common/web_path", "common", null, -1, -2147483648));
    providers.put("com.veldatia.core.router.IDineDiaryRouter", RouteMeta.build(RouteType.PROVIDER, DineDiaryRouterImpl.class, "/dine_diary/dine_diary_router_service", "dine_diary", null, -1, -2147483648));
    providers.put("com.veldatia.core.router.ILiveRouter", RouteMeta.build(RouteType.PROVIDER, LiveRouterImpl.class, "/live_av/live_router_service", "live_av", null, -1, -2147483648));
  }
}
