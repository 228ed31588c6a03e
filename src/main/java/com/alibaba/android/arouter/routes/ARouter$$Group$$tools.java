/*
 * Registers the two tools group routes into the atlas. /tools/challenge_history declares
 * tool_challenge_id with type code 8, a String, while /tools/ingredients_upload_history passes
 * null and declares no extras. Both use priority -1 and extras flags of Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.tools.ingredient_analyze.ui.activity.UploadFoodHistoryActivity;
import com.veldatia.one.app.tools.punch.diet.ChallengeHistoryActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$tools implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/tools/challenge_history", RouteMeta.build(RouteType.ACTIVITY, ChallengeHistoryActivity.class, "/tools/challenge_history", "tools", new HashMap<String, Integer>() {{put("tool_challenge_id", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/tools/ingredients_upload_history", RouteMeta.build(RouteType.ACTIVITY, UploadFoodHistoryActivity.class, "/tools/ingredients_upload_history", "tools", null, -1, Integer.MIN_VALUE));
  }
}
