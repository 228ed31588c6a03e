/*
 * Links the group name sleep to ARouter$$Group$$sleep, the class that registers /sleep/rest_record
 * and /sleep/sleep_daily.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$sleep_library implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("sleep", ARouter$$Group$$sleep.class);
  }
}
