/* Stand-in for the app's backend server: body records (girth, sport, family members, weights, energy), answering from the store. */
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
 * A recognised dish synced (record /api/v3/detection_food_photos/record_sync) puts its foods into DietRoutes'
 * "eatings" of its owner, at the day and meal of its "detection_histories" entry, and marks the entry synced.
 * The day's measures of all parts (record /api/v2/measures: GET, POST with the parts' codes as parameters) and a
 * part's record of a day deleted (DELETE /api/v1/measures/{code}) use the same list.
 * Family (record /api/v1/base_infos*): store list "parents" holds the members added ({id, name, birthday, sex "1"
 * male / "0", role_type, begin_weight, height, user_key, token, avatar_url, owner: the user who added it}), answered
 * with sex "male" / "female"; a member is read, changed (name, avatar_url, height) and deleted by id, and is one of
 * its owner's family roles (BabyRoutes' /api/v2/users, role_type 2). A member's weights are the "weights" records
 * (ToolsRoutes) with its user_key as role_user_key, read by month from /api/v2/weights/month.
 * Weights (record): a person's weights newest first a page at a time (/api/v2/weights.json, with the BMI class of
 * the latest for the person's height), by week, month or quarter (/api/v1/weight_statistics.json), those with a body
 * fat or muscle figure (/api/v2/weight_details/bodyfat.json, muscle.json), one day's (/api/v2/weights/date) and its
 * deletion (/api/v2/weights/delete); the photos posted with a weight, list "weight_photos" ({id, record_on, weight,
 * photo_url, thumb_photo_url, role_user_key}), 20 a page, deleted by day or id.
 * Energy (healthy /api/v1/energy_records*): store list "energy_records" holds one record per day ({id, record_on
 * yyyy-MM-dd, since_morning, since_noon: 0 not recorded, 1 tired, 2 so-so, 3 full of energy}); an update sets the
 * fields it sends on the day's record. The statistics (/api/v1/energy_records/stat) count the records' states after
 * breakfast and after lunch, with the seven days before record_before (today when empty) as the trend, oldest first;
 * they are masked for a user with no membership in force ("vip_members", {user_key, expired_at}). A PUT of
 * /api/v1/energy_records clears the field named by since_time, or deletes the day without it.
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
        server.on("DELETE", "record", "/api/v1/measures/{code}", c -> {
            removeMeasure(store, c.arg(0), c.str("record_on"));
            return new LinkedHashMap<>();
        });
        server.on("GET", "record", "/api/v2/measures", c -> {
            Map<String, Object> day = null;
            for (Map<String, Object> r : store.list("measures")) {
                if (!String.valueOf(r.get("record_on")).equals(c.str("record_on"))) continue;
                if (day == null) day = DietRoutes.one("record_on", r.get("record_on"));
                day.put(String.valueOf(r.get("code")), r.get("value"));
            }
            return DietRoutes.one("record", day);
        });
        server.on("POST", "record", "/api/v2/measures", c -> {
            for (int i = 0; i < PARTS.length; i += 2) {
                if (c.param(PARTS[i]) == null) continue;
                removeMeasure(store, PARTS[i], c.str("record_on"));
                Map<String, Object> r = DietRoutes.one("code", PARTS[i]);
                r.put("record_on", c.str("record_on"));
                r.put("value", c.str(PARTS[i]));
                store.add("measures", r);
            }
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
            p.put("owner", DietRoutes.user(store, c));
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
            Map<String, Object> data = parent(p);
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
            record.put("latest", latest == null ? null : latest.get("weight"));
            Map<String, Object> weightRecord = new LinkedHashMap<>();
            weightRecord.put("data", record);
            data.put("weight_record", weightRecord);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("data", data);
            return out;
        });
        server.on("GET", "record", "/api/v1/base_infos/{id}", c -> {
            Map<String, Object> p = store.find("parents", "id", c.arg(0));
            if (p == null) return new BackendServer.Reply(404, BackendServer.error("没有这位家人"));
            Map<String, Object> data = parent(p);
            List<Map<String, Object>> weights = weightsOf(store, String.valueOf(p.get("user_key")));
            data.put("weight", weights.isEmpty() ? p.get("begin_weight") : weights.get(0).get("weight"));
            return DietRoutes.one("data", data);
        });
        server.on("PUT", "record", "/api/v1/base_infos/{id}", c -> {
            Map<String, Object> p = store.find("parents", "id", c.arg(0));
            if (p == null) return new BackendServer.Reply(404, BackendServer.error("没有这位家人"));
            for (String k : new String[]{"name", "avatar_url", "height"}) {
                if (c.param(k) != null) p.put(k, c.str(k));
            }
            return DietRoutes.one("data", parent(p));
        });
        server.on("DELETE", "record", "/api/v1/base_infos/{id}", c -> {
            Map<String, Object> p = store.find("parents", "id", c.arg(0));
            if (p == null) return new BackendServer.Reply(404, BackendServer.error("没有这位家人"));
            store.remove("parents", "id", c.arg(0));
            return DietRoutes.one("data", parent(p));
        });
        installWeights(server, store);
        installShares(server, store);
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
        server.on("PUT", "healthy", "/api/v1/energy_records", c -> {
            // since_time names the field cleared ("since_morning" or "since_noon"); without it the day goes.
            Map<String, Object> day = store.find("energy_records", "record_on", c.str("record_on"));
            if (day != null && c.str("since_time") != null) day.put(c.str("since_time"), 0);
            else store.remove("energy_records", "record_on", c.str("record_on"));
            return HealthRoutes.v2(null);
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

    /**
     * A person's weights (ToolsRoutes' "weights"), their body-fat and muscle figures and the weight photos: newest
     * first, 20 a page unless per says otherwise; by week, month or quarter the averages of each period.
     */
    private static void installWeights(BackendServer server, Store store) {
        server.on("GET", "record", "/api/v2/weights.json", c -> {
            List<Map<String, Object>> all = weightsOf(store, c.str("role_user_key"));
            Map<String, Object> out = page(all, c);
            out.put("bmi_state", bmiState(store, c.str("role_user_key"), all, c));
            return out;
        });
        server.on("GET", "record", "/api/v1/weight_statistics.json", c ->
                periods(weightsOf(store, c.str("role_user_key")), c.str("mode"), "weight"));
        server.on("GET", "record", "/api/v2/weight_details/bodyfat.json", c -> details(store, c, "bodyfat"));
        server.on("GET", "record", "/api/v2/weight_details/muscle.json", c -> details(store, c, "muscle"));
        server.on("GET", "record", "/api/v2/weights/date", c -> {
            for (Map<String, Object> w : weightsOf(store, c.str("role_user_key"))) {
                if (!String.valueOf(w.get("record_on")).equals(c.str("record_on"))) continue;
                Map<String, Object> out = new LinkedHashMap<>(w);
                out.put("photos", photosOf(store, c.str("role_user_key"), c.str("record_on")));
                return out;
            }
            return new LinkedHashMap<>();
        });
        server.on("DELETE", "record", "/api/v2/weights/delete", c -> {
            for (Map<String, Object> w : weightsOf(store, c.str("role_user_key"))) {
                if (String.valueOf(w.get("record_on")).equals(c.str("record_on"))) store.remove("weights", "id", w.get("id"));
            }
            for (Map<String, Object> p : photosOf(store, c.str("role_user_key"), c.str("record_on"))) store.remove("weight_photos", "id", p.get("id"));
            return new LinkedHashMap<>();
        });
        server.on("GET", "record", "/api/v2/photos/list.json", c -> {
            List<Map<String, Object>> all = photosOf(store, null, null);
            int page = Integer.parseInt(c.str("page")), per = 20;
            return DietRoutes.one("photos", all.subList(Math.min(all.size(), (page - 1) * per), Math.min(all.size(), page * per)));
        });
        server.on("DELETE", "record", "/api/v2/photos/delete", c -> {
            for (Map<String, Object> p : photosOf(store, null, c.str("record_on"))) store.remove("weight_photos", "id", p.get("id"));
            return new LinkedHashMap<>();
        });
        server.on("DELETE", "record", "/api/v2/photos/remove.json", c -> {
            store.remove("weight_photos", "id", c.str("id"));
            return new LinkedHashMap<>();
        });
    }

    /**
     * The weight-loss share card (bingo /api/v1/share_pages): the first of "share_pages" ({id, type, img_url, quote})
     * of the type asked, with the user's loss since the begin weight, the days since the begin date and the share of
     * users ("users" with a begin weight) who lost less; unsuccessful without a card. The pregnancy weight (healthy
     * /api/v1/pregnant/*): the user's "before_pregnant_weight" against the latest own weight.
     */
    private static void installShares(BackendServer server, Store store) {
        server.on("GET", "bingo", "/api/v1/share_pages", c -> {
            Map<String, Object> card = store.find("share_pages", "type", c.str("type") == null ? "" : c.str("type"));
            Map<String, Object> user = store.find("users", "user_key", DietRoutes.user(store, c));
            Map<String, Object> out = DietRoutes.one("success", card != null && user != null);
            if (card == null || user == null) return out;
            double loss = loss(store, user, true);
            int fewer = 0, others = 0;
            for (Map<String, Object> u : store.list("users")) {
                if (u == user || u.get("begin_weight") == null) continue;
                others++;
                if (loss(store, u, false) < loss) fewer++;
            }
            Map<String, Object> page = new LinkedHashMap<>(card);
            page.put("weight_loss", String.format(java.util.Locale.US, "%.1f", loss));
            page.put("duration_count", user.get("begin_date") == null ? 0
                    : java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(String.valueOf(user.get("begin_date"))), LocalDate.now()) + 1);
            Map<String, Object> data = DietRoutes.one("rank", String.valueOf(others == 0 ? 100 : fewer * 100 / others));
            data.put("share_page", page);
            out.put("data", data);
            return out;
        });
        server.on("GET", "healthy", "/api/v1/pregnant/weight_detail", c -> {
            Map<String, Object> user = store.find("users", "user_key", DietRoutes.user(store, c));
            if (user == null) return DietRoutes.one("data", null);
            List<Map<String, Object>> weights = weightsOf(store, null);
            double before = num(user.get("before_pregnant_weight"));
            double latest = weights.isEmpty() ? 0 : num(weights.get(0).get("weight"));
            Map<String, Object> data = DietRoutes.one("before_pregnant_weight", before);
            data.put("latest_weight", latest);
            data.put("latest_weight_at", weights.isEmpty() ? null : weights.get(0).get("record_on"));
            data.put("diff_weight", latest == 0 ? 0 : Math.round((latest - before) * 10) / 10.0);
            data.put("diff_weight_tag", latest >= before ? "已增重" : "已减重");
            return DietRoutes.one("data", data);
        });
        server.on("PUT", "healthy", "/api/v1/pregnant/update_before_pregnant_weight", c -> {
            Map<String, Object> user = store.find("users", "user_key", DietRoutes.user(store, c));
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            user.put("before_pregnant_weight", c.str("before_pregnant_weight"));
            return new LinkedHashMap<>();
        });
        // The diary's photos ("diet_photos") and a recognised dish's record synced to the diary ("detection_histories").
        server.on("DELETE", "record", "/api/v2/diet_photos/{id}", c -> {
            store.remove("diet_photos", "id", c.arg(0));
            return new LinkedHashMap<>();
        });
        server.on("POST", "record", "/api/v3/detection_food_photos/record_sync", c -> {
            Map<String, Object> history = store.find("detection_histories", "id", c.str("history_id"));
            if (history == null) return new BackendServer.Reply(404, BackendServer.error("没有这条识别记录"));
            // Each food of the dish goes into its owner's diary, at the day and meal it was recognised for.
            List<String> meals = java.util.Arrays.asList("breakfast", "lunch", "dinner", "", "", "breakfast_snack", "lunch_snack", "dinner_snack");
            int meal = meals.indexOf(String.valueOf(history.get("meal_type"))) + 1;
            for (Object f : (List<?>) history.get("foods")) {
                Map<?, ?> food = (Map<?, ?>) f;
                Map<String, Object> eating = new LinkedHashMap<>();
                eating.put("user_key", history.get("user_key"));
                eating.put("record_on", history.get("date"));
                eating.put("time_type", meal > 0 ? meal : 7);
                eating.put("food_name", food.get("food_name"));
                eating.put("amount", num(food.get("weight")));
                eating.put("unit_name", "克");
                eating.put("calory", num(food.get("calory")));
                store.add("eatings", eating);
            }
            history.put("synced", true);
            return new LinkedHashMap<>();
        });
    }

    /**
     * A user's loss in kg: the begin weight less the latest weight, for the signed-in user (own) the latest of "weights"
     * (which name no user), else the user's latest_weight.
     */
    private static double loss(Store store, Map<String, Object> user, boolean own) {
        List<Map<String, Object>> weights = own ? weightsOf(store, null) : new ArrayList<>();
        double latest = weights.isEmpty() ? num(user.get("latest_weight")) : num(weights.get(0).get("weight"));
        return num(user.get("begin_weight")) - latest;
    }

    /** The weights with the body figure given (bodyfat, muscle): a page of them (mode daily), else by period. */
    private static Map<String, Object> details(Store store, BackendServer.Call c, String field) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> w : weightsOf(store, c.str("role_user_key"))) {
            if (num(w.get(field)) > 0) all.add(w);
        }
        if (!"daily".equals(c.str("mode"))) return DietRoutes.one("records", periods(all, c.str("mode"), "weight", field));
        return page(all, c);
    }

    /** A person's weights (the user's own when whose is empty), newest first. */
    static List<Map<String, Object>> weightsOf(Store store, String whose) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : store.list("weights")) {
            Object key = w.get("role_user_key");
            if (whose == null || whose.isEmpty() ? key == null : whose.equals(key)) out.add(w);
        }
        out.sort((a, b) -> String.valueOf(b.get("record_on")).compareTo(String.valueOf(a.get("record_on"))));
        return out;
    }

    /** A person's weight photos, of one day or all (day null), newest first. */
    private static List<Map<String, Object>> photosOf(Store store, String whose, String day) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : store.list("weight_photos")) {
            Object key = p.get("role_user_key");
            if ((whose == null || whose.isEmpty() ? key == null : whose.equals(key)) && (day == null || day.equals(p.get("record_on")))) out.add(p);
        }
        out.sort((a, b) -> String.valueOf(b.get("record_on")).compareTo(String.valueOf(a.get("record_on"))));
        return out;
    }

    /** One page of records: page (from 1) and per (20 when not sent) of the request. */
    private static Map<String, Object> page(List<Map<String, Object>> all, BackendServer.Call c) {
        int page = c.str("page") == null ? 1 : Integer.parseInt(c.str("page"));
        int per = c.str("per") == null ? 20 : Integer.parseInt(c.str("per"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("page", page);
        out.put("total_pages", (all.size() + per - 1) / per);
        out.put("records", all.subList(Math.min(all.size(), (page - 1) * per), Math.min(all.size(), page * per)));
        return out;
    }

    /** The latest weight's BMI class for the person's height (the user's, or the member's); empty without both. */
    private static String bmiState(Store store, String whose, List<Map<String, Object>> weights, BackendServer.Call c) {
        Map<String, Object> person = whose == null || whose.isEmpty()
                ? store.find("users", "user_key", DietRoutes.user(store, c)) : store.find("parents", "user_key", whose);
        double height = person == null ? 0 : num(person.get("height")) / 100;
        if (height <= 0 || weights.isEmpty()) return "";
        double bmi = num(weights.get(0).get("weight")) / (height * height);
        return bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖";
    }

    /**
     * The records (newest first) by week (Monday to Sunday), month or quarter (mode weekly, monthly, quarterly), newest
     * period first: each with its labels and the average of each field given, to one decimal.
     */
    private static List<Map<String, Object>> periods(List<Map<String, Object>> records, String mode, String... fields) {
        Map<LocalDate, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> r : records) {
            LocalDate d = LocalDate.parse(String.valueOf(r.get("record_on")));
            LocalDate start = "weekly".equals(mode) ? d.with(java.time.DayOfWeek.MONDAY)
                    : "quarterly".equals(mode) ? LocalDate.of(d.getYear(), (d.getMonthValue() - 1) / 3 * 3 + 1, 1) : d.withDayOfMonth(1);
            groups.computeIfAbsent(start, k -> new ArrayList<>()).add(r);
        }
        java.time.format.DateTimeFormatter md = java.time.format.DateTimeFormatter.ofPattern("MM.dd");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<LocalDate, List<Map<String, Object>>> g : groups.entrySet()) {
            LocalDate start = g.getKey();
            Map<String, Object> p = DietRoutes.one("record_on", g.getValue().get(0).get("record_on"));
            p.put("year", String.valueOf(start.getYear()));
            p.put("monthly", String.valueOf(start.getMonthValue()));
            p.put("quarterly", String.valueOf((start.getMonthValue() - 1) / 3 + 1));
            p.put("week_begin", start.format(md));
            p.put("week_end", start.plusDays(6).format(md));
            for (String f : fields) {
                double sum = 0;
                for (Map<String, Object> r : g.getValue()) sum += num(r.get(f));
                p.put(f, String.format(java.util.Locale.US, "%.1f", sum / g.getValue().size()));
            }
            out.add(p);
        }
        return out;
    }

    /** The family members the signed-in user added, as the family list's roles (role_type 2). */
    static List<Map<String, Object>> parentRoles(Store store, BackendServer.Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        String user = DietRoutes.user(store, c);
        for (Map<String, Object> p : store.list("parents")) {
            if (user == null || !user.equals(p.get("owner"))) continue;
            Map<String, Object> role = parent(p);
            role.put("role_type", 2);
            role.put("type", "parent");
            out.add(role);
        }
        return out;
    }

    /** A member as the app's models read it: sex "male" or "female" (stored as sent, "1" or "0"). */
    private static Map<String, Object> parent(Map<String, Object> p) {
        Map<String, Object> out = new LinkedHashMap<>(p);
        out.remove("owner");
        out.put("sex", "1".equals(String.valueOf(p.get("sex"))) ? "male" : "female");
        return out;
    }

    private static double num(Object v) {
        return v == null || String.valueOf(v).isEmpty() ? 0 : Double.parseDouble(String.valueOf(v));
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
