/*
 * Registers the account_library group's four routes into the path-to-RouteMeta map given to
 * loadInto: three activity pages and one provider. Each key is the same path string stored inside
 * its RouteMeta. ARouter$$Root$$account_library maps the group name account_library to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.belnofen.account_library.provider.AccountLibraryIml;
import com.belnofen.account_library.ui.activity.AboutBooheeActivity;
import com.belnofen.account_library.ui.activity.ChangeUserNameActivity;
import com.belnofen.account_library.ui.activity.IntegrityReportActivity;

import java.util.Map;

public class ARouter$$Group$$account_library implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/account_library/about_boohee", RouteMeta.build(RouteType.ACTIVITY, AboutBooheeActivity.class, "/account_library/about_boohee", "account_library", null, -1, -2147483648));
    // ARouter$$Providers$$account_library registers this same class, path and group under an
    // interface name, so the two entries must stay in step.
    atlas.put("/account_library/account_path", RouteMeta.build(RouteType.PROVIDER, AccountLibraryIml.class, "/account_library/account_path", "account_library", null, -1, -2147483648));
    atlas.put("/account_library/integrity_report", RouteMeta.build(RouteType.ACTIVITY, IntegrityReportActivity.class, "/account_library/integrity_report", "account_library", null, -1, -2147483648));
    atlas.put("/account_library/user_name_edit", RouteMeta.build(RouteType.ACTIVITY, ChangeUserNameActivity.class, "/account_library/user_name_edit", "account_library", null, -1, -2147483648));
  }
}
