/*
 * Adds the "baby" group's 17 activity routes to the router's path table, each keyed by a path that
 * repeats the path argument given to RouteMeta.build. All entries use priority -1 and
 * Integer.MIN_VALUE as extra. Many screens share parameter names such as "baby_id_key",
 * "baby_record_id" and "baby_record_on", but the numeric type code is set per route and is not
 * always the same for a given name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.belnofen.baby_library.activity.AddBabyBasicInformationActivity;
import com.belnofen.baby_library.activity.BabyDailyPatternActivity;
import com.belnofen.baby_library.activity.BabyHealthHomeActivity;
import com.belnofen.baby_library.activity.BabyIntroductionActivity;
import com.belnofen.baby_library.activity.ConfirmBabyInformationActivity;
import com.belnofen.baby_library.activity.ModifyBabyInformationActivity;
import com.belnofen.baby_library.activity.PerfectBabyInformationActivity;
import com.belnofen.baby_library.feed_record.BabyFeedActivity;
import com.belnofen.baby_library.feed_record.BabyFeedRecordActivity;
import com.belnofen.baby_library.feed_record.BabySleepActivity;
import com.belnofen.baby_library.feed_record.SearchBabyFoodActivity;
import com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperActivity;
import com.belnofen.baby_library.feed_record.activity.BabyRecordFoodActivity;
import com.belnofen.baby_library.feed_record.activity.home.BabyDiaperHomeActivity;
import com.belnofen.baby_library.feed_record.activity.home.BabyFoodHomeActivity;
import com.belnofen.baby_library.feed_record.activity.home.BabyMilkHomeActivity;
import com.belnofen.baby_library.feed_record.activity.home.BabySleepHomeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the "/baby" routes, whose targets all come from com.belnofen.baby_library. Paths under
 * "/app/baby" live in the app group and never land in this map.
 */
public class ARouter$$Group$$baby implements IRouteGroup {
  /**
   * atlas must be non-null. Each put replaces any entry already stored under that path, and
   * calling this twice leaves the map unchanged apart from new object identities.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/baby/add_basic_information", RouteMeta.build(RouteType.ACTIVITY, AddBabyBasicInformationActivity.class, "/baby/add_basic_information", "baby", new HashMap<String, Integer>() {{put("Page_From", 8); }}, -1, -2147483648));
    // "baby_id_key" is code 8 here and on several record routes. The confirm, modify, perfect and
    // health-home routes declare it with code 3, so values passed under one code do not carry over
    // to the other routes unchanged.
    atlas.put("/baby/baby_feed", RouteMeta.build(RouteType.ACTIVITY, BabyFeedActivity.class, "/baby/baby_feed", "baby", new HashMap<String, Integer>() {{put("baby_item_month", 3); put("baby_id_key", 8); put("baby_record_id", 8); }}, -1, -2147483648));
    atlas.put("/baby/baby_food", RouteMeta.build(RouteType.ACTIVITY, BabyFoodHomeActivity.class, "/baby/baby_food", "baby", null, -1, -2147483648));
    atlas.put("/baby/baby_milk", RouteMeta.build(RouteType.ACTIVITY, BabyMilkHomeActivity.class, "/baby/baby_milk", "baby", null, -1, -2147483648));
    // "/baby/baby_nappy" opens the record screen, while "/baby/baby_nappy_home" opens the home
    // screen. The two paths point to different classes despite the similar names.
    atlas.put("/baby/baby_nappy", RouteMeta.build(RouteType.ACTIVITY, BabyRecordDiaperActivity.class, "/baby/baby_nappy", "baby", new HashMap<String, Integer>() {{put("baby_record_on", 8); put("baby_record_id", 8); }}, -1, -2147483648));
    atlas.put("/baby/baby_nappy_home", RouteMeta.build(RouteType.ACTIVITY, BabyDiaperHomeActivity.class, "/baby/baby_nappy_home", "baby", null, -1, -2147483648));
    atlas.put("/baby/baby_record_food", RouteMeta.build(RouteType.ACTIVITY, BabyRecordFoodActivity.class, "/baby/baby_record_food", "baby", new HashMap<String, Integer>() {{put("baby_record_on", 8); put("baby_record_id", 8); }}, -1, -2147483648));
    atlas.put("/baby/baby_sleep", RouteMeta.build(RouteType.ACTIVITY, BabySleepActivity.class, "/baby/baby_sleep", "baby", new HashMap<String, Integer>() {{put("baby_id_key", 8); put("baby_record_id", 8); }}, -1, -2147483648));
    atlas.put("/baby/baby_sleep_record", RouteMeta.build(RouteType.ACTIVITY, BabySleepHomeActivity.class, "/baby/baby_sleep_record", "baby", null, -1, -2147483648));
    atlas.put("/baby/confirm_information", RouteMeta.build(RouteType.ACTIVITY, ConfirmBabyInformationActivity.class, "/baby/confirm_information", "baby", new HashMap<String, Integer>() {{put("baby_id_key", 3); }}, -1, -2147483648));
    atlas.put("/baby/daily_pattern", RouteMeta.build(RouteType.ACTIVITY, BabyDailyPatternActivity.class, "/baby/daily_pattern", "baby", null, -1, -2147483648));
    // This route shares "baby_item_month" (code 3) and "baby_id_key" (code 8) with
    // "/baby/baby_feed", but it does not take "baby_record_id".
    atlas.put("/baby/feed_record", RouteMeta.build(RouteType.ACTIVITY, BabyFeedRecordActivity.class, "/baby/feed_record", "baby", new HashMap<String, Integer>() {{put("baby_item_month", 3); put("baby_id_key", 8); }}, -1, -2147483648));
    atlas.put("/baby/introduction", RouteMeta.build(RouteType.ACTIVITY, BabyIntroductionActivity.class, "/baby/introduction", "baby", null, -1, -2147483648));
    atlas.put("/baby/modify_information", RouteMeta.build(RouteType.ACTIVITY, ModifyBabyInformationActivity.class, "/baby/modify_information", "baby", new HashMap<String, Integer>() {{put("baby_id_key", 3); }}, -1, -2147483648));
    // Nine parameters are declared, and "baby_id_key" is the only one with code 3 while the rest
    // use 8. Because the map is a HashMap, the order of these puts has no meaning.
    atlas.put("/baby/perfect_formation", RouteMeta.build(RouteType.ACTIVITY, PerfectBabyInformationActivity.class, "/baby/perfect_formation", "baby", new HashMap<String, Integer>() {{put("name_key", 8); put("last_head_length", 8); put("avatar_url_key", 8); put("Page_From", 8); put("birthday_key", 8); put("last_weight", 8); put("sex_key", 8); put("last_height", 8); put("baby_id_key", 3); }}, -1, -2147483648));
    atlas.put("/baby/search_baby_food", RouteMeta.build(RouteType.ACTIVITY, SearchBabyFoodActivity.class, "/baby/search_baby_food", "baby", new HashMap<String, Integer>() {{put("baby_record_on", 8); put("baby_id_key", 8); put("baby_record_id", 8); }}, -1, -2147483648));
    // This entry sits after the alphabetical run. Since all 17 keys are distinct, where a put
    // appears in this method does not affect lookups.
    atlas.put("/baby/baby_health_home", RouteMeta.build(RouteType.ACTIVITY, BabyHealthHomeActivity.class, "/baby/baby_health_home", "baby", new HashMap<String, Integer>() {{put("baby_id_key", 3); }}, -1, -2147483648));
  }
}
