/* Stand-in for the app's backend server: the step counter's endpoints, answering from the store. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Steps (RecordApiService@record /api/v2/steps*): store list "steps" holds one record per user and day ({user_key,
 * record_on yyyy-MM-dd, step, distance, calorie, duration, source}). A post ({"records": [{record_on, step, distance,
 * calorie, source}, ...]}) replaces the user's record of each day sent. The daily list answers the user's days
 * newest first, ten a page ({steps: [...], total_pages}).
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

    /** The user's record of the day given, as the store holds it, or null. */
    private static Map<String, Object> mine(Store store, Map<String, Object> user, String recordOn) {
        for (Map<String, Object> r : store.list("steps")) {
            if (String.valueOf(user.get("user_key")).equals(String.valueOf(r.get("user_key")))
                    && recordOn.equals(String.valueOf(r.get("record_on")))) return r;
        }
        return null;
    }
}
