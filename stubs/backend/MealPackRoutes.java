/* Stand-in for the app's backend server: meal packages (the meal square) and the user's diet plan. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Meal packages (record /api/v2/meal_packs*): store list "meal_packs" holds the packages ({id, name, category 1
 * breakfast .. 4 extra meal, user_name, is_vip, note, recipe_link, view_count, save_count, foods [{code, name, qty,
 * unit, calorie, protein, fat, carbohydrate}]}). A package's calorie is its foods' sum; its nutrients are the foods'
 * grams summed (w_*) and their shares of the nutrients' energy, 4/9/4 kcal a gram (p_*). The square's filter lists
 * one category (5 recommended and 6 newest: all, newest first) in a calorie range (calorie_type 1 all, 2 under 300,
 * 3 300~400, 4 400~500, 5 over 500), ten a page. Viewing a package counts a view; saving it counts a save and adds it
 * to list "my_meal_packs" ({user_key, meal_pack_id, name}); copying it to the diet record adds its foods, times qty,
 * to list "eatings" (as DietRoutes keeps them) on the day and meal given. The user's list (GET /api/v2/meal_packs) is
 * their "my_meal_packs"; a meal saved (POST) becomes a package of the day's eatings of that meal, in the user's list;
 * DELETE /{id} takes a package off it.
 * The free diet plan (bingo /api/v2/tools/diet_plans*): store list "diet_plan_menus" holds the day menus ({meals
 * [{name, set_type (the meal's time_type), detail [{name, amount, unit, image_url, code, calory, unit_id}]}]}). Day d
 * of the week (0 Sunday .. 6 Saturday) shows menu d modulo their number, or the one a reset of that day moved the
 * user on to (list "diet_plan_days" {user_key, weekday, menu}); a meal's calory is its foods' sum. Copying puts
 * today's foods into "eatings". The plan service (columbus /api/v3/wisdom/diet_schemes/service_info) is the user's
 * record of "diet_services" ({status, name, days, begin_time, end_time, service_days}), else unpaid with the offers
 * of list "diet_service_skus" ({title, url}); a paid plan's days are list "diet_weekly_recipes" ({day_index, diet_items_count,
 * refer_count, meal_type_items [{meal_type, meal_type_text, diet_items [{food_name, amount, food_unit_name, calory,
 * code, photo_url, ...}]}]}); activating an "initial" service (PUT /api/v1/pmr/contracts/activate) keeps its
 * cellphone, wechat_no and begin_time and makes it "ongoing"; value "diet_plan_switch" says whether the plan's banner shows (one
 * /api/v1/diet_plans/switch).
 */
public class MealPackRoutes implements BackendServer.Routes {

