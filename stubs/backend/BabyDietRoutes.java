/* Stand-in for the app's backend server: a baby's nutrition habits and milk powder search and comparison, answering from the store. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Nutrition habits (record /api/v2/user_habits/today_nutrition): a baby's habits from store list "user_habits" ({id,
 * token: the baby's role token, name, category_cover}), checked when "habit_records" holds one of today for that token
 * (records are posted and deleted through HealthRoutes); the nutrients to watch from store list "baby_nutritions"
 * ({code, name}), each shown unless the baby's choice (record /api/v2/user_habits/update_nutritions: the codes kept as
 * the baby's "nutritions") leaves it out.
 * The baby's menu (healthy /api/v1/child_meal_plan/list): the days of store list "child_meal_plans" ({baby_id, date
 * yyyy-MM-dd, time_text, food_list: [{name, weight, materials}]}) from min_date to max_date, as one meal plan.
 * Milk powders (healthy /api/v1/milk_powder_foods/*): store list "milk_powders" ({id: the food id, code, name,
 * brand, milk_powder_type, source_address, production_place, spec, applicable_age, mid_photo_url}); a search matches
 * names containing the keyword, ten a page, each with if_compare for the signed-in user; most_search answers the
 * words kept in store list "milk_hot_keys" ({word}).
 * Comparison detail (food /fb/v2/foods/food_compare?food_ids=code,...): each powder's basic and base info and its
 * ingredient lists (main, vitamin, minerals, optional: [{key, name, unit, value}] as the powder's record holds them).
 * Comparison list (healthy /api/v1/milk_compare*, /api/v1/milk_comparisons*): store list "milk_comparisons"
 * ({user_key, food_id, selected 0/1}), in the order added; an added powder starts unselected.
 * Diet standards by age (store list "baby_diet_standards": {from_month, to_month (exclusive), budget_calory,
 * reco_protein, reco_fat, reco_carbohydrate, starch_reco, veg_fruit_reco, meat_egg_reco, milk_nut_reco, and for each
 * microelement (vitamin_a, calcium, zinc, thiamine, iron, selenium) its [low, high] daily amounts; the nutrient sheet's
 * head_tip, main_nutrients, three_nutrients, balance_diet}): the sheet (healthy
 * /api/v1/child_health_report/diet_restriction) is the one for the baby's age in months, data null when none. The
 * day's analysis (healthy /api/v1/baby_eating/analysis) weighs the baby's eatings of that day (DietRoutes' "eatings"
 * with the baby's role token) against that standard: each eaten food of "foods" counts as a kind of its food_group
 * (starch, veg_fruit, meat_egg, milk_nut), and adds its protein, fat, carbohydrate and microelements (per 100 g) by
 * the portion eaten (the eating's calory over the food's); a microelement below its low amount is "low", above its
 * high one "high", else "fit". Without a standard the three sections are null. has_done/need_done count the baby's
 * "user_habits" checked that day and all of them; has_evaluation is whether the baby was evaluated.
 */
