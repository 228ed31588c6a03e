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
 * Sleep (record /api/v2/sleeps*): store list "sleeps" ({id, record_on, start_on, end_on, total_duration in
 * minutes, source}); list "sleep_naps" the naps, in the same form.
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
        server.on("POST", "record", "/api/v2/sleeps", c -> {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", store.nextId());
            r.put("record_on", c.str("record_on"));
            r.put("start_on", c.str("start_on"));
            r.put("end_on", c.str("end_on"));
            r.put("total_duration", minutes(c.str("start_on"), c.str("end_on")));
            r.put("source", c.str("source"));
            store.add("sleeps", r);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("msg", "");
            Map<String, Object> id = new LinkedHashMap<>();
            id.put("id", r.get("id"));
            out.put("data", id);
            return out;
        });
        server.on("GET", "record", "/api/v2/sleeps/month", c -> {
            // year_month is yyyyMM; records carry record_on as yyyy-MM-dd.
            String ym = c.str("year_month");
            String month = ym.substring(0, 4) + "-" + ym.substring(4, 6);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("year_month", ym);
            out.put("sleeps", inMonth(store.list("sleeps"), month));
            out.put("sleep_naps", inMonth(store.list("sleep_naps"), month));
            return out;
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

    private static List<Map<String, Object>> inMonth(List<Map<String, Object>> records, String month) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records) {
            if (String.valueOf(r.get("record_on")).startsWith(month)) out.add(r);
        }
        return out;
    }

    /** Minutes from one yyyy-MM-dd'T'HH:mm:ss time to another. */
    private static int minutes(String from, String to) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            return (int) ((f.parse(to).getTime() - f.parse(from).getTime()) / 60000);
        } catch (Exception e) {
            return 0;
        }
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
