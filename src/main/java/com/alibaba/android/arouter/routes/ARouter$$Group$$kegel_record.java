/*
 * Registers the kegel_record group's single route, an activity page at /kegel_record/kegel_home
 * with no parameter map. ARouter$$Root$$tools_library maps the group name kegel_record to this
 * class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.tools_library.kegel_record.ui.activity.KegelHomeActivity;

import java.util.Map;

public class ARouter$$Group$$kegel_record implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/kegel_record/kegel_home", RouteMeta.build(RouteType.ACTIVITY, KegelHomeActivity.class, "/kegel_record/kegel_home", "kegel_record", null, -1, -2147483648));
  }
}
