/* Stand-in for the app's backend server: the step counter's endpoints, answering from the store. */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Steps (RecordApiService@record /api/v2/steps*): store list "steps" holds one record per user and day ({user_key,
 * record_on yyyy-MM-dd, step, distance, calorie, duration, source}). A post ({"records": [{record_on, step, distance,
 * calorie, source}, ...]}) replaces the user's record of each day sent. The daily list answers the user's days
 * newest first, ten a page ({steps: [...], total_pages}). The weeks (Monday on) or months (show, units) sum the days
 * of each, ten a page back from today, or from before the end_date given, down to the user's first day.
 */
public class StepRoutes implements BackendServer.Routes {

    private static final int PAGE = 10;

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("POST", "record", "/api/v2/steps", c -> {
            Map<String, Object> user = AccountRoutes.user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Object sent = c.json.get("records");
            if (!(sent instanceof List)) return new BackendServer.Reply(422, BackendServer.error("records missing"));
            synchronized (store) {
                for (Object o : (List<?>) sent) {
                    Map<?, ?> r = (Map<?, ?>) o;
                    Map<String, Object> day = mine(store, user, String.valueOf(r.get("record_on")));
                    if (day == null) {
                        day = new LinkedHashMap<>();
                        day.put("user_key", user.get("user_key"));
                        day.put("record_on", r.get("record_on"));
                        day = store.add("steps", day);
                    }
                    day.put("step", ToolsRoutes.toInt(r.get("step")));
                    day.put("distance", ToolsRoutes.toInt(r.get("distance")));
                    day.put("calorie", ToolsRoutes.toInt(r.get("calorie")));
                    day.put("duration", 0);
                    day.put("source", r.get("source"));
                }
            }
            return new LinkedHashMap<>();
        });
        server.on("GET", "record", "/api/v2/steps/show", c -> {
            Map<String, Object> user = AccountRoutes.user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            boolean week = "week".equals(c.str("units"));
            String from = c.str("end_date");
            LocalDate end = from == null || from.isEmpty() ? LocalDate.now() : LocalDate.parse(from);
            LocalDate start = week ? end.minusDays(end.getDayOfWeek().getValue() - 1) : end.withDayOfMonth(1);
            if (from != null && !from.isEmpty()) {
                end = start.minusDays(1);
                start = week ? end.minusDays(6) : end.withDayOfMonth(1);
            }
            List<Map<String, Object>> mine = days(store, user);
            List<Map<String, Object>> periods = new ArrayList<>();
            while (periods.size() < PAGE && !mine.isEmpty() && end.toString().compareTo(String.valueOf(mine.get(0).get("record_on"))) >= 0) {
                int days = 0, steps = 0, distance = 0, calorie = 0, duration = 0;
                for (Map<String, Object> r : mine) {
                    String on = String.valueOf(r.get("record_on"));
                    if (on.compareTo(start.toString()) < 0 || on.compareTo(end.toString()) > 0) continue;
                    days++;
                    steps += ToolsRoutes.toInt(r.get("step"));
                    distance += ToolsRoutes.toInt(r.get("distance"));
                    calorie += ToolsRoutes.toInt(r.get("calorie"));
                    duration += ToolsRoutes.toInt(r.get("duration"));
                }
                Map<String, Object> period = new LinkedHashMap<>();
                period.put("date", end.toString());
                period.put("days", days);
                period.put("cling_days", 0);
                period.put("total_steps", steps);
                period.put("total_distance", distance);
                period.put("total_duration", duration);
                period.put("total_calorie", calorie);
                periods.add(period);
                end = start.minusDays(1);
                start = week ? end.minusDays(6) : end.withDayOfMonth(1);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("steps", periods);
            answer.put("total_pages", periods.size() < PAGE ? 1 : 2);
            return answer;
        });
        server.on("GET", "record", "/api/v2/steps/daily", c -> {
            Map<String, Object> user = AccountRoutes.user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map<String, Object> r : store.list("steps")) {
                if (String.valueOf(user.get("user_key")).equals(String.valueOf(r.get("user_key")))) days.add(r);
            }
            days.sort((a, b) -> String.valueOf(b.get("record_on")).compareTo(String.valueOf(a.get("record_on"))));
            int page = Math.max(1, ToolsRoutes.toInt(c.param("page")));
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = (page - 1) * PAGE; i < Math.min(days.size(), page * PAGE); i++) {
                Map<String, Object> day = new LinkedHashMap<>(days.get(i));
                day.remove("user_key");
                day.remove("id");
                out.add(day);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("steps", out);
            answer.put("total_pages", (days.size() + PAGE - 1) / PAGE);
            return answer;
        });
    }

    /** The user's days, oldest first. */
    private static List<Map<String, Object>> days(Store store, Map<String, Object> user) {
        List<Map<String, Object>> days = new ArrayList<>();
        for (Map<String, Object> r : store.list("steps")) {
            if (String.valueOf(user.get("user_key")).equals(String.valueOf(r.get("user_key")))) days.add(r);
        }
        days.sort((a, b) -> String.valueOf(a.get("record_on")).compareTo(String.valueOf(b.get("record_on"))));
        return days;
    }

    /** The user's record of the day given, as the store holds it, or null. */
    private static Map<String, Object> mine(Store store, Map<String, Object> user, String recordOn) {
        for (Map<String, Object> r : store.list("steps")) {
            if (String.valueOf(user.get("user_key")).equals(String.valueOf(r.get("user_key")))
                    && recordOn.equals(String.valueOf(r.get("record_on")))) return r;
        }
        return null;
    }
}
