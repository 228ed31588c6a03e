/*
 * Registers /post/choose_product in group post with a null parameter map, so no extra names or
 * types are declared for that route and no typed query conversion applies.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.discover.ui.activity.ChooseProductActivity;

import java.util.Map;

public class ARouter$$Group$$post implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/post/choose_product", RouteMeta.build(RouteType.ACTIVITY, ChooseProductActivity.class, "/post/choose_product", "post", null, -1, Integer.MIN_VALUE));
  }
}
