/* Stand-in for the app's backend server: body records (girth, sport, family members' weight, energy), answering from the store. */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Girth (record /api/v1/measures/{code}.json): store list "measures" holds one record per part and day
 * ({code, record_on yyyy-MM-dd, value}), a later post for the same part and day replacing the earlier one. The summary
 * (record /api/v3/measures/summary) gives each part's latest value, in the order of the girth tabs; a part's curve
 * (/api/v3/measures.json) its records, newest first, per a page; value "measure_home" holds the part code the girth
 * screen shows first (/api/v3/measures/home, set by set_home).
 * Sport (record /api/v2/activities*): store list "sports" is the catalogue ({id, name, mets, big_photo_url}), all on
 * the first page of the hot list; list "activities" the sports done ({id, record_on, activity_id, activity_name,
 * mets, duration in minutes, calory, unit_name}), as DietRoutes reads them for the diary, with the day's sport course
 * items of list "boohee_sport_items" ({id, record_on, activity_name, calory, img_url}).
 * Family (record /api/v1/base_infos*): store list "parents" holds the members added ({id, name, birthday, sex "1"
 * male / "0", role_type, begin_weight, height, user_key, token, avatar_url}); a member's weights are the "weights"
 * records (ToolsRoutes) with its user_key as role_user_key, read by month from /api/v2/weights/month.
 * Energy (healthy /api/v1/energy_records*): store list "energy_records" holds one record per day ({id, record_on
 * yyyy-MM-dd, since_morning, since_noon: 0 not recorded, 1 tired, 2 so-so, 3 full of energy}); an update sets the
 * fields it sends on the day's record. The statistics (/api/v1/energy_records/stat) count the records' states after
 * breakfast and after lunch, with the seven days before record_before (today when empty) as the trend, oldest first;
 * they are masked for a user with no membership in force ("vip_members", {user_key, expired_at}).
 */
public class BodyRoutes implements BackendServer.Routes {

