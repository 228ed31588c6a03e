/* Stand-in for the app's backend server: the Mine area's routes (feedback, coupons, followers, system messages, favourite articles, push devices). */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.time.LocalDate;
import java.util.Map;

/**
 * The Mine tab's endpoints, answered from {@link Store}. Lists: "feedback_categories" ({key, content}) and
 * "feedback_messages" (the conversation: the user's questions and the answers, {content, is_question, read}).
 */
public class MineRoutes implements BackendServer.Routes {

    @Override
    public void install(BackendServer server) {
        Store store = server.store;

        // Feedback (MessageApi@messenger)
        server.on("GET", "messenger", "/api/v2/feedbacks/categories", call ->
                map("categories", store.list("feedback_categories")));
        // A question sent joins the conversation ("feedback_messages", served by FeedbackMessagesRoutes) as the
        // user's own message, with its type and photos.
        server.on("POST", "messenger", "/api/v2/feedbacks/send_message", call -> {
            Object feedback = call.param("feedback");
            if (!(feedback instanceof Map) || blank(((Map<?, ?>) feedback).get("content"))) {
                return new BackendServer.Reply(422, BackendServer.error("请填写反馈内容"));
            }
            Map<?, ?> fb = (Map<?, ?>) feedback;
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("content", fb.get("content"));
            message.put("category", fb.get("category"));
            message.put("photos", fb.get("photos") == null ? new ArrayList<>() : fb.get("photos"));
            message.put("is_question", true);
            message.put("date", LocalDate.now().toString());
            message.put("user_key", call.str("user_key"));
            message.put("token", call.str("token"));
            store.add("feedback_messages", message);
            return new LinkedHashMap<String, Object>();
        });
        // Answers in the conversation the user has not read yet.
        server.on("GET", "messenger", "/api/v2/feedbacks/check_unread", call -> {
            int count = 0;
            for (Map<String, Object> m : store.list("feedback_messages")) {
                if (!Boolean.TRUE.equals(m.get("is_question")) && !Boolean.TRUE.equals(m.get("read"))) count++;
            }
            return map("count", count);
        });

        // Membership (PassportApi@passport): paid only while the user has a record in "vip_members" ({user_key,
        // expired_at}) not yet expired; nothing here ever adds one, so a user is unpaid unless a test says otherwise.
        server.on("GET", "passport", "/api/v1/vip_member", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> vip = store.find("vip_members", "user_key", user.get("user_key"));
            Map<String, Object> out = new LinkedHashMap<>();
            long days = 0;
            if (vip != null) {
                days = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(String.valueOf(vip.get("expired_at"))));
            }
            out.put("vip_member", days >= 0 && vip != null);
            out.put("expired_at", vip == null ? "" : vip.get("expired_at"));
            out.put("remain_days", Math.max(0, days));
            return out;
        });

        // The membership state on Mine (OneApiService@one): "on_going" while the user's record of "vip_members" is
        // not yet expired, "expired" after; "inactive" for a record of days not yet started ({inactive_days}); else
        // "none". The phone is the user's own; without one the page to bind one is named. The pages of the member site
        // that Mine's membership banner opens are the app's own member links (DietitianUrlUtils' easy pages): the
        // sales page, the members' centre and the activation page.
        server.on("GET", "one", "/api/v1/users/vip_status", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> vip = store.find("vip_members", "user_key", user.get("user_key"));
            Map<String, Object> out = new LinkedHashMap<>();
            String state = "none";
            long days = 0;
            int inactive = 0;
            if (vip != null && vip.get("inactive_days") != null) {
                state = "inactive";
                inactive = Integer.parseInt(String.valueOf(vip.get("inactive_days")));
            } else if (vip != null) {
                days = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(String.valueOf(vip.get("expired_at"))));
                state = days >= 0 ? "on_going" : "expired";
            }
            out.put("state", state);
            out.put("is_member", "on_going".equals(state));
            out.put("remain_day", Math.max(0, days));
            out.put("inactive_member_duration", inactive);
            out.put("expired_at", vip == null ? null : vip.get("expired_at"));
            out.put("cellphone", user.get("cellphone") == null ? "" : user.get("cellphone"));
            out.put("bind_cellphone_url", "http://member.api.test/bind_cellphone?user_key=" + user.get("user_key"));
            out.put("member_sale_url", "http://member.api.test/easy/introduce?tenant=easy");
            out.put("member_center_url", "http://member.api.test/easy/index?tenant=easy");
            out.put("member_active_url", "http://member.api.test/easy/active?tenant=easy");
            out.put("app_vip_banner_url", "");
            return out;
        });

        // Coupons (OneApiService@one): the signed-in user's coupons in one state ("initial", "used", "expired"),
        // from the list "coupons" ({user_key, state, title, amount, order_amount, expired_at, ...}), 20 a page; each
        // with its purpose (see coupon()).
        server.on("GET", "one", "/api/v1/coupons/parts/{state}", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> c : store.list("coupons")) {
                if (same(c.get("user_key"), user.get("user_key")) && same(c.get("state"), call.arg(0))) mine.add(coupon(c));
            }
            Map<String, Object> out = map("coupons", page(mine, call));
            out.put("total_pages", Math.max(1, (mine.size() + 19) / 20));
            return out;
        });

        // Redeeming a code (OneApiService@one): a code of the list "redeem_codes" ({code, title, amount, ...}) not yet
        // used becomes a coupon of the signed-in user ("initial"); any other code gets success 0 and a message.
        server.on("POST", "one", "/api/v1/users/redeem_code", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> code = store.find("redeem_codes", "code", call.str("code"));
            Map<String, Object> out = new LinkedHashMap<>();
            if (code == null || Boolean.TRUE.equals(code.get("used"))) {
                out.put("success", 0);
                out.put("message", "兑换码无效或已使用");
                return out;
            }
            code.put("used", true);
            Map<String, Object> coupon = new LinkedHashMap<>(code);
            coupon.remove("id");
            coupon.remove("code");
            coupon.remove("used");
            coupon.put("user_key", user.get("user_key"));
            coupon.put("state", "initial");
            store.add("coupons", coupon);
            out.put("success", 1);
            out.put("message", "兑换成功");
            return out;
        });

        // Membership history (PassportApi@passport): the signed-in user's records of "vip_renewals" ({user_key,
        // renewal_type, renewal_type_text, days, renewal_at}), newest first; none unless a test puts one there.
        server.on("GET", "passport", "/api/v1/vip_member/vip_renewal", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> r : store.list("vip_renewals")) {
                if (same(r.get("user_key"), user.get("user_key"))) mine.add(0, r);
            }
            return map("data", mine);
        });
        // The membership entry of a goods page (OneApiService@one): the value "vip_config" ({is_display, title,
        // title_img, url}); not shown without one.
        server.on("GET", "one", "/api/v2/easy_config/vip_config", call ->
                store.get("vip_config") == null ? map("is_display", false) : store.get("vip_config"));
        // The member's health consultant (OneApiService@one): the signed-in user's record of "consultants" ({user_key,
        // health_consultant}); none unless a test puts one there.
        server.on("GET", "one", "/api/v1/users/check_consultant", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> consultant = store.find("consultants", "user_key", user.get("user_key"));
            Map<String, Object> out = map("has_consultant", consultant != null);
            out.put("health_consultant", consultant == null ? "" : consultant.get("health_consultant"));
            out.put("tips", "");
            return out;
        });

        // A diet check-in challenge's reward (LeagueApi@league): of the user's joined challenges ("tool_checkin_lists",
        // kept by DietRoutes) one whose challenge ("tool_checkins") holds a "coupon" ({title, amount, order_amount,
        // expired_at}) and whose days with an eating ("eatings") reach its required_checkin_count, not yet rewarded:
        // the coupon becomes the user's ("initial") and the answer alerts with it; otherwise no alert.
        server.on("GET", "league", "/api/v1/tool_checkins/list/coupon", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> data = map("is_alert", false);
            for (Map<String, Object> joined : store.list("tool_checkin_lists")) {
                Map<String, Object> challenge = store.find("tool_checkins", "id", joined.get("tool_checkin_id"));
                if (!same(joined.get("user_key"), user.get("user_key")) || Boolean.TRUE.equals(joined.get("rewarded"))
                        || challenge == null || !(challenge.get("coupon") instanceof Map)) continue;
                LocalDate start = LocalDate.parse(String.valueOf(joined.get("run_at")));
                LocalDate end = start.plusDays((long) Double.parseDouble(String.valueOf(challenge.get("period"))));
                java.util.Set<Object> days = new java.util.HashSet<>();
                for (Map<String, Object> e : store.list("eatings")) {
                    LocalDate on = LocalDate.parse(String.valueOf(e.get("record_on")));
                    if (same(e.get("user_key"), user.get("user_key")) && !on.isBefore(start) && on.isBefore(end)) days.add(on);
                }
                if (days.size() < Double.parseDouble(String.valueOf(challenge.get("required_checkin_count")))) continue;
                Map<String, Object> coupon = new LinkedHashMap<>((Map<String, Object>) challenge.get("coupon"));
                coupon.put("user_key", user.get("user_key"));
                coupon.put("state", "initial");
                store.add("coupons", coupon);
                synchronized (store) {
                    joined.put("rewarded", true);
                }
                data.put("is_alert", true);
                data.put("is_last_gift", true);
                data.put("id", String.valueOf(challenge.get("id")));
                data.put("title", coupon.get("title"));
                data.put("amount", String.valueOf(coupon.get("amount")));
                data.put("order_amount", coupon.get("order_amount"));
                data.put("grant_img", challenge.get("grant_img"));
                break;
            }
            return map("data", data);
        });

        // Notifications (StatusApiService@status): the signed-in user's records of "notifications" ({user_key, type,
        // read, created_at, ...}), of the types asked for ("feedback&repost": either), newest first.
        server.on("GET", "status", "/api/v1/notifications", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            String type = call.str("type");
            List<String> types = type == null || type.isEmpty() ? null : java.util.Arrays.asList(type.split("&"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> n : store.list("notifications")) {
                if (!same(n.get("user_key"), user.get("user_key"))) continue;
                if (types == null || types.contains(String.valueOf(n.get("type")))) mine.add(0, n);
            }
            return map("notifications", page(mine, call));
        });

        // Followers and followings (StatusApiService@status): "friendships" ({follower_key, following_key}) joined
        // with "users"; each user marked with whether the signed-in user follows them.
        // Marking read ("notification_types"): the signed-in user's notifications of those types.
        server.on("DELETE", "status", "/api/v1/notifications/clear", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Object types = call.param("notification_types");
            if (!(types instanceof List)) return new BackendServer.Reply(422, BackendServer.error("notification_types"));
            for (Map<String, Object> n : store.list("notifications")) {
                if (same(n.get("user_key"), user.get("user_key")) && ((List<?>) types).contains(n.get("type"))) {
                    n.put("read", true);
                }
            }
            return new LinkedHashMap<String, Object>();
        });

        // Push switches (StatusApiService@status): the signed-in user's record of "push_switches" ({user_key, and a
        // flag by kind: mention, comment, ...}); a change writes the flags sent. Without a record no flag is on.
        server.on("GET", "status", "/api/v1/push_switches", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> switches = store.find("push_switches", "user_key", user.get("user_key"));
            Map<String, Object> out = switches == null ? new LinkedHashMap<>() : new LinkedHashMap<>(switches);
            out.remove("id");
            out.remove("user_key");
            return out;
        });
        server.on("PUT", "status", "/api/v1/push_switches/0", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> switches = store.find("push_switches", "user_key", user.get("user_key"));
            if (switches == null) switches = store.add("push_switches", map("user_key", user.get("user_key")));
            synchronized (store) {
                switches.putAll(call.json);
            }
            return new LinkedHashMap<String, Object>();
        });

        // Following a user (by the store id "user_id", or several "user_ids") and no longer following one.
        server.on("POST", "status", "/api/v1/friendships", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Object> ids = new ArrayList<>();
            if (call.param("user_ids") instanceof List) ids.addAll((List<?>) call.param("user_ids"));
            if (call.param("user_id") != null) ids.add(call.param("user_id"));
            for (Object id : ids) {
                Map<String, Object> other = store.find("users", "id", id);
                if (other == null) return new BackendServer.Reply(404, BackendServer.error("用户不存在"));
                if (!follows(store, me.get("user_key"), other.get("user_key"))) {
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("follower_key", me.get("user_key"));
                    f.put("following_key", other.get("user_key"));
                    store.add("friendships", f);
                }
            }
            return new LinkedHashMap<String, Object>();
        });
        server.on("DELETE", "status", "/api/v1/friendships", call -> {
            Map<String, Object> me = AccountRoutes.user(store, call);
            if (me == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> other = call.param("user_key") != null ? store.find("users", "user_key", call.param("user_key"))
                    : store.find("users", "id", call.param("user_id"));
            if (other == null) return new BackendServer.Reply(404, BackendServer.error("用户不存在"));
            for (Map<String, Object> f : store.list("friendships")) {
                if (same(f.get("follower_key"), me.get("user_key")) && same(f.get("following_key"), other.get("user_key"))) {
                    store.remove("friendships", "id", f.get("id"));
                }
            }
            return new LinkedHashMap<String, Object>();
        });
        server.on("GET", "status", "/api/v1/followers", call -> friends(store, call, "followers"));
        server.on("GET", "status", "/api/v1/followings", call -> friends(store, call, "followings"));
        installMessages(server);
    }

    /**
     * System messages (StatusApiService@status): an official account's conversation with a user is a record of
     * "system_sessions" ({user_key, account_id, account_name, account_avatar, is_vip}); its messages are the records of
     * "system_messages" ({user_key, account_id, kind text / link / image / text_image, content, url, image, send_at,
     * read}). The list gives each session with its newest message and unread count, newest first; a session's
     * messages (20 a page, newest first) are read once fetched; deleting a session removes it and its messages.
     * Favourite articles (status): the user's records of "favorite_articles" ({user_key, title, url}), 20 a page;
     * deleting one removes it. The menu ad and the pop-up ads answer that there is none; a pop-up ad's view or click
     * is kept in "pop_ad_events" ({token, ad_id, event}).
     * Push: a Xiaomi push id (messenger android_dove_connect: reg_id, device_token) is bound to the signed-in user in
     * "push_devices" as the Getui one is (WebRoutes), and unbound; the Getui tags (pusher /api/v1/tags: giuid) are
     * kept in "push_tags" ({token, giuid}).
     */
    static void installMessages(BackendServer server) {
        Store store = server.store;
        server.on("GET", "status", "/api/v2/system_sessions", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Map<String, Object>> sessions = new ArrayList<>();
            for (Map<String, Object> s : store.list("system_sessions")) {
                if (!same(s.get("user_key"), user.get("user_key"))) continue;
                Map<String, Object> out = new LinkedHashMap<>(s);
                out.remove("user_key");
                out.put("id", String.valueOf(s.get("id")));
                int unread = 0;
                for (Map<String, Object> m : systemMessages(store, user, s.get("account_id"))) {
                    if (!Boolean.TRUE.equals(m.get("read"))) unread++;
                    if (!out.containsKey("updated_at") || String.valueOf(m.get("send_at")).compareTo(String.valueOf(out.get("updated_at"))) > 0) {
                        out.put("updated_at", m.get("send_at"));
                        out.put("last_message_preview", m.get("content"));
                    }
                }
                out.put("unread_count", unread);
                sessions.add(out);
            }
            sessions.sort((a, b) -> String.valueOf(b.get("updated_at")).compareTo(String.valueOf(a.get("updated_at"))));
            return map("data", sessions);
        });
        server.on("GET", "status", "/api/v2/system_messages", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> session = null;
            for (Map<String, Object> s : store.list("system_sessions")) {
                if (same(s.get("user_key"), user.get("user_key")) && same(s.get("account_id"), call.str("account_id"))) session = s;
            }
            if (session == null) return new BackendServer.Reply(404, BackendServer.error("no such session"));
            List<Map<String, Object>> messages = systemMessages(store, user, session.get("account_id"));
            messages.sort((a, b) -> String.valueOf(b.get("send_at")).compareTo(String.valueOf(a.get("send_at"))));
            List<Map<String, Object>> page = page(messages, call);
            synchronized (store) {
                for (Map<String, Object> m : page) m.put("read", true);
            }
            Map<String, Object> out = map("data", page);
            Map<String, Object> s = new LinkedHashMap<>(session);
            s.remove("user_key");
            out.put("system_session", s);
            return out;
        });
        server.on("DELETE", "status", "/api/v2/system_sessions/{id}", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> session = store.find("system_sessions", "id", call.arg(0));
            if (session == null || !same(session.get("user_key"), user.get("user_key"))) {
                return new BackendServer.Reply(404, BackendServer.error("no such session"));
            }
            for (Map<String, Object> m : systemMessages(store, user, session.get("account_id"))) store.remove("system_messages", "id", m.get("id"));
            store.remove("system_sessions", "id", session.get("id"));
            return new LinkedHashMap<String, Object>();
        });

        server.on("GET", "status", "/api/v1/favorite_articles", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> a : store.list("favorite_articles")) {
                if (same(a.get("user_key"), user.get("user_key"))) mine.add(0, a);
            }
            return map("articles", page(mine, call));
        });
        server.on("DELETE", "status", "/api/v1/favorite_articles/{id}", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> article = store.find("favorite_articles", "id", call.arg(0));
            if (article == null || !same(article.get("user_key"), user.get("user_key"))) {
                return new BackendServer.Reply(404, BackendServer.error("no such article"));
            }
            store.remove("favorite_articles", "id", article.get("id"));
            return new LinkedHashMap<String, Object>();
        });

        server.on("GET", "status", "/api/v2/flash_ads/plus", call -> new LinkedHashMap<String, Object>());
        server.on("GET", "status", "/api/v2/pop_ads", call -> new LinkedHashMap<String, Object>());
        server.on("POST", "status", "/api/v2/pop_ads/{id}/{event}", call -> {
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("token", call.token());
            event.put("ad_id", call.arg(0));
            event.put("event", call.arg(1));
            store.add("pop_ad_events", event);
            return new LinkedHashMap<String, Object>();
        });

        server.on("POST", "messenger", "/api/v1/devices/android_dove_connect", call -> {
            Map<String, Object> user = AccountRoutes.user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("请先登录"));
            store.remove("push_devices", "reg_id", call.str("reg_id"));
            Map<String, Object> device = new LinkedHashMap<>();
            device.put("reg_id", call.str("reg_id"));
            device.put("device_token", call.str("device_token"));
            device.put("user_key", user.get("user_key"));
            store.add("push_devices", device);
            return new LinkedHashMap<String, Object>();
        });
        server.on("POST", "messenger", "/api/v1/devices/android_dove_disconnect", call -> {
            store.remove("push_devices", "reg_id", call.str("reg_id"));
            return new LinkedHashMap<String, Object>();
        });
        server.on("POST", "pusher", "/api/v1/tags", call -> {
            Map<String, Object> tags = new LinkedHashMap<>();
            tags.put("token", call.token());
            tags.put("giuid", call.param("giuid"));
            store.add("push_tags", tags);
            Map<String, Object> out = map("success", true);
            out.put("msg", "");
            return out;
        });
    }

    private static List<Map<String, Object>> systemMessages(Store store, Map<String, Object> user, Object accountId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : store.list("system_messages")) {
            if (same(m.get("user_key"), user.get("user_key")) && same(m.get("account_id"), accountId)) out.add(m);
        }
        return out;
    }

    private static Object friends(Store store, BackendServer.Call call, String key) {
        Map<String, Object> me = AccountRoutes.user(store, call);
        if (me == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
        boolean followers = "followers".equals(key);
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> f : store.list("friendships")) {
            Object mine = followers ? f.get("following_key") : f.get("follower_key");
            Object other = followers ? f.get("follower_key") : f.get("following_key");
            if (!same(mine, me.get("user_key"))) continue;
            Map<String, Object> u = store.find("users", "user_key", other);
            if (u == null) continue;
            Map<String, Object> out = new LinkedHashMap<>(u);
            out.put("following", !followers || follows(store, me.get("user_key"), other));
            users.add(out);
        }
        return map(key, page(users, call));
    }

    private static boolean follows(Store store, Object follower, Object following) {
        for (Map<String, Object> f : store.list("friendships")) {
            if (same(f.get("follower_key"), follower) && same(f.get("following_key"), following)) return true;
        }
        return false;
    }

    /** A coupon as the list shows it: its purpose the one stored, else "discount" with a discount_rate, else "amount". */
    static Map<String, Object> coupon(Map<String, Object> stored) {
        Map<String, Object> out = new LinkedHashMap<>(stored);
        out.putIfAbsent("purpose", blank(stored.get("discount_rate")) ? "amount" : "discount");
        return out;
    }

    /** The records of the page asked for ("page", from 1), 20 a page. */
    static List<Map<String, Object>> page(List<Map<String, Object>> all, BackendServer.Call call) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(String.valueOf(call.param("page"))));
        } catch (NumberFormatException e) {
            // no page: the first
        }
        int from = Math.min(all.size(), (page - 1) * 20);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + 20)));
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    static boolean blank(Object o) {
        return o == null || String.valueOf(o).trim().isEmpty();
    }
}
