/* Stand-in for the app's backend server: the health profile (the record tools shown on it and which of them show). */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The health profile (RecordApiService@record /api/v1/health_profile[/detail]): the signed-in user's record of
 * "health_profiles" ({user_key, stage, special_condition_text, target_type_text, ...}) as user_profile, and the
 * user's records of "health_tools" ({user_key, code, name, visible, data}), in the order kept, as tools. Choosing
 * which tools show (ContentApiService@bingo /api/v2/tools/set_visibility, {"tools": [{code, visible}, ...]}) sets
 * "visible" on the user's tool of each code sent. The diet diary's profile detail (DietSportApi@record
 * /api/v1/user_profiles/detail) answers from the same record whether the tips for losing weight show.
 */
public class HealthProfileRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        BackendServer.Handler profile = call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, Object> kept = store.find("health_profiles", "user_key", user.get("user_key"));
            Map<String, Object> userProfile = kept == null ? new LinkedHashMap<>() : new LinkedHashMap<>(kept);
            userProfile.remove("user_key");
            userProfile.remove("id");
            data.put("user_profile", userProfile);
            data.put("tools", tools(store, user));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", data);
            return out;
        };
        server.on("GET", "record", "/api/v1/health_profile", profile);
        server.on("GET", "record", "/api/v1/health_profile/detail", profile);

        // The diet diary's tips for those losing weight (DietSportApi@record): shown while the user's health profile
        // has target_type_text "loss", until the user closes them (update_profile keeps eating_lose_weight there).
        server.on("GET", "record", "/api/v1/user_profiles/detail", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> kept = store.find("health_profiles", "user_key", user.get("user_key"));
            Map<String, Object> data = null;
            if (kept != null) {
                data = new LinkedHashMap<>();
                data.put("eating_lose_weight", kept.containsKey("eating_lose_weight") ? kept.get("eating_lose_weight")
                        : "loss".equals(kept.get("target_type_text")));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", data);
            return out;
        });
        server.on("POST", "record", "/api/v1/user_profiles/update_profile", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            synchronized (store) {
                Map<String, Object> kept = store.find("health_profiles", "user_key", user.get("user_key"));
                if (kept == null) {
                    Map<String, Object> fresh = new LinkedHashMap<>();
                    fresh.put("user_key", user.get("user_key"));
                    kept = store.add("health_profiles", fresh);
                }
                kept.put("eating_lose_weight", Boolean.TRUE.equals(call.json.get("eating_lose_weight")));
            }
            return new LinkedHashMap<String, Object>();
        });

        server.on("POST", "bingo", "/api/v2/tools/set_visibility", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Object sent = call.json.get("tools");
            if (!(sent instanceof List)) return new BackendServer.Reply(422, BackendServer.error("tools missing"));
            synchronized (store) {
                for (Object o : (List<?>) sent) {
                    if (!(o instanceof Map)) continue;
                    Map<?, ?> t = (Map<?, ?>) o;
                    for (Map<String, Object> kept : store.list("health_tools")) {
                        if (String.valueOf(user.get("user_key")).equals(String.valueOf(kept.get("user_key")))
                                && String.valueOf(t.get("code")).equals(String.valueOf(kept.get("code")))) {
                            kept.put("visible", Boolean.TRUE.equals(t.get("visible")));
                        }
                    }
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", new ArrayList<>());
            return out;
        });
    }

    private static List<Map<String, Object>> tools(Store store, Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : store.list("health_tools")) {
            if (!String.valueOf(user.get("user_key")).equals(String.valueOf(t.get("user_key")))) continue;
            Map<String, Object> tool = new LinkedHashMap<>(t);
            tool.remove("user_key");
            tool.remove("id");
            if (!tool.containsKey("data")) tool.put("data", new LinkedHashMap<>());
            out.add(tool);
        }
        return out;
    }
}
