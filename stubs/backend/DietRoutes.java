/* Stand-in for the app's backend server: the diet areas' endpoints (food search, ...), answering from the store. */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Food library (food /fb/v1/*): store list "foods" holds the foods ({code, name, calory, protein, fat, carbohydrate,
 * is_liquid, health_light, ...} as FoodWithUnit reads them); list "food_sort_types" the sort choices ({name, code,
 * index, unit}); value "food_keywords" the recommended search words (ifood /v2/ifoods/keywords). A search matches
 * foods whose name contains the query, ten a page, sorted by the field order_by names when given.
 * Food rankings (one /store/pages/food_list_json): store list "food_rankings" holds one record per ranked food
 * ({category, title, image}); the answer groups them by category, in the order the categories first appear.
 * Fasting (seafarer /api/v1/crd168/*): value "crd168" holds the user's plan ({begin_time, end_time} as HH:mm, the
 * daily eating window; finished_at, the time in millis the user last ended a stage early). The detail works out,
 * from the clock, whether the user is eating or fasting and when that stage ends.
 * Diet diary (record /api/v2/eatings*): store list "eatings" holds what the user ate ({id, user_key, record_on,
 * time_type, code, food_name, amount, food_unit_id, unit_name, calory}); a food's detail (food /fb/v1/foods/{code})
 * is its "foods" record (found by its barcode field at /fb/v1/foods/barcode) with accurate_calory (kcal per 100 g)
 * and units ({food_unit_id, unit_name, eat_weight}). List "activities" the sports done ({record_on, activity_name,
 * calory}); the copy list (/api/v2/can_records) sums each recorded day's eaten and sport calories, newest
 * first; value "diy_nutritions" the user's
 * nutrient split ({protein, carbohydrate, fat} in %). The diet widget's day (/api/v2/eatings/daily_detail) sums the
 * day's calory and nutrient grams (fields protein, fat, carbohydrate) against the user's target_calory and that
 * split. A baby's eatings hold the role_token of the family role the request names, and are listed only for that role.
 * The user's own eating (a baby's too) is changed (PUT, the fields sent; when the code sent names a "foods" record,
 * the calory is worked out from it: its calory a 100 g times the grams, the amount for 克 or 毫升, else the amount
 * times the eat_weight of its unit of that unit_name) or deleted by id; the calendar (/api/v2/can_records/new_dates)
 * marks the days of the month before record_on with an eating. The split is set by POST, dropped back to the
 * recommended one by DELETE, and its show_in_dash switched. Sports of one's own recorded (POST /api/v2/activities) or
 * changed (PUT /{id}) go to "activities"; a sport course's item is deleted from "boohee_sport_items".
 * Custom foods (ifood /v2/custom_foods): store list "custom_foods" holds the foods users made ({id, user_key,
 * food_name, amount, unit_name, calory, protein, fat, carbohydrate}), newest first, ten a page; count is the user's
 * number of them, and of list "food_drafts" (the foods the user uploaded, {user_key, barcode, food_name, brand, alias,
 * front_img_url, back_img_url, state 0 in review, upload_date}) at food /fb/v1/food_drafts/count; drafts are posted,
 * listed (newest first, ten a page), shown and deleted, as are the user's custom foods and dishes by id. Sport search
 * (ifood /v2/activities/search) lists the "sports" whose name holds q; sports of one's own (ifood /v2/custom_activities):
 * list "custom_activities" ({user_key, activity_name, amount, unit_name, calory}).
 * Favourite foods (ifood /v1/users/favorite_food_records, /v2/favorite_foods*): store list "favorite_foods" holds
 * ({user_key, code}), listed newest first, ten a page, each as its "foods" record (calory per 100 g) with the
 * favourite's id; a POST adds one (once a food), a DELETE by code or batch_delete by ids removes the user's. Common
 * foods (record /api/v2/eatings/hot) are the "foods" the user (or the family role named) recorded in "eatings", most
 * often first. Fasting days (columbus /api/v3/wisdom/diet_schemes/is_fasting): store list
 * "fasting_days" ({user_key, date yyyy-MM-dd, standary_calory}). Camera slots (bingo /api/v1/ai_camera_configs): list
 * "ai_camera_configs" ({page_type, module_type, icon_url, link, remain_times}), shown when one matches the page and
 * module asked; the food-recommend ad (bingo /api/v2/ad/food_recommend) answers none. The photo recognition's
 * addresses (record /api/v3/detection_config) are this server's /api/v3/mixtures and /api/v3/dishes under the host the
 * request came by: see installRecognition.
 * Home recipes (food /fb/v1/custom_menus*): store list "custom_menus" holds the dishes users made ({id, user_key, name,
 * calory, materials [{code, name, amount, unit_name, calory}]}), newest first, ten a page; a POST adds one, count is
 * the user's number of them, /{id} one dish; batch_delete removes the user's dishes whose ids are given (comma-separated).
 * Diet check-in challenges (league /api/v1/tool_checkin*): store list "tool_checkins" holds the challenges ({id,
 * title, state 1 open, period in days, required_checkin_count, record_protocol_url, ...}); list
 * "tool_checkin_lists" who joined which ({id, user_key, tool_checkin_id, run_at yyyy-MM-dd}). A day of the
 * challenge counts as checked in when the user recorded a food that day (list "eatings"). A join's reminder (show,
 * update: notice_at, open_clock 0 on) is kept on it, state 2 quits it; a join replaces the user's run under way, and a run
 * whose period has passed stays (failed, 4, short of its check-ins); times counts the user's runs of the challenge; the
 * history lists the user's joins of a challenge, each with its own days, the sign card a join's days and its longest run.
 * Dine diary (healthy /api/v1/eating_notes*): value "eating_note_form" holds the questions of a meal note (a list of
 * {code, type select/photo/memo, name, required, questions [{code, name}]}); list "eating_notes" the notes users
 * saved ({id, user_key, record_on, meal_at, notes [{code, type, answer, name}]}), deleted by note_id; list
 * "eating_note_tips" the reasons users typed for a question ({user_key, code, tip}). A note lacking an answer to a
 * required question is refused.
 */
public class DietRoutes implements BackendServer.Routes {

    static final int PAGE_SIZE = 10;

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("GET", "food", "/fb/v1/foods/app_sort_types", c -> one("types", store.list("food_sort_types")));
        server.on("GET", "ifood", "/v2/ifoods/keywords", c -> {
            Object words = store.get("food_keywords");
            return one("keywords", words == null ? new ArrayList<>() : words);
        });
        server.on("GET", "food", "/fb/v1/foods/fast_search", c -> one("foods", matching(store, c.str("q"))));
        server.on("GET", "one", "/store/pages/food_list_json", c -> {
            Map<String, Map<String, Object>> byCategory = new LinkedHashMap<>();
            for (Map<String, Object> r : store.list("food_rankings")) {
                Map<String, Object> category = byCategory.computeIfAbsent(String.valueOf(r.get("category")), k -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", byCategory.size() + 1);
                    m.put("target", k);
                    m.put("list", new ArrayList<Map<String, Object>>());
                    return m;
                });
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> list = (List<Map<String, Object>>) category.get("list");
                list.add(r);
            }
            return one("content", new ArrayList<>(byCategory.values()));
        });
        server.on("GET", "seafarer", "/api/v1/crd168/detail", c -> crd168(store, System.currentTimeMillis()));
        server.on("PUT", "seafarer", "/api/v1/crd168/update", c -> {
            Map<String, Object> plan = plan(store);
            plan.put("begin_time", c.str("begin_time"));
            plan.put("end_time", c.str("end_time"));
            plan.remove("finished_at");
            return one("status", true);
        });
        server.on("PUT", "seafarer", "/api/v1/crd168/finish_eating", c -> finish(store, true));
        server.on("PUT", "seafarer", "/api/v1/crd168/finish_fasting", c -> finish(store, false));
        server.on("GET", "food", "/fb/v1/foods/barcode", c -> {
            List<Map<String, Object>> found = new ArrayList<>();
            Map<String, Object> food = store.find("foods", "barcode", c.str("barcode"));
            if (food != null) found.add(food);
            return one("foods", found);
        });
        server.on("GET", "food", "/fb/v1/foods/{code}", c -> {
            Map<String, Object> food = store.find("foods", "code", c.arg(0));
            if (food == null) return new BackendServer.Reply(404, BackendServer.error("食物不存在"));
            Map<String, Object> out = new LinkedHashMap<>(food);
            out.putIfAbsent("accurate_calory", food.get("calory"));
            out.putIfAbsent("units", new ArrayList<>());
            return out;
        });
        server.on("GET", "record", "/api/v2/eatings", c -> {
            String user = user(store, c);
            List<Map<String, Object>> day = new ArrayList<>();
            java.util.Set<Object> days = new java.util.HashSet<>();
            for (Map<String, Object> e : store.list("eatings")) {
                if (!String.valueOf(user).equals(String.valueOf(e.get("user_key")))) continue;
                if (!java.util.Objects.equals(c.str("role_token"), e.get("role_token"))) continue;
                days.add(e.get("record_on"));
                if (String.valueOf(e.get("record_on")).equals(c.str("record_on"))) day.add(e);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", day);
            out.put("diet_photos", new ArrayList<>());
            out.put("is_record_eating", !day.isEmpty());
            out.put("eating_record_day_count", days.size());
            return out;
        });
        // A nutrient's budget in grams is its share of target_calory over 4 kcal a gram (fat 9).
        server.on("GET", "record", "/api/v2/eatings/daily_detail", c -> {
            Map<String, Object> account = AccountRoutes.user(store, c);
            if (account == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            double budget = number(account.get("target_calory")), eaten = 0;
            Map<String, Double> grams = new LinkedHashMap<>();
            java.util.Set<Object> days = new java.util.HashSet<>();
            for (Map<String, Object> e : store.list("eatings")) {
                if (!account.get("user_key").equals(e.get("user_key")) || e.get("role_token") != null) continue;
                days.add(e.get("record_on"));
                if (!java.time.LocalDate.now().toString().equals(e.get("record_on"))) continue;
                eaten += number(e.get("calory"));
                for (String n : new String[]{"carbohydrate", "protein", "fat"}) grams.merge(n, number(e.get(n)), Double::sum);
            }
            Map<?, ?> split = store.get("diy_nutritions") == null ? new LinkedHashMap<>() : (Map<?, ?>) store.get("diy_nutritions");
            Map<String, Object> dash = new LinkedHashMap<>();
            for (String n : new String[]{"carbohydrate", "protein", "fat"}) {
                Map<String, Object> d = one("current", grams.getOrDefault(n, 0.0));
                d.put("max", budget * number(split.get(n)) / 100 / (n.equals("fat") ? 9 : 4));
                d.put("percentage", number(d.get("max")) == 0 ? 0 : grams.getOrDefault(n, 0.0) / number(d.get("max")));
                dash.put(n, d);
            }
            Map<String, Object> out = one("budget_calory", budget);
            out.put("eat_calory", eaten);
            out.put("eating_record_day_count", days.size());
            out.put("is_record_eating", eaten > 0);
            out.put("nurti_dash_data", dash);
            out.put("show_nutri_dash", true);
            out.put("using_custom_budget_calory", false);
            return out;
        });
        server.on("POST", "record", "/api/v2/eatings/batch", c -> {
            String user = user(store, c);
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> eatings = (List<Map<String, Object>>) c.json.get("eatings");
            if (user == null || eatings == null || eatings.isEmpty()) return new BackendServer.Reply(422, BackendServer.error("没有可记录的食物"));
            for (Map<String, Object> e : eatings) {
                Map<String, Object> r = new LinkedHashMap<>(e);
                r.put("user_key", user);
                r.put("record_from", c.json.get("record_from"));
                if (c.str("role_token") != null) r.put("role_token", c.str("role_token"));
                store.add("eatings", r);
            }
            return new LinkedHashMap<>();
        });
        server.on("POST", "record", "/api/v2/eatings", c -> {
            Map<String, Object> session = store.find("sessions", "token", c.str("token"));
            if (session == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("user_key", session.get("user_key"));
            for (String k : new String[]{"record_on", "food_name", "unit_name", "custom_type", "record_from"}) r.put(k, c.str(k));
            for (String k : new String[]{"amount", "calory", "time_type", "custom_id"}) r.put(k, number(c.str(k)));
            return store.add("eatings", r);
        });
        // The days with a record, newest first, per_page a page, each with its eaten and sport calories summed.
        server.on("GET", "record", "/api/v2/can_records", c -> {
            String user = user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            java.util.TreeMap<String, Map<String, Object>> days = new java.util.TreeMap<>(Comparator.reverseOrder());
            for (Map<String, Object> e : mine(store, user, "eatings")) {
                if (e.get("role_token") == null) day(days, e).merge("eating_calory", number(e.get("calory")), (a, b) -> (double) a + (double) b);
            }
            for (Map<String, Object> a : store.list("activities")) {
                day(days, a).merge("activity_calory", number(a.get("calory")), (x, y) -> (double) x + (double) y);
            }
            int per = Integer.parseInt(c.str("per_page")), from = (Integer.parseInt(c.str("page")) - 1) * per;
            List<Map<String, Object>> all = new ArrayList<>(days.values());
            return one("can_records", all.subList(Math.min(from, all.size()), Math.min(from + per, all.size())));
        });
        server.on("GET", "record", "/api/v2/diy_nutritions", c -> {
            Object split = store.get("diy_nutritions");
            return split == null ? new LinkedHashMap<>() : split;
        });
        server.on("GET", "ifood", "/v2/custom_foods", c -> {
            String user = user(store, c);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> f : store.list("custom_foods")) {
                if (String.valueOf(user).equals(String.valueOf(f.get("user_key")))) mine.add(0, f);
            }
            int page = c.str("page") == null ? 1 : Integer.parseInt(c.str("page"));
            return one("custom_foods", mine.subList(Math.min(mine.size(), (page - 1) * PAGE_SIZE), Math.min(mine.size(), page * PAGE_SIZE)));
        });
        server.on("GET", "ifood", "/v2/custom_foods/count", c -> one("count", mine(store, user(store, c), "custom_foods").size()));
        server.on("GET", "food", "/fb/v1/food_drafts/count", c -> one("count", mine(store, user(store, c), "food_drafts").size()));
        server.on("GET", "ifood", "/v1/users/favorite_food_records", c -> one("foods", page(favorites(store, user(store, c)), c)));
        server.on("GET", "ifood", "/v2/favorite_foods", c -> one("foods", page(favorites(store, user(store, c)), c)));
        server.on("GET", "ifood", "/v2/favorite_foods/count", c -> one("count", favorites(store, user(store, c)).size()));
        server.on("GET", "ifood", "/v1/users/favorite_food_records/{code}/whether_liked", c -> {
            boolean liked = false;
            for (Map<String, Object> f : favorites(store, user(store, c))) liked |= c.arg(0).equals(f.get("code"));
            return one("status", liked);
        });
        server.on("POST", "ifood", "/v1/users/favorite_food_records", c -> {
            unfavorite(store, user(store, c), c.str("code"));
            Map<String, Object> f = one("user_key", user(store, c));
            f.put("code", c.str("code"));
            return one("favorite_food", store.add("favorite_foods", f));
        });
        server.on("DELETE", "ifood", "/v1/users/favorite_food_records/{code}", c -> {
            unfavorite(store, user(store, c), c.arg(0));
            return new LinkedHashMap<String, Object>();
        });
        server.on("DELETE", "ifood", "/v2/favorite_foods/batch_delete", c -> deleteMine(store, c, "favorite_foods"));
        // The foods of list "foods" the user recorded, most often first.
        server.on("GET", "record", "/api/v2/eatings/hot", c -> {
            Map<Object, Integer> times = new LinkedHashMap<>();
            for (Map<String, Object> e : mine(store, user(store, c), "eatings")) {
                if (java.util.Objects.equals(c.str("role_token"), e.get("role_token")) && store.find("foods", "code", e.get("code")) != null) {
                    times.merge(e.get("code"), 1, Integer::sum);
                }
            }
            List<Map<String, Object>> hot = new ArrayList<>();
            times.entrySet().stream().sorted(Map.Entry.<Object, Integer>comparingByValue().reversed())
                    .forEach(t -> hot.add(store.find("foods", "code", t.getKey())));
            return one("foods", page(hot, c));
        });
        server.on("GET", "bingo", "/api/v2/ad/food_recommend", c -> one("ads", new ArrayList<>()));
        server.on("GET", "bingo", "/api/v1/ai_camera_configs", c -> {
            Map<String, Object> config = one("visible", false);
            for (Map<String, Object> a : store.list("ai_camera_configs")) {
                if (String.valueOf(a.get("page_type")).equals(c.str("page_type")) && String.valueOf(a.get("module_type")).equals(c.str("module_type"))) {
                    config = new LinkedHashMap<>(a);
                    config.put("visible", true);
                }
            }
            Map<String, Object> out = one("success", true);
            out.put("msg", "");
            out.put("data", one("ai_camera_config", config));
            return out;
        });
        server.on("GET", "columbus", "/api/v3/wisdom/diet_schemes/is_fasting", c -> {
            Map<String, Object> day = null;
            for (Map<String, Object> d : mine(store, user(store, c), "fasting_days")) {
                if (String.valueOf(d.get("date")).equals(c.str("date"))) day = d;
            }
            Map<String, Object> out = one("success", true);
            out.put("msg", "");
            out.put("is_fasting", day != null);
            out.put("is_today", java.time.LocalDate.now().toString().equals(c.str("date")));
            out.put("standary_calory", day == null ? 0 : day.get("standary_calory"));
            return out;
        });
        server.on("GET", "food", "/fb/v1/custom_menus", c -> {
            List<Map<String, Object>> mine = mine(store, user(store, c), "custom_menus");
            int page = c.str("page") == null ? 1 : Integer.parseInt(c.str("page"));
            return one("menus", mine.subList(Math.min(mine.size(), (page - 1) * PAGE_SIZE), Math.min(mine.size(), page * PAGE_SIZE)));
        });
        server.on("POST", "food", "/fb/v1/custom_menus", c -> {
            String user = user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            Map<String, Object> dish = new LinkedHashMap<>();
            dish.put("user_key", user);
            for (String k : new String[]{"name", "calory", "materials"}) dish.put(k, c.param(k));
            return store.add("custom_menus", dish);
        });
        server.on("GET", "food", "/fb/v1/custom_menus/count", c -> one("count", mine(store, user(store, c), "custom_menus").size()));
        server.on("GET", "food", "/fb/v1/custom_menus/{id}", c -> {
            Map<String, Object> dish = store.find("custom_menus", "id", c.arg(0));
            return dish == null ? new BackendServer.Reply(404, BackendServer.error("菜肴不存在")) : dish;
        });
        server.on("DELETE", "food", "/fb/v1/custom_menus/batch_delete", c -> {
            String user = user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            for (Map<String, Object> d : mine(store, user, "custom_menus")) {
                if (("," + c.str("ids") + ",").contains("," + d.get("id") + ",")) store.remove("custom_menus", "id", d.get("id"));
            }
            return new LinkedHashMap<>();
        });
        server.on("POST", "ifood", "/v2/custom_foods", c -> {
            String user = user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            Map<String, Object> food = new LinkedHashMap<>();
            food.put("user_key", user);
            for (String k : new String[]{"food_name", "amount", "unit_name", "calory", "protein", "fat", "carbohydrate"}) {
                food.put(k, c.str(k));
            }
            return store.add("custom_foods", food);
        });
        server.on("GET", "league", "/api/v1/tool_checkins/list/item", c -> {
            Map<String, Object> challenge = store.find("tool_checkins", "id", c.str("tool_checkin_id"));
            if (challenge == null) return new BackendServer.Reply(404, BackendServer.error("打卡活动不存在"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", true);
            out.put("data", clockIn(store, challenge, user(store, c), null));
            return out;
        });
        server.on("POST", "league", "/api/v1/tool_checkin_lists/create", c -> {
            Map<String, Object> challenge = store.find("tool_checkins", "id", c.str("tool_checkin_id"));
            String user = user(store, c);
            Map<String, Object> out = new LinkedHashMap<>();
            boolean open = challenge != null && user != null && "1".equals(String.valueOf(challenge.get("state")).replace(".0", ""));
            out.put("status", open);
            out.put("message", open ? "" : "活动已结束");
            out.put("data", new LinkedHashMap<>());
            if (open) {
                for (Map<String, Object> j : store.list("tool_checkin_lists")) {
                    if (user.equals(j.get("user_key")) && String.valueOf(challenge.get("id")).equals(String.valueOf(j.get("tool_checkin_id")))
                            && java.time.LocalDate.parse(String.valueOf(j.get("run_at"))).plusDays((long) number(challenge.get("period"))).isAfter(java.time.LocalDate.now())) {
                        store.remove("tool_checkin_lists", "id", j.get("id"));
                    }
                }
                Map<String, Object> joined = new LinkedHashMap<>();
                joined.put("user_key", user);
                joined.put("tool_checkin_id", challenge.get("id"));
                joined.put("run_at", java.time.LocalDate.now().toString());
                store.add("tool_checkin_lists", joined);
            }
            return out;
        });
        server.on("GET", "league", "/api/v1/tool_checkin_lists", c -> {
            Map<String, Object> challenge = store.find("tool_checkins", "id", c.str("tool_checkin_id"));
            List<Map<String, Object>> history = new ArrayList<>();
            for (Map<String, Object> j : store.list("tool_checkin_lists")) {
                if (challenge == null || !String.valueOf(user(store, c)).equals(j.get("user_key"))
                        || !String.valueOf(challenge.get("id")).equals(String.valueOf(j.get("tool_checkin_id")))) continue;
                Map<String, Object> day = clockIn(store, challenge, user(store, c), j);
                Map<String, Object> h = new LinkedHashMap<>();
                h.put("run_at", j.get("run_at"));
                h.put("times", history.size() + 1);
                h.put("check_days", day.get("check_days"));
                h.put("state", day.get("state"));
                history.add(0, h);
            }
            return one("data", history);
        });
        server.on("GET", "league", "/api/v1/tool_checkin_lists/show", c -> {
            Map<String, Object> joined = store.find("tool_checkin_lists", "id", c.str("id"));
            if (joined == null || !String.valueOf(user(store, c)).equals(joined.get("user_key"))) return new BackendServer.Reply(404, BackendServer.error("打卡不存在"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("notice_at", joined.get("notice_at"));
            data.put("open_clock", joined.get("open_clock") == null ? 1 : (int) number(joined.get("open_clock")));
            return one("data", data);
        });
        server.on("POST", "league", "/api/v1/tool_checkin_lists/update", c -> {
            Map<String, Object> joined = store.find("tool_checkin_lists", "id", c.str("id"));
            if (joined == null || !String.valueOf(user(store, c)).equals(joined.get("user_key"))) return one("status", false);
            if ("2".equals(c.str("state"))) store.remove("tool_checkin_lists", "id", joined.get("id"));
            synchronized (store) {
                if (c.str("notice_at") != null) joined.put("notice_at", c.str("notice_at"));
                if (c.str("open_clock") != null) joined.put("open_clock", Integer.parseInt(c.str("open_clock")));
            }
            return one("status", true);
        });
        server.on("GET", "league", "/api/v1/tool_checkin_lists/sign", c -> {
            Map<String, Object> joined = store.find("tool_checkin_lists", "id", c.str("id"));
            Map<String, Object> challenge = joined == null ? null : store.find("tool_checkins", "id", joined.get("tool_checkin_id"));
            if (challenge == null || !String.valueOf(user(store, c)).equals(joined.get("user_key"))) return new BackendServer.Reply(404, BackendServer.error("打卡不存在"));
            Map<String, Object> day = clockIn(store, challenge, user(store, c), joined);
            int row = 0, longest = 0;
            for (Object d : (List<?>) day.get("items")) {
                row = "1".equals(((Map<?, ?>) d).get("state")) ? row + 1 : 0;
                longest = Math.max(longest, row);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("check_days", day.get("check_days"));
            info.put("connect_check_days", longest);
            info.put("date", java.time.LocalDate.now().toString());
            info.put("id", joined.get("id"));
            info.put("state", day.get("state"));
            info.put("today_checkin", day.get("today_checkined"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("checkin_user_info", info);
            data.put("cover_url", challenge.get("cover") == null ? "" : challenge.get("cover"));
            data.put("qr_link", challenge.get("qr_link") == null ? "" : challenge.get("qr_link"));
            data.put("short_title", challenge.get("short_title") == null ? "" : challenge.get("short_title"));
            data.put("title", challenge.get("title"));
            return one("data", data);
        });
        server.on("GET", "healthy", "/api/v1/eating_notes", c -> {
            String user = user(store, c);
            List<Map<String, Object>> items = new ArrayList<>();
            java.util.Set<String> dates = new java.util.TreeSet<>();
            for (Map<String, Object> n : store.list("eating_notes")) {
                if (!String.valueOf(user).equals(n.get("user_key"))) continue;
                dates.add(String.valueOf(n.get("record_on")));
                if (!String.valueOf(n.get("record_on")).equals(c.str("record_on"))) continue;
                Map<String, Object> meal = answer(n, "meal");
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("note_id", n.get("id"));
                item.put("meal_type", meal == null ? "" : meal.get("answer"));
                item.put("meal_type_str", meal == null ? "" : meal.get("name"));
                item.put("photos", new ArrayList<>());
                String at = String.valueOf(n.get("meal_at"));
                item.put("time_at", at.length() >= 5 ? at.substring(at.length() - 5) : at);
                items.add(item);
            }
            List<Map<String, Object>> days = new ArrayList<>();
            for (String d : dates) {
                Map<String, Object> day = new LinkedHashMap<>();
                day.put("record_on", d);
                day.put("is_record", true);
                days.add(day);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("days", days);
            data.put("items", items);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", true);
            out.put("data", data);
            return out;
        });
        server.on("GET", "healthy", "/api/v1/eating_notes/detail", c -> {
            Map<String, Object> saved = store.find("eating_notes", "id", c.str("note_id"));
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("note_id", saved == null ? 0 : saved.get("id"));
            data.put("record_on", saved == null ? now.toLocalDate().toString() : saved.get("record_on"));
            data.put("meal_at", saved == null ? now.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) : saved.get("meal_at"));
            List<Map<String, Object>> notes = new ArrayList<>();
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> form = (List<Map<String, Object>>) store.get("eating_note_form");
            for (Map<String, Object> q : form == null ? new ArrayList<Map<String, Object>>() : form) {
                Map<String, Object> note = new LinkedHashMap<>(q);
                Map<String, Object> given = saved == null ? null : answer(saved, String.valueOf(q.get("code")));
                if (given != null) note.put("answer", given.get("answer"));
                notes.add(note);
            }
            data.put("notes", notes);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", true);
            out.put("data", data);
            return out;
        });
        server.on("POST", "healthy", "/api/v1/eating_notes", c -> {
            String user = user(store, c);
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> form = (List<Map<String, Object>>) store.get("eating_note_form");
            Map<String, Object> note = new LinkedHashMap<>();
            note.put("notes", c.json.get("notes"));
            for (Map<String, Object> q : form == null ? new ArrayList<Map<String, Object>>() : form) {
                Map<String, Object> a = answer(note, String.valueOf(q.get("code")));
                if (Boolean.TRUE.equals(q.get("required")) && (a == null || a.get("answer") == null)) {
                    return new BackendServer.Reply(422, BackendServer.error("请填写" + q.get("name")));
                }
            }
            String mealAt = String.valueOf(c.json.get("meal_at"));
            note.put("user_key", user);
            note.put("meal_at", mealAt);
            note.put("record_on", c.json.get("record_on") != null ? c.json.get("record_on") : mealAt.substring(0, Math.min(10, mealAt.length())));
            if (c.json.get("note_id") != null) store.remove("eating_notes", "id", c.json.get("note_id"));
            Map<String, Object> saved = store.add("eating_notes", note);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("status", true);
            out.put("data", one("note_id", saved.get("id")));
            return out;
        });
        server.on("GET", "food", "/fb/v1/search", c -> {
            List<Map<String, Object>> found = matching(store, c.str("q"));
            String by = c.str("order_by");
            if (by != null && !by.isEmpty()) {
                Comparator<Map<String, Object>> cmp = Comparator.comparingDouble(f -> number(f.get(by)));
                found.sort("desc".equals(c.str("order_asc")) ? cmp.reversed() : cmp);
            }
            int page = c.str("page") == null ? 1 : Integer.parseInt(c.str("page"));
            int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("page", page);
            out.put("total_pages", pages);
            out.put("items", found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE), Math.min(found.size(), page * PAGE_SIZE)));
            return out;
        });
        server.on("PUT", "record", "/api/v2/eatings/{id}", c -> {
            Map<String, Object> e = own(store, "eatings", c);
            if (e == null) return new BackendServer.Reply(404, BackendServer.error("记录不存在"));
            for (String k : new String[]{"record_on", "food_name", "unit_name", "code", "custom_type", "record_from"}) if (c.param(k) != null) e.put(k, c.str(k));
            for (String k : new String[]{"amount", "calory", "time_type", "food_unit_id", "custom_id"}) if (c.param(k) != null) e.put(k, number(c.param(k)));
            Map<String, Object> food = c.param("code") == null ? null : store.find("foods", "code", c.str("code"));
            if (food != null) {
                double grams = "克".equals(e.get("unit_name")) || "毫升".equals(e.get("unit_name")) ? number(e.get("amount")) : -1;
                for (Object u : food.get("units") instanceof List ? (List<?>) food.get("units") : new ArrayList<>()) {
                    if (grams < 0 && String.valueOf(e.get("unit_name")).equals(((Map<?, ?>) u).get("unit_name"))) grams = number(e.get("amount")) * number(((Map<?, ?>) u).get("eat_weight"));
                }
                if (grams >= 0) e.put("calory", number(food.getOrDefault("accurate_calory", food.get("calory"))) * grams / 100);
            }
            return e;
        });
        server.on("DELETE", "record", "/api/v2/eatings/{id}", c -> {
            Map<String, Object> e = own(store, "eatings", c);
            if (e == null) return new BackendServer.Reply(404, BackendServer.error("记录不存在"));
            store.remove("eatings", "id", e.get("id"));
            return new LinkedHashMap<>();
        });
        // The calendar's marks: the days of the month before record_on (the next month's first day) with an eating.
        server.on("GET", "record", "/api/v2/can_records/new_dates", c -> {
            String end = c.str("record_on"), start = java.time.LocalDate.parse(end).minusMonths(1).toString();
            java.util.TreeMap<String, Map<String, Object>> days = new java.util.TreeMap<>();
            for (Map<String, Object> e : mine(store, user(store, c), "eatings")) {
                String on = String.valueOf(e.get("record_on"));
                if (on.compareTo(start) < 0 || on.compareTo(end) >= 0 || !java.util.Objects.equals(c.str("role_token"), e.get("role_token"))) continue;
                day(days, e).merge("eating_calory", number(e.get("calory")), (a, b) -> (double) a + (double) b);
            }
            return one("data", new ArrayList<>(days.values()));
        });
        server.on("POST", "record", "/api/v2/diy_nutritions", c -> {
            Map<String, Object> split = split(store);
            for (String n : new String[]{"protein", "fat", "carbohydrate"}) split.put(n, number(c.str(n)));
            return split;
        });
        server.on("DELETE", "record", "/api/v2/diy_nutritions", c -> {
            split(store).keySet().removeAll(java.util.Arrays.asList("protein", "fat", "carbohydrate"));
            return new LinkedHashMap<>();
        });
        server.on("POST", "record", "/api/v2/diy_nutritions/switch_dashboard_shown", c -> {
            split(store).put("show_in_dash", Boolean.parseBoolean(c.str("show_in_dash")));
            return new LinkedHashMap<>();
        });
        server.on("DELETE", "food", "/fb/v1/custom_menus/{id}", c -> removeOwn(store, "custom_menus", c));
        server.on("DELETE", "ifood", "/v2/custom_foods/{id}", c -> removeOwn(store, "custom_foods", c));
        server.on("GET", "food", "/fb/v1/food_drafts", c -> one("food_drafts", page(mine(store, user(store, c), "food_drafts"), c)));
        server.on("POST", "food", "/fb/v1/food_drafts", c -> {
            String user = user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            Map<String, Object> draft = one("user_key", user);
            for (String k : new String[]{"barcode", "food_name", "brand", "alias", "front_img_url", "back_img_url"}) draft.put(k, c.str(k));
            draft.put("thumb_img_url", c.str("front_img_url"));
            draft.put("state", 0);
            draft.put("upload_date", java.time.LocalDate.now().toString());
            draft.put("ingredients", new ArrayList<>());
            return store.add("food_drafts", draft);
        });
        server.on("GET", "food", "/fb/v1/food_drafts/{id}", c -> {
            Map<String, Object> draft = own(store, "food_drafts", c);
            return draft == null ? new BackendServer.Reply(404, BackendServer.error("食物不存在")) : draft;
        });
        server.on("DELETE", "food", "/fb/v1/food_drafts/{id}", c -> removeOwn(store, "food_drafts", c));
        server.on("GET", "ifood", "/v2/activities/search", c -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> s : store.list("sports")) if (!c.str("q").trim().isEmpty() && String.valueOf(s.get("name")).contains(c.str("q").trim())) found.add(s);
            return one("activities", found);
        });
        server.on("GET", "ifood", "/v2/custom_activities", c -> one("custom_activities", page(mine(store, user(store, c), "custom_activities"), c)));
        server.on("POST", "ifood", "/v2/custom_activities", c -> {
            String user = user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            Map<String, Object> sport = one("user_key", user);
            for (String k : new String[]{"activity_name", "amount", "unit_name", "calory"}) sport.put(k, c.str(k));
            return one("custom_activity", store.add("custom_activities", sport));
        });
        server.on("DELETE", "ifood", "/v2/custom_activities/{id}", c -> removeOwn(store, "custom_activities", c));
        // A sport of one's own recorded (query parameters), and a recorded sport changed (JSON body).
        server.on("POST", "record", "/api/v2/activities", c -> {
            Map<String, Object> a = one("activity_id", 0);
            for (String k : new String[]{"record_on", "activity_name", "unit_name", "record_from"}) a.put(k, c.str(k));
            for (String k : new String[]{"duration", "calory"}) a.put(k, number(c.str(k)));
            return store.add("activities", a);
        });
        server.on("PUT", "record", "/api/v2/activities/{id}", c -> {
            Map<String, Object> a = store.find("activities", "id", c.arg(0));
            if (a == null) return new BackendServer.Reply(404, BackendServer.error("记录不存在"));
            for (String k : new String[]{"record_on", "activity_name", "unit_name", "record_from"}) if (c.param(k) != null) a.put(k, c.str(k));
            for (String k : new String[]{"activity_id", "duration", "calory"}) if (c.param(k) != null) a.put(k, number(c.param(k)));
            return new LinkedHashMap<>();
        });
        server.on("DELETE", "record", "/api/v2/boohee_sport_items/{id}", c -> {
            store.remove("boohee_sport_items", "id", c.arg(0));
            return new LinkedHashMap<>();
        });
        // The dine diary's own eating reasons by question code, and a note deleted.
        server.on("GET", "healthy", "/api/v1/eating_notes/tips", c -> {
            List<Map<String, Object>> tips = new ArrayList<>();
            for (Map<String, Object> t : mine(store, user(store, c), "eating_note_tips")) if (String.valueOf(t.get("code")).equals(c.str("code"))) tips.add(t);
            return HealthRoutes.v2(tips);
        });
        server.on("POST", "healthy", "/api/v1/eating_notes/tips", c -> {
            String user = user(store, c);
            if (user == null || c.str("tip") == null || c.str("tip").trim().isEmpty()) return new BackendServer.Reply(422, BackendServer.error("请填写原因"));
            Map<String, Object> tip = one("user_key", user);
            tip.put("code", c.str("code"));
            tip.put("tip", c.str("tip").trim());
            return HealthRoutes.v2(store.add("eating_note_tips", tip));
        });
        server.on("DELETE", "healthy", "/api/v1/eating_notes/tips/delete", c -> {
            Map<String, Object> tip = store.find("eating_note_tips", "id", c.str("id"));
            if (tip == null || !String.valueOf(tip.get("user_key")).equals(user(store, c))) return new BackendServer.Reply(404, BackendServer.error("不存在"));
            store.remove("eating_note_tips", "id", tip.get("id"));
            return HealthRoutes.v2(null);
        });
        server.on("DELETE", "healthy", "/api/v1/eating_notes/delete", c -> {
            Map<String, Object> note = store.find("eating_notes", "id", c.str("note_id"));
            if (note == null || !String.valueOf(note.get("user_key")).equals(user(store, c))) return new BackendServer.Reply(404, BackendServer.error("笔记不存在"));
            store.remove("eating_notes", "id", note.get("id"));
            return HealthRoutes.v2(null);
        });
        installRecognition(server, store);
    }

    /**
     * The photo recognition's addresses are this server's own routes: the picture, uploaded to the object storage
     * (UploadRoutes' "uploads"), is recognised as the store's "photo_results" record of its bytes' SHA-1 says, and
     * as nothing otherwise. A dish's result, with the photo's address (original_url), is kept in "detection_histories",
     * an ingredient list's in "detection_mixtures", each with the user's key; batch_delete removes the user's of either.
     */
    @SuppressWarnings("unchecked")
    private static void installRecognition(BackendServer server, Store store) {
        server.on("GET", "record", "/api/v3/detection_config", c -> {
            String here = "http://" + c.headers.get("host").split(":")[0] + ":" + server.port();
            Map<String, Object> config = one("endpoint", here + "/api/v3/mixtures");
            config.put("dish", here + "/api/v3/dishes");
            return config;
        });
        server.on("POST", "record", "/api/v3/dishes", c -> {
            Map<String, Object> held = held(store, c);
            Map<String, Object> history = one("user_key", owner(store, c));
            if (held == null || !(held.get("foods") instanceof List)) return one("foods", new ArrayList<>());
            history.put("meal_type", c.str("meal_type"));
            history.put("date", java.time.LocalDate.now().toString());
            history.put("time", java.time.LocalTime.now().withNano(0).toString().substring(0, 5));
            // the uploaded photo's address on the storage host
            String host = c.headers.get("host").split(":")[0];
            history.put("original_url", "http://up" + host.substring(host.indexOf('.')) + ":" + server.port() + "/" + c.str("qiniu_key"));
            List<Map<String, Object>> foods = new ArrayList<>();
            for (Object f : (List<?>) held.get("foods")) {
                Map<String, Object> food = new LinkedHashMap<>((Map<String, Object>) f);
                food.put("id", store.nextId());
                foods.add(food);
            }
            history.put("foods", foods);
            Map<String, Object> promotion = one("text", "");
            promotion.put("icon", "");
            history.put("promotion", promotion);
            history = store.add("detection_histories", history);
            Map<String, Object> out = one("id", history.get("id"));
            out.put("foods", foods);
            return out;
        });
        server.on("POST", "record", "/api/v3/mixtures", c -> {
            Map<String, Object> held = held(store, c);
            if (held == null || held.get("sugar") == null) return one("detect_success", false);
            Map<String, Object> mixture = one("user_key", owner(store, c));
            for (String k : new String[]{"sugar", "tfas", "additives"}) mixture.put(k, held.get(k));
            mixture.put("detect_success", true);
            return store.add("detection_mixtures", mixture);
        });
        // With a type, the user's dish results (newest first, ten a page); without, the ingredient lists.
        server.on("GET", "record", "/api/v3/detection_histories", c -> {
            if (c.str("type") == null) {
                List<Map<String, Object>> all = mine(store, user(store, c), "detection_mixtures");
                Map<String, Object> out = one("total_pages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
                out.put("data", page(all, c));
                return out;
            }
            List<Map<String, Object>> all = mine(store, user(store, c), "detection_histories"), rows = new ArrayList<>();
            for (Map<String, Object> h : page(all, c)) {
                Map<String, Object> row = one("id", h.get("id"));
                for (String k : new String[]{"date", "time", "meal_type"}) row.put(k, h.get(k));
                List<String> names = new ArrayList<>();
                for (Object f : (List<?>) h.get("foods")) names.add(String.valueOf(((Map<?, ?>) f).get("food_name")));
                row.put("food_name", String.join("、", names));
                rows.add(row);
            }
            Map<String, Object> pages = one("total_pages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            pages.put("current_page", c.str("page") == null ? 1 : Integer.parseInt(c.str("page")));
            pages.put("per", PAGE_SIZE);
            Map<String, Object> out = one("page_detail", pages);
            out.put("history_list", rows);
            return out;
        });
        // A history's edit mode deletes the user's dish results or ingredient lists whose ids it sends (comma-separated).
        server.on("DELETE", "record", "/api/v3/detection_histories/batch_delete", c -> deleteMine(store, c, "detection_histories"));
        server.on("DELETE", "record", "/api/v3/detection_mixtures/batch_delete", c -> deleteMine(store, c, "detection_mixtures"));
        server.on("GET", "record", "/api/v3/detection_histories/{id}", c -> {
            Map<String, Object> h = own(store, "detection_histories", c);
            return h == null ? new BackendServer.Reply(404, BackendServer.error("记录不存在")) : h;
        });
        // A food added to a result (with its photo, to be named), renamed or re-photographed, or deleted: the result after.
        server.on("POST", "record", "/api/v3/detection_food_photos", c -> {
            Map<String, Object> h = store.find("detection_histories", "id", c.str("history_id"));
            if (h == null || !String.valueOf(h.get("user_key")).equals(user(store, c))) return new BackendServer.Reply(404, BackendServer.error("记录不存在"));
            Map<String, Object> food = one("id", store.nextId());
            photo(food, c);
            food.put("manual_added", true);
            ((List<Object>) h.get("foods")).add(food);
            return h;
        });
        server.on("PUT", "record", "/api/v3/detection_food_photos/{id}", c -> {
            Map<String, Object> h = withFood(store, c), food = null;
            for (Object f : h == null ? new ArrayList<>() : (List<?>) h.get("foods")) if (String.valueOf(((Map<?, ?>) f).get("id")).equals(c.arg(0))) food = (Map<String, Object>) f;
            if (food == null) return new BackendServer.Reply(404, BackendServer.error("食物不存在"));
            photo(food, c);
            return h;
        });
        server.on("DELETE", "record", "/api/v3/detection_food_photos/{id}", c -> {
            Map<String, Object> h = withFood(store, c);
            if (h == null) return new BackendServer.Reply(404, BackendServer.error("食物不存在"));
            ((List<?>) h.get("foods")).removeIf(f -> String.valueOf(((Map<?, ?>) f).get("id")).equals(c.arg(0)));
            return h;
        });
    }

    /** Removes the user's records of the list whose ids the request's "ids" gives (comma-separated). */
    private static Map<String, Object> deleteMine(Store store, BackendServer.Call c, String list) {
        List<String> ids = java.util.Arrays.asList(String.valueOf(c.str("ids")).split(","));
        for (Map<String, Object> r : mine(store, user(store, c), list)) {
            if (ids.contains(String.valueOf(r.get("id")))) store.remove(list, "id", r.get("id"));
        }
        return new LinkedHashMap<>();
    }

    /** The stored result for the picture the request names by its storage key (qiniu_key), or null. */
    private static Map<String, Object> held(Store store, BackendServer.Call c) {
        Map<String, Object> upload = store.find("uploads", "key", c.str("qiniu_key"));
        return upload == null ? null : store.find("photo_results", "sha1", upload.get("hash"));
    }

    /** A food's name, calories (unless -1, not given) and photo as the request sends them. */
    private static void photo(Map<String, Object> food, BackendServer.Call c) {
        if (c.param("food_name") != null) food.put("food_name", c.str("food_name"));
        if (number(c.param("calory")) >= 0) food.put("calory", String.valueOf(Math.round(number(c.param("calory")))));
        if (c.param("thumb_key") != null) food.put("photo_url", c.str("thumb_key"));
    }

    /** The user's dish result holding the food of the path's id, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> withFood(Store store, BackendServer.Call c) {
        for (Map<String, Object> h : mine(store, user(store, c), "detection_histories")) {
            for (Object f : (List<?>) h.get("foods")) if (String.valueOf(((Map<?, ?>) f).get("id")).equals(c.arg(0))) return h;
        }
        return null;
    }

    /** The user named by the request's token header, or by its token parameter (the recognition's addresses). */
    private static String owner(Store store, BackendServer.Call c) {
        Map<String, Object> session = store.find("sessions", "token", c.token() != null ? c.token() : c.str("token"));
        return session == null ? null : String.valueOf(session.get("user_key"));
    }

    /** The record of the list whose id the path names, when it is the user's; else null. */
    private static Map<String, Object> own(Store store, String list, BackendServer.Call c) {
        Map<String, Object> r = store.find(list, "id", c.arg(0));
        return r != null && String.valueOf(r.get("user_key")).equals(user(store, c)) ? r : null;
    }

    private static Object removeOwn(Store store, String list, BackendServer.Call c) {
        Map<String, Object> r = own(store, list, c);
        if (r == null) return new BackendServer.Reply(404, BackendServer.error("不存在"));
        store.remove(list, "id", r.get("id"));
        return new LinkedHashMap<>();
    }

    /** The user's nutrient split (value "diy_nutritions"), made empty when there is none. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> split(Store store) {
        if (store.get("diy_nutritions") == null) store.put("diy_nutritions", new LinkedHashMap<String, Object>());
        return (Map<String, Object>) store.get("diy_nutritions");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> plan(Store store) {
        Object plan = store.get("crd168");
        if (plan == null) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("begin_time", "10:00");
            m.put("end_time", "18:00");
            plan = m;
            store.put("crd168", plan);
        }
        return (Map<String, Object>) plan;
    }

    /** Ends the current stage now, when the user is in the stage named (eating or fasting). */
    private static Object finish(Store store, boolean eating) {
        long now = System.currentTimeMillis();
        if ("can_eating".equals(crd168(store, now).get("period_type")) != eating) return new BackendServer.Reply(422, BackendServer.error("不在该阶段"));
        plan(store).put("finished_at", now);
        return one("status", true);
    }

    /**
     * The stage at the time given: eating in a daily window [begin, begin + length), fasting between windows. A stage
     * ended early (finished_at) turns into the other one until the next scheduled change.
     */
    static Map<String, Object> crd168(Store store, long now) {
        Map<String, Object> plan = plan(store);
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.time.LocalTime begin = java.time.LocalTime.parse(String.valueOf(plan.get("begin_time")));
        java.time.LocalTime end = java.time.LocalTime.parse(String.valueOf(plan.get("end_time")));
        long length = java.time.Duration.between(begin, end).toMillis();
        if (length <= 0) length += 24 * 3600_000L;
        java.time.LocalDate today = java.time.Instant.ofEpochMilli(now).atZone(zone).toLocalDate();
        // The window that started last before now (today's or yesterday's) and the next one.
        long start = today.atTime(begin).atZone(zone).toInstant().toEpochMilli();
        if (start > now) start -= 24 * 3600_000L;
        long next = start + 24 * 3600_000L;
        boolean eating = now < start + length;
        long from = eating ? start : start + length;
        long to = eating ? start + length : next;
        Object finished = plan.get("finished_at");
        if (finished != null && ((Number) finished).longValue() >= from) {
            from = ((Number) finished).longValue();
            if (eating) to = next;
            else to = next + length;
            eating = !eating;
        }
        java.text.SimpleDateFormat full = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        long hours = (now - from) / 3600_000L + 1;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("begin_time", plan.get("begin_time"));
        out.put("end_time", plan.get("end_time"));
        out.put("need_notify_eating", false);
        out.put("need_notify_fasting", false);
        out.put("status", true);
        out.put("period", eating ? "进食中" : "禁食中");
        out.put("current_period", eating ? "eating" : "fasting");
        out.put("period_type", eating ? "can_eating" : "can_fasting");
        out.put("period_begin_time", full.format(new java.util.Date(from)));
        out.put("period_end_time", full.format(new java.util.Date(to)));
        out.put("period_desc", eating ? "距离禁食开始" : "距离进食开始");
        out.put("period_title", (eating ? "进食第" : "禁食第") + hours + "小时");
        out.put("period_second_title", "已" + (eating ? "进食" : "禁食") + (now - from) / 60_000L + "分钟");
        out.put("button_title", eating ? "提前结束进食" : "提前结束禁食");
        out.put("button_tip", "");
        out.put("url", "https://seafarer.api.test/crd168/recipes");
        return out;
    }

    /** The answer a saved meal note gives to the question of the code given, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> answer(Map<String, Object> note, String code) {
        Object notes = note.get("notes");
        if (!(notes instanceof List)) return null;
        for (Object n : (List<Object>) notes) {
            if (n instanceof Map && code.equals(String.valueOf(((Map<String, Object>) n).get("code")))) return (Map<String, Object>) n;
        }
        return null;
    }

    /**
     * The user's part in a challenge, in the run given or else the latest: not joined (state 0), running (1), done (3) or
     * failed (4), with a record per day.
     */
    private static Map<String, Object> clockIn(Store store, Map<String, Object> challenge, String user, Map<String, Object> run) {
        Map<String, Object> joined = null;
        int times = 0;
        for (Map<String, Object> j : store.list("tool_checkin_lists")) {
            if (String.valueOf(user).equals(j.get("user_key")) && String.valueOf(challenge.get("id")).equals(String.valueOf(j.get("tool_checkin_id")))) {
                joined = j;
                times++;
            }
        }
        if (run != null) joined = run;
        Map<String, Object> tool = new LinkedHashMap<>(challenge);
        for (String k : new String[]{"challenge_doc", "cover", "description", "intro_url", "record_protocol_url", "title", "top_pic", "short_title"}) tool.putIfAbsent(k, "");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("tool_checkin", tool);
        out.put("tool_checkin_id", challenge.get("id"));
        out.put("state", 0);
        out.put("items", new ArrayList<>());
        out.put("check_days", 0);
        out.put("today_checkined", false);
        if (joined == null) return out;
        java.time.LocalDate start = java.time.LocalDate.parse(String.valueOf(joined.get("run_at")));
        java.util.Set<String> ate = new java.util.HashSet<>();
        for (Map<String, Object> e : store.list("eatings")) {
            if (String.valueOf(user).equals(e.get("user_key"))) ate.add(String.valueOf(e.get("record_on")));
        }
        int period = (int) number(challenge.get("period")), checked = 0;
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < period; i++) {
            String date = start.plusDays(i).toString();
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", i + 1);
            d.put("date_at", date);
            d.put("state", ate.contains(date) ? "1" : "0");
            d.put("content", "");
            d.put("tool_checkin_list_id", joined.get("id"));
            if (ate.contains(date)) checked++;
            days.add(d);
        }
        out.put("id", joined.get("id"));
        out.put("run_at", start + "T00:00:00");
        out.put("items", days);
        out.put("check_days", checked);
        out.put("process_day", java.time.temporal.ChronoUnit.DAYS.between(start, java.time.LocalDate.now()) + 1);
        out.put("today_checkined", ate.contains(java.time.LocalDate.now().toString()));
        out.put("times", times);
        out.put("state", checked >= number(challenge.get("required_checkin_count")) ? 3 : start.plusDays(period).isAfter(java.time.LocalDate.now()) ? 1 : 4);
        return out;
    }

    /** The user's favourite foods, newest first: each its "foods" record (calory per 100 g) and the favourite's id. */
    private static List<Map<String, Object>> favorites(Store store, String user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : mine(store, user, "favorite_foods")) {
            Map<String, Object> food = store.find("foods", "code", f.get("code"));
            if (food == null) continue;
            Map<String, Object> shown = new LinkedHashMap<>(food);
            shown.put("id", f.get("id"));
            shown.put("weight", "100");
            out.add(shown);
        }
        return out;
    }

    /** Removes the user's favourites of the food given. */
    private static void unfavorite(Store store, String user, String code) {
        for (Map<String, Object> f : mine(store, user, "favorite_foods")) {
            if (String.valueOf(code).equals(f.get("code"))) store.remove("favorite_foods", "id", f.get("id"));
        }
    }

    /** The page the request asks for (page, from 1), ten a page. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, BackendServer.Call c) {
        int page = c.str("page") == null ? 1 : Integer.parseInt(c.str("page"));
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * PAGE_SIZE), Math.min(all.size(), page * PAGE_SIZE)));
    }

    private static List<Map<String, Object>> matching(Store store, String query) {
        List<Map<String, Object>> found = new ArrayList<>();
        String q = query == null ? "" : query.trim();
        for (Map<String, Object> f : store.list("foods")) {
            if (!q.isEmpty() && String.valueOf(f.get("name")).contains(q)) found.add(f);
        }
        return found;
    }

    /** The records of a list that are the user's, newest first. */
    static List<Map<String, Object>> mine(Store store, String user, String list) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> r : store.list(list)) {
            if (String.valueOf(user).equals(String.valueOf(r.get("user_key")))) mine.add(0, r);
        }
        return mine;
    }

    /** The user whose session token the request carries, or null. */
    private static Map<String, Object> day(Map<String, Map<String, Object>> days, Map<String, Object> r) {
        return days.computeIfAbsent(String.valueOf(r.get("record_on")), d -> {
            Map<String, Object> day = one("record_on", d);
            day.put("eating_calory", 0.0);
            day.put("activity_calory", 0.0);
            return day;
        });
    }

    static String user(Store store, BackendServer.Call c) {
        Map<String, Object> session = store.find("sessions", "token", c.token());
        return session == null ? null : String.valueOf(session.get("user_key"));
    }

    static Map<String, Object> one(String key, Object value) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(key, value);
        return out;
    }

    static double number(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
