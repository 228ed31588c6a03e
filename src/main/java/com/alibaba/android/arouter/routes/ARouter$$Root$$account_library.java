/*
 * Maps the group name account_library to the class that fills that group's routes. The key equals
 * the group string stored in each of that class's RouteMeta entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$account_library implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("account_library", ARouter$$Group$$account_library.class);
  }
}
