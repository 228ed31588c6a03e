/* Stand-in for the app's backend server: naps and sleep training (record /api/v2/sleep_naps*, healthy /api/v1/training/*). */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Naps (record /api/v2/sleep_naps*): store list "sleep_naps" ({id, user_key, record_on, start_on, end_on as
 * yyyy-MM-dd HH:mm:ss, total_duration in minutes, states, is_alarm}). A nap posted with an id replaces that one; one
 * that ends before it starts is refused. check_cover tells whether a start time falls inside a nap already kept.
 * Sleep training (healthy /api/v1/training/*): store list "trainings" holds the courses ({code, name, brief, cover_url,
 * introduction_detail [{title, content}], durations in minutes, default_duration, training_title,
 * preparation_duration and one_group_duration in seconds, training_content [{code inhale/hold/exhale, title, content,
 * duration}]}); list "training_settings" the length each user chose ({user_key, code, duration}). The detail fits as
 * many rounds as the chosen length holds.
 */
public class SleepRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("GET", "record", "/api/v2/sleep_naps/check_cover", c -> {
            String at = c.str("start_on");
            boolean covered = false;
            for (Map<String, Object> n : store.list("sleep_naps")) {
                String user = DietRoutes.user(store, c);
                if (String.valueOf(user).equals(n.get("user_key")) && at.compareTo(String.valueOf(n.get("start_on"))) >= 0
                        && at.compareTo(String.valueOf(n.get("end_on"))) < 0) covered = true;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", !covered);
            out.put("msg", covered ? "当前时间已有睡眠记录" : "");
            return out;
        });
        server.on("POST", "record", "/api/v2/sleep_naps", c -> {
            int minutes = minutes(c.str("start_on"), c.str("end_on"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", minutes > 0);
            out.put("msg", minutes > 0 ? "" : "结束时间须晚于开始时间");
            if (minutes <= 0) return out;
            if (c.str("id") != null) store.remove("sleep_naps", "id", c.str("id"));
            Map<String, Object> nap = new LinkedHashMap<>();
            if (c.str("id") != null) nap.put("id", Long.parseLong(c.str("id")));
            nap.put("user_key", DietRoutes.user(store, c));
            for (String k : new String[]{"record_on", "start_on", "end_on", "states", "is_alarm"}) nap.put(k, c.str(k));
            nap.put("total_duration", minutes);
            out.put("data", DietRoutes.one("id", store.add("sleep_naps", nap).get("id")));
            return out;
        });
        server.on("DELETE", "record", "/api/v2/sleep_naps/{id}", c -> {
            store.remove("sleep_naps", "id", c.arg(0));
            return "";
        });
        server.on("GET", "healthy", "/api/v1/training/detail", c -> {
            Map<String, Object> course = store.find("trainings", "code", c.str("code"));
            if (course == null) return new BackendServer.Reply(404, BackendServer.error("训练不存在"));
            Map<String, Object> out = new LinkedHashMap<>(course);
            Map<String, Object> mine = setting(store, DietRoutes.user(store, c), c.str("code"));
            int minutes = (int) DietRoutes.number(mine != null ? mine.get("duration") : course.get("default_duration"));
            int round = Math.max(1, (int) DietRoutes.number(course.get("one_group_duration")));
            int count = Math.max(1, minutes * 60 / round);
            out.put("default_duration", minutes);
            out.put("training_count", count);
            out.put("training_duration", count * round);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status", true);
            reply.put("data", out);
            return reply;
        });
        server.on("PUT", "healthy", "/api/v1/training/update_setting", c -> {
            Map<String, Object> course = store.find("trainings", "code", c.str("code"));
            int minutes = (int) DietRoutes.number(c.param("duration"));
            @SuppressWarnings("unchecked")
            List<Object> offered = course == null ? new ArrayList<>() : (List<Object>) course.get("durations");
            boolean ok = false;
            for (Object d : offered) ok |= (int) DietRoutes.number(d) == minutes;
            if (!ok) return new BackendServer.Reply(422, BackendServer.error("不支持的训练时长"));
            String user = DietRoutes.user(store, c);
            Map<String, Object> mine = setting(store, user, c.str("code"));
            if (mine != null) store.remove("training_settings", "id", mine.get("id"));
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("user_key", user);
            s.put("code", c.str("code"));
            s.put("duration", minutes);
            store.add("training_settings", s);
            return new LinkedHashMap<>();
        });
    }

    private static Map<String, Object> setting(Store store, String user, String code) {
        for (Map<String, Object> s : store.list("training_settings")) {
            if (String.valueOf(user).equals(s.get("user_key")) && String.valueOf(code).equals(s.get("code"))) return s;
        }
        return null;
    }

    private static int minutes(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            return (int) ((f.parse(to).getTime() - f.parse(from).getTime()) / 60000);
        } catch (Exception e) {
            return 0;
        }
    }
}
