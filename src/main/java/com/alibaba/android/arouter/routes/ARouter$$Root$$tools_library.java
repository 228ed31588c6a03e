/*
 * Maps three group names to their group classes. The module registers kegel_record, moon_record
 * and tools_library as separate groups, and this one root reaches a route in any of them.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$tools_library implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("kegel_record", ARouter$$Group$$kegel_record.class);
    routes.put("moon_record", ARouter$$Group$$moon_record.class);
    routes.put("tools_library", ARouter$$Group$$tools_library.class);
  }
}
