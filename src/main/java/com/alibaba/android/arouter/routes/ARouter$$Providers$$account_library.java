/*
 * Indexes AccountLibraryIml by the fully qualified name of IAccountLibraryProvider instead of by
 * path. The RouteMeta repeats the path and group that ARouter$$Group$$account_library registers,
 * so the two stay consistent.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.belnofen.account_library.provider.AccountLibraryIml;

import java.util.Map;

public class ARouter$$Providers$$account_library implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.belnofen.common_library.provider.account_library.IAccountLibraryProvider", RouteMeta.build(RouteType.PROVIDER, AccountLibraryIml.class, "/account_library/account_path", "account_library", null, -1, -2147483648));
  }
}
