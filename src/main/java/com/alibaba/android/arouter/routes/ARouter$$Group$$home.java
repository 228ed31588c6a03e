/*
 * Builds the home group's eight screen routes; none declares parameters and all use priority -1.
 * The first three write the extra as Integer.MIN_VALUE and the rest as the literal -2147483648,
 * which is the same int, so every entry carries an identical extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.home.ui.activity.GuideActivity;
import com.veldatia.one.app.home.ui.activity.diet.DietPlanActivityV2;
import com.veldatia.one.app.tools.baby.BabyEmptyActivity;
import com.veldatia.one.app.tools.baby.BabyGrowthRecordActivity;
import com.veldatia.one.app.tools.girth.ui.activity.GirthRecordActivity;
import com.veldatia.one.app.tools.sleep.SleepRecordActivityV2;
import com.veldatia.one.app.tools.sleep.ui.activity.SleepRecordActivityV3;
import com.veldatia.one.app.tools.step.ui.activity.StepRecordActivity;

import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/girth_record", RouteMeta.build(RouteType.ACTIVITY, GirthRecordActivity.class, "/home/girth_record", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/sleep_record_v3", RouteMeta.build(RouteType.ACTIVITY, SleepRecordActivityV3.class, "/home/sleep_record_v3", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/step_record", RouteMeta.build(RouteType.ACTIVITY, StepRecordActivity.class, "/home/step_record", "home", null, -1, Integer.MIN_VALUE));
    atlas.put("/home/baby_empty", RouteMeta.build(RouteType.ACTIVITY, BabyEmptyActivity.class, "/home/baby_empty", "home", null, -1, -2147483648));
    atlas.put("/home/baby_growth_record", RouteMeta.build(RouteType.ACTIVITY, BabyGrowthRecordActivity.class, "/home/baby_growth_record", "home", null, -1, -2147483648));
    atlas.put("/home/diet_plan_v2", RouteMeta.build(RouteType.ACTIVITY, DietPlanActivityV2.class, "/home/diet_plan_v2", "home", null, -1, -2147483648));
    // GuideActivity is also reachable as /common/guide in the common group; both entries point at
    // the same class.
    atlas.put("/home/guide_activity", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/home/guide_activity", "home", null, -1, -2147483648));
    // Two sleep record screens stay registered side by side. /home/sleep_record_v2 opens
    // SleepRecordActivityV2, which comes from a different package than the SleepRecordActivityV3
    // behind /home/sleep_record_v3, so callers choose the screen by path.
    atlas.put("/home/sleep_record_v2", RouteMeta.build(RouteType.ACTIVITY, SleepRecordActivityV2.class, "/home/sleep_record_v2", "home", null, -1, -2147483648));
  }
}
