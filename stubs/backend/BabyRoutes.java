/* Stand-in for the app's backend server: the baby area's endpoints (babies, family roles, baby records), answering from the store. */
package backend;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Babies (record /api/v1/babies*): store list "babies" ({id, user_key, token: the baby's role token, name, sex,
 * birthday, pregnant_days, childbirth, birth_weight, height, weight, head_length}); a put changes the fields sent, a
 * delete removes the baby. The parents' heights for the height prediction (healthy
 * /api/v1/child_height_predict/question/update) go into the baby's height_predict ({has_done_height_predict,
 * father_height, mother_height}).
 * Family roles (record /api/v2/users): the signed-in user (role_type 0) and their babies (role_type 1, with token and
 * height_predict).
 * Gene report shares (healthy /api/v1/bar_code_results/share?id): the user's report of store list "gene_reports" ({id,
 * user_key, code, name, gene_name, rsid, value, value_text, value_display_text, value_same, description, explain,
 * image_url}); status false for another's or none.
 * Baby home (record /api/v1/babies/{id}, /api/v1/baby_train_notices/{detail|close}): the baby's card from "babies";
 * notices from store list "baby_notices" ({key, title, value}), closes kept in "baby_notice_closes" ({key, baby_id}).
 * Vaccines (record /api/v1/babies/{id}/vaccine*): the schedule from store list "vaccine_schedule" ({id, month: age due,
 * type, name, shot_info, shot_seq, detail}); shot records in "vaccine_shots" ({key: babyId/vaccineId, inoculate_date});
 * the reminder switch on the baby (vaccine_reminder).
 * Growth records (record /api/v1/babies/{id}/records[/{date}]): store list "baby_growth" ({key: babyId/date, baby_id,
 * record_on, height, weight, head_length}); a put with all three empty deletes the day's record. The growth curves
 * (record /api/v1/babies/{id}/records/chart): those records' measures by month of age. The list's info carries
 * baby_count, the user's babies.
 * Baby records (healthy /api/v1/{diaper|feeding|complementary_food|sleep}, /api/v1/feeding_record/*): store list
 * "baby_records" ({id, tool, role_token, start_at, ...the fields posted}).
 * Baby foods (healthy /api/v1/baby_food/search_simple, search_all): the foods of store list "baby_foods" ({food_id, name,
 * code}) whose name holds the key (a quick search the first 3, a full one 10 a page), each with the baby's last feedback
 * on it ("normal" if none). Complementary food (healthy /api/v1/complementary_food/batch_save): each entry of the list
 * a record in "baby_records" (tool complementary_food, food_name_list); an entry with an id replaces that record, with
 * an empty list deletes it.
 * Feed records (record POST /api/v1/baby_feed_records: {type, baby_id, record_on, data: {start_at, end_at}}): a record
 * in "baby_records" of the tool named by type, for the signed-in user's baby; the days of a month with records (record
 * /api/v1/baby_feed_records/month). The feeding record (healthy /api/v1/feeding_record): 7 days with records before
 * (or after) start_date, each with its count of each tool and its records. Feeding and complementary food statistics
 * (healthy /api/v1/feeding/statistic, /api/v1/complementary_food/statistic): the days with breast feeds or bottles
 * (times) or the millilitres of formula or expressed milk (amount), newest first, 7 a page.
 * Sleep statistics (healthy /api/v1/sleep/statistic): the days with sleeps in "baby_records", newest first, 7 a page,
 * each with the number of sleeps or their minutes (by the day they began). Diaper statistics (healthy
 * /api/v1/diaper/statistic, pee_times and poo_times only): the days with wet or dirty diapers, the same way. Daily pattern (healthy
 * /api/v1/daily_rule_diagram): 7 days a page back from today, not before the baby's birthday, each with its sleeps,
 * feeds, foods and diapers from "baby_records".
 */
public class BabyRoutes implements BackendServer.Routes {

    private static final String TOOLS = "(diaper|feeding|complementary_food|sleep)";

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("GET", "record", "/api/v1/babies", c -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", 0);
            out.put("results", babies(store, c));
            return out;
        });
        server.on("POST", "record", "/api/v1/babies", c -> {
            Map<String, Object> user = AccountRoutes.user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            Map<String, Object> b = new LinkedHashMap<>(c.json);
            b.put("user_key", user.get("user_key"));
            b.put("token", "baby-" + store.nextId());
            b = store.add("babies", b);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", 1);
            out.put("result", baby(b));
            return out;
        });
        server.on("GET", "record", "/api/v1/babies/{id}", c -> {
            for (Map<String, Object> b : babies(store, c)) {
                if (String.valueOf(b.get("id")).replaceAll("\\.0$", "").equals(c.arg(0))) return info(b);
            }
            return new BackendServer.Reply(404, BackendServer.error("宝宝不存在"));
        });
        server.on("PUT", "record", "/api/v1/babies/{id}", c -> {
            Map<String, Object> b = ownBaby(store, c, c.arg(0));
            if (b == null) return new BackendServer.Reply(404, BackendServer.error("宝宝不存在"));
            b.putAll(c.json);
            return record("success", 1, "result", baby(b));
        });
        server.on("DELETE", "record", "/api/v1/babies/{id}", c -> {
            Map<String, Object> b = ownBaby(store, c, c.arg(0));
            if (b == null) return new BackendServer.Reply(404, BackendServer.error("宝宝不存在"));
            store.remove("babies", "id", b.get("id"));
            return record("success", 1);
        });
        server.on("POST", "healthy", "/api/v1/child_height_predict/question/update", c -> {
            Map<String, Object> b = ownBaby(store, c, c.str("baby_id"));
            if (b == null) return new BackendServer.Reply(404, BackendServer.error("宝宝不存在"));
            Map<String, Object> predict = new LinkedHashMap<>();
            if (b.get("height_predict") instanceof Map) predict.putAll((Map<String, Object>) b.get("height_predict"));
            predict.put("father_height", c.str("father_height"));
            predict.put("mother_height", c.str("mother_height"));
            b.put("height_predict", predict);
            return new LinkedHashMap<String, Object>();
        });
        server.on("GET", "healthy", "/api/v1/bar_code_results/share", c -> {
            Map<String, Object> user = AccountRoutes.user(store, c);
            Map<String, Object> r = store.find("gene_reports", "id", c.str("id"));
            boolean mine = r != null && user != null && String.valueOf(user.get("user_key")).equals(String.valueOf(r.get("user_key")));
            return record("status", mine, "data", mine ? r : null);
        });
        server.on("GET", "record", "/api/v1/babies/{id}/records", c -> {
            Map<String, Object> b = ownBaby(store, c, c.arg(0));
            if (b == null) return new BackendServer.Reply(404, BackendServer.error("宝宝不存在"));
            Map<String, Object> out = new LinkedHashMap<>();
            List<Map<String, Object>> results = new ArrayList<>();
            for (Map<String, Object> r : store.list("baby_growth")) {
                if (c.arg(0).equals(r.get("baby_id"))) results.add(growth(b, r));
            }
            results.sort((x, y) -> String.valueOf(y.get("created")).compareTo(String.valueOf(x.get("created"))));
            Map<String, Object> info = info(b);
            info.put("baby_count", babies(store, c).size());
            out.put("info", info);
            out.put("results", results);
            out.put("total_pages", 1);
            return out;
        });
        server.on("GET", "record", "/api/v1/babies/{id}/records/{date}", c -> {
            Map<String, Object> b = ownBaby(store, c, c.arg(0));
            if (b == null) return new BackendServer.Reply(404, BackendServer.error("宝宝不存在"));
            if ("chart".equals(c.arg(1))) return chart(store, b, c.arg(0));
            Map<String, Object> r = store.find("baby_growth", "key", c.arg(0) + "/" + c.arg(1));
            return r == null ? record("created", c.arg(1)) : growth(b, r);
        });
        server.on("PUT", "record", "/api/v1/babies/{id}/records/{date}", c -> {
            Map<String, Object> b = ownBaby(store, c, c.arg(0));
            if (b == null) return new BackendServer.Reply(404, BackendServer.error("宝宝不存在"));
            store.remove("baby_growth", "key", c.arg(0) + "/" + c.arg(1));
            String h = c.str("height"), w = c.str("weight"), hl = c.str("head_length");
            if (!empty(h) || !empty(w) || !empty(hl)) {
                store.add("baby_growth", record("key", c.arg(0) + "/" + c.arg(1), "baby_id", c.arg(0),
                        "record_on", c.arg(1), "height", h, "weight", w, "head_length", hl));
            }
            return record("success", 1);
        });
        server.on("GET", "record", "/api/v1/babies/{id}/vaccine", c -> {
            Map<String, Object> b = ownBaby(store, c, c.arg(0));
            if (b == null) return new BackendServer.Reply(404, BackendServer.error("宝宝不存在"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("result", vaccines(store, b));
            return out;
        });
        server.on("PUT", "record", "/api/v1/babies/{id}/vaccine/{vaccineId}", c -> {
            Map<String, Object> b = ownBaby(store, c, c.arg(0));
            if (b == null) return new BackendServer.Reply(404, BackendServer.error("宝宝不存在"));
            store.remove("vaccine_shots", "key", c.arg(0) + "/" + c.arg(1));
            if ("true".equals(c.str("checked"))) {
                store.add("vaccine_shots", record("key", c.arg(0) + "/" + c.arg(1), "baby_id", c.arg(0),
                        "vaccine_id", c.arg(1), "shot_seq", c.str("shot_seq"), "inoculate_date", c.str("inoculate_date")));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", 1);
            return out;
        });
        server.on("PUT", "record", "/api/v1/babies/{id}/vaccine_reminder", c -> {
            Map<String, Object> b = ownBaby(store, c, c.arg(0));
            if (b == null) return new BackendServer.Reply(404, BackendServer.error("宝宝不存在"));
            b.put("vaccine_reminder", "true".equals(c.str("reminder")));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", 1);
            return out;
        });
        server.on("GET", "record", "/api/v1/baby_train_notices/detail", c -> {
            Map<String, Object> shown = null;
            for (Map<String, Object> n : store.list("baby_notices")) {
                if (!c.str("key").equals(n.get("key"))) continue;
                shown = new LinkedHashMap<>();
                shown.put("key", n.get("key"));
                shown.put("title", n.get("title"));
                shown.put("value", n.get("value"));
                shown.put("is_close", closed(store, c.str("key"), c.str("baby_id")));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("msg", "");
            out.put("data", shown);
            return out;
        });
        server.on("POST", "record", "/api/v1/baby_train_notices/close", c -> {
            store.add("baby_notice_closes", record("key", c.str("key"), "baby_id", c.str("baby_id")));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("msg", "");
            out.put("data", null);
            return out;
        });
        server.on("GET", "record", "/api/v2/users", c -> {
            Map<String, Object> user = AccountRoutes.user(store, c);
            List<Map<String, Object>> roles = new ArrayList<>();
            if (user != null) {
                Map<String, Object> self = new LinkedHashMap<>();
                self.put("id", -1);
                self.put("role_type", 0);
                self.put("type", "user");
                self.put("name", user.get("nick_name"));
                roles.add(self);
            }
            for (Map<String, Object> b : babies(store, c)) {
                Map<String, Object> role = baby(b);
                role.put("role_type", 1);
                role.put("type", "baby");
                role.put("token", b.get("token"));
                role.put("height_predict", b.get("height_predict"));
                roles.add(role);
            }
            roles.addAll(BodyRoutes.parentRoles(store, c));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", roles);
            return out;
        });

        server.on("POST", "healthy", "/api/v1/" + TOOLS, c -> {
            Map<String, Object> r = new LinkedHashMap<>(c.json);
            r.put("tool", c.arg(0));
            r.put("role_token", c.str("role_token"));
            store.add("baby_records", r);
            return new LinkedHashMap<String, Object>();
        });
        server.on("PUT", "healthy", "/api/v1/" + TOOLS, c -> {
            Map<String, Object> r = record(store, c, c.str("id"));
            if (r == null) return new BackendServer.Reply(404, BackendServer.error("记录不存在"));
            r.putAll(c.json);
            return new LinkedHashMap<String, Object>();
        });
        server.on("GET", "healthy", "/api/v1/" + TOOLS, c -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", record(store, c, c.str("id")));
            return out;
        });
        server.on("DELETE", "healthy", "/api/v1/" + TOOLS + "/([^/]+)", c -> {
            Map<String, Object> r = record(store, c, c.arg(1));
            if (r == null) return new BackendServer.Reply(404, BackendServer.error("记录不存在"));
            store.remove("baby_records", "id", r.get("id"));
            return new LinkedHashMap<String, Object>();
        });
        server.on("GET", "healthy", "/api/v1/baby_food/{kind}", c -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> f : store.list("baby_foods")) {
                if (!String.valueOf(f.get("name")).contains(String.valueOf(c.str("key")))) continue;
                Map<String, Object> food = new LinkedHashMap<>(f);
                food.put("feedback", feedback(store, c.str("baby_id"), f.get("food_id")));
                found.add(food);
            }
            int size = "search_simple".equals(c.arg(0)) ? 3 : 10;
            int from = "search_simple".equals(c.arg(0)) ? 0 : (Integer.parseInt(c.str("page")) - 1) * size;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
            return out;
        });
        server.on("POST", "healthy", "/api/v1/complementary_food/batch_save", c -> {
            for (Object o : (List<?>) c.json.get("list")) {
                Map<?, ?> entry = (Map<?, ?>) o;
                List<?> foods = (List<?>) entry.get("food_name_list");
                String id = entry.get("id") == null ? "0" : String.valueOf(((Number) entry.get("id")).longValue());
                if (!"0".equals(id)) {
                    for (Map<String, Object> r : records(store, "complementary_food", c.str("role_token"))) {
                        if (String.valueOf(r.get("id")).replaceAll("\\.0$", "").equals(id)) store.remove("baby_records", "id", r.get("id"));
                    }
                }
                if (foods.isEmpty()) continue;
                store.add("baby_records", record("tool", "complementary_food", "role_token", c.str("role_token"),
                        "baby_id", c.str("baby_id"), "start_at", entry.get("start_at"), "food_name_list", foods));
            }
            return new LinkedHashMap<String, Object>();
        });
        server.on("GET", "healthy", "/api/v1/feeding_record/day/{tool}", c -> {
            List<Map<String, Object>> shown = new ArrayList<>();
            for (Map<String, Object> r : records(store, c.arg(0), c.str("role_token"))) {
                if (String.valueOf(r.get("start_at")).startsWith(c.str("day"))) shown.add(item(r));
            }
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("record", shown);
            day.put("title", "共" + shown.size() + "次");
            return ok(day);
        });
        server.on("GET", "healthy", "/api/v1/feeding_record/month/{tool}", c -> {
            List<Map<String, Object>> days = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (Map<String, Object> r : records(store, c.arg(0), c.str("role_token"))) {
                String on = String.valueOf(r.get("start_at"));
                if (on.length() < 10 || !on.startsWith(c.str("month")) || seen.contains(on.substring(0, 10))) continue;
                seen.add(on.substring(0, 10));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("record_on", on.substring(0, 10));
                days.add(d);
            }
            return ok(days);
        });
        server.on("POST", "record", "/api/v1/baby_feed_records", c -> {
            Map<String, Object> b = ownBaby(store, c, c.str("baby_id"));
            if (b == null) return new BackendServer.Reply(404, BackendServer.error("宝宝不存在"));
            Map<?, ?> data = (Map<?, ?>) c.json.get("data");
            store.add("baby_records", record("tool", c.str("type"), "role_token", b.get("token"), "baby_id", c.str("baby_id"),
                    "record_on", c.str("record_on"), "start_at", data.get("start_at"), "end_at", data.get("end_at")));
            return new LinkedHashMap<String, Object>();
        });
        server.on("GET", "healthy", "/api/v1/sleep/statistic", c -> {
            Map<String, List<Map<String, Object>>> byDay = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            for (Map<String, Object> r : records(store, "sleep", c.str("role_token"))) {
                byDay.computeIfAbsent(String.valueOf(r.get("start_at")).substring(0, 10), k -> new ArrayList<>()).add(r);
            }
            List<String> days = new ArrayList<>(byDay.keySet());
            int from = (Integer.parseInt(c.str("page")) - 1) * 7;
            List<Map<String, Object>> shown = new ArrayList<>();
            for (String day : days.subList(Math.min(from, days.size()), Math.min(from + 7, days.size()))) {
                if ("sleep_times".equals(c.str("type"))) {
                    shown.add(record("date", day.substring(5), "times", byDay.get(day).size()));
                    continue;
                }
                long minutes = 0;
                for (Map<String, Object> r : byDay.get(day)) minutes += minutes(r.get("start_at"), r.get("end_at"));
                shown.add(record("date", day.substring(5), "duration", minutes / 60.0, "text", sleepText(minutes)));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("sleep_times".equals(c.str("type")) ? "sleep_times" : "sleep_duration", shown);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", data);
            return out;
        });
        server.on("GET", "healthy", "/api/v1/feeding/statistic", c -> {
            String type = c.str("type");
            String method = type.startsWith("breast") ? "breast_feed" : type.startsWith("formula") ? "formula_milk" : "bottled_breast";
            List<Map<String, Object>> fed = new ArrayList<>();
            for (Map<String, Object> r : records(store, "feeding", c.str("role_token"))) if (method.equals(r.get("eating_method"))) fed.add(r);
            return record("data", record(type, perDay(fed, c.str("page"), type.endsWith("_amount") ? "amount" : "times")));
        });
        server.on("GET", "healthy", "/api/v1/complementary_food/statistic", c -> record("data",
                record(c.str("type"), perDay(records(store, "complementary_food", c.str("role_token")), c.str("page"), "times"))));
        server.on("GET", "healthy", "/api/v1/feeding_record", c -> {
            String start = c.str("start_date"), type = c.str("type");
            boolean before = "before".equals(c.str("direct"));
            Map<String, List<Map<String, Object>>> byDay = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            for (Map<String, Object> r : records(store, null, c.str("role_token"))) {
                String day = String.valueOf(r.get("start_at")).substring(0, 10);
                int cmp = day.compareTo(start);
                if ((before ? cmp > 0 : cmp < 0) || (cmp == 0 && !"true".equals(c.str("include_start_date")))) continue;
                if ("all".equals(type) || type.equals(r.get("tool"))) byDay.computeIfAbsent(day, k -> new ArrayList<>()).add(r);
            }
            List<String> days = new ArrayList<>(byDay.keySet());
            List<Map<String, Object>> shown = new ArrayList<>();
            for (String day : before ? days.subList(0, Math.min(7, days.size())) : days.subList(Math.max(0, days.size() - 7), days.size())) {
                Map<String, Object> d = record("record_on", day, "details", new ArrayList<>());
                for (String tool : new String[]{"feeding", "complementary_food", "diaper", "sleep"}) d.put(tool + "_count", 0);
                for (Map<String, Object> r : byDay.get(day)) {
                    d.merge(r.get("tool") + "_count", 1, (x, y) -> (Integer) x + 1);
                    ((List<Object>) d.get("details")).add(item(r));
                }
                shown.add(d);
            }
            return record("data", record("dates", shown));
        });
        server.on("GET", "record", "/api/v1/baby_feed_records/month", c -> {
            Map<String, Object> b = ownBaby(store, c, c.str("baby_id"));
            if (b == null) return new BackendServer.Reply(404, BackendServer.error("宝宝不存在"));
            String month = c.str("year_month").substring(0, 4) + "-" + c.str("year_month").substring(4);
            List<String> dates = new ArrayList<>();
            for (Map<String, Object> r : records(store, "all".equals(c.str("type")) ? null : c.str("type"), String.valueOf(b.get("token")))) {
                String on = String.valueOf(r.get("start_at"));
                if (on.startsWith(month) && !dates.contains(on.substring(0, 10))) dates.add(on.substring(0, 10));
            }
            return record("current_month", record("dates", dates));
        });
        server.on("GET", "healthy", "/api/v1/diaper/statistic", c -> {
            String type = c.str("type");
            if (!"pee_times".equals(type) && !"poo_times".equals(type)) return new BackendServer.Reply(404, BackendServer.error("暂无统计"));
            Map<String, Integer> byDay = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            for (Map<String, Object> r : records(store, "diaper", c.str("role_token"))) {
                String status = String.valueOf(r.get("diaper_status"));
                if ("has_all".equals(status) || status.equals("has_" + type.substring(0, 3))) {
                    byDay.merge(String.valueOf(r.get("start_at")).substring(0, 10), 1, Integer::sum);
                }
            }
            List<String> days = new ArrayList<>(byDay.keySet());
            int from = (Integer.parseInt(c.str("page")) - 1) * 7;
            List<Map<String, Object>> shown = new ArrayList<>();
            for (String day : days.subList(Math.min(from, days.size()), Math.min(from + 7, days.size()))) {
                shown.add(record("date", day.substring(5), "times", byDay.get(day)));
            }
            return record("data", record(type, shown));
        });
        server.on("GET", "healthy", "/api/v1/daily_rule_diagram", c -> {
            Map<String, Object> baby = store.find("babies", "token", c.str("role_token"));
            if (baby == null) return new BackendServer.Reply(404, BackendServer.error("宝宝不存在"));
            LocalDate born = LocalDate.parse(String.valueOf(baby.get("birthday")));
            int page = Integer.parseInt(c.str("page"));
            List<Map<String, Object>> shown = new ArrayList<>();
            for (int i = (page - 1) * 7; i < page * 7; i++) {
                LocalDate day = LocalDate.now().minusDays(i);
                if (day.isBefore(born)) break;
                shown.add(dailyRule(store, c.str("role_token"), day.toString()));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", shown);
            return out;
        });
    }

    /** A record as the day's list and the feeding record's days show it. */
    private static Map<String, Object> item(Map<String, Object> r) {
        String start = String.valueOf(r.get("start_at"));
        Map<String, Object> item = record("id", r.get("id"), "baby_id", r.get("baby_id"), "type", r.get("tool"), "code", r.get("tool"));
        item.put("icon", "");
        item.put("event_name", eventName(r));
        item.put("note", note(r));
        item.put("event_time", start.length() >= 16 ? start.substring(11, 16) : start);
        item.put("start_at", start);
        item.put("end_at", r.get("end_at") == null ? start : r.get("end_at"));
        return item;
    }

    /** The records' days, newest first, 7 a page ("MM-dd"), each with its count or, for "amount", the millilitres fed. */
    private static List<Map<String, Object>> perDay(List<Map<String, Object>> records, String page, String key) {
        Map<String, Long> byDay = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        for (Map<String, Object> r : records) {
            long n = !"amount".equals(key) ? 1 : r.get("feed_volume") instanceof Number ? ((Number) r.get("feed_volume")).longValue() : 0;
            byDay.merge(String.valueOf(r.get("start_at")).substring(0, 10), n, Long::sum);
        }
        List<String> days = new ArrayList<>(byDay.keySet());
        int from = (Integer.parseInt(page) - 1) * 7;
        List<Map<String, Object>> shown = new ArrayList<>();
        for (String day : days.subList(Math.min(from, days.size()), Math.min(from + 7, days.size()))) {
            shown.add(record("date", day.substring(5), key, byDay.get(day)));
        }
        return shown;
    }

    /** Minutes between two "yyyy-MM-dd HH:mm:ss" times. */
    private static long minutes(Object start, Object end) {
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        return java.time.Duration.between(java.time.LocalDateTime.parse(String.valueOf(start), f),
                java.time.LocalDateTime.parse(String.valueOf(end), f)).toMinutes();
    }

    private static String sleepText(long minutes) {
        return (minutes >= 60 ? minutes / 60 + "小时" : "") + minutes % 60 + "分钟";
    }

    /**
     * One day's column of the daily pattern: the sleeps (cut at the day's bounds, as "HH:mm"), the times of feeds,
     * foods and diapers, and the day's totals.
     */
    private static Map<String, Object> dailyRule(Store store, String token, String day) {
        List<Map<String, Object>> sleeps = new ArrayList<>();
        long slept = 0;
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        java.time.LocalDateTime dayStart = LocalDate.parse(day).atStartOfDay(), dayEnd = dayStart.plusDays(1);
        for (Map<String, Object> r : records(store, "sleep", token)) {
            java.time.LocalDateTime start = java.time.LocalDateTime.parse(String.valueOf(r.get("start_at")), f);
            java.time.LocalDateTime end = java.time.LocalDateTime.parse(String.valueOf(r.get("end_at")), f);
            if (!start.isBefore(dayEnd) || !end.isAfter(dayStart)) continue;
            java.time.LocalDateTime from = start.isBefore(dayStart) ? dayStart : start, to = end.isAfter(dayEnd) ? dayEnd : end;
            slept += java.time.Duration.between(from, to).toMinutes();
            sleeps.add(record("start", from.toString().substring(11, 16), "end", to.equals(dayEnd) ? "24:00" : to.toString().substring(11, 16)));
        }
        List<String> feeds = new ArrayList<>(), foods = new ArrayList<>(), diapers = new ArrayList<>();
        int breast = 0;
        double formula = 0, bottled = 0;
        for (Map<String, Object> r : store.list("baby_records")) {
            String start = String.valueOf(r.get("start_at"));
            if (!token.equals(r.get("role_token")) || !start.startsWith(day)) continue;
            if ("diaper".equals(r.get("tool"))) diapers.add(start.substring(11, 16));
            if ("complementary_food".equals(r.get("tool"))) foods.add(start.substring(11, 16));
            if (!"feeding".equals(r.get("tool"))) continue;
            feeds.add(start.substring(11, 16));
            double ml = r.get("feed_volume") instanceof Number ? ((Number) r.get("feed_volume")).doubleValue() : 0;
            if ("formula_milk".equals(r.get("eating_method"))) formula += ml;
            else if ("bottled_breast".equals(r.get("eating_method"))) bottled += ml;
            else breast++;
        }
        Map<String, Object> detail = record("breast_feed", breast + "次", "formula_milk", (long) formula + "ml",
                "bottled_breast", (long) bottled + "ml", "sleep", sleepText(slept),
                "complementary_food", foods.size() + "次", "diaper", diapers.size() + "次");
        return record("date", day.substring(5).replace('-', '/'), "sleep", sleeps, "feed", feeds,
                "complementary_food", foods, "diaper", diapers, "daily_detail", detail);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", true);
        out.put("message", "");
        out.put("data", data);
        return out;
    }

    /** The signed-in user's babies. */
    private static List<Map<String, Object>> babies(Store store, BackendServer.Call c) {
        Map<String, Object> user = AccountRoutes.user(store, c);
        List<Map<String, Object>> out = new ArrayList<>();
        if (user == null) return out;
        for (Map<String, Object> b : store.list("babies")) {
            if (String.valueOf(user.get("user_key")).equals(String.valueOf(b.get("user_key")))) out.add(b);
        }
        return out;
    }

    /** A baby as the app's models read it. */
    static Map<String, Object> baby(Map<String, Object> b) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", b.get("id"));
        out.put("name", b.get("name"));
        out.put("sex", b.get("sex"));
        out.put("birthday", b.get("birthday"));
        out.put("avatar_url", b.get("avatar_url"));
        int months = 0;
        try {
            Period p = Period.between(LocalDate.parse(String.valueOf(b.get("birthday"))), LocalDate.now());
            months = (int) p.toTotalMonths();
        } catch (RuntimeException ignored) {
            // no birthday: age unknown
        }
        out.put("month", months);
        out.put("age_text", months >= 12 ? months / 12 + "岁" + (months % 12 > 0 ? months % 12 + "个月" : "") : months + "个月");
        out.put("growth_report_url", "");
        return out;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** A growth record as the list and the add dialog read it: the measures, the age on that day, and the same as body_info. */
    private static Map<String, Object> growth(Map<String, Object> b, Map<String, Object> r) {
        Period p = Period.between(LocalDate.parse(String.valueOf(b.get("birthday"))), LocalDate.parse(String.valueOf(r.get("record_on"))));
        long months = p.toTotalMonths();
        Map<String, Object> out = record("created", r.get("record_on"), "height", r.get("height"), "weight", r.get("weight"),
                "head_length", r.get("head_length"), "age_text", (months > 0 ? months + "个月" : "") + p.getDays() + "天");
        out.put("body_info", record("last_height", r.get("height"), "last_weight", r.get("weight"), "last_head_length", r.get("head_length")));
        return out;
    }

    /** The growth curves: the baby's sex and each measure recorded, by month of age, oldest first. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> chart(Store store, Map<String, Object> b, String id) {
        Map<String, Object> out = record("sex", b.get("sex"), "height", new ArrayList<>(), "weight", new ArrayList<>(), "head_length", new ArrayList<>());
        List<Map<String, Object>> days = new ArrayList<>();
        for (Map<String, Object> r : store.list("baby_growth")) if (id.equals(r.get("baby_id"))) days.add(r);
        days.sort((x, y) -> String.valueOf(x.get("record_on")).compareTo(String.valueOf(y.get("record_on"))));
        for (Map<String, Object> r : days) {
            Period p = Period.between(LocalDate.parse(String.valueOf(b.get("birthday"))), LocalDate.parse(String.valueOf(r.get("record_on"))));
            for (String k : new String[]{"height", "weight", "head_length"}) {
                if (!empty((String) r.get(k))) ((List<Object>) out.get(k)).add(record("month", p.toTotalMonths() + p.getDays() / 30f, "value", Float.parseFloat((String) r.get(k))));
            }
        }
        return out;
    }

    private static Map<String, Object> record(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The baby's feedback on a food in its newest record with it, or "normal". */
    private static String feedback(Store store, String babyId, Object foodId) {
        String out = "normal";
        List<Map<String, Object>> all = new ArrayList<>(store.list("baby_records"));
        all.sort((a, b) -> String.valueOf(a.get("start_at")).compareTo(String.valueOf(b.get("start_at"))));
        for (Map<String, Object> r : all) {
            if (r.get("food_name_list") == null || !String.valueOf(babyId).equals(r.get("baby_id"))) continue;
            for (Object f : (List<?>) r.get("food_name_list")) {
                Map<?, ?> food = (Map<?, ?>) f;
                if (String.valueOf(foodId).replaceAll("\\.0$", "").equals(String.valueOf(food.get("food_id")).replaceAll("\\.0$", ""))
                        && food.get("feedback") != null && !"".equals(food.get("feedback"))) out = String.valueOf(food.get("feedback"));
            }
        }
        return out;
    }

    private static boolean closed(Store store, String key, String babyId) {
        for (Map<String, Object> n : store.list("baby_notice_closes")) {
            if (key.equals(n.get("key")) && babyId.equals(n.get("baby_id"))) return true;
        }
        return false;
    }

    /** The signed-in user's baby with the id given, or null. */
    static Map<String, Object> ownBaby(Store store, BackendServer.Call c, String id) {
        for (Map<String, Object> b : babies(store, c)) {
            if (String.valueOf(b.get("id")).replaceAll("\\.0$", "").equals(id)) return b;
        }
        return null;
    }

    /**
     * The vaccine plan for a baby: the schedule's shots grouped by the month of age they are due at, each dated from
     * the birthday and marked with the shot record kept for it; the next group is the first due today or later.
     */
    private static Map<String, Object> vaccines(Store store, Map<String, Object> b) {
        LocalDate birthday = LocalDate.parse(String.valueOf(b.get("birthday")));
        Map<Integer, List<Map<String, Object>>> byMonth = new java.util.TreeMap<>();
        for (Map<String, Object> v : store.list("vaccine_schedule")) {
            byMonth.computeIfAbsent(((Number) v.get("month")).intValue(), k -> new ArrayList<>()).add(v);
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        int current = -1;
        long days = 0;
        for (Map.Entry<Integer, List<Map<String, Object>>> e : byMonth.entrySet()) {
            LocalDate due = birthday.plusMonths(e.getKey());
            if (current < 0 && !due.isBefore(LocalDate.now())) {
                current = groups.size();
                days = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), due);
            }
            List<Map<String, Object>> shots = new ArrayList<>();
            for (Map<String, Object> v : e.getValue()) {
                Map<String, Object> shot = new LinkedHashMap<>(v);
                shot.remove("month");
                Map<String, Object> done = store.find("vaccine_shots", "key", b.get("id") + "/" + v.get("id"));
                shot.put("default_inoculate_date", due.toString());
                shot.put("checked", done != null);
                shot.put("inoculate_date", done == null ? null : done.get("inoculate_date"));
                shots.add(shot);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("date", due.toString());
            group.put("birth_text", e.getKey() == 0 ? "出生时" : "出生" + e.getKey() + "个月");
            group.put("shots", shots);
            groups.add(group);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("next_shot", days);
        out.put("current_index", current);
        out.put("reminder", !Boolean.FALSE.equals(b.get("vaccine_reminder")));
        out.put("list", groups);
        return out;
    }

    /** A baby's home card: age in months, last measures, evaluation state. */
    private static Map<String, Object> info(Map<String, Object> b) {
        Map<String, Object> out = baby(b);
        out.put("user_key", b.get("user_key"));
        out.put("token", b.get("token"));
        out.put("month_age", out.get("month"));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("last_weight", b.get("weight") == null ? null : String.valueOf(b.get("weight")));
        body.put("last_height", b.get("height") == null ? null : String.valueOf(b.get("height")));
        body.put("last_head_length", b.get("head_length") == null ? null : String.valueOf(b.get("head_length")));
        out.put("body_info", body);
        out.put("is_evaluation", b.get("evaluated_at") != null);
        out.put("evaluated_at", b.get("evaluated_at"));
        out.put("display_feed_records", false);
        out.put("tools", new ArrayList<>());
        return out;
    }

    /** A baby's records of the tool given (null: of every tool), oldest first. */
    private static List<Map<String, Object>> records(Store store, String tool, String roleToken) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : store.list("baby_records")) {
            if ((tool == null || tool.equals(r.get("tool"))) && String.valueOf(roleToken).equals(String.valueOf(r.get("role_token")))) out.add(r);
        }
        out.sort((a, b) -> String.valueOf(a.get("start_at")).compareTo(String.valueOf(b.get("start_at"))));
        return out;
    }

    /** The baby's record of the tool named in the path, with the id given. */
    private static Map<String, Object> record(Store store, BackendServer.Call c, String id) {
        for (Map<String, Object> r : records(store, c.arg(0), c.str("role_token"))) {
            if (String.valueOf(r.get("id")).replaceAll("\\.0$", "").equals(id)) return r;
        }
        return null;
    }

    private static String eventName(Map<String, Object> r) {
        switch (String.valueOf(r.get("tool"))) {
            case "diaper":
                return "换尿布";
            case "feeding":
                return "喂奶";
            case "complementary_food":
                return "辅食";
            default:
                return "睡眠";
        }
    }

    private static String note(Map<String, Object> r) {
        if ("diaper".equals(r.get("tool"))) {
            switch (String.valueOf(r.get("diaper_status"))) {
                case "clean":
                    return "干爽";
                case "has_pee":
                    return "尿尿 " + r.get("pee_amount");
                case "has_poo":
                    return "便便 " + r.get("poo_color") + " " + r.get("poo_shape");
                default:
                    return "尿尿 " + r.get("pee_amount") + "，便便 " + r.get("poo_color") + " " + r.get("poo_shape");
            }
        }
        if ("sleep".equals(r.get("tool"))) return "睡了" + sleepText(minutes(r.get("start_at"), r.get("end_at")));
        if (r.get("food_name_list") != null) {
            List<String> names = new ArrayList<>();
            for (Object f : (List<?>) r.get("food_name_list")) names.add(String.valueOf(((Map<?, ?>) f).get("name")));
            return String.join("、", names);
        }
        Object ml = r.get("feed_volume");
        return ml == null ? "" : (ml instanceof Double ? String.valueOf(((Double) ml).longValue()) : String.valueOf(ml)) + "ml";
    }
}
