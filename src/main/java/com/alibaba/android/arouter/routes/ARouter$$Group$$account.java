/*
 * Registers the account group's routes in the router's path table. loadInto writes one RouteMeta
 * per path into the given map, keyed by that same path. Every entry is an activity except one
 * provider. Several targets live in other packages (tools, course, discover, common, home), so an
 * entry belongs here because its path starts with "/account", not because of where its class
 * lives. Where a target takes extras, a small map names each parameter with a numeric type code;
 * routes that declare no parameters pass null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.account.AccountRouterService;
import com.veldatia.one.app.account.ui.activity.AccountSettingActivity;
import com.veldatia.one.app.account.ui.activity.ChangeUserNameActivity;
import com.veldatia.one.app.account.ui.activity.CheckPhoneActivity;
import com.veldatia.one.app.account.ui.activity.CheckPhoneLogoutActivity;
import com.veldatia.one.app.account.ui.activity.ConnectHealthKitGuideAct;
import com.veldatia.one.app.account.ui.activity.CouponActivity;
import com.veldatia.one.app.account.ui.activity.DataSynSettingAct;
import com.veldatia.one.app.account.ui.activity.FamilyHealthInformationActivity;
import com.veldatia.one.app.account.ui.activity.FriendShipActivity;
import com.veldatia.one.app.account.ui.activity.HealthCategoryActivity;
import com.veldatia.one.app.account.ui.activity.HealthInformationActivity;
import com.veldatia.one.app.account.ui.activity.HealthKitCloudLogin;
import com.veldatia.one.app.account.ui.activity.HealthRecordActivity;
import com.veldatia.one.app.account.ui.activity.ManageAddressActivity;
import com.veldatia.one.app.account.ui.activity.MsgCategoryActivityV2;
import com.veldatia.one.app.account.ui.activity.MyFavoriteActivity;
import com.veldatia.one.app.account.ui.activity.MyFoodCountCountActivity;
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity;
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity_V785;
import com.veldatia.one.app.account.ui.activity.PhoneLoginActivity;
import com.veldatia.one.app.account.ui.activity.SystemMsgDetailActivity;
import com.veldatia.one.app.account.ui.activity.UserInitActivity;
import com.veldatia.one.app.account.ui.activity.UserProfileActivityV2;
import com.veldatia.one.app.account.ui.activity.UserSettingActivity;
import com.veldatia.one.app.account.ui.fragment.mine.VipOpenHistoryActivity;
import com.veldatia.one.app.common.ui.activity.ServerErrorActivity;
import com.veldatia.one.app.course.ui.activity.CourseSearchActivity;
import com.veldatia.one.app.course.ui.activity.PaidKnowledgeCourseActivity;
import com.veldatia.one.app.discover.ui.activity.MyTimelineActivity;
import com.veldatia.one.app.home.ui.activity.UserInitGuideActivity;
import com.veldatia.one.app.tools.dietsport.ingredient.CameraBurdenActivity;
import com.veldatia.one.app.tools.food_camera.ui.activity.FoodCameraActivity;
import com.veldatia.one.app.tools.watch.ui.activity.SmartWatchActivity;
import com.veldatia.one.app.tools.weight.HardwareActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state. Each loadInto call builds new RouteMeta objects and parameter maps, so a second
 * call with the same map replaces every key with an equal entry.
 */
