/* Stand-in for the app's backend server: a habit's own pages (detail, month, ranking, make-up, rename, order, delete), its posts and the house game's award. */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * From HealthRoutes' lists "user_habits" and "habit_records" (a baby's under its role_token): a habit's detail
 * (record /api/v2/user_habits/{id}: checked today, running_days in a row up to today or yesterday, total_days, and
 * punch_info: how many holders of a habit of that name checked it in today, with their avatars), a month's records
 * (GET /api/v2/habit_records, date in the month) and a make-up of one of the two days before today (repair). The
 * ranking of a habit (rankings) orders the holders of a habit of its name by running days. A rename (PUT) sets the
 * alias_name; the order (sort) gives the habits their "sort" place and deletes those listed as deleted, as DELETE
 * does one with its records. The posts of a habit (status /api/v1/topic_posts, topics/last_one) are CommunityRoutes'
 * "posts" whose body holds "#" and the habit's name, newest first, 20 a page before previous_id. The house game's
 * award (record /api/v2/user_houses/receive) marks a finished house of "user_houses" received.
 */
public class UserHabitRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("GET", "record", "/api/v2/user_habits/rankings", c -> {
            Map<String, Object> habit = store.find("user_habits", "id", c.str("id"));
            if (habit == null) return new BackendServer.Reply(404, BackendServer.error("习惯不存在"));
            List<Map<String, Object>> rankings = new ArrayList<>();
            for (Map<String, Object> h : store.list("user_habits")) {
                if (!String.valueOf(habit.get("name")).equals(h.get("name"))) continue;
                String token = String.valueOf(h.get("token"));
                Map<String, Object> session = store.find("sessions", "token", token);
                Map<String, Object> user = session == null ? null : store.find("users", "user_key", session.get("user_key"));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("user_id", user == null ? 0 : user.get("id"));
                r.put("running_days", running(store, token, h.get("id")));
                r.put("total_days", total(store, token, h.get("id")));
                r.put("user_name", user == null ? "" : user.get("nick_name"));
                r.put("avatar", user == null ? "" : user.get("avatar_url"));
                r.put("token", token);
                rankings.add(r);
            }
            rankings.sort((a, b) -> (Integer) b.get("running_days") - (Integer) a.get("running_days"));
            int mine = 0;
            for (int i = 0; i < rankings.size(); i++) {
                if (String.valueOf(HealthRoutes.owner(c)).equals(rankings.get(i).remove("token"))) mine = i + 1;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("habit_id", habit.get("id"));
            out.put("current_ranking", mine);
            out.put("habit_name", habit.get("name"));
            out.put("rankings", rankings);
            return out;
        });
        server.on("POST", "record", "/api/v2/user_habits/sort", c -> {
            Object sorted = c.json.get("sorted"), deleted = c.json.get("deleted");
            if (sorted instanceof List) {
                int place = 0;
                for (Object id : (List<?>) sorted) {
                    Map<String, Object> h = store.find("user_habits", "id", id);
                    if (h != null && String.valueOf(c.token()).equals(h.get("token"))) synchronized (store) {
                        h.put("sort", place++);
                    }
                }
            }
            if (deleted instanceof List) for (Object id : (List<?>) deleted) delete(store, c.token(), id);
            return new LinkedHashMap<>();
        });
        server.on("GET", "record", "/api/v2/user_habits/{id}", c -> {
            Map<String, Object> habit = store.find("user_habits", "id", c.arg(0));
            if (habit == null) return new BackendServer.Reply(404, BackendServer.error("习惯不存在"));
            Map<String, Object> out = days(store, HealthRoutes.owner(c), habit);
            out.put("id", habit.get("id"));
            out.put("habit_type", habit.get("habit_type"));
            out.put("sports", new ArrayList<>());
            out.put("goods", new ArrayList<>());
            return out;
        });
        server.on("PUT", "record", "/api/v2/user_habits/{id}", c -> {
            Map<String, Object> habit = store.find("user_habits", "id", c.arg(0));
            if (habit == null || !String.valueOf(c.token()).equals(habit.get("token"))) return new BackendServer.Reply(404, BackendServer.error("习惯不存在"));
            synchronized (store) {
                habit.put("alias_name", c.str("name"));
            }
            return DietRoutes.one("success", 1);
        });
        server.on("DELETE", "record", "/api/v2/user_habits/{id}", c -> {
            if (!delete(store, c.token(), c.arg(0))) return new BackendServer.Reply(404, BackendServer.error("习惯不存在"));
            return new LinkedHashMap<>();
        });
        server.on("GET", "record", "/api/v2/habit_records", c -> {
            String owner = HealthRoutes.owner(c);
            Object habit = c.str("user_habit_id");
            String month = c.str("date").substring(0, 7);
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> r : HealthRoutes.mine(store, "habit_records", owner)) {
                if (String.valueOf(habit).equals(String.valueOf(r.get("user_habit_id"))) && String.valueOf(r.get("record_on")).startsWith(month)) {
                    records.add(DietRoutes.one("date", r.get("record_on")));
                }
            }
            records.sort((a, b) -> String.valueOf(b.get("date")).compareTo(String.valueOf(a.get("date"))));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("running_days", running(store, owner, habit));
            out.put("total_days", total(store, owner, habit));
            out.put("records", records);
            return out;
        });
        server.on("POST", "record", "/api/v2/habit_records/repair", c -> {
            String owner = HealthRoutes.owner(c);
            Map<String, Object> habit = store.find("user_habits", "id", c.str("user_habit_id"));
            if (habit == null || !owner.equals(habit.get("token"))) return new BackendServer.Reply(404, BackendServer.error("习惯不存在"));
            String day = c.str("date");
            LocalDate today = LocalDate.now();
            if (day == null || !(day.equals(today.minusDays(1).toString()) || day.equals(today.minusDays(2).toString()))) {
                return new BackendServer.Reply(422, BackendServer.error("只能补前两天的卡"));
            }
            if (HealthRoutes.recorded(store, owner, habit.get("id"), day)) return new BackendServer.Reply(422, BackendServer.error("这天已经打过卡了"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("user_habit_id", habit.get("id"));
            r.put("token", owner);
            r.put("record_on", day);
            return store.add("habit_records", r);
        });
        server.on("GET", "status", "/api/v1/topic_posts", c -> {
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> p : posts(store, c.str("title"))) {
                String before = c.str("previous_id");
                if (posts.size() < 20 && (before == null || DietRoutes.number(p.get("id")) < DietRoutes.number(before))) {
                    posts.add(CommunityRoutes.shown(store, p));
                }
            }
            return DietRoutes.one("posts", posts);
        });
        server.on("GET", "status", "/api/v1/topics/last_one", c -> {
            List<Map<String, Object>> posts = posts(store, c.str("title"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("count", posts.size());
            if (!posts.isEmpty()) out.put("post", CommunityRoutes.shown(store, posts.get(0)));
            return out;
        });
        server.on("POST", "record", "/api/v2/user_houses/receive", c -> {
            Map<String, Object> house = store.find("user_houses", "id", c.str("id"));
            if (house == null || !String.valueOf(c.token()).equals(house.get("token"))) return new BackendServer.Reply(404, BackendServer.error("房子不存在"));
            if (!"completion".equals(HealthRoutes.building(store, house, store.find("houses", "id", house.get("house_id"))).get("state"))) {
                return new BackendServer.Reply(422, BackendServer.error("房子还没建好"));
            }
            synchronized (store) {
                house.put("received", true);
            }
            return DietRoutes.one("success", 1);
        });
    }

    /** The habit's day counts and today's check-ins of its name, as the detail and a check-in's answer give them. */
    static Map<String, Object> days(Store store, String owner, Map<String, Object> habit) {
        List<String> avatars = new ArrayList<>();
        int count = 0;
        for (Map<String, Object> h : store.list("user_habits")) {
            if (!String.valueOf(habit.get("name")).equals(h.get("name"))) continue;
            if (!HealthRoutes.recorded(store, String.valueOf(h.get("token")), h.get("id"), LocalDate.now().toString())) continue;
            count++;
            Map<String, Object> session = store.find("sessions", "token", h.get("token"));
            Map<String, Object> user = session == null ? null : store.find("users", "user_key", session.get("user_key"));
            if (user != null && user.get("avatar_url") != null) avatars.add(String.valueOf(user.get("avatar_url")));
        }
        Map<String, Object> punch = new LinkedHashMap<>();
        punch.put("count", count);
        punch.put("avatars", avatars);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("checked", HealthRoutes.recorded(store, owner, habit.get("id"), LocalDate.now().toString()));
        out.put("running_days", running(store, owner, habit.get("id")));
        out.put("total_days", total(store, owner, habit.get("id")));
        out.put("punch_info", punch);
        return out;
    }

    private static int total(Store store, String owner, Object habit) {
        int n = 0;
        for (Map<String, Object> r : HealthRoutes.mine(store, "habit_records", owner)) {
            if (String.valueOf(habit).equals(String.valueOf(r.get("user_habit_id")))) n++;
        }
        return n;
    }

    /** The days in a row with a record, up to today, or up to yesterday while today has none. */
    private static int running(Store store, String owner, Object habit) {
        LocalDate day = LocalDate.now();
        if (!HealthRoutes.recorded(store, owner, habit, day.toString())) day = day.minusDays(1);
        int n = 0;
        for (; HealthRoutes.recorded(store, owner, habit, day.toString()); day = day.minusDays(1)) n++;
        return n;
    }

    private static boolean delete(Store store, String token, Object id) {
        Map<String, Object> habit = store.find("user_habits", "id", id);
        if (habit == null || !String.valueOf(token).equals(habit.get("token"))) return false;
        store.remove("user_habits", "id", id);
        store.remove("habit_records", "user_habit_id", id);
        return true;
    }

    /** The posts whose body holds the habit's topic ("#" and its name), newest first. */
    private static List<Map<String, Object>> posts(Store store, String title) {
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> p : store.list("posts")) {
            if (String.valueOf(p.get("body")).contains("#" + title)) posts.add(0, p);
        }
        return posts;
    }
}
