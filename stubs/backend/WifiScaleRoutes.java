/* Stand-in for the app's backend server: a Wi-Fi scale's measurements no one has claimed yet. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Wi-Fi scale's pool (HealthyApi@healthy /api/lefu/wifi/*): the store's "wifi_pool" holds the readings a scale
 * sent that no one has claimed ({id, sn, time_at yyyy-MM-dd HH:mm:ss, weight, impedance, heart_rate}).
 * GET pool?sn= lists the scale's readings; POST ignore {sn, ids} drops those of the scale; POST claim {role_token,
 * records: [{pool_id, weight, record_on, measure_time, bodyfat, ...}]} moves each reading of the pool into
 * "weights" ({record_on, weight, source "wifi_scale", role_user_key}) for the member whose token is sent: the
 * signed-in user (role_user_key null) or a family member of "parents" ({token, user_key}). Answers are
 * {status, message, data}; a token of no one, or a reading no longer in the pool, gets status false.
 */
public class WifiScaleRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("GET", "healthy", "/api/lefu/wifi/pool", call -> {
            if (AccountRoutes.user(store, call) == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : store.list("wifi_pool")) {
                if (!MineRoutes.same(r.get("sn"), call.str("sn"))) continue;
                Map<String, Object> shown = new LinkedHashMap<>(r);
                shown.remove("sn");
                out.add(shown);
            }
            return answer(true, "", out);
        });

        server.on("POST", "healthy", "/api/lefu/wifi/ignore", call -> {
            if (AccountRoutes.user(store, call) == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Object ids = call.param("ids");
            if (!(ids instanceof List) || ((List<?>) ids).isEmpty()) return answer(false, "请选择数据", null);
            synchronized (store) {
                for (Object id : (List<?>) ids) {
                    Map<String, Object> r = store.find("wifi_pool", "id", id);
                    if (r != null && MineRoutes.same(r.get("sn"), call.str("sn"))) store.remove("wifi_pool", "id", id);
                }
            }
            return answer(true, "", null);
        });

        server.on("POST", "healthy", "/api/lefu/wifi/claim", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            String token = call.str("role_token");
            String whose;
            if (token != null && token.equals(call.token())) {
                whose = null;
            } else {
                Map<String, Object> member = token == null || token.isEmpty() ? null : store.find("parents", "token", token);
                if (member == null) return answer(false, "该成员不能认领体重", null);
                whose = String.valueOf(member.get("user_key"));
            }
            Object records = call.param("records");
            if (!(records instanceof List) || ((List<?>) records).isEmpty()) return answer(false, "请选择数据", null);
            synchronized (store) {
                for (Object o : (List<?>) records) {
                    Object poolId = o instanceof Map ? ((Map<?, ?>) o).get("pool_id") : null;
                    if (poolId == null || store.find("wifi_pool", "id", poolId) == null) return answer(false, "数据已被认领", null);
                }
                for (Object o : (List<?>) records) {
                    Map<?, ?> sent = (Map<?, ?>) o;
                    store.remove("wifi_pool", "id", sent.get("pool_id"));
                    Map<String, Object> w = new LinkedHashMap<>();
                    for (Map.Entry<?, ?> e : sent.entrySet()) w.put(String.valueOf(e.getKey()), e.getValue());
                    w.put("weight", String.valueOf(sent.get("weight")));
                    w.put("source", "wifi_scale");
                    w.put("role_user_key", whose);
                    store.add("weights", w);
                }
            }
            return answer(true, "", null);
        });
    }

    private static Map<String, Object> answer(boolean ok, String message, Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", ok);
        out.put("message", message);
        out.put("data", data);
        return out;
    }
}
