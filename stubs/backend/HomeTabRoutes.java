/* Stand-in for the app's backend server: what the main screen and its Home tab ask for (cards, habits, diet scheme, counts). */
package backend;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Home tab, answered from the store. Health cards (healthy /api/v1/health_manage_cards): the signed-in user's
 * records of "health_manage_cards" ({user_key, code, data {text, title, url, ...}}), in the order kept. Habit progress
 * (record /api/v2/user_habits/progress): the user's "user_habits" and how many have a "habit_records" record today
 * (HealthRoutes' lists). Diet scheme (columbus /api/v3/diet_scheme/home_diet_scheme): the user's record of
 * "diet_schemes" ({user_key, name, desc, url, current_diet_scheme, member_tips, ...}); the dietitian's tiles the card
 * then shows (seafarer /api/v1/home_dietitian_tips) are list "dietitian_tips" ({code, name, doc, icon, url, type,
 * check_vip}). The diet service's state (columbus /api/v1/wisdom/contracts/status) is the user's "diet_services" record
 * (MealPackRoutes), else unpaid. Wallpaper (bingo /api/v1/home/items2): the record of "home_wallpapers" ({date
 * yyyy-MM-dd, back_img, back_img_small, hello_text, link}) dated today. Tools strip (bingo /api/v2/buttons): list
 * "home_buttons" ({name, image, big_image_url, link, is_vip, unevaluated_useable, anonymous_useable}). Unread count
 * (status /api/v1/notifications/unread_count): the user's "notifications" (MineRoutes) not read. Tab bar (one
 * /api/v1/tabbar_settings): value "tabbar_settings" ({shop_updated_at, image_url, width, height}). Share tag (status
 * /api/v2/share_contents/generate): value "share_content". The float ad, the VIP flower pop-up and the A/B ads
 * (bingo /api/v1/abs) answer that there is none.
 * Elsewhere on the main screen's tabs: the Mine tab's data file entrance (healthy /api/v1/data_file_entrance): value
 * "data_file_entrance" ({doc, image, link, show}); a guide's message record (healthy /api/v1/check_message_record,
 * done_message_record): list "message_records" ({token, code}), shown until done; a feature switch (columbus
 * /api/v1/configurations?key=): list "columbus_configurations" ({key, value}); the diary's clock check (record
 * /api/v2/home/timestamp): records may be made while the phone's GMT time is within 10 minutes of the server's; an ad
 * visited (one /api/lite/homes/visit): list "home_visits" ({token, id, source}).
 */
public class HomeTabRoutes implements BackendServer.Routes {

    private static final Duration CLOCK_TOLERANCE = Duration.ofMinutes(10);

