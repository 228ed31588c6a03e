/*
 * Registers the "app" group's 15 activity routes in the router's path table, each keyed by its
 * path. Paths such as "/app/baby/...", "/app/common/browser" and "/app/parent/weight_record" all
 * carry group "app", because only the first segment picks the group and later segments are just
 * part of the name. Parameter maps declare typed extras per route, and null means none are
 * declared.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.tools.baby.ui.activity.BabyCommonActivity;
import com.veldatia.one.app.tools.baby.ui.activity.BabyDietRecordActivity;
import com.veldatia.one.app.tools.baby.ui.activity.BabyNutritionCheckActivity;
import com.veldatia.one.app.tools.baby.ui.activity.MilkPowderComparisonAct;
import com.veldatia.one.app.tools.baby.ui.activity.MilkPowderSearchActivity;
import com.veldatia.one.app.tools.baby.ui.activity.NutrientSheetActivity;
import com.veldatia.one.app.tools.baby.ui.fragment.BabyGrowthRecordActivityV2;
import com.veldatia.one.app.tools.girth.ui.activity.GirthSettingActivity;
import com.veldatia.one.app.tools.punch.diet.ClockInActivity;
import com.veldatia.one.app.tools.water.ui.DrinkWaterMainActivity;
import com.veldatia.one.app.tools.water.ui.DrinkWaterReminderActivity;
import com.veldatia.one.app.tools.water.ui.RecommendAmountWaterActivity;
import com.veldatia.one.app.tools.weight.parent.ParentWeightRecordActivity;
import com.veldatia.one.app.tools.weight.ui.activity.WeightClaimActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless. The map handed to loadInto is the only thing it changes.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Entries are put unconditionally, so existing entries under these paths are replaced, and a
   * null atlas throws on the first put.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both keys here use code 8. The same name "baby_id" is declared with code 3 on
    // "/app/nutrient_sheet", so the code is attached to each route, not to the key name.
    atlas.put("/app/baby/baby_common", RouteMeta.build(RouteType.ACTIVITY, BabyCommonActivity.class, "/app/baby/baby_common", "app", new HashMap<String, Integer>() {{put("baby_id", 8); put("baby_activity_type", 8); }}, -1, -2147483648));
    // "baby_id_key" is code 3 on this route, while some "/baby" routes declare it with 8. Callers
    // need to check the code for each route they open.
    atlas.put("/app/baby/baby_growth_record", RouteMeta.build(RouteType.ACTIVITY, BabyGrowthRecordActivityV2.class, "/app/baby/baby_growth_record", "app", new HashMap<String, Integer>() {{put("growth_record_type", 3); put("baby_id_key", 3); }}, -1, -2147483648));
    atlas.put("/app/baby/diet_record", RouteMeta.build(RouteType.ACTIVITY, BabyDietRecordActivity.class, "/app/baby/diet_record", "app", null, -1, -2147483648));
    atlas.put("/app/baby/milk_powder_comparison", RouteMeta.build(RouteType.ACTIVITY, MilkPowderComparisonAct.class, "/app/baby/milk_powder_comparison", "app", new HashMap<String, Integer>() {{put("food_id", 8); }}, -1, -2147483648));
    atlas.put("/app/baby/milk_powder_search", RouteMeta.build(RouteType.ACTIVITY, MilkPowderSearchActivity.class, "/app/baby/milk_powder_search", "app", null, -1, -2147483648));
    atlas.put("/app/baby/nutrition_check", RouteMeta.build(RouteType.ACTIVITY, BabyNutritionCheckActivity.class, "/app/baby/nutrition_check", "app", null, -1, -2147483648));
    // BrowserActivity lives in the common package but is reached only through
    // "/app/common/browser" here. No parameters are declared, so URI query values get no typed
    // conversion for this route.
    atlas.put("/app/common/browser", RouteMeta.build(RouteType.ACTIVITY, BrowserActivity.class, "/app/common/browser", "app", null, -1, -2147483648));
    atlas.put("/app/diet_clock_in", RouteMeta.build(RouteType.ACTIVITY, ClockInActivity.class, "/app/diet_clock_in", "app", null, -1, -2147483648));
    atlas.put("/app/drink_water_main", RouteMeta.build(RouteType.ACTIVITY, DrinkWaterMainActivity.class, "/app/drink_water_main", "app", null, -1, -2147483648));
    // For example, opening "/app/nutrient_sheet" with baby_id and age_text converts baby_id by
    // code 3 and age_text by code 8, and a differently named query parameter is not converted by
    // type.
    atlas.put("/app/nutrient_sheet", RouteMeta.build(RouteType.ACTIVITY, NutrientSheetActivity.class, "/app/nutrient_sheet", "app", new HashMap<String, Integer>() {{put("baby_id", 3); put("age_text", 8); }}, -1, -2147483648));
    atlas.put("/app/parent/weight_record", RouteMeta.build(RouteType.ACTIVITY, ParentWeightRecordActivity.class, "/app/parent/weight_record", "app", null, -1, -2147483648));
    atlas.put("/app/weight_claim", RouteMeta.build(RouteType.ACTIVITY, WeightClaimActivity.class, "/app/weight_claim", "app", null, -1, -2147483648));
    atlas.put("/app/drink_water_amount", RouteMeta.build(RouteType.ACTIVITY, RecommendAmountWaterActivity.class, "/app/drink_water_amount", "app", null, -1, -2147483648));
    atlas.put("/app/drink_water_reminder", RouteMeta.build(RouteType.ACTIVITY, DrinkWaterReminderActivity.class, "/app/drink_water_reminder", "app", null, -1, -2147483648));
    // All 15 keys are distinct, so the order of these puts does not change the resulting map.
    atlas.put("/app/girth_setting", RouteMeta.build(RouteType.ACTIVITY, GirthSettingActivity.class, "/app/girth_setting", "app", null, -1, -2147483648));
  }
}