    /** The girth parts (code, name) in the order of the girth tabs. */
    private static final String[] PARTS = {"waist", "腰围", "thigh", "大腿围", "shank", "小腿围", "hip", "臀围", "brass", "胸围", "arm", "手臂围"};

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("GET", "record", "/api/v1/measures/{code}.json", c -> {
            // year_month is yyyyMM; records carry record_on as yyyy-MM-dd.
            String ym = c.str("year_month");
            String month = ym.substring(0, 4) + "-" + ym.substring(4, 6);
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> r : store.list("measures")) {
                if (c.arg(0).equals(r.get("code")) && String.valueOf(r.get("record_on")).startsWith(month)) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("record_on", r.get("record_on"));
                    out.put("value", r.get("value"));
                    records.add(out);
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("records", records);
            return out;
        });
        server.on("POST", "record", "/api/v1/measures/{code}.json", c -> {
            removeMeasure(store, c.arg(0), c.str("record_on"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("code", c.arg(0));
            r.put("record_on", c.str("record_on"));
            r.put("value", c.str("value"));
            return store.add("measures", r);
        });
        server.on("DELETE", "record", "/api/v1/measures/{code}.json", c -> {
            removeMeasure(store, c.arg(0), c.str("record_on"));
            return new LinkedHashMap<>();
        });
        server.on("GET", "record", "/api/v3/measures/summary", c -> {
            List<Map<String, Object>> records = new ArrayList<>();
            for (int i = 0; i < PARTS.length; i += 2) {
                Map<String, Object> latest = null;
                for (Map<String, Object> r : store.list("measures")) {
                    if (PARTS[i].equals(r.get("code")) && (latest == null
                            || String.valueOf(r.get("record_on")).compareTo(String.valueOf(latest.get("record_on"))) >= 0)) latest = r;
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("measure_code", PARTS[i]);
                out.put("measure_type", PARTS[i + 1]);
                out.put("value", latest == null ? null : Double.valueOf(String.valueOf(latest.get("value"))));
                records.add(out);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("records", records);
            return out;
        });
        server.on("GET", "record", "/api/v3/measures.json", c -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> r : store.list("measures")) {
                if (String.valueOf(c.str("code")).equals(r.get("code"))) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("value", r.get("value"));
                    out.put("record_on", r.get("record_on"));
                    all.add(out);
                }
            }
            all.sort((a, b) -> String.valueOf(b.get("record_on")).compareTo(String.valueOf(a.get("record_on"))));
            int page = Integer.parseInt(c.str("page")), per = Integer.parseInt(c.str("per"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("page", page);
            out.put("total_pages", (all.size() + per - 1) / per);
            out.put("records", all.subList(Math.min(all.size(), (page - 1) * per), Math.min(all.size(), page * per)));
            return out;
        });
        server.on("GET", "record", "/api/v3/measures/home", c -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("home_measure", store.get("measure_home"));
            return out;
        });
        server.on("POST", "record", "/api/v3/measures/set_home", c -> {
            store.put("measure_home", c.str("code"));
            return new LinkedHashMap<>();
        });
        server.on("POST", "record", "/api/v1/base_infos", c -> {
            long id = store.nextId();
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", id);
            for (String k : new String[]{"name", "birthday", "sex", "role_type", "begin_weight", "height"}) {
                p.put(k, c.str(k));
            }
            p.put("user_key", "member-" + id);
            p.put("token", "member-token-" + id);
            p.put("avatar_url", "");
            store.add("parents", p);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", id);
            data.put("avatar_url", "");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("msg", "");
            out.put("data", data);
            return out;
        });
        server.on("GET", "record", "/api/v1/base_infos/close_weights", c -> {
            Map<String, Object> p = store.find("parents", "id", c.str("id"));
            if (p == null) return new BackendServer.Reply(404, BackendServer.error("没有这位家人"));
            Map<String, Object> data = new LinkedHashMap<>(p);
            Map<String, Object> latest = null;
            for (Map<String, Object> w : store.list("weights")) {
                if (p.get("user_key").equals(w.get("role_user_key"))
                        && (latest == null || String.valueOf(w.get("record_on")).compareTo(String.valueOf(latest.get("record_on"))) >= 0)) {
                    latest = w;
                }
            }
            data.put("weight", latest == null ? p.get("begin_weight") : latest.get("weight"));
            data.put("latest_weight_at", latest == null ? "" : latest.get("record_on"));
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("latest", latest == null ? "" : latest.get("weight"));
            Map<String, Object> weightRecord = new LinkedHashMap<>();
            weightRecord.put("data", record);
            data.put("weight_record", weightRecord);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("data", data);
            return out;
        });
        server.on("GET", "record", "/api/v2/weights/month", c -> {
            // year_month is yyyyMM; records carry record_on as yyyy-MM-dd.
            String ym = c.str("year_month");
            String month = ym.substring(0, 4) + "-" + ym.substring(4, 6);
            String whose = c.str("role_user_key");
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> w : store.list("weights")) {
                Object key = w.get("role_user_key");
                boolean same = whose == null || whose.isEmpty() ? key == null : whose.equals(key);
                if (same && String.valueOf(w.get("record_on")).startsWith(month)) records.add(w);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("records", records);
            return out;
        });
        server.on("POST", "healthy", "/api/v1/energy_records/update", c -> {
            Map<String, Object> day = store.find("energy_records", "record_on", c.str("record_on"));
            if (day == null) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("account_id", 1);
                r.put("since_morning", 0);
                r.put("since_noon", 0);
                r.put("record_on", c.str("record_on"));
                r.put("created_at", c.str("record_on"));
                r.put("updated_at", c.str("record_on"));
                day = store.add("energy_records", r);
            }
            for (String k : new String[]{"since_morning", "since_noon"}) {
                if (c.param(k) != null) day.put(k, Integer.parseInt(c.str(k)));
            }
            return new LinkedHashMap<>();
        });
        server.on("GET", "healthy", "/api/v1/energy_records", c -> {
            List<Map<String, Object>> month = new ArrayList<>();
            for (Map<String, Object> r : store.list("energy_records")) {
                if (String.valueOf(r.get("record_on")).startsWith(c.str("month"))) month.add(r);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tips", "");
            data.put("record", month);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", true);
            out.put("message", "");
            out.put("data", data);
            return out;
        });
        server.on("GET", "healthy", "/api/v1/energy_records/stat", c -> {
            LocalDate end = c.str("record_before") == null || c.str("record_before").isEmpty()
                    ? LocalDate.now().plusDays(1) : LocalDate.parse(c.str("record_before"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_mask", !member(store, DietRoutes.user(store, c)));
            for (String[] meal : new String[][]{{"morning", "since_morning"}, {"noon", "since_noon"}}) {
                int[] counts = new int[4];
                for (Map<String, Object> r : store.list("energy_records")) counts[ToolsRoutes.toInt(r.get(meal[1]))]++;
                Map<String, Object> stat = new LinkedHashMap<>();
                stat.put("enough", counts[3]);
                stat.put("lack", counts[1]);
                stat.put("normal", counts[2]);
                stat.put("total", counts[1] + counts[2] + counts[3]);
                data.put(meal[0], stat);
                List<Map<String, Object>> trend = new ArrayList<>();
                for (LocalDate day = end.minusDays(7); day.isBefore(end); day = day.plusDays(1)) {
                    Map<String, Object> r = store.find("energy_records", "record_on", day.toString());
                    Map<String, Object> point = new LinkedHashMap<>();
                    point.put("status", r == null ? 0 : ToolsRoutes.toInt(r.get(meal[1])));
                    point.put("date", day.toString());
                    trend.add(point);
                }
                data.put(meal[0] + "_trend", trend);
            }
            return HealthRoutes.v2(data);
        });
        server.on("GET", "record", "/api/v2/activities/hot", c -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("activities", "1".equals(c.str("page")) ? store.list("sports") : new ArrayList<>());
            return out;
        });
        server.on("POST", "record", "/api/v2/activities/batch", c -> {
            for (Object a : (List<?>) c.param("activities")) {
                Map<String, Object> r = new LinkedHashMap<>();
                for (String k : new String[]{"record_on", "activity_id", "activity_name", "mets", "duration", "calory", "unit_name"}) {
                    r.put(k, ((Map<?, ?>) a).get(k));
                }
                store.add("activities", r);
            }
            return new LinkedHashMap<>();
        });
        server.on("GET", "record", "/api/v2/activities", c -> {
            List<Map<String, Object>> day = new ArrayList<>();
            for (Map<String, Object> a : store.list("activities")) {
                if (String.valueOf(a.get("record_on")).equals(c.str("record_on"))) day.add(a);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", day);
            out.put("boohee_sport_items", store.list("boohee_sport_items").stream()
                    .filter(a -> String.valueOf(a.get("record_on")).equals(c.str("record_on"))).collect(java.util.stream.Collectors.toList()));
            return out;
        });
        server.on("DELETE", "record", "/api/v2/activities/{id}", c -> {
            store.remove("activities", "id", c.arg(0));
            return new LinkedHashMap<>();
        });
    }

    /** Whether the user has a membership in force: a record of "vip_members" not yet expired. */
    static boolean member(Store store, String userKey) {
        Map<String, Object> vip = store.find("vip_members", "user_key", userKey);
        return vip != null && vip.get("expired_at") != null && !LocalDate.parse(String.valueOf(vip.get("expired_at"))).isBefore(LocalDate.now());
    }

    private static void removeMeasure(Store store, String code, String recordOn) {
        for (Map<String, Object> r : store.list("measures")) {
            if (code.equals(r.get("code")) && String.valueOf(recordOn).equals(r.get("record_on"))) {
                store.remove("measures", "id", r.get("id"));
            }
        }
    }
}
