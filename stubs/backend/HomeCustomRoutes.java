/* Stand-in for the app's backend server: the home modules the user may show or hide. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Home modules (bingo /api/v2/tools): the signed-in user's records of "health_tools" ({user_key, code, name, visible,
 * editable}, editable unless it says false), in the order kept, as {data: [{id, code, title, visible, ordering,
 * editable}]}. Choosing which show goes to set_visibility, served by HealthProfileRoutes on the same records.
 */
public class HomeCustomRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("GET", "bingo", "/api/v2/tools", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Map<String, Object>> modules = new ArrayList<>();
            for (Map<String, Object> t : store.list("health_tools")) {
                if (!String.valueOf(user.get("user_key")).equals(String.valueOf(t.get("user_key")))) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", t.get("id"));
                m.put("code", t.get("code"));
                m.put("title", t.get("name"));
                m.put("visible", Boolean.TRUE.equals(t.get("visible")));
                m.put("ordering", modules.size());
                m.put("editable", !Boolean.FALSE.equals(t.get("editable")));
                modules.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", modules);
            return out;
        });
    }
}