public class ARouter$$Group$$account implements IRouteGroup {
  /**
   * The atlas must be non-null, because put is called on it unconditionally. Any entry already
   * stored under one of these paths is overwritten.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build takes, in order, the route type, target class, path, group, parameter map,
    // priority and extra. Every entry in this group passes -1 as priority and Integer.MIN_VALUE as
    // extra. The double-brace HashMap is an anonymous subclass filled in its instance initializer,
    // so it also keeps a reference to this group object.
    atlas.put("/account/account_login", RouteMeta.build(RouteType.ACTIVITY, PhoneLoginActivity.class, "/account/account_login", "account", new HashMap<String, Integer>() {{put("isOverdue", 0); }}, -1, -2147483648));
    atlas.put("/account/account_setting", RouteMeta.build(RouteType.ACTIVITY, AccountSettingActivity.class, "/account/account_setting", "account", null, -1, -2147483648));
    atlas.put("/account/camera_analyze_food", RouteMeta.build(RouteType.ACTIVITY, FoodCameraActivity.class, "/account/camera_analyze_food", "account", null, -1, -2147483648));
    atlas.put("/account/check_phone", RouteMeta.build(RouteType.ACTIVITY, CheckPhoneActivity.class, "/account/check_phone", "account", null, -1, -2147483648));
    // The three keys share code 8. When the route is opened from a URI, query parameters with
    // these names are converted according to their code, so a key added to the target must also be
    // added here.
    atlas.put("/account/connect_health_kit_guide", RouteMeta.build(RouteType.ACTIVITY, ConnectHealthKitGuideAct.class, "/account/connect_health_kit_guide", "account", new HashMap<String, Integer>() {{put("redirect_uri", 8); put("pageFrom", 8); put("authorize_link", 8); }}, -1, -2147483648));
    atlas.put("/account/coupon", RouteMeta.build(RouteType.ACTIVITY, CouponActivity.class, "/account/coupon", "account", null, -1, -2147483648));
    atlas.put("/account/course_search", RouteMeta.build(RouteType.ACTIVITY, CourseSearchActivity.class, "/account/course_search", "account", null, -1, -2147483648));
    atlas.put("/account/data_sync_setting", RouteMeta.build(RouteType.ACTIVITY, DataSynSettingAct.class, "/account/data_sync_setting", "account", null, -1, -2147483648));
    atlas.put("/account/dynamic", RouteMeta.build(RouteType.ACTIVITY, MyTimelineActivity.class, "/account/dynamic", "account", null, -1, -2147483648));
    atlas.put("/account/family_information", RouteMeta.build(RouteType.ACTIVITY, FamilyHealthInformationActivity.class, "/account/family_information", "account", null, -1, -2147483648));
    // The code 3 here differs from the codes 0 and 8 used elsewhere. Callers must supply "type" in
    // whatever form code 3 stands for, or conversion from a URI will not fit.
    atlas.put("/account/friend_ship", RouteMeta.build(RouteType.ACTIVITY, FriendShipActivity.class, "/account/friend_ship", "account", new HashMap<String, Integer>() {{put("type", 3); }}, -1, -2147483648));
    atlas.put("/account/hardware", RouteMeta.build(RouteType.ACTIVITY, HardwareActivity.class, "/account/hardware", "account", null, -1, -2147483648));
    atlas.put("/account/health_information", RouteMeta.build(RouteType.ACTIVITY, HealthInformationActivity.class, "/account/health_information", "account", null, -1, -2147483648));
    atlas.put("/account/health_kit_login", RouteMeta.build(RouteType.ACTIVITY, HealthKitCloudLogin.class, "/account/health_kit_login", "account", new HashMap<String, Integer>() {{put("redirect_uri", 8); put("authorize_link", 8); put("switch_type", 8); }}, -1, -2147483648));
    atlas.put("/account/health_record", RouteMeta.build(RouteType.ACTIVITY, HealthRecordActivity.class, "/account/health_record", "account", null, -1, -2147483648));
    atlas.put("/account/health_record_category", RouteMeta.build(RouteType.ACTIVITY, HealthCategoryActivity.class, "/account/health_record_category", "account", null, -1, -2147483648));
    atlas.put("/account/manage_address", RouteMeta.build(RouteType.ACTIVITY, ManageAddressActivity.class, "/account/manage_address", "account", null, -1, -2147483648));
    atlas.put("/account/message_category", RouteMeta.build(RouteType.ACTIVITY, MsgCategoryActivityV2.class, "/account/message_category", "account", null, -1, -2147483648));
    atlas.put("/account/my_favorite", RouteMeta.build(RouteType.ACTIVITY, MyFavoriteActivity.class, "/account/my_favorite", "account", null, -1, -2147483648));
    atlas.put("/account/my_food", RouteMeta.build(RouteType.ACTIVITY, MyFoodCountCountActivity.class, "/account/my_food", "account", null, -1, -2147483648));
    atlas.put("/account/new_user_init", RouteMeta.build(RouteType.ACTIVITY, NewUserInitActivity.class, "/account/new_user_init", "account", null, -1, -2147483648));
    atlas.put("/account/paid_knowledge_course", RouteMeta.build(RouteType.ACTIVITY, PaidKnowledgeCourseActivity.class, "/account/paid_knowledge_course", "account", null, -1, -2147483648));
    // The target comes from the common package but is registered under "account" because the
    // path's first segment decides the group.
    atlas.put("/account/server_error", RouteMeta.build(RouteType.ACTIVITY, ServerErrorActivity.class, "/account/server_error", "account", new HashMap<String, Integer>() {{put("url", 8); }}, -1, -2147483648));
    atlas.put("/account/setting", RouteMeta.build(RouteType.ACTIVITY, UserSettingActivity.class, "/account/setting", "account", null, -1, -2147483648));
    atlas.put("/account/smart_watch", RouteMeta.build(RouteType.ACTIVITY, SmartWatchActivity.class, "/account/smart_watch", "account", null, -1, -2147483648));
    atlas.put("/account/system_msg_detail", RouteMeta.build(RouteType.ACTIVITY, SystemMsgDetailActivity.class, "/account/system_msg_detail", "account", new HashMap<String, Integer>() {{put("router_key_is_post_event", 0); put("router_key_activity_id", 8); }}, -1, -2147483648));
    atlas.put("/account/user_profile_v2", RouteMeta.build(RouteType.ACTIVITY, UserProfileActivityV2.class, "/account/user_profile_v2", "account", null, -1, -2147483648));
    atlas.put("/account/vip_open_history", RouteMeta.build(RouteType.ACTIVITY, VipOpenHistoryActivity.class, "/account/vip_open_history", "account", null, -1, -2147483648));
    // This route mixes two codes: "reason" has 3 and "reason_detail" has 8. Each extra is handled
    // by its own code, not by a per-route default.
    atlas.put("/account/account_logout_activity", RouteMeta.build(RouteType.ACTIVITY, CheckPhoneLogoutActivity.class, "/account/account_logout_activity", "account", new HashMap<String, Integer>() {{put("reason", 3); put("reason_detail", 8); }}, -1, -2147483648));
    // This is the only PROVIDER entry in the group. Navigating to this path returns a service
    // object instead of starting a screen, so callers should treat the result as an
    // AccountRouterService.
    atlas.put("/account/account_router_service", RouteMeta.build(RouteType.PROVIDER, AccountRouterService.class, "/account/account_router_service", "account", null, -1, -2147483648));
    atlas.put("/account/account_user_name_edit_activity", RouteMeta.build(RouteType.ACTIVITY, ChangeUserNameActivity.class, "/account/account_user_name_edit_activity", "account", null, -1, -2147483648));
    atlas.put("/account/camera_burden", RouteMeta.build(RouteType.ACTIVITY, CameraBurdenActivity.class, "/account/camera_burden", "account", null, -1, -2147483648));
    // This route is separate from "/account/new_user_init" because the keys differ. Changing one
    // target or its parameters leaves the other untouched.
    atlas.put("/account/new_user_init_v785", RouteMeta.build(RouteType.ACTIVITY, NewUserInitActivity_V785.class, "/account/new_user_init_v785", "account", new HashMap<String, Integer>() {{put("show_guide", 0); }}, -1, -2147483648));
    atlas.put("/account/user_init", RouteMeta.build(RouteType.ACTIVITY, UserInitActivity.class, "/account/user_init", "account", null, -1, -2147483648));
    // There are 35 distinct paths, so the order of the puts has no effect on the resulting map.
    atlas.put("/account/user_init_guide", RouteMeta.build(RouteType.ACTIVITY, UserInitGuideActivity.class, "/account/user_init_guide", "account", null, -1, -2147483648));
  }
}