    @Override
    @SuppressWarnings("unchecked")
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("GET", "healthy", "/api/v1/health_manage_cards", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> c : store.list("health_manage_cards")) {
                if (!MineRoutes.same(c.get("user_key"), user.get("user_key"))) continue;
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("code", c.get("code"));
                card.put("data", c.get("data"));
                cards.add(card);
            }
            return map("data", cards);
        });
        server.on("GET", "record", "/api/v2/user_habits/progress", call -> {
            List<Map<String, Object>> habits = HealthRoutes.mine(store, "user_habits", call.token());
            int completed = 0;
            for (Map<String, Object> h : habits) {
                if (HealthRoutes.recorded(store, call.token(), h.get("id"), LocalDate.now().toString())) completed++;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("completed_count", completed);
            out.put("total_count", habits.size());
            return out;
        });
        server.on("GET", "columbus", "/api/v3/diet_scheme/home_diet_scheme", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            Map<String, Object> scheme = store.find("diet_schemes", "user_key", user.get("user_key"));
            if (scheme != null) {
                scheme = new LinkedHashMap<>(scheme);
                scheme.remove("user_key");
                scheme.remove("id");
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("msg", "");
            out.put("data", map("diet_scheme", scheme));
            return out;
        });
        server.on("GET", "seafarer", "/api/v1/home_dietitian_tips", call -> {
            Map<String, Object> out = map("data", store.list("dietitian_tips"));
            out.put("product_recommend", null);
            return out;
        });
        server.on("GET", "columbus", "/api/v1/wisdom/contracts/status", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            Map<String, Object> kept = store.find("diet_services", "user_key", user.get("user_key"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("status", kept == null ? "unpaid" : kept.get("status"));
            data.put("has_evaluated", kept != null && Boolean.TRUE.equals(kept.get("has_evaluated")));
            data.put("nutrition_package", kept == null ? "" : kept.get("name"));
            data.put("begin_time", kept == null ? "" : kept.get("begin_time"));
            data.put("end_time", kept == null ? "" : kept.get("end_time"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("msg", "");
            out.put("data", data);
            return out;
        });
        server.on("GET", "bingo", "/api/v1/home/items2", call ->
                map("welcome_img", store.find("home_wallpapers", "date", LocalDate.now().toString())));
        server.on("GET", "bingo", "/api/v2/buttons", call -> map("data", store.list("home_buttons")));
        server.on("GET", "status", "/api/v1/notifications/unread_count", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            int count = 0;
            for (Map<String, Object> n : store.list("notifications")) {
                if (MineRoutes.same(n.get("user_key"), user.get("user_key")) && !Boolean.TRUE.equals(n.get("read"))) count++;
            }
            return map("count", count);
        });
        server.on("GET", "one", "/api/v1/tabbar_settings", call ->
                store.get("tabbar_settings") == null ? new LinkedHashMap<String, Object>() : store.get("tabbar_settings"));
        server.on("GET", "status", "/api/v2/share_contents/generate", call -> map("content", store.get("share_content")));
        server.on("GET", "bingo", "/api/v1/home/float_ad", call -> map("data", null));
        server.on("GET", "bingo", "/api/v1/sunlights/check_vip_flower_pop", call -> map("data", map("need_pop", false)));
        server.on("GET", "bingo", "/api/v1/abs", call -> new LinkedHashMap<String, Object>());

        server.on("GET", "healthy", "/api/v1/data_file_entrance", call -> {
            Map<String, Object> entrance = new LinkedHashMap<>();
            entrance.put("doc", "");
            entrance.put("image", "");
            entrance.put("link", "");
            entrance.put("show", false);
            if (store.get("data_file_entrance") instanceof Map) entrance.putAll((Map<String, Object>) store.get("data_file_entrance"));
            return HealthRoutes.v2(entrance);
        });
        server.on("GET", "healthy", "/api/v1/check_message_record", call ->
                map("show", !done(store, call.token(), call.str("code"))));
        server.on("POST", "healthy", "/api/v1/done_message_record", call -> {
            if (!done(store, call.token(), call.str("code"))) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("token", call.token());
                r.put("code", call.str("code"));
                store.add("message_records", r);
            }
            return map("show", false);
        });
        server.on("GET", "columbus", "/api/v1/configurations", call -> {
            Map<String, Object> c = store.find("columbus_configurations", "key", call.str("key"));
            return map("data", c != null && Boolean.TRUE.equals(c.get("value")));
        });
        server.on("GET", "record", "/api/v2/home/timestamp", call -> {
            LocalDateTime phone = LocalDateTime.parse(call.str("current_time"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            Duration off = Duration.between(phone, LocalDateTime.now(ZoneOffset.UTC)).abs();
            return map("can_record", off.compareTo(CLOCK_TOLERANCE) <= 0);
        });
        server.on("POST", "one", "/api/lite/homes/visit", call -> {
            Map<String, Object> visit = new LinkedHashMap<>();
            visit.put("token", call.token());
            visit.put("id", call.str("id"));
            visit.put("source", call.str("source"));
            store.add("home_visits", visit);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", 0);
            out.put("data", new LinkedHashMap<String, Object>());
            out.put("message", "");
            return out;
        });
    }

    private static boolean done(Store store, String token, String code) {
        for (Map<String, Object> r : store.list("message_records")) {
            if (String.valueOf(token).equals(r.get("token")) && String.valueOf(code).equals(r.get("code"))) return true;
        }
        return false;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(key, value);
        return out;
    }
}