    static final int PAGE_SIZE = 10;

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        // The user's own packages (saved copies and meals saved as a package), ten a page; a meal saved takes the
        // day's eatings of that meal as its foods; a package deleted leaves the user's list.
        server.on("GET", "record", "/api/v2/meal_packs", c -> {
            List<Map<String, Object>> mine = new ArrayList<>(), items = new ArrayList<>();
            for (Map<String, Object> m : store.list("my_meal_packs")) if (mine(store, c, m)) mine.add(0, m);
            int page = Integer.parseInt(c.str("page"));
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
                Map<String, Object> p = store.find("meal_packs", "id", mine.get(i).get("meal_pack_id"));
                if (p == null) continue;
                Map<String, Object> item = pick(p, "id", "name", "thumb_url");
                item.put("calorie", String.valueOf(Math.round(calorie(p))));
                items.add(item);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("meal_packs", items);
            out.put("page", page);
            out.put("total_pages", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            return out;
        });
        server.on("POST", "record", "/api/v2/meal_packs", c -> {
            Map<String, Object> user = AccountRoutes.user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            List<Map<String, Object>> foods = new ArrayList<>();
            for (Map<String, Object> e : store.list("eatings")) {
                if (!user.get("user_key").equals(e.get("user_key")) || e.get("role_token") != null || !String.valueOf(e.get("record_on")).equals(c.str("date"))
                        || number(e.get("time_type")) != number(c.param("time_type"))) continue;
                Map<String, Object> f = pick(e, "code", "protein", "fat", "carbohydrate");
                f.put("name", e.get("food_name"));
                f.put("qty", e.get("amount"));
                f.put("unit", e.get("unit_name"));
                f.put("calorie", e.get("calory"));
                foods.add(f);
            }
            if (foods.isEmpty()) return new BackendServer.Reply(422, BackendServer.error("这一餐还没有记录食物"));
            Map<String, Object> p = pick(c.json, "name", "note", "recipe_link", "img");
            long time = Math.round(number(c.param("time_type")));
            p.put("category", time <= 3 ? time : 4);
            p.put("user_key", user.get("user_key"));
            p.put("user_name", user.get("nick_name"));
            p.put("foods", foods);
            p = store.add("meal_packs", p);
            Map<String, Object> mine = new LinkedHashMap<>();
            mine.put("user_key", user.get("user_key"));
            mine.put("meal_pack_id", p.get("id"));
            mine.put("name", p.get("name"));
            return store.add("my_meal_packs", mine);
        });
        server.on("DELETE", "record", "/api/v2/meal_packs/{id}", c -> {
            for (Map<String, Object> m : store.list("my_meal_packs")) {
                if (mine(store, c, m) && String.valueOf(m.get("meal_pack_id")).equals(c.arg(0))) store.remove("my_meal_packs", "id", m.get("id"));
            }
            return new LinkedHashMap<>();
        });
        server.on("GET", "record", "/api/v2/meal_packs/filter", c -> {
            int category = Integer.parseInt(c.str("category")), type = Integer.parseInt(c.str("calorie_type"));
            int page = Integer.parseInt(c.str("page"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : store.list("meal_packs")) {
                if (category <= 4 && !String.valueOf(category).equals(String.valueOf(p.get("category")))) continue;
                if (!inRange(type, calorie(p))) continue;
                found.add(p);
            }
            if (category == 6) found.sort((a, b) -> Long.compare(id(b), id(a)));
            List<Map<String, Object>> items = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(found.size(), page * PAGE_SIZE); i++) {
                Map<String, Object> p = found.get(i);
                Map<String, Object> item = pick(p, "id", "name", "thumb_url", "user_avatar_url", "user_name", "view_count", "is_vip");
                item.put("calories", Math.round(calorie(p)));
                items.add(item);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("category", category);
            out.put("calorie_type", type);
            out.put("page", page);
            out.put("total_pages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            out.put("meal_packs", items);
            return out;
        });
        server.on("GET", "record", "/api/v2/meal_packs/{id}", c -> {
            Map<String, Object> p = store.find("meal_packs", "id", c.arg(0));
            if (p == null) return new BackendServer.Reply(404, BackendServer.error("套餐不存在"));
            Map<String, Object> out = pick(p, "id", "name", "img_url", "original_img_url", "user_avatar_url", "user_name",
                    "is_vip", "recipe_link", "note", "view_count", "save_count", "foods");
            double protein = sum(p, "protein"), fat = sum(p, "fat"), carbohydrate = sum(p, "carbohydrate");
            double energy = protein * 4 + fat * 9 + carbohydrate * 4;
            out.put("calorie", String.valueOf(Math.round(calorie(p))));
            out.put("w_protein", String.valueOf(Math.round(protein)));
            out.put("w_fat", String.valueOf(Math.round(fat)));
            out.put("w_carbohydrate", String.valueOf(Math.round(carbohydrate)));
            out.put("p_protein", String.valueOf(energy == 0 ? 0 : Math.round(protein * 400 / energy)));
            out.put("p_fat", String.valueOf(energy == 0 ? 0 : Math.round(fat * 900 / energy)));
            out.put("p_carbohydrate", String.valueOf(energy == 0 ? 0 : Math.round(carbohydrate * 400 / energy)));
            return out;
        });
        server.on("POST", "record", "/api/v2/meal_packs/{id}/page_view", c -> count(store, c.arg(0), "view_count"));
        server.on("POST", "record", "/api/v2/meal_packs/{id}/dup_save", c -> {
            Map<String, Object> user = AccountRoutes.user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            Object counted = count(store, c.arg(0), "save_count");
            if (counted instanceof BackendServer.Reply) return counted;
            Map<String, Object> p = store.find("meal_packs", "id", c.arg(0));
            Map<String, Object> mine = new LinkedHashMap<>();
            mine.put("user_key", user.get("user_key"));
            mine.put("meal_pack_id", p.get("id"));
            mine.put("name", p.get("name"));
            return store.add("my_meal_packs", mine);
        });
        server.on("POST", "record", "/api/v2/meal_packs/{id}/add_to_record", c -> {
            Map<String, Object> user = AccountRoutes.user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            Map<String, Object> p = store.find("meal_packs", "id", c.arg(0));
            if (p == null) return new BackendServer.Reply(404, BackendServer.error("套餐不存在"));
            double qty = Double.parseDouble(c.str("qty"));
            for (Map<String, Object> f : foods(p)) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("user_key", user.get("user_key"));
                e.put("record_on", c.str("date"));
                e.put("time_type", Integer.parseInt(c.str("time_type")));
                e.put("code", f.get("code"));
                e.put("food_name", f.get("name"));
                e.put("amount", number(f.get("qty")) * qty);
                e.put("unit_name", f.get("unit"));
                e.put("calory", number(f.get("calorie")) * qty);
                e.put("record_from", c.str("record_from"));
                store.add("eatings", e);
            }
            return new LinkedHashMap<>();
        });
        server.on("GET", "one", "/api/v1/diet_plans/switch", c -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("show_plans", Boolean.TRUE.equals(store.get("diet_plan_switch")));
            return out;
        });
        server.on("GET", "columbus", "/api/v3/wisdom/diet_schemes/service_info", c -> {
            Map<String, Object> user = AccountRoutes.user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            Map<String, Object> kept = store.find("diet_services", "user_key", user.get("user_key"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", "unpaid");
            data.put("name", "");
            data.put("days", 0);
            data.put("begin_time", "");
            data.put("end_time", "");
            data.put("service_days", 0);
            if (kept != null) data.putAll(kept);
            data.remove("user_key");
            data.remove("id");
            if ("unpaid".equals(data.get("status")) || "closed".equals(data.get("status"))) {
                data.put("sku", store.list("diet_service_skus"));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("msg", "");
            out.put("data", data);
            return out;
        });
        server.on("GET", "columbus", "/api/v3/wisdom/diet_schemes/weekly_recipes", c -> {
            Map<String, Object> user = AccountRoutes.user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("msg", "");
            out.put("data", store.list("diet_weekly_recipes"));
            return out;
        });
        server.on("PUT", "columbus", "/api/v1/pmr/contracts/activate", c -> {
            Map<String, Object> user = AccountRoutes.user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            Map<String, Object> kept = store.find("diet_services", "user_key", user.get("user_key"));
            if (kept == null || !"initial".equals(kept.get("status"))) return new BackendServer.Reply(422, BackendServer.error("没有待开始的服务"));
            for (String k : new String[]{"cellphone", "wechat_no", "begin_time"}) kept.put(k, c.str(k));
            kept.put("status", "ongoing");
            return new LinkedHashMap<>();
        });
        server.on("GET", "bingo", "/api/v2/tools/diet_plans", c -> {
            Map<String, Object> user = AccountRoutes.user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            List<Map<String, Object>> week = new ArrayList<>();
            for (int d = 0; d < 7; d++) week.add(day(store, user, d));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", week);
            return out;
        });
        server.on("POST", "bingo", "/api/v2/tools/diet_plans/reset", c -> {
            Map<String, Object> user = AccountRoutes.user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            java.util.Calendar date = java.util.Calendar.getInstance();
            date.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(c.str("date")));
            int weekday = date.get(java.util.Calendar.DAY_OF_WEEK) - 1;
            synchronized (store) {
                Map<String, Object> chosen = chosen(store, user, weekday);
                if (chosen == null) {
                    chosen = new LinkedHashMap<>();
                    chosen.put("user_key", user.get("user_key"));
                    chosen.put("weekday", weekday);
                    chosen.put("menu", weekday);
                    chosen = store.add("diet_plan_days", chosen);
                }
                chosen.put("menu", (long) number(chosen.get("menu")) + 1);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("result", true);
            out.put("data", day(store, user, weekday));
            return out;
        });
        server.on("POST", "bingo", "/api/v2/tools/diet_plans/copy", c -> {
            Map<String, Object> user = AccountRoutes.user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            java.util.Date now = new java.util.Date();
            java.util.Calendar today = java.util.Calendar.getInstance();
            today.setTime(now);
            Map<String, Object> plan = day(store, user, today.get(java.util.Calendar.DAY_OF_WEEK) - 1);
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> meals = (List<Map<String, Object>>) plan.get("data");
            for (Map<String, Object> meal : meals) {
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> foods = (List<Map<String, Object>>) meal.get("detail");
                for (Map<String, Object> f : foods) {
                    Map<String, Object> e = new LinkedHashMap<>();
                    e.put("user_key", user.get("user_key"));
                    e.put("record_on", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(now));
                    e.put("time_type", Integer.parseInt(String.valueOf(meal.get("set_type"))));
                    e.put("code", f.get("code"));
                    e.put("food_name", f.get("name"));
                    e.put("amount", f.get("amount"));
                    e.put("unit_name", f.get("unit"));
                    e.put("calory", f.get("calory"));
                    store.add("eatings", e);
                }
            }
            return new LinkedHashMap<>();
        });
    }

    private static Map<String, Object> chosen(Store store, Map<String, Object> user, int weekday) {
        for (Map<String, Object> r : store.list("diet_plan_days")) {
            if (String.valueOf(user.get("user_key")).equals(String.valueOf(r.get("user_key"))) && number(r.get("weekday")) == weekday) return r;
        }
        return null;
    }

    /** The meals of the user's plan for a day of the week, each with its calories summed. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> day(Store store, Map<String, Object> user, int weekday) {
        List<Map<String, Object>> menus = store.list("diet_plan_menus");
        List<Map<String, Object>> meals = new ArrayList<>();
        if (!menus.isEmpty()) {
            Map<String, Object> chosen = chosen(store, user, weekday);
            long index = chosen == null ? weekday : (long) number(chosen.get("menu"));
            for (Map<String, Object> meal : (List<Map<String, Object>>) menus.get((int) (index % menus.size())).get("meals")) {
                Map<String, Object> m = new LinkedHashMap<>(meal);
                long calory = 0;
                for (Map<String, Object> f : (List<Map<String, Object>>) meal.get("detail")) calory += (long) number(f.get("calory"));
                m.put("calory", calory);
                meals.add(m);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", meals);
        return out;
    }

    private static Object count(Store store, String id, String field) {
        synchronized (store) {
            Map<String, Object> p = store.find("meal_packs", "id", id);
            if (p == null) return new BackendServer.Reply(404, BackendServer.error("套餐不存在"));
            p.put(field, (long) number(p.get(field)) + 1);
            return new LinkedHashMap<>();
        }
    }

    private static boolean inRange(int type, double calorie) {
        switch (type) {
            case 2: return calorie < 300;
            case 3: return calorie >= 300 && calorie <= 400;
            case 4: return calorie > 400 && calorie <= 500;
            case 5: return calorie > 500;
            default: return true;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> foods(Map<String, Object> pack) {
        Object foods = pack.get("foods");
        return foods instanceof List ? (List<Map<String, Object>>) foods : new ArrayList<>();
    }

    private static double calorie(Map<String, Object> pack) {
        return sum(pack, "calorie");
    }

    private static double sum(Map<String, Object> pack, String field) {
        double total = 0;
        for (Map<String, Object> f : foods(pack)) total += number(f.get(field));
        return total;
    }

    private static double number(Object v) {
        return v == null ? 0 : Double.parseDouble(String.valueOf(v));
    }

    /** Whether the record of "my_meal_packs" is the signed-in user's. */
    private static boolean mine(Store store, BackendServer.Call c, Map<String, Object> m) {
        Map<String, Object> user = AccountRoutes.user(store, c);
        return user != null && user.get("user_key").equals(m.get("user_key"));
    }

    private static long id(Map<String, Object> r) {
        return (long) number(r.get("id"));
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) if (from.containsKey(k)) out.put(k, from.get(k));
        return out;
    }
}
