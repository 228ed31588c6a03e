/* Stand-in for the app's backend server: the Mine tab's notices (coupons about to expire, medals, rewards), entries and the home cards a user manages. */
package backend;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Coupons about to expire (OneApiService@one /api/v1/coupons/plugin): of the signed-in user's "initial" records of
 * "coupons" ({user_key, state, expired_at yyyy-MM-dd}), those that expire first, when that is within 7 days: how
 * many expire that day (coupons_count) and in how many days (valid_days); no coupon_expire when none is that near.
 * Medals (LeagueApi@league /api/v1/attainments/recent): the user's records of "attainments" ({user_key, badge_url})
 * counted, with the newest one's badge.
 * Rewards (AccountApi@league /api/v1/messages): the user's records of "reward_messages" ({user_key, msg_type level_up
 * or gift, content {name, badge_url, last_level, current_level, remark, score}}) not yet read, as level-up messages;
 * each is read once it has been answered.
 * The Mine tab's entries (CourseApiService@bingo /api/v1/cards): the records of "mine_cards" ({name, url, icon_url}),
 * in the order kept; the app keeps its own entries while there are none. A tap on its data file banner (healthy
 * /api/v1/data_file_click) is kept in "data_file_clicks" ({token}).
 * The home cards a user manages (healthy /api/v1/health_manage_cards/items): the user's records of
 * "health_manage_items" ({user_key, item_code, item_name, url, display, is_gray, gray_doc}), in the order kept; an
 * update ({codes: [the items in the order shown]}) keeps that order and each one's display. A visitor's home cards
 * (healthy /api/v1/vistor_health_manage_cards) are the records of "visitor_health_manage_cards" ({code, data}).
 */
public class MineCentreRoutes implements BackendServer.Routes {

    private static final int NEAR_DAYS = 7;

    @Override
    public void install(BackendServer server) {
        Store store = server.store;
        server.on("GET", "one", "/api/v1/coupons/plugin", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            long soonest = Long.MAX_VALUE;
            int count = 0;
            for (Map<String, Object> c : store.list("coupons")) {
                if (!MineRoutes.same(c.get("user_key"), user.get("user_key")) || !"initial".equals(c.get("state"))) continue;
                long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(String.valueOf(c.get("expired_at"))));
                if (days < 0) continue;
                if (days < soonest) {
                    soonest = days;
                    count = 0;
                }
                if (days == soonest) count++;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            if (soonest <= NEAR_DAYS) {
                Map<String, Object> expire = new LinkedHashMap<>();
                expire.put("coupons_count", count);
                expire.put("success", true);
                expire.put("valid_days", soonest);
                out.put("coupon_expire", expire);
            }
            return out;
        });

        server.on("GET", "league", "/api/v1/messages", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Map<String, Object>> messages = new ArrayList<>();
            for (Map<String, Object> m : store.list("reward_messages")) {
                if (!MineRoutes.same(m.get("user_key"), user.get("user_key")) || Boolean.TRUE.equals(m.get("read"))) continue;
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("msg_type", m.get("msg_type"));
                message.put("content", m.get("content"));
                messages.add(message);
                synchronized (store) {
                    m.put("read", true);
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("come_from", "attainment_level_up");
            out.put("messages", messages);
            return out;
        });

        server.on("GET", "bingo", "/api/v1/cards", call -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("cards", store.list("mine_cards"));
            return out;
        });

        server.on("POST", "healthy", "/api/v1/data_file_click", call -> {
            store.add("data_file_clicks", MineRoutes.map("token", call.token()));
            return new LinkedHashMap<String, Object>();
        });
        server.on("GET", "healthy", "/api/v1/health_manage_cards/items", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            return HealthRoutes.v2(items(store, user));
        });
        server.on("POST", "healthy", "/api/v1/health_manage_cards/update", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            if (!(call.json.get("codes") instanceof List)) return new BackendServer.Reply(422, BackendServer.error("codes"));
            List<Map<String, Object>> kept = items(store, user);
            for (Object o : (List<?>) call.json.get("codes")) {
                Map<?, ?> sent = (Map<?, ?>) o;
                for (Map<String, Object> item : kept) {
                    if (!MineRoutes.same(item.get("item_code"), sent.get("item_code"))) continue;
                    store.remove("health_manage_items", "id", item.get("id"));
                    Map<String, Object> moved = new LinkedHashMap<>(item);
                    moved.put("display", Boolean.TRUE.equals(sent.get("display")));
                    store.add("health_manage_items", moved);
                }
            }
            return HealthRoutes.v2(items(store, user));
        });
        server.on("GET", "healthy", "/api/v1/vistor_health_manage_cards", call ->
                MineRoutes.map("data", store.list("visitor_health_manage_cards")));

        server.on("GET", "league", "/api/v1/attainments/recent", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            int count = 0;
            Object badge = null;
            for (Map<String, Object> a : store.list("attainments")) {
                if (!MineRoutes.same(a.get("user_key"), user.get("user_key"))) continue;
                count++;
                badge = a.get("badge_url");
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("badge_count", count);
            out.put("badge_url", badge);
            return out;
        });
    }

    private static List<Map<String, Object>> items(Store store, Map<String, Object> user) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> item : store.list("health_manage_items")) {
            if (MineRoutes.same(item.get("user_key"), user.get("user_key"))) mine.add(item);
        }
        return mine;
    }
}
