/*
 * Maps the group name moon_library to its route group class in a map supplied by the caller.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$moon_library implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // If an entry already exists under this key, put replaces it.
    routes.put("moon_library", ARouter$$Group$$moon_library.class);
  }
}
