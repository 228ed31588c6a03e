/*
 * Builds the community group's eight screen routes. loadInto puts each into the caller's map under
 * its own path, with group "community", priority -1 and extra Integer.MIN_VALUE. Only
 * remove_circle_friend declares a parameter; the other seven pass null as their parameter map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.companionCircle.ui.activity.CircleDeclarationSettingActivity;
import com.veldatia.one.app.companionCircle.ui.activity.CircleFlagSettingActivity;
import com.veldatia.one.app.companionCircle.ui.activity.CircleNameSettingActivity;
import com.veldatia.one.app.companionCircle.ui.activity.CircleNickNameSettingActivity;
import com.veldatia.one.app.companionCircle.ui.activity.CompanionCircleMainActivity;
import com.veldatia.one.app.companionCircle.ui.activity.CompanionCircleSettingActivity;
import com.veldatia.one.app.companionCircle.ui.activity.InviteFriendsActivity;
import com.veldatia.one.app.companionCircle.ui.activity.RemoveCircleFriendActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state. Every entry below uses "community" as both the first path segment and the group,
 * and a new route here should do the same.
 */
public class ARouter$$Group$$community implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/community/circle_declaration_setting", RouteMeta.build(RouteType.ACTIVITY, CircleDeclarationSettingActivity.class, "/community/circle_declaration_setting", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/community/circle_flag_setting", RouteMeta.build(RouteType.ACTIVITY, CircleFlagSettingActivity.class, "/community/circle_flag_setting", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/community/circle_main", RouteMeta.build(RouteType.ACTIVITY, CompanionCircleMainActivity.class, "/community/circle_main", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/community/circle_name_setting", RouteMeta.build(RouteType.ACTIVITY, CircleNameSettingActivity.class, "/community/circle_name_setting", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/community/circle_nickname_setting", RouteMeta.build(RouteType.ACTIVITY, CircleNickNameSettingActivity.class, "/community/circle_nickname_setting", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/community/circle_setting", RouteMeta.build(RouteType.ACTIVITY, CompanionCircleSettingActivity.class, "/community/circle_setting", "community", null, -1, Integer.MIN_VALUE));
    atlas.put("/community/invite_friends", RouteMeta.build(RouteType.ACTIVITY, InviteFriendsActivity.class, "/community/invite_friends", "community", null, -1, Integer.MIN_VALUE));
    // userId is this group's only declared parameter and is recorded with type code 4. The key
    // must match the extra name RemoveCircleFriendActivity reads, because HashMap keys are
    // case-sensitive.
    atlas.put("/community/remove_circle_friend", RouteMeta.build(RouteType.ACTIVITY, RemoveCircleFriendActivity.class, "/community/remove_circle_friend", "community", new HashMap<String, Integer>() {{put("userId", 4); }}, -1, Integer.MIN_VALUE));
  }
}
