/* Stand-in for the app's backend server: the tools areas' endpoints (water, ...), answering from the store. */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Water (healthy /api/v1/water_records*): store list "water_records" holds one record per cup drunk
 * ({record_on, drink_ml, detail_id, drink_at}); values "water_target" (ml) and "water_capacity" (ml of a cup).
 * Weight (record /api/v2/weights): store list "weights" holds one record per day ({record_on, weight, source}),
 * a later post for the same day replacing the earlier one.
 */
public class ToolsRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("GET", "healthy", "/api/v1/water_records/detail", c -> waterDetail(store, c.str("record_on")));
        server.on("POST", "healthy", "/api/v1/water_records", c -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("record_on", c.str("record_on"));
            r.put("drink_ml", toInt(c.param("total_drink")));
            r.put("detail_id", store.nextId());
            r.put("drink_at", new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
            store.add("water_records", r);
            return waterDetail(store, c.str("record_on"));
        });
        server.on("DELETE", "healthy", "/api/v1/water_records/delete", c -> {
            store.remove("water_records", "detail_id", c.param("detail_id"));
            return waterDetail(store, c.str("record_on"));
        });
        server.on("PUT", "healthy", "/api/v1/water_records/set_target", c -> {
            store.put("water_target", toInt(c.param("default_target_drink")));
            return "";
        });
        server.on("PUT", "healthy", "/api/v1/water_records/set_capacity", c -> {
            store.put("water_capacity", toInt(c.param("water_capacity")));
            return "";
        });
        server.on("POST", "record", "/api/v2/weights", c -> {
            store.remove("weights", "record_on", c.str("record_on"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("record_on", c.str("record_on"));
            r.put("weight", c.str("weight"));
            r.put("source", c.param("source"));
            store.add("weights", r);
            return r;
        });
        server.on("GET", "healthy", "/api/v1/water_records", c -> {
            // The month (yyyy-MM) of the day asked for: each day of it with a record, reached or not.
            String month = String.valueOf(c.str("record_on")).substring(0, 7);
            Map<String, Map<String, Object>> days = new LinkedHashMap<>();
            for (Map<String, Object> r : store.list("water_records")) {
                String day = String.valueOf(r.get("record_on"));
                if (!day.startsWith(month) || days.containsKey(day)) continue;
                Map<String, Object> detail = waterData(store, day);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("drink_type", detail.get("drink_type"));
                d.put("record_on", day);
                d.put("calendar", day);
                days.put(day, d);
            }
            return data(new ArrayList<>(days.values()));
        });
    }

    private static Map<String, Object> waterDetail(Store store, String recordOn) {
        return data(waterData(store, recordOn));
    }

    private static Map<String, Object> waterData(Store store, String recordOn) {
        int target = store.get("water_target") == null ? 0 : (Integer) store.get("water_target");
        int drunk = 0;
        List<Map<String, Object>> details = new ArrayList<>();
        for (Map<String, Object> r : store.list("water_records")) {
            if (!String.valueOf(r.get("record_on")).equals(recordOn)) continue;
            drunk += (Integer) r.get("drink_ml");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("drink_ml", r.get("drink_ml"));
            d.put("detail_id", r.get("detail_id"));
            d.put("drink_at", r.get("drink_at"));
            details.add(d);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("default_target_drink", target);
        out.put("drink_ml", drunk);
        out.put("drink_type", target > 0 && drunk >= target ? "finished" : "unfinished");
        out.put("record_on", recordOn);
        out.put("target_ml", target);
        out.put("reco_drink", target);
        out.put("water_capacity", store.get("water_capacity") == null ? 0 : store.get("water_capacity"));
        out.put("details", details);
        return out;
    }

    static Map<String, Object> data(Object value) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", value);
        return out;
    }

    static int toInt(Object v) {
        if (v instanceof Number) return ((Number) v).intValue();
        return v == null || String.valueOf(v).isEmpty() ? 0 : (int) Double.parseDouble(String.valueOf(v));
    }
}
