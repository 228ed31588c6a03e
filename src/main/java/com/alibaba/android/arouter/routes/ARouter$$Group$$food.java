/*
 * Builds the food group's eight screen routes and puts each RouteMeta into the caller's map under
 * its own path. Six of them declare parameters as maps from extra name to type code;
 * analyze_food_history and genetic_testing_scan_code declare none. The destinations come from
 * several packages, so this group collects routes by path prefix rather than by package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.tools.food.ui.activity.CameraCommonActivity;
import com.veldatia.one.app.tools.food.ui.activity.FoodDetailV2Activity;
import com.veldatia.one.app.tools.food_camera.ui.activity.AnalyzeFoodHistoryActivity;
import com.veldatia.one.app.tools.food_camera.ui.activity.AnalyzeFoodResultActivity;
import com.veldatia.one.app.tools.food_camera.ui.activity.AnalyzeFoodSearchActivity;
import com.veldatia.one.app.tools.food_camera.ui.activity.AnalyzeResultShareActivity;
import com.veldatia.one.app.tools.genetic_testing.ui.activity.GeneticTestingScanCodeActivity;
import com.veldatia.one.app.tools.ingredient_analyze.ui.activity.AnalysisResultsActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$food implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/food/analyze_food_history", RouteMeta.build(RouteType.ACTIVITY, AnalyzeFoodHistoryActivity.class, "/food/analyze_food_history", "food", null, -1, Integer.MIN_VALUE));
    // Both date and id carry type code 8, and callers must use these names exactly as written.
    atlas.put("/food/analyze_food_result", RouteMeta.build(RouteType.ACTIVITY, AnalyzeFoodResultActivity.class, "/food/analyze_food_result", "food", new HashMap<String, Integer>() {{put("date", 8); put("id", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/food/analyze_food_search", RouteMeta.build(RouteType.ACTIVITY, AnalyzeFoodSearchActivity.class, "/food/analyze_food_search", "food", new HashMap<String, Integer>() {{put("json", 8); put("title", 8); }}, -1, Integer.MIN_VALUE));
    // json is declared here and in /food/analyze_food_search with the same code 8. share_pages
    // uses the same key and code as the common share routes.
    atlas.put("/food/analyze_food_share", RouteMeta.build(RouteType.ACTIVITY, AnalyzeResultShareActivity.class, "/food/analyze_food_share", "food", new HashMap<String, Integer>() {{put("json", 8); put("share_pages", 8); }}, -1, Integer.MIN_VALUE));
    // router_key_index is declared with type code 3, the code that /moon/moon_main also uses for
    // index.
    atlas.put("/food/camera_collection", RouteMeta.build(RouteType.ACTIVITY, CameraCommonActivity.class, "/food/camera_collection", "food", new HashMap<String, Integer>() {{put("router_key_index", 3); }}, -1, Integer.MIN_VALUE));
    // Mixes codes: key_food_code is 8, while key_have_added and key_food_record are 0. Each key
    // must be supplied in the form its own code stands for.
    atlas.put("/food/food_detail", RouteMeta.build(RouteType.ACTIVITY, FoodDetailV2Activity.class, "/food/food_detail", "food", new HashMap<String, Integer>() {{put("key_food_code", 8); put("key_have_added", 0); put("key_food_record", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/food/genetic_testing_scan_code", RouteMeta.build(RouteType.ACTIVITY, GeneticTestingScanCodeActivity.class, "/food/genetic_testing_scan_code", "food", null, -1, Integer.MIN_VALUE));
    // visible uses code 0 and data uses code 8. The path says ingredients while the class is
    // AnalysisResultsActivity, so search for the path string when tracing callers.
    atlas.put("/food/ingredients", RouteMeta.build(RouteType.ACTIVITY, AnalysisResultsActivity.class, "/food/ingredients", "food", new HashMap<String, Integer>() {{put("visible", 0); put("data", 8); }}, -1, Integer.MIN_VALUE));
  }
}
