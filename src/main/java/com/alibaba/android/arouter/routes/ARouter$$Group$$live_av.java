/*
 * Registers the live_av group's four activity pages and one provider, keyed by path. Three of the
 * pages declare their extra keys with int type codes. room_type appears on all three with the same
 * code, so a value given under that key is declared alike whichever of them is opened.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.veldatia.one.app.live.LiveRouterImpl;
import com.veldatia.one.app.live.ui.LivePlayerMainActivity;
import com.veldatia.one.app.live.ui.LiveReplayActivity;
import com.veldatia.one.app.live.ui.LiveReplayListActivity;
import com.veldatia.one.app.live.ui.LiveTurningActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$live_av implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/live_av/live_player", RouteMeta.build(RouteType.ACTIVITY, LivePlayerMainActivity.class, "/live_av/live_player", "live_av", new HashMap<String, Integer>() {{put("room_type", 8); }}, -1, -2147483648));
    // The replay page declares three extras, and all three share the type code that room_type uses
    // on the other pages.
    atlas.put("/live_av/live_replay_activity", RouteMeta.build(RouteType.ACTIVITY, LiveReplayActivity.class, "/live_av/live_replay_activity", "live_av", new HashMap<String, Integer>() {{put("room_type", 8); put("room_session_id", 8); put("live_room_video_id", 8); }}, -1, -2147483648));
    atlas.put("/live_av/live_replay_list_activity", RouteMeta.build(RouteType.ACTIVITY, LiveReplayListActivity.class, "/live_av/live_replay_list_activity", "live_av", null, -1, -2147483648));
    // ARouter$$Providers$$app registers the same LiveRouterImpl and path under the ILiveRouter
    // interface name.
    atlas.put("/live_av/live_router_service", RouteMeta.build(RouteType.PROVIDER, LiveRouterImpl.class, "/live_av/live_router_service", "live_av", null, -1, -2147483648));
    atlas.put("/live_av/live_turning_activity", RouteMeta.build(RouteType.ACTIVITY, LiveTurningActivity.class, "/live_av/live_turning_activity", "live_av", new HashMap<String, Integer>() {{put("room_type", 8); }}, -1, -2147483648));
  }
}
