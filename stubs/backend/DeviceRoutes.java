/* Stand-in for the app's backend server: the user's devices (bands and smart watches, bound by scanning the watch's code). */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The watch models the app supports are the list "smart_watches" ({name, device_type}; the whole watch section shows
 * only while it holds one); "watch_tips" is the scan hint. Bindings are the list "watch_bindings" ({user_key,
 * device_identity, device_type, name}): binding a watch another user holds answers a conflict naming that user,
 * unless forced, which moves the watch; a user holds one watch of each model.
 * The body-fat scales sold are the list "scales" ({goods_id, title, on_sale, pic_url, price, scale_type, model}).
 * A Wi-Fi scale joined to the network is the list "wifi_scales" ({user_key, sn, mac, device_name}): a scale (sn)
 * another user holds is refused; a user holds one. The help shown when joining fails is the list "wifi_help"
 * ({question, answer}).
 */
public class DeviceRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        installScales(server, store);
        server.on("GET", "record", "/api/v2/user_bands", call -> {
            if (AccountRoutes.user(store, call) == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("bands", new ArrayList<>());
            out.put("display_smart_watch", !store.list("smart_watches").isEmpty());
            out.put("support_watch_tips", store.get("watch_tips"));
            return out;
        });
        server.on("GET", "passport", "/api/v1/smart_devices/watch_list", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Map<String, Object>> watches = new ArrayList<>();
            for (Map<String, Object> model : store.list("smart_watches")) {
                Map<String, Object> bound = binding(store, user.get("user_key"), model.get("device_type"));
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("name", model.get("name"));
                w.put("device_identity", bound == null ? null : bound.get("device_identity"));
                w.put("bind_status", bound != null);
                watches.add(w);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("smart_watches", watches);
            return out;
        });
        server.on("POST", "passport", "/api/v1/smart_devices/bind", call -> {
            Map<String, Object> user = byToken(store, call.query.get("token"));
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            String identity = call.query.get("device_identity");
            Map<String, Object> held = store.find("watch_bindings", "device_identity", identity);
            Map<String, Object> out = new LinkedHashMap<>();
            if (held != null && !String.valueOf(held.get("user_key")).equals(user.get("user_key"))) {
                if (!"true".equals(call.query.get("force"))) {
                    Map<String, Object> other = store.find("users", "user_key", held.get("user_key"));
                    Map<String, Object> conflict = new LinkedHashMap<>();
                    conflict.put("user_name", other == null ? null : other.get("nick_name"));
                    out.put("has_conflict", true);
                    out.put("conflict_user", conflict);
                    return out;
                }
            }
            store.remove("watch_bindings", "device_identity", identity);
            Map<String, Object> mine = binding(store, user.get("user_key"), call.query.get("device_type"));
            if (mine != null) store.remove("watch_bindings", "id", mine.get("id"));
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("user_key", user.get("user_key"));
            b.put("device_identity", identity);
            b.put("device_type", call.query.get("device_type"));
            b.put("name", call.query.get("name"));
            b.put("source", call.query.get("source"));
            b = store.add("watch_bindings", b);
            out.put("has_conflict", false);
            out.put("device_token", "watch-" + b.get("id"));
            return out;
        });
        server.on("POST", "passport", "/api/v1/smart_devices/unbind", call -> {
            Map<String, Object> user = byToken(store, call.query.get("token"));
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> held = store.find("watch_bindings", "device_identity", call.query.get("device_identity"));
            if (held == null || !String.valueOf(held.get("user_key")).equals(user.get("user_key"))) {
                return new BackendServer.Reply(404, BackendServer.error("no such watch"));
            }
            store.remove("watch_bindings", "id", held.get("id"));
            return new LinkedHashMap<String, Object>();
        });
    }

    private static void installScales(BackendServer server, Store store) {
        server.on("GET", "one", "/store/pages/scales_json", call -> store.list("scales"));
        server.on("POST", "healthy", "/api/lefu/wifi/bind", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            String sn = call.str("sn");
            Map<String, Object> held = sn == null || sn.isEmpty() ? null : store.find("wifi_scales", "sn", sn);
            Map<String, Object> out = new LinkedHashMap<>();
            if (sn == null || sn.isEmpty() || (held != null && !String.valueOf(held.get("user_key")).equals(user.get("user_key")))) {
                out.put("status", false);
                out.put("message", sn == null || sn.isEmpty() ? "缺少设备序列号" : "该秤已被其他账号绑定");
                out.put("data", null);
                return out;
            }
            store.remove("wifi_scales", "user_key", user.get("user_key"));
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("user_key", user.get("user_key"));
            b.put("sn", sn);
            b.put("mac", call.str("mac"));
            b.put("device_name", call.str("device_name"));
            store.add("wifi_scales", b);
            out.put("status", true);
            out.put("message", "");
            out.put("data", new LinkedHashMap<String, Object>());
            return out;
        });
        server.on("GET", "healthy", "/api/lefu/wifi/help", call -> HealthRoutes.v2(store.list("wifi_help")));
        server.on("GET", "healthy", "/api/lefu/wifi/status", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> held = store.find("wifi_scales", "user_key", user.get("user_key"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bind_status", held != null);
            data.put("weight_pool_num", 0);
            data.put("latest_weight_time", "");
            data.put("device", held);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", true);
            out.put("message", "");
            out.put("data", data);
            return out;
        });
    }

    private static Map<String, Object> byToken(Store store, String token) {
        Map<String, Object> session = token == null ? null : store.find("sessions", "token", token);
        return session == null ? null : store.find("users", "user_key", session.get("user_key"));
    }

    private static Map<String, Object> binding(Store store, Object userKey, Object type) {
        for (Map<String, Object> b : store.list("watch_bindings")) {
            if (String.valueOf(b.get("user_key")).equals(String.valueOf(userKey)) && String.valueOf(b.get("device_type")).equals(String.valueOf(type))) {
                return b;
            }
        }
        return null;
    }
}
