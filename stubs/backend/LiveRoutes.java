/* Stand-in for the live-video part of the app's backend: rooms, their sessions' viewers, comments, likes and goods, and replays. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A room ("live_rooms": room_type, room_name, status init/living/finish/none, enable_live, room_session_id, group_id,
 * play_uri, room_post, begin_at, head_icon) holds its session's viewers ("live_viewers", who entered and has not
 * left), comments ("live_messages"), likes ("live_likes"), followers ("live_follows") and goods ("live_goods":
 * room_id and the goods' fields; "live_coupons" likewise). A room is found by id, else the newest of its room_type.
 * Replays are the test's "live_replays" records (room_type, room_session_id, video_id, ...). A comment, a like and a
 * viewer's entry go to the room's members as room messages (the live-room stand-in's sendRoomTextMsg).
 */
public class LiveRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;

        server.on("GET", "league", "/api/v1/live_rooms", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return denied();
            Map<String, Object> room = room(store, call.str("id"), call.str("room_type"));
            // The replay screen names the session it replays, in place of the room.
            if (room == null && call.str("id") != null) room = replayed(store, call.str("id"), call.str("room_type"));
            if (room == null) return record("data", null, "status", false);
            Map<String, Object> data = new LinkedHashMap<>(room);
            data.put("users_count", count(store, "live_viewers", room));
            data.put("is_follow", follower(store, room, me) != null);
            data.put("goods_num", of(store, "live_goods", room).size());
            data.put("session_up_count", likes(store, room));
            data.put("user_identifier", me.get("user_key"));
            data.put("usersig", "sig-" + me.get("user_key") + "-" + room.get("group_id"));
            if (!data.containsKey("enable_live")) data.put("enable_live", true);
            List<Map<String, Object>> shown = new ArrayList<>();
            for (Map<String, Object> m : of(store, "live_messages", room)) {
                shown.add(record("type", "message", "content", m.get("content"), "user_name", m.get("user_name")));
            }
            data.put("bullet_screen", shown.subList(Math.max(0, shown.size() - 20), shown.size()));
            return record("data", data, "status", true);
        });

        server.on("GET", "league", "/api/v1/live_rooms/exist", call -> {
            Map<String, Object> room = room(store, null, call.str("room_type"));
            if (room == null) return record("data", null, "status", false);
            boolean live = "living".equals(room.get("status"));
            return record("data", record("live", live, "room_session_id", room.get("room_session_id"),
                    "room_type", room.get("room_type"), "begin_unix", room.get("begin_unix") == null ? "" : String.valueOf(room.get("begin_unix"))), "status", true);
        });

        server.on("GET", "league", "/api/v1/live_rooms/replays", call -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : store.list("live_replays")) out.add(0, r);
            return record("data", out, "status", true);
        });

        server.on("GET", "league", "/api/v1/live_rooms/shopping_cart", call -> {
            Map<String, Object> room = room(store, call.str("room_id"), null);
            if (room == null) return new BackendServer.Reply(404, BackendServer.error("直播间不存在"));
            return record("data", record("goods", of(store, "live_goods", room), "coupons", of(store, "live_coupons", room)),
                    "status", "ok");
        });

        server.on("GET", "league", "/api/v1/live_rooms/winners", call -> {
            List<Object> names = new ArrayList<>();
            for (Map<String, Object> w : store.list("live_winners")) {
                if (same(w.get("lottery_id"), call.str("lottery_id"))) names.add(w.get("name"));
            }
            return record("data", names, "status", true);
        });

        server.on("POST", "league", "/api/v1/live_rooms/{id}/enter", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> room = session(store, call);
            if (me == null) return denied();
            if (room == null) return new BackendServer.Reply(404, BackendServer.error("直播间不存在"));
            if (find(store, "live_viewers", room, me) == null) {
                store.add("live_viewers", record("room_id", room.get("id"), "room_session_id", room.get("room_session_id"),
                        "user_key", me.get("user_key")));
            }
            say(room, me, record("type", "join_im", "user_name", me.get("nick_name"), "content", "进入直播间",
                    "users_count", count(store, "live_viewers", room), "is_show", true));
            return record("status", true, "message", "");
        });

        server.on("POST", "league", "/api/v1/live_rooms/{id}/leave", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> room = session(store, call);
            if (me == null) return denied();
            if (room == null) return new BackendServer.Reply(404, BackendServer.error("直播间不存在"));
            Map<String, Object> viewer = find(store, "live_viewers", room, me);
            if (viewer != null) store.remove("live_viewers", "id", viewer.get("id"));
            return new LinkedHashMap<>();
        });

        server.on("POST", "league", "/api/v1/live_rooms/{id}/bullet_screen", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> room = session(store, call);
            if (me == null) return denied();
            if (room == null || !"living".equals(room.get("status"))) return record("status", false, "message", "直播未开始");
            if (MineRoutes.blank(call.param("content"))) return record("status", false, "message", "请输入内容");
            store.add("live_messages", record("room_id", room.get("id"), "room_session_id", room.get("room_session_id"),
                    "user_key", me.get("user_key"), "user_name", me.get("nick_name"), "content", call.param("content")));
            say(room, me, record("type", "message", "user_name", me.get("nick_name"), "content", call.param("content")));
            return record("status", true, "message", "");
        });

        server.on("POST", "league", "/api/v1/live_rooms/{id}/follow", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> room = room(store, call.arg(0), null);
            if (me == null) return denied();
            if (room == null) return new BackendServer.Reply(404, BackendServer.error("直播间不存在"));
            if (follower(store, room, me) == null) store.add("live_follows", record("room_id", room.get("id"), "user_key", me.get("user_key")));
            return record("status", true, "message", "");
        });

        server.on("POST", "league", "/api/v1/live_rooms/{id}/unfollow", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> room = room(store, call.arg(0), null);
            if (me == null) return denied();
            if (room == null) return new BackendServer.Reply(404, BackendServer.error("直播间不存在"));
            Map<String, Object> f = follower(store, room, me);
            if (f != null) store.remove("live_follows", "id", f.get("id"));
            return record("status", true, "message", "");
        });

        // Likes are sent by session id, in batches of taps.
        server.on("POST", "league", "/api/v1/live_rooms/{id}/up", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> room = store.find("live_rooms", "room_session_id", call.arg(0));
            if (me == null) return denied();
            if (room == null) return new BackendServer.Reply(404, BackendServer.error("直播间不存在"));
            int n = call.str("up_counts") == null ? 0 : Integer.parseInt(call.str("up_counts"));
            if (n > 0) store.add("live_likes", record("room_id", room.get("id"), "room_session_id", room.get("room_session_id"),
                    "user_key", me.get("user_key"), "count", n));
            if (n > 0) say(room, me, record("type", "up", "count", likes(store, room)));
            return record("count", likes(store, room), "status", n > 0);
        });

        server.on("POST", "league", "/api/v1/live_rooms/{id}/share", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> room = room(store, call.arg(0), null);
            if (me == null) return denied();
            if (room == null) return new BackendServer.Reply(404, BackendServer.error("直播间不存在"));
            store.add("live_shares", record("room_id", room.get("id"), "user_key", me.get("user_key"),
                    "lottery_id", call.param("lottery_id"), "share_type", call.param("share_type")));
            return record("share_counts", of(store, "live_shares", room).stream().filter(s -> same(s.get("user_key"), me.get("user_key"))).count());
        });

        server.on("POST", "league", "/api/v1/live_rooms/{id}/report", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            Map<String, Object> room = room(store, call.arg(0), null);
            if (me == null) return denied();
            if (room == null) return new BackendServer.Reply(404, BackendServer.error("直播间不存在"));
            store.add("live_reports", record("room_id", room.get("id"), "user_key", me.get("user_key"),
                    "content_log_id", call.param("content_log_id")));
            return record("status", true, "message", "");
        });
    }

    /** A message of the room, as its members' live-room component hands it to the app (the room is its group_id). */
    private static void say(Map<String, Object> room, Map<String, Object> from, Map<String, Object> message) {
        com.veldatia.one.app.live.room.MLVBLiveRoom.sendRoomTextMsg(String.valueOf(room.get("group_id")),
                String.valueOf(from.get("user_key")), String.valueOf(from.get("nick_name")), "", BackendServer.GSON.toJson(message));
    }

    /** The room of the id given, else the newest of the room type given. */
    private static Map<String, Object> room(Store store, String id, String type) {
        if (id != null && !id.isEmpty()) return store.find("live_rooms", "id", id);
        Map<String, Object> found = null;
        for (Map<String, Object> r : store.list("live_rooms")) {
            if (type == null || type.isEmpty() || type.equals(r.get("room_type"))) found = r;
        }
        return found;
    }

    /** The room of the type given whose past session (a replay's) has the id given. */
    private static Map<String, Object> replayed(Store store, String session, String type) {
        for (Map<String, Object> r : store.list("live_replays")) {
            if (same(r.get("room_session_id"), session) && (type == null || type.equals(r.get("room_type")))) {
                return room(store, null, String.valueOf(r.get("room_type")));
            }
        }
        return null;
    }

    /** The room of the path's id, when the body names its current session. */
    private static Map<String, Object> session(Store store, BackendServer.Call call) {
        Map<String, Object> room = room(store, call.arg(0), null);
        return room != null && same(room.get("room_session_id"), call.str("room_session_id")) ? room : null;
    }

    /** The records of a list that belong to the room's current session (or to the room, when they name no session). */
    private static List<Map<String, Object>> of(Store store, String list, Map<String, Object> room) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : store.list(list)) {
            if (same(r.get("room_id"), room.get("id"))
                    && (r.get("room_session_id") == null || same(r.get("room_session_id"), room.get("room_session_id")))) {
                out.add(r);
            }
        }
        return out;
    }

    private static int count(Store store, String list, Map<String, Object> room) {
        return of(store, list, room).size();
    }

    private static Map<String, Object> find(Store store, String list, Map<String, Object> room, Map<String, Object> me) {
        for (Map<String, Object> r : of(store, list, room)) if (same(r.get("user_key"), me.get("user_key"))) return r;
        return null;
    }

    private static Map<String, Object> follower(Store store, Map<String, Object> room, Map<String, Object> me) {
        return find(store, "live_follows", room, me);
    }

    private static int likes(Store store, Map<String, Object> room) {
        int n = 0;
        for (Map<String, Object> l : of(store, "live_likes", room)) n += Integer.parseInt(String.valueOf(l.get("count")));
        return n;
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) return false;
        return String.valueOf(a).replaceAll("\\.0$", "").equals(String.valueOf(b).replaceAll("\\.0$", ""));
    }

    private static BackendServer.Reply denied() {
        return new BackendServer.Reply(401, BackendServer.error("invalid token"));
    }

    private static Map<String, Object> record(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
