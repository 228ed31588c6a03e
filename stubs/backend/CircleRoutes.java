/* Stand-in for the companion-circle (结伴圈) part of the app's backend: circles, members, message board. */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A circle ("friends_cycles": cycle_name, declaration, owner_key, state, invite_code) has members
 * ("friends_cycle_members": cycle_id, user_key, cycle_nickname, cycle_flag and the user's switches). A member the
 * owner removed keeps a record marked "removed" until the app has told the user (need_notify_remove), once. Entering
 * with no circle makes one the user owns. Messages ("friends_cycle_messages": cycle_id, user_key, content, ids,
 * record_time in ms) come newest first, 20 a page, older than record_time or newer than message_board_max_time.
 * The timeline shows the members' records ("friends_cycle_records": user_key, date, content, record_time) by day.
 */
public class CircleRoutes implements BackendServer.Routes {

    private static final String[] SWITCHES = {"bullet_screen_switch", "cycle_remind_pop_switch",
            "cycle_remind_push_switch", "message_board_push_switch", "show_record_detail_switch"};

    @Override
    public void install(BackendServer server) {
        Store store = server.store;

        server.on("POST", "league", "/api/v1/friends_cycle/enter", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return denied();
            Map<String, Object> member = store.find("friends_cycle_members", "user_key", me.get("user_key"));
            if (member != null && Boolean.TRUE.equals(member.get("removed"))) {
                store.remove("friends_cycle_members", "id", member.get("id"));
                return data("need_notify_remove", true);
            }
            if (member == null) member = found(store, me);
            Map<String, Object> cycle = store.find("friends_cycles", "id", member.get("cycle_id"));
            Map<String, Object> profile = record("cycle_name", cycle.get("cycle_name"), "declaration", cycle.get("declaration"),
                    "id", cycle.get("id"), "owner_id", owner(store, cycle).get("id"));
            Map<String, Object> user = record("account_id", me.get("id"), "cycle_nickname", nickname(store, member),
                    "cycle_flag", member.get("cycle_flag"), "cycle_avatar", me.get("avatar_url"),
                    "is_cycle_owner", same(cycle.get("owner_key"), me.get("user_key")));
            return data("cycle_profile", profile, "user_profile", user, "need_notify_remove", false);
        });

        server.on("GET", "league", "/api/v1/check_friends_cycle", call -> {
            Map<String, Object> member = member(store, call);
            return data("has_friends_cycle", member != null, "bullet_screen_switch", member != null && on(member, "bullet_screen_switch"),
                    "cycle_remind_pop_switch", member != null && on(member, "cycle_remind_pop_switch"));
        });

        server.on("POST", "league", "/api/v1/new_cycle_messages", call -> {
            Map<String, Object> member = member(store, call);
            long max = 0;
            for (Map<String, Object> m : messages(store, member)) max = Math.max(max, time(m));
            return data("bullet_screen_list", new ArrayList<>(), "notice_list", new ArrayList<>(), "join_max_time", 0,
                    "message_board_max_time", max, "rate", 60, "bullet_screen_switch", member != null && on(member, "bullet_screen_switch"),
                    "cycle_remind_pop_switch", member != null && on(member, "cycle_remind_pop_switch"));
        });

        server.on("GET", "league", "/api/v1/friends_cycle/base_info", call -> {
            Map<String, Object> member = member(store, call);
            if (member == null) return data("still_in_cycle", false, "need_notify_remove", removed(store, call));
            Map<String, Object> cycle = store.find("friends_cycles", "id", member.get("cycle_id"));
            Map<String, Object> user = record("cycle_flag", member.get("cycle_flag"), "cycle_nickname", nickname(store, member));
            for (String s : SWITCHES) user.put(s, on(member, s));
            return data("cycle_profile", record("cycle_name", cycle.get("cycle_name"), "declaration", cycle.get("declaration"),
                    "id", cycle.get("id"), "owner_id", owner(store, cycle).get("id"), "state", cycle.get("state")),
                    "user_profile", user, "still_in_cycle", true, "need_notify_remove", false);
        });

        server.on("POST", "league", "/api/v1/friends_cycle/change_cycle_profile", call -> {
            Map<String, Object> member = member(store, call);
            if (member == null || !same(member.get("cycle_id"), call.str("id"))) return data("need_notify_remove", true);
            Map<String, Object> cycle = store.find("friends_cycles", "id", member.get("cycle_id"));
            if (MineRoutes.blank(call.param("cycle_name"))) return new BackendServer.Reply(422, BackendServer.error("请输入圈名称"));
            cycle.put("cycle_name", String.valueOf(call.param("cycle_name")).trim());
            cycle.put("declaration", call.param("declaration"));
            return data("need_notify_remove", false);
        });

        server.on("POST", "league", "/api/v1/friends_cycle/change_member_profile", call -> {
            Map<String, Object> member = member(store, call);
            if (member == null) return data("need_notify_remove", true);
            member.put("cycle_nickname", call.param("cycle_nickname"));
            member.put("cycle_flag", call.param("cycle_flag"));
            for (String s : SWITCHES) if (call.param(s) != null) member.put(s, call.param(s));
            return data("need_notify_remove", false);
        });

        server.on("GET", "league", "/api/v1/friends_cycle/members", call -> {
            Map<String, Object> member = member(store, call);
            if (member == null) return data("followings", new ArrayList<>(), "need_notify_remove", removed(store, call));
            Map<String, Object> cycle = store.find("friends_cycles", "id", member.get("cycle_id"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : members(store, member.get("cycle_id"))) {
                Map<String, Object> u = store.find("users", "user_key", m.get("user_key"));
                boolean master = same(cycle.get("owner_key"), m.get("user_key"));
                Map<String, Object> row = record("id", u.get("id"), "nickname", nickname(store, m),
                        "avatar_url", u.get("avatar_url"), "is_master", master);
                if (master) out.add(0, row);
                else out.add(row);
            }
            return data("followings", out, "need_notify_remove", false);
        });

        server.on("GET", "league", "/api/v1/friends_cycle/members/{id}", call -> {
            Map<String, Object> member = member(store, call);
            if (member == null) return data("need_notify_remove", true);
            Map<String, Object> u = store.find("users", "id", call.arg(0));
            Map<String, Object> m = u == null ? null : store.find("friends_cycle_members", "user_key", u.get("user_key"));
            if (m == null || !same(m.get("cycle_id"), member.get("cycle_id")) || on(m, "removed")) {
                return new BackendServer.Reply(404, BackendServer.error("成员不存在"));
            }
            Map<String, Object> out = record("cycle_nickname", nickname(store, m), "cycle_flag", m.get("cycle_flag"),
                    "need_notify_remove", false);
            for (String k : new String[]{"gender", "continuous_active_days", "calories_in", "calories_out", "latest_weight",
                    "target_percent_s", "target_percent", "begin_weight", "target_weight", "target", "today_recorded_activity",
                    "today_recorded_eating", "today_recorded_poo", "today_recorded_weight"}) {
                if (u.get(k) != null) out.put(k, u.get(k));
            }
            return data(out);
        });

        // Only the owner removes, and not themself; the removed member learns of it on their next request.
        server.on("POST", "league", "/api/v1/friends_cycle/remove_member", call -> {
            Map<String, Object> me = member(store, call);
            if (me == null) return denied();
            Map<String, Object> cycle = store.find("friends_cycles", "id", me.get("cycle_id"));
            if (!same(cycle.get("owner_key"), me.get("user_key"))) return new BackendServer.Reply(403, BackendServer.error("只有圈主可以移除成员"));
            Map<String, Object> u = store.find("users", "id", call.str("member_id"));
            Map<String, Object> m = u == null ? null : store.find("friends_cycle_members", "user_key", u.get("user_key"));
            if (m == null || m == me || !same(m.get("cycle_id"), me.get("cycle_id"))) {
                return new BackendServer.Reply(404, BackendServer.error("成员不存在"));
            }
            m.put("removed", true);
            Map<String, Object> removal = new LinkedHashMap<>(call.json);
            removal.put("cycle_id", me.get("cycle_id"));
            removal.put("user_key", u.get("user_key"));
            store.add("friends_cycle_removals", removal);
            return new LinkedHashMap<>();
        });

        server.on("POST", "league", "/api/v1/friends_cycle/quit", call -> {
            Map<String, Object> member = member(store, call);
            if (member == null) return data("need_notify_remove", true);
            store.remove("friends_cycle_members", "id", member.get("id"));
            return data("need_notify_remove", false);
        });

        server.on("POST", "league", "/api/v1/friends_cycle/invite_code", call -> {
            Map<String, Object> member = member(store, call);
            if (member == null) return data("need_notify_remove", true);
            Map<String, Object> cycle = store.find("friends_cycles", "id", member.get("cycle_id"));
            return data("invite_code", cycle.get("invite_code"), "need_notify_remove", false);
        });

        // Joining by a circle's code; a member of a circle others are in must leave it first.
        server.on("POST", "league", "/api/v1/friends_cycle/check_code", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return denied();
            Map<String, Object> cycle = MineRoutes.blank(call.param("invite_code")) ? null
                    : store.find("friends_cycles", "invite_code", String.valueOf(call.param("invite_code")).trim());
            if (cycle == null) return data("join_success", false, "fail_type", "invalid_code", "message", "邀请码不存在");
            Map<String, Object> member = store.find("friends_cycle_members", "user_key", me.get("user_key"));
            if (member != null && members(store, member.get("cycle_id")).size() > 1) {
                return data("join_success", false, "fail_type", "need_quit", "message", "请先退出当前结伴圈再加入");
            }
            if (member != null) store.remove("friends_cycle_members", "id", member.get("id"));
            store.add("friends_cycle_members", record("cycle_id", cycle.get("id"), "user_key", me.get("user_key")));
            return data("join_success", true);
        });

        server.on("GET", "league", "/api/v1/friends_cycle/message_board", call -> {
            Map<String, Object> member = member(store, call);
            if (member == null) return data("need_notify_remove", removed(store, call), "last_page", true);
            long before = call.str("record_time") == null ? 0 : Long.parseLong(call.str("record_time"));
            long after = call.str("message_board_max_time") == null ? 0 : Long.parseLong(call.str("message_board_max_time"));
            List<Map<String, Object>> shown = new ArrayList<>();
            for (Map<String, Object> m : messages(store, member)) {
                if ((before == 0 || time(m) < before) && time(m) > after) shown.add(m);
            }
            List<Map<String, Object>> page = new ArrayList<>();
            SimpleDateFormat day = new SimpleDateFormat("MM-dd HH:mm");
            for (Map<String, Object> m : shown.subList(0, Math.min(20, shown.size()))) {
                Map<String, Object> u = store.find("friends_cycle_members", "user_key", m.get("user_key"));
                page.add(record("id", m.get("id"), "content", m.get("content"), "record_time", time(m),
                        "record_on", day.format(new Date(time(m))), "nickname", u == null ? name(store, m.get("user_key")) : nickname(store, u)));
            }
            return data("list", page, "last_page", shown.size() <= 20, "need_notify_remove", false);
        });

        server.on("POST", "league", "/api/v1/friends_cycle/message_board_add", call -> {
            Map<String, Object> member = member(store, call);
            if (member == null || !same(member.get("cycle_id"), call.str("friends_cycle_id"))) return data("need_notify_remove", true);
            if (MineRoutes.blank(call.param("content"))) return new BackendServer.Reply(422, BackendServer.error("请输入留言"));
            store.add("friends_cycle_messages", record("cycle_id", member.get("cycle_id"), "user_key", member.get("user_key"),
                    "content", call.param("content"), "ids", call.param("ids"), "record_time", System.currentTimeMillis()));
            return new LinkedHashMap<>();
        });

        server.on("POST", "league", "/api/v1/friends_cycle/notice_add", call -> {
            Map<String, Object> member = member(store, call);
            if (member == null || !same(member.get("cycle_id"), call.str("friends_cycle_id"))) return data("need_notify_remove", true);
            Map<String, Object> notice = new LinkedHashMap<>(call.json);
            notice.put("from_key", member.get("user_key"));
            store.add("friends_cycle_notices", notice);
            return data("need_notify_remove", false, "refresh_immediately", false);
        });

        // The members' records by day, newest day first; within a day, one entry per member with records.
        server.on("GET", "league", "/api/v1/friends_cycle/timeline", call -> {
            Map<String, Object> member = member(store, call);
            List<Map<String, Object>> days = new ArrayList<>();
            if (member == null) return data("result", days);
            Map<String, Map<String, Object>> byDay = new LinkedHashMap<>();
            for (Map<String, Object> m : members(store, member.get("cycle_id"))) {
                for (Map<String, Object> r : store.list("friends_cycle_records")) {
                    if (!same(r.get("user_key"), m.get("user_key"))) continue;
                    Map<String, Object> d = byDay.computeIfAbsent(String.valueOf(r.get("date")),
                            k -> record("date", k, "list", new ArrayList<Map<String, Object>>()));
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> people = (List<Map<String, Object>>) d.get("list");
                    Map<String, Object> person = null;
                    for (Map<String, Object> p : people) if (same(p.get("user_key"), m.get("user_key"))) person = p;
                    if (person == null) {
                        person = record("user_key", m.get("user_key"), "nickname", nickname(store, m), "list", new ArrayList<>());
                        people.add(person);
                    }
                    @SuppressWarnings("unchecked")
                    List<Object> rows = (List<Object>) person.get("list");
                    rows.add(record("content", r.get("content"), "record_time", r.get("record_time")));
                }
            }
            List<String> keys = new ArrayList<>(byDay.keySet());
            keys.sort((a, b) -> b.compareTo(a));
            for (String k : keys) days.add(byDay.get(k));
            return data("result", days);
        });
    }

    /** A new circle the user owns, named after them, with them its only member; returns the membership. */
    private static Map<String, Object> found(Store store, Map<String, Object> me) {
        long id = store.nextId();
        store.add("friends_cycles", record("id", id, "cycle_name", name(store, me.get("user_key")) + "的结伴圈", "declaration", "",
                "owner_key", me.get("user_key"), "state", "initial", "invite_code", "C" + id));
        return store.add("friends_cycle_members", record("cycle_id", id, "user_key", me.get("user_key")));
    }

    /** The signed-in user's membership, when they are in a circle and not removed from it. */
    private static Map<String, Object> member(Store store, BackendServer.Call call) {
        Map<String, Object> me = AccountRoutes.user(store, call);
        Map<String, Object> m = me == null ? null : store.find("friends_cycle_members", "user_key", me.get("user_key"));
        return m == null || on(m, "removed") ? null : m;
    }

    /** Whether the signed-in user was removed and not yet told. */
    private static boolean removed(Store store, BackendServer.Call call) {
        Map<String, Object> me = AccountRoutes.user(store, call);
        Map<String, Object> m = me == null ? null : store.find("friends_cycle_members", "user_key", me.get("user_key"));
        return m != null && on(m, "removed");
    }

    private static List<Map<String, Object>> members(Store store, Object cycleId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : store.list("friends_cycle_members")) {
            if (same(m.get("cycle_id"), cycleId) && !on(m, "removed")) out.add(m);
        }
        return out;
    }

    /** A circle's messages, newest first. */
    private static List<Map<String, Object>> messages(Store store, Map<String, Object> member) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (member == null) return out;
        for (Map<String, Object> m : store.list("friends_cycle_messages")) {
            if (same(m.get("cycle_id"), member.get("cycle_id"))) out.add(0, m);
        }
        out.sort((a, b) -> Long.compare(time(b), time(a)));
        return out;
    }

    private static Map<String, Object> owner(Store store, Map<String, Object> cycle) {
        return store.find("users", "user_key", cycle.get("owner_key"));
    }

    /** A member's name in the circle: the one they set there, else their user name. */
    private static Object nickname(Store store, Map<String, Object> member) {
        Object own = member.get("cycle_nickname");
        return MineRoutes.blank(own) ? name(store, member.get("user_key")) : own;
    }

    private static String name(Store store, Object userKey) {
        Map<String, Object> u = store.find("users", "user_key", userKey);
        if (u == null) return "";
        return String.valueOf(u.get("nick_name") != null ? u.get("nick_name") : u.get("nickname"));
    }

    private static long time(Map<String, Object> m) {
        return m.get("record_time") == null ? 0 : Math.round(Double.parseDouble(String.valueOf(m.get("record_time"))));
    }

    private static boolean on(Map<String, Object> m, String key) {
        return Boolean.TRUE.equals(m.get(key)) || "true".equals(String.valueOf(m.get(key)));
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) return false;
        return String.valueOf(a).replaceAll("\\.0$", "").equals(String.valueOf(b).replaceAll("\\.0$", ""));
    }

    private static BackendServer.Reply denied() {
        return new BackendServer.Reply(401, BackendServer.error("invalid token"));
    }

    private static Map<String, Object> data(Object... kv) {
        return record("data", kv.length == 1 ? kv[0] : record(kv));
    }

    private static Map<String, Object> record(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