public class BabyDietRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("GET", "record", "/api/v2/user_habits/today_nutrition", c -> {
            if (c.str("role_token") == null) return new BackendServer.Reply(422, BackendServer.error("缺少宝宝"));
            return todayNutrition(store, c.str("role_token"));
        });
        server.on("POST", "record", "/api/v2/user_habits/update_nutritions", c -> {
            Map<String, Object> baby = store.find("babies", "token", c.str("role_token"));
            if (baby == null) return new BackendServer.Reply(404, BackendServer.error("宝宝不存在"));
            baby.put("nutritions", c.json.get("nutritions"));
            return DietRoutes.one("success", 1);
        });
        server.on("GET", "healthy", "/api/v1/child_meal_plan/list", c -> {
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map<String, Object> d : store.list("child_meal_plans")) {
                String on = String.valueOf(d.get("date"));
                if (id(d, "baby_id").equals(c.str("baby_id")) && on.compareTo(c.str("min_date")) >= 0 && on.compareTo(c.str("max_date")) <= 0) days.add(d);
            }
            Map<String, Object> data = DietRoutes.one("meal_plans", days.isEmpty() ? days : java.util.Collections.singletonList(DietRoutes.one("day_plan", days)));
            data.put("need_question", false);
            data.put("need_update_height_weight", false);
            return DietRoutes.one("data", data);
        });
        server.on("GET", "healthy", "/api/v1/child_health_report/diet_restriction", c -> {
            Map<String, Object> baby = BabyRoutes.ownBaby(store, c, c.str("baby_id"));
            Map<String, Object> standard = baby == null ? null : standard(store, baby);
            Map<String, Object> data = null;
            if (standard != null) {
                data = new LinkedHashMap<>();
                for (String k : new String[]{"head_tip", "main_nutrients", "three_nutrients", "balance_diet"}) data.put(k, standard.get(k));
            }
            return DietRoutes.one("data", data);
        });
        server.on("GET", "healthy", "/api/v1/baby_eating/analysis", c -> {
            Map<String, Object> baby = BabyRoutes.ownBaby(store, c, c.str("baby_id"));
            if (baby == null) return new BackendServer.Reply(404, BackendServer.error("宝宝不存在"));
            return DietRoutes.one("data", analysis(store, baby, c.str("record_on")));
        });
        server.on("GET", "healthy", "/api/v1/milk_powder_foods/quick_search", c -> search(store, c, 1));
        server.on("GET", "healthy", "/api/v1/milk_powder_foods/search", c -> search(store, c, (int) DietRoutes.number(c.str("page"))));
        server.on("GET", "healthy", "/api/v1/milk_powder_foods/most_search", c -> {
            List<Object> words = new ArrayList<>();
            for (Map<String, Object> w : store.list("milk_hot_keys")) words.add(w.get("word"));
            return DietRoutes.one("data", DietRoutes.one("hot_keys", words));
        });
        server.on("POST", "healthy", "/api/v1/milk_compare", c -> {
            String user = DietRoutes.user(store, c);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            String foodId = c.str("food_id");
            if (powder(store, foodId) == null) return new BackendServer.Reply(404, BackendServer.error("奶粉不存在"));
            boolean exists = compared(store, user, foodId) != null;
            if (!exists) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("user_key", user);
                r.put("food_id", foodId);
                r.put("selected", 0);
                store.add("milk_comparisons", r);
            }
            return DietRoutes.one("data", DietRoutes.one("if_exist", exists));
        });
        server.on("PUT", "healthy", "/api/v1/milk_compare/select", c -> {
            Map<String, Object> r = compared(store, DietRoutes.user(store, c), c.str("food_id"));
            if (r == null) return new BackendServer.Reply(404, BackendServer.error("未加入对比"));
            r.put("selected", (int) DietRoutes.number(c.str("selected")));
            return new LinkedHashMap<>();
        });
        server.on("DELETE", "healthy", "/api/v1/milk_compare/{food_id}", c -> {
            Map<String, Object> r = compared(store, DietRoutes.user(store, c), c.arg(0));
            if (r == null) return new BackendServer.Reply(404, BackendServer.error("未加入对比"));
            store.remove("milk_comparisons", "id", r.get("id"));
            return new LinkedHashMap<>();
        });
        server.on("GET", "healthy", "/api/v1/milk_comparisons", c -> {
            String user = DietRoutes.user(store, c);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : store.list("milk_comparisons")) {
                if (!String.valueOf(r.get("user_key")).equals(user)) continue;
                Map<String, Object> p = powder(store, String.valueOf(r.get("food_id")));
                Map<String, Object> d = new LinkedHashMap<>();
                for (String k : new String[]{"brand", "milk_powder_type", "source_address", "production_place", "spec",
                        "applicable_age", "stage", "mid_photo_url", "formula_registration_number"}) d.put(k, p.get(k));
                d.put("food_id", r.get("food_id"));
                d.put("food_code", p.get("code"));
                d.put("show_name", p.get("name"));
                d.put("selected", r.get("selected"));
                out.add(d);
            }
            return DietRoutes.one("data", out);
        });
        server.on("GET", "food", "/fb/v2/foods/food_compare", c -> {
            List<Map<String, Object>> foods = new ArrayList<>();
            for (String code : String.valueOf(c.str("food_ids")).split(",")) {
                Map<String, Object> p = store.find("milk_powders", "code", code);
                if (p == null) continue;
                Map<String, Object> basic = new LinkedHashMap<>();
                basic.put("id", id(p));
                basic.put("code", p.get("code"));
                basic.put("name", p.get("name"));
                basic.put("thumb_image_url", p.get("mid_photo_url"));
                Map<String, Object> base = new LinkedHashMap<>();
                for (String k : new String[]{"brand", "stage", "production_place", "source_address", "milk_powder_type", "spec",
                        "applicable_age"}) base.put(k, p.get(k));
                Map<String, Object> ingredients = new LinkedHashMap<>();
                for (String k : new String[]{"main", "vitamin", "minerals", "optional"}) ingredients.put(k, p.get(k));
                Map<String, Object> food = new LinkedHashMap<>();
                food.put("basic_info", basic);
                food.put("base_info", base);
                food.put("ingredient_info", ingredients);
                foods.add(food);
            }
            Map<String, Object> out = DietRoutes.one("data", DietRoutes.one("foods", foods));
            out.put("status", true);
            return out;
        });
        server.on("GET", "healthy", "/api/v1/milk_comparisons/count", c -> {
            String user = DietRoutes.user(store, c);
            int n = 0;
            for (Map<String, Object> r : store.list("milk_comparisons")) if (String.valueOf(r.get("user_key")).equals(user)) n++;
            return DietRoutes.one("data", DietRoutes.one("count", n));
        });
    }

    /** A baby's nutrition habits of today: its "user_habits" (token: its role token), checked once recorded today. */
    private static Map<String, Object> todayNutrition(Store store, String roleToken) {
        String today = java.time.LocalDate.now().toString();
        List<Map<String, Object>> habits = new ArrayList<>();
        for (Map<String, Object> h : store.list("user_habits")) {
            if (!String.valueOf(roleToken).equals(h.get("token"))) continue;
            int total = 0;
            boolean checked = false;
            for (Map<String, Object> r : store.list("habit_records")) {
                if (!roleToken.equals(r.get("token")) || !id(h).equals(id(r, "user_habit_id"))) continue;
                total++;
                checked |= today.equals(r.get("record_on"));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", h.get("id"));
            out.put("name", h.get("name"));
            out.put("category_cover", h.get("category_cover"));
            out.put("checked", checked);
            out.put("total_days", total);
            habits.add(out);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("habits", habits);
        Object chosen = store.find("babies", "token", roleToken) == null ? null : store.find("babies", "token", roleToken).get("nutritions");
        List<Map<String, Object>> nutritions = new ArrayList<>();
        for (Map<String, Object> n : store.list("baby_nutritions")) {
            Map<String, Object> shown = DietRoutes.one("code", n.get("code"));
            shown.put("name", n.get("name"));
            shown.put("is_show", chosen == null || ((List<?>) chosen).contains(n.get("code")));
            nutritions.add(shown);
        }
        out.put("baby_nutritions", nutritions);
        return out;
    }

    private static final String[] GROUPS = {"starch", "veg_fruit", "meat_egg", "milk_nut"};
    private static final String[] ELEMENTS = {"vitamin_a", "维生素A", "calcium", "钙", "zinc", "锌", "thiamine", "维生素B1",
            "iron", "铁", "selenium", "硒"};

    /** The diet standard for the baby's age in months, or null. */
    private static Map<String, Object> standard(Store store, Map<String, Object> baby) {
        int months = ((Number) BabyRoutes.baby(baby).get("month")).intValue();
        for (Map<String, Object> s : store.list("baby_diet_standards")) {
            if (DietRoutes.number(s.get("from_month")) <= months && months < DietRoutes.number(s.get("to_month"))) return s;
        }
        return null;
    }

    /** The baby's eatings of the day weighed against the standard for its age. */
    private static Map<String, Object> analysis(Store store, Map<String, Object> baby, String recordOn) {
        Map<String, Double> eaten = new LinkedHashMap<>();
        Map<String, java.util.Set<Object>> kinds = new LinkedHashMap<>();
        for (String g : GROUPS) kinds.put(g, new java.util.HashSet<>());
        for (Map<String, Object> e : store.list("eatings")) {
            if (!String.valueOf(baby.get("token")).equals(e.get("role_token")) || !String.valueOf(recordOn).equals(e.get("record_on"))) continue;
            eaten.merge("calory", DietRoutes.number(e.get("calory")), Double::sum);
            Map<String, Object> food = store.find("foods", "code", e.get("code"));
            if (food == null || DietRoutes.number(food.get("calory")) <= 0) continue;
            double portion = DietRoutes.number(e.get("calory")) / DietRoutes.number(food.get("calory"));
            if (kinds.containsKey(String.valueOf(food.get("food_group")))) kinds.get(String.valueOf(food.get("food_group"))).add(food.get("code"));
            for (String n : new String[]{"protein", "fat", "carbohydrate"}) eaten.merge(n, DietRoutes.number(food.get(n)) * portion, Double::sum);
            for (int i = 0; i < ELEMENTS.length; i += 2) eaten.merge(ELEMENTS[i], DietRoutes.number(food.get(ELEMENTS[i])) * portion, Double::sum);
        }
        Map<String, Object> standard = standard(store, baby);
        Map<String, Object> classification = null, nutrient = null, microelement = null;
        if (standard != null) {
            classification = new LinkedHashMap<>();
            int total = 0, totalReco = 0;
            for (String g : GROUPS) {
                classification.put(g + "_eat", kinds.get(g).size());
                classification.put(g + "_reco", (int) DietRoutes.number(standard.get(g + "_reco")));
                total += kinds.get(g).size();
                totalReco += (int) DietRoutes.number(standard.get(g + "_reco"));
            }
            classification.put("total_eat", total);
            classification.put("total_reco", totalReco);
            nutrient = DietRoutes.one("budget_calory", DietRoutes.number(standard.get("budget_calory")));
            nutrient.put("eated_calory", eaten.getOrDefault("calory", 0.0));
            for (String n : new String[]{"protein", "fat", "carbohydrate"}) {
                nutrient.put("eated_" + n, eaten.getOrDefault(n, 0.0));
                nutrient.put("reco_" + n, DietRoutes.number(standard.get("reco_" + n)));
            }
            microelement = new LinkedHashMap<>();
            for (int i = 0; i < ELEMENTS.length; i += 2) {
                List<?> range = (List<?>) standard.get(ELEMENTS[i]);
                double amount = eaten.getOrDefault(ELEMENTS[i], 0.0);
                String status = amount < DietRoutes.number(range.get(0)) ? "low" : amount > DietRoutes.number(range.get(1)) ? "high" : "fit";
                microelement.put(ELEMENTS[i], java.util.Arrays.asList(ELEMENTS[i + 1], status));
            }
        }
        String token = String.valueOf(baby.get("token"));
        int done = 0, habits = 0;
        for (Map<String, Object> h : store.list("user_habits")) {
            if (!token.equals(h.get("token"))) continue;
            habits++;
            for (Map<String, Object> r : store.list("habit_records")) {
                if (token.equals(r.get("token")) && id(h).equals(id(r, "user_habit_id")) && String.valueOf(recordOn).equals(r.get("record_on"))) {
                    done++;
                    break;
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("classification", classification);
        data.put("nutrient", nutrient);
        data.put("microelement", microelement);
        data.put("has_done", done);
        data.put("need_done", habits);
        data.put("has_evaluation", baby.get("evaluated_at") != null);
        return data;
    }

    private static Map<String, Object> search(Store store, BackendServer.Call c, int page) {
        String user = DietRoutes.user(store, c);
        String keyword = c.str("keyword") == null ? "" : c.str("keyword");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : store.list("milk_powders")) {
            if (!String.valueOf(p.get("name")).contains(keyword)) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            String id = id(p);
            item.put("id", id);
            item.put("food_id", id);
            item.put("code", p.get("code"));
            item.put("name", p.get("name"));
            item.put("mid_photo_url", p.get("mid_photo_url") == null ? "" : p.get("mid_photo_url"));
            item.put("if_compare", compared(store, user, id) != null);
            found.add(item);
        }
        int from = Math.max(0, (page - 1) * 10);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", found.subList(Math.min(from, found.size()), Math.min(from + 10, found.size())));
        out.put("max_page", Math.max(1, (found.size() + 9) / 10));
        return out;
    }

    private static String id(Map<String, Object> powder) {
        return id(powder, "id");
    }

    private static String id(Map<String, Object> r, String field) {
        return String.valueOf(r.get(field)).replaceAll("\\.0$", "");
    }

    private static Map<String, Object> powder(Store store, String foodId) {
        for (Map<String, Object> p : store.list("milk_powders")) if (id(p).equals(foodId)) return p;
        return null;
    }

    private static Map<String, Object> compared(Store store, String user, String foodId) {
        for (Map<String, Object> r : store.list("milk_comparisons")) {
            if (String.valueOf(r.get("user_key")).equals(user) && String.valueOf(r.get("food_id")).equals(foodId)) return r;
        }
        return null;
    }
}
