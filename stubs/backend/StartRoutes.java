/* Stand-in for the app's backend server: the start path's endpoints (device start and reload, server configuration, privacy terms version, splash ad). */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the app calls while it starts. The server configuration and the splash ad are what the store holds under
 * "configurations" and "start_up_with_ad" (an empty object when nothing is held); the privacy terms' version is the
 * record of the list "pages" whose title the app asks for.
 */
public class StartRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("POST", "passport", "/api/v1/start_app_devices", call -> {
            Map<String, Object> device = new LinkedHashMap<>(call.query);
            device.putAll(call.form);
            device.putAll(call.json);
            return store.add("start_app_devices", device);
        });
        // The main screen reloads the signed-in user's device (list "reloaded_devices": the parameters and the token).
        server.on("POST", "passport", "/api/v1/start_app_devices/reload_devices", call -> {
            Map<String, Object> device = new LinkedHashMap<>(call.query);
            device.putAll(call.form);
            device.put("token", call.token());
            return store.add("reloaded_devices", device);
        });
        server.on("GET", "one", "/api/v1/configurations/visit", call -> held(store, "configurations"));
        server.on("GET", "rock", "/api/v1/configurations/visit", call -> held(store, "configurations"));
        server.on("GET", "one", "/store/pages/lasted.json", call -> {
            Map<String, Object> page = store.find("pages", "title", call.query.get("title"));
            if (page == null) return new BackendServer.Reply(404, BackendServer.error("no page " + call.query.get("title")));
            return page;
        });
        server.on("GET", "status", "/api/v1/app_square/start_up_with_ad", call -> held(store, "start_up_with_ad"));
    }

    private static Object held(Store store, String key) {
        Object value = store.get(key);
        return value == null ? new LinkedHashMap<String, Object>() : value;
    }
}
