package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.tools.girth.ui.activity.GirthRecordActivity;
import com.veldatia.one.app.tools.sleep.ui.activity.SleepRecordActivityV3;
import com.veldatia.one.app.tools.step.ui.activity.StepRecordActivity;

import java.util.Map;

/**
 * Paths here sit under "/home/" although the activities come from tools packages. The path prefix,
 * not the package, decides the group. The "_v3" suffix is lower case in both key and path.
 */
public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/girth_record", RouteMeta.build(RouteType.ACTIVITY, GirthRecordActivity.class, "/home/girth_record", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/sleep_record_v3", RouteMeta.build(RouteType.ACTIVITY, SleepRecordActivityV3.class, "/home/sleep_record_v3", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/step_record", RouteMeta.build(RouteType.ACTIVITY, StepRecordActivity.class, "/home/step_record", "home", null, -1, Integer.MIN_VALUE));
  }
}
