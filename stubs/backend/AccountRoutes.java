/* Stand-in for the app's backend server: the account routes (SMS code, phone, password and one-tap login, visitor login, third-party login and binding a phone, the user's profile, the health platform's and a watch's sync). */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Log in by phone: the code request issues a code and keeps it in the list "sms_codes" ({cellphone, code, token}),
 * the check and the login compare against it; a login finds the user of that phone in "users" or registers one, and
 * opens a session ("sessions": {token, user_key}). Later requests carry the session token in the "token" header.
 * The passport calls send their parameters as JSON, Base64-encoded in "context_params".
 */
public class AccountRoutes implements BackendServer.Routes {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void install(BackendServer server) {
        Store store = server.store;

        server.on("POST", "passport", "/api/v1/register/send_cellphone_verification.json", call -> {
            Map<String, Object> p = passport(call);
            String cellphone = str(p, "cellphone");
            if (cellphone == null || cellphone.isEmpty()) return refuse("手机号不能为空");
            Map<String, Object> code = new LinkedHashMap<>();
            code.put("cellphone", cellphone);
            code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            code.put("token", hex(16));
            code.put("method", str(p, "method"));
            store.add("sms_codes", code);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("token", code.get("token"));
            return out;
        });

        server.on("POST", "passport", "/api/v1/register/verify_cellphone", call -> {
            Map<String, Object> code = issued(store, passport(call));
            if (code == null) return refuse("验证码错误");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("cellphone", code.get("cellphone"));
            out.put("token", code.get("token"));
            return out;
        });

        server.on("POST", "passport", "/api/v1/register/by_cellphone", call -> {
            Map<String, Object> code = issued(store, passport(call));
            if (code == null) return refuse("验证码错误");
            store.remove("sms_codes", "token", code.get("token"));
            Map<String, Object> user = store.find("users", "cellphone", code.get("cellphone"));
            if (user == null) {
                Map<String, Object> fresh = new LinkedHashMap<>();
                fresh.put("user_key", hex(8));
                fresh.put("cellphone", code.get("cellphone"));
                String phone = String.valueOf(code.get("cellphone"));
                fresh.put("nick_name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                fresh.put("user_name", fresh.get("nick_name"));
                user = store.add("users", fresh);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("token", session(store, user));
            out.put("user", profile(user));
            return out;
        });

        // Visitor login: an anonymous user with a session of its own.
        server.on("POST", "captain", "/api/v1/anonymous", call -> {
            Map<String, Object> visitor = new LinkedHashMap<>();
            visitor.put("user_key", hex(8));
            visitor.put("is_anonymous", true);
            visitor.put("device_token", call.str("device_token"));
            visitor = store.add("users", visitor);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("token", session(store, visitor));
            out.put("user_key", visitor.get("user_key"));
            return out;
        });

        server.on("GET", "status", "/api/v1/user_profile/detail", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("user_profile", profile(user));
            return out;
        });

        installProfileChange(server);
        installHealthKit(server);
        installPassword(server);
        installCancellation(server);
        installSns(server);
        installPasswordLogin(server);
        installSmartDevices(server);
    }

    /**
     * Log in by password (PassportApi@passport users/login: "login" a phone or a name, "password"): the user of that
     * phone ("+86" or not) or name whose record holds that password. Finding a password again: reset_password issues a
     * code for a registered phone into "sms_codes" (method "reset"), finish_reset_password takes that code as its
     * "token" and writes the new password. One-tap login (authenticate_phone): the carrier's token is looked up in
     * "carrier_tokens" ({token, cellphone}, the carrier's side, put by a test); the user of that phone logs in, or is
     * registered as by SMS. Unbinding a platform (DELETE user_connections/{id}.json): the signed-in user's connection.
     */
    static void installPasswordLogin(BackendServer server) {
        Store store = server.store;
        server.on("POST", "passport", "/api/v1/users/login", call -> {
            Map<String, Object> p = passport(call);
            String login = str(p, "login");
            Map<String, Object> user = byPhone(store, login);
            if (user == null) user = store.find("users", "user_name", login);
            if (user == null || user.get("password") == null || !user.get("password").equals(str(p, "password"))) {
                return refuse("账号或密码错误");
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("token", session(store, user));
            out.put("user", profile(user));
            return out;
        });
        server.on("POST", "passport", "/api/v1/users/reset_password", call -> {
            String cellphone = str(passport(call), "cellphone");
            if (byPhone(store, cellphone) == null) return refuse("该手机号未注册");
            Map<String, Object> code = new LinkedHashMap<>();
            code.put("cellphone", cellphone);
            code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            code.put("token", hex(16));
            code.put("method", "reset");
            store.add("sms_codes", code);
            return Collections.singletonMap("success", true);
        });
        server.on("POST", "passport", "/api/v1/users/finish_reset_password", call -> {
            Map<String, Object> p = passport(call);
            Map<String, Object> code = null;
            for (Map<String, Object> c : store.list("sms_codes")) {
                if ("reset".equals(c.get("method")) && c.get("code").equals(str(p, "token"))) code = c;
            }
            if (code == null) return refuse("验证码错误");
            String password = str(p, "password");
            if (password == null || password.length() < 6) return refuse("密码必须为6-32位");
            store.remove("sms_codes", "token", code.get("token"));
            Map<String, Object> user = byPhone(store, String.valueOf(code.get("cellphone")));
            synchronized (store) {
                user.put("password", password);
            }
            return Collections.singletonMap("success", true);
        });
        server.on("POST", "passport", "/api/v1/user_connections/authenticate_phone", call -> {
            Map<String, Object> carrier = store.find("carrier_tokens", "token", call.str("access_token"));
            if (carrier == null) return refuse("一键登录失败");
            Map<String, Object> user = byPhone(store, String.valueOf(carrier.get("cellphone")));
            if (user == null) {
                Map<String, Object> fresh = new LinkedHashMap<>();
                String phone = String.valueOf(carrier.get("cellphone"));
                fresh.put("user_key", hex(8));
                fresh.put("cellphone", phone);
                fresh.put("nick_name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                fresh.put("user_name", fresh.get("nick_name"));
                user = store.add("users", fresh);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("token", session(store, user));
            out.put("user", profile(user));
            return out;
        });
        server.on("DELETE", "passport", "/api/v1/user_connections/{id}.json", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> conn = store.find("user_connections", "id", call.arg(0));
            if (conn == null || !user.get("user_key").equals(conn.get("user_key"))) {
                return new BackendServer.Reply(404, BackendServer.error("no such connection"));
            }
            store.remove("user_connections", "id", conn.get("id"));
            return Collections.singletonMap("success", true);
        });
    }

    /** The user of a phone number, kept with or without "+86". */
    private static Map<String, Object> byPhone(Store store, String phone) {
        if (phone == null || phone.isEmpty()) return null;
        Map<String, Object> user = store.find("users", "cellphone", phone);
        return user != null ? user : store.find("users", "cellphone", "+86" + phone);
    }

    /**
     * A bound watch's data sync (PassportApi@passport smart_devices): the signed-in user's watches are DeviceRoutes'
     * "watch_bindings", each with its "enable_sync"; update_sync ("enable" / "disable") writes it for the watch named.
     */
    static void installSmartDevices(BackendServer server) {
        Store store = server.store;
        server.on("GET", "passport", "/api/v1/smart_devices/", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Map<String, Object>> devices = new ArrayList<>();
            for (Map<String, Object> b : store.list("watch_bindings")) {
                if (!user.get("user_key").equals(b.get("user_key"))) continue;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("device_identity", b.get("device_identity"));
                d.put("name", b.get("name"));
                d.put("device_type", b.get("device_type"));
                d.put("enable_sync", Boolean.TRUE.equals(b.get("enable_sync")));
                d.put("state", "bind");
                devices.add(d);
            }
            return Collections.singletonMap("smart_devices", devices);
        });
        server.on("POST", "passport", "/api/v1/smart_devices/update_sync", call -> {
            Map<String, Object> user = user(store, call);
            Map<String, Object> b = store.find("watch_bindings", "device_identity", call.str("device_identity"));
            if (user == null || b == null || !user.get("user_key").equals(b.get("user_key"))) {
                return new BackendServer.Reply(404, BackendServer.error("no such watch"));
            }
            synchronized (store) {
                b.put("enable_sync", "enable".equals(call.str("state")));
            }
            return Collections.singletonMap("enable_sync", b.get("enable_sync"));
        });
    }

    /**
     * Log in by a third party (PassportApi@passport): the platform's account ("user_connection": provider, identity,
     * nickname) is kept in "user_connections" ({user_key, provider, identity, nickname}); the first login registers a
     * user by that nickname. The answer asks for a phone to be bound while the user has none. Binding a phone: the code
     * request issues a code into "sms_codes" as the SMS login's does; the check compares it and writes the phone into
     * the record of the user whose session the request carries. GET user_connections lists the signed-in user's; POST
     * binds a platform to the signed-in user.
     */
    static void installSns(BackendServer server) {
        Store store = server.store;
        server.on("POST", "passport", "/api/v1/user_connections/authenticate_sns.json", call -> {
            Object sent = passport(call).get("user_connection");
            Map<?, ?> conn = sent instanceof Map ? (Map<?, ?>) sent : Collections.emptyMap();
            if (conn.get("identity") == null || conn.get("provider") == null) return refuse("授权失败");
            Map<String, Object> user = null;
            for (Map<String, Object> c : store.list("user_connections")) {
                if (c.get("provider").equals(conn.get("provider")) && c.get("identity").equals(conn.get("identity"))) {
                    user = store.find("users", "user_key", c.get("user_key"));
                }
            }
            if (user == null) {
                Map<String, Object> fresh = new LinkedHashMap<>();
                fresh.put("user_key", hex(8));
                fresh.put("nick_name", conn.get("nickname"));
                fresh.put("user_name", conn.get("nickname"));
                fresh.put("avatar_url", conn.get("avatar_url"));
                user = store.add("users", fresh);
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("user_key", user.get("user_key"));
                c.put("provider", conn.get("provider"));
                c.put("identity", conn.get("identity"));
                c.put("nickname", conn.get("nickname"));
                store.add("user_connections", c);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("token", session(store, user));
            out.put("user", profile(user));
            out.put("check_cellphone_binding", user.get("cellphone") == null || "".equals(user.get("cellphone")));
            return out;
        });
        server.on("GET", "passport", "/api/v1/user_connections.json", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> c : store.list("user_connections")) {
                if (user.get("user_key").equals(c.get("user_key"))) mine.add(c);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("user_connections", mine);
            return out;
        });
        // Binding a platform from the account settings: the signed-in user's connection of that provider is replaced.
        server.on("POST", "passport", "/api/v1/user_connections.json", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Object sent = passport(call).get("user_connection");
            Map<?, ?> conn = sent instanceof Map ? (Map<?, ?>) sent : Collections.emptyMap();
            if (conn.get("identity") == null || conn.get("provider") == null) return refuse("授权失败");
            for (Map<String, Object> c : store.list("user_connections")) {
                if (user.get("user_key").equals(c.get("user_key")) && conn.get("provider").equals(c.get("provider"))) {
                    store.remove("user_connections", "id", c.get("id"));
                }
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("user_key", user.get("user_key"));
            c.put("provider", conn.get("provider"));
            c.put("identity", conn.get("identity"));
            c.put("nickname", conn.get("nickname"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("user_connection", store.add("user_connections", c));
            return out;
        });
        server.on("POST", "passport", "/api/v1/users/send_cellphone_verification", call -> {
            String cellphone = str(passport(call), "cellphone");
            if (cellphone == null || cellphone.isEmpty()) return refuse("手机号不能为空");
            Map<String, Object> code = new LinkedHashMap<>();
            code.put("cellphone", cellphone);
            code.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            code.put("token", hex(16));
            store.add("sms_codes", code);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            return out;
        });
        server.on("POST", "passport", "/api/v1/users/verify_cellphone", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> p = passport(call);
            Map<String, Object> code = null;
            for (Map<String, Object> c : store.list("sms_codes")) {
                if (c.get("cellphone").equals(str(p, "cellphone")) && c.get("code").equals(str(p, "code"))) code = c;
            }
            if (code == null) return refuse("验证码错误");
            store.remove("sms_codes", "token", code.get("token"));
            Map<String, Object> out = new LinkedHashMap<>();
            synchronized (store) {
                user.put("cellphone", code.get("cellphone"));
                user.put("cellphone_state", true);
                out.put("user", profile(user));
            }
            out.put("status", true);
            out.put("token", call.token());
            return out;
        });
    }

    /**
     * Closing one's account: what stands in the way (StatusApiService@status: a membership of "vip_members" not yet
     * expired, an order of "orders" not yet received or cancelled), and the closing itself (AccountApi@passport): it
     * is kept in "cancellations" ({user_key, reason, reason_detail}), the user is marked cancelled and every session of
     * theirs ends.
     */
    static void installCancellation(BackendServer server) {
        Store store = server.store;
        server.on("GET", "status", "/api/v1/user_profile/cancel_check_items", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> vip = store.find("vip_members", "user_key", user.get("user_key"));
            boolean open = false;
            for (Map<String, Object> order : store.list("orders")) {
                if (String.valueOf(user.get("user_key")).equals(String.valueOf(order.get("user_key")))
                        && !"received".equals(order.get("state")) && !"canceled".equals(order.get("state"))) {
                    open = true;
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("is_vip", vip != null && !java.time.LocalDate.parse(String.valueOf(vip.get("expired_at")))
                    .isBefore(java.time.LocalDate.now()));
            out.put("has_unconfirm_order", open);
            return out;
        });
        server.on("POST", "passport", "/api/v1/cancellations", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null || !String.valueOf(call.token()).equals(call.str("Token"))) {
                return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            }
            Map<String, Object> cancellation = new LinkedHashMap<>();
            cancellation.put("user_key", user.get("user_key"));
            cancellation.put("reason", call.param("reason"));
            cancellation.put("reason_detail", call.param("reason_detail"));
            store.add("cancellations", cancellation);
            synchronized (store) {
                user.put("cancelled", true);
            }
            store.remove("sessions", "user_key", user.get("user_key"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("msg", "注销成功");
            return out;
        });
    }

    /**
     * A password for the signed-in user (PassportApi@passport): set while the user has none, changed when the old
     * one sent matches the one kept in the user's record ("password").
     */
    static void installPassword(BackendServer server) {
        Store store = server.store;
        server.on("POST", "passport", "/api/v1/users/set_password", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            String password = str(passport(call), "password");
            if (password == null || password.length() < 6) return refuse("密码必须为6-32位");
            if (user.get("password") != null) return refuse("已设置过密码");
            synchronized (store) {
                user.put("password", password);
            }
            return new LinkedHashMap<String, Object>();
        });
        server.on("POST", "passport", "/api/v1/users/change_password", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> p = passport(call);
            if (user.get("password") == null || !user.get("password").equals(str(p, "old_password"))) {
                return refuse("原密码错误");
            }
            String password = str(p, "new_password");
            if (password == null || password.length() < 6) return refuse("密码必须为6-32位");
            synchronized (store) {
                user.put("password", password);
            }
            return new LinkedHashMap<String, Object>();
        });
    }

    /**
     * Syncing with the phone's health platform (HealthyApi@healthy): the signed-in user's record of
     * "health_kit_authorizations" ({user_key, opinion, current_source_type, authorize_link, redirect_uri, sync_walk,
     * sync_other_sport, sync_weight, sync_body_fat, sync_sleep}); an update writes the five flags, a cancel removes it.
     */
    static void installHealthKit(BackendServer server) {
        Store store = server.store;
        // Authorised on the platform's page: its source and the five flags sent become the user's record.
        server.on("POST", "healthy", "/api/v2/health_kit/authorization/init", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            store.remove("health_kit_authorizations", "user_key", user.get("user_key"));
            Map<String, Object> auth = new LinkedHashMap<>();
            auth.put("user_key", user.get("user_key"));
            auth.put("current_source_type", call.str("source_type"));
            Object flags = call.json.get("location");
            for (String flag : new String[]{"sync_walk", "sync_other_sport", "sync_weight", "sync_body_fat", "sync_sleep"}) {
                auth.put(flag, flags instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) flags).get(flag)));
            }
            store.add("health_kit_authorizations", auth);
            return new LinkedHashMap<String, Object>();
        });
        // The platform's records of the last 30 days ("health_kit_data": {user_key, data_type weight / walk / sleep /
        // other_sport, source_type, date yyyy-MM-dd, and the type's values}), newest first; one whose day the user has
        // already saved ("health_kit_saved") is a conflict, with the saved values.
        server.on("GET", "healthy", "/api/v2/health_kit/list/latest_month", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            String from = java.time.LocalDate.now().minusDays(30).toString();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : store.list("health_kit_data")) {
                if (!user.get("user_key").equals(r.get("user_key")) || !String.valueOf(r.get("data_type")).equals(call.str("data_type"))
                        || !String.valueOf(r.get("source_type")).equals(call.str("source_type"))
                        || String.valueOf(r.get("date")).compareTo(from) < 0) continue;
                Map<String, Object> saved = saved(store, user, call.str("data_type"), r.get("date"));
                Map<String, Object> item = values(r);
                item.put("is_conflict", saved != null);
                item.put("conflict_data", saved == null ? null : values(saved));
                out.add(item);
            }
            out.sort((a, b) -> String.valueOf(b.get("date")).compareTo(String.valueOf(a.get("date"))));
            return Collections.singletonMap("data", out);
        });
        // Records picked to sync: each becomes the user's saved record of its day, replacing the one saved before.
        server.on("POST", "healthy", "/api/v2/health_kit/batch_save", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Object data = call.json.get("data");
            if (!(data instanceof List)) return refuse("data");
            for (Object o : (List<?>) data) {
                Map<String, Object> r = new LinkedHashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) r.put(String.valueOf(e.getKey()), e.getValue());
                r.remove("is_conflict");
                Map<String, Object> before = saved(store, user, call.str("data_type"), r.get("date"));
                if (before != null) store.remove("health_kit_saved", "id", before.get("id"));
                r.put("user_key", user.get("user_key"));
                r.put("data_type", call.str("data_type"));
                r.put("source_type", call.str("source_type"));
                store.add("health_kit_saved", r);
            }
            return new LinkedHashMap<String, Object>();
        });
        // A pull from the platform asked for ("all", "weight", "sport", "sleep"): kept in "health_kit_syncs".
        server.on("POST", "healthy", "/api/v2/health_kit/sync", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> sync = new LinkedHashMap<>();
            sync.put("user_key", user.get("user_key"));
            sync.put("data_type", call.str("data_type"));
            store.add("health_kit_syncs", sync);
            return new LinkedHashMap<String, Object>();
        });
        server.on("GET", "healthy", "/api/v2/health_kit/authorization/status", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", store.find("health_kit_authorizations", "user_key", user.get("user_key")));
            return out;
        });
        server.on("POST", "healthy", "/api/v2/health_kit/authorization/update", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> auth = store.find("health_kit_authorizations", "user_key", user.get("user_key"));
            Map<String, Object> data = new LinkedHashMap<>();
            if (auth == null) {
                data.put("need_authorize", true);
            } else {
                synchronized (store) {
                    for (String flag : new String[]{"sync_walk", "sync_other_sport", "sync_weight", "sync_body_fat", "sync_sleep"}) {
                        if (call.json.containsKey(flag)) auth.put(flag, Boolean.TRUE.equals(call.json.get(flag)));
                    }
                }
                data.put("need_authorize", false);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", data);
            return out;
        });
        server.on("POST", "healthy", "/api/v2/health_kit/authorization/cancel", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            store.remove("health_kit_authorizations", "user_key", user.get("user_key"));
            return new LinkedHashMap<String, Object>();
        });
    }

    private static Map<String, Object> saved(Store store, Map<String, Object> user, String type, Object date) {
        for (Map<String, Object> s : store.list("health_kit_saved")) {
            if (user.get("user_key").equals(s.get("user_key")) && String.valueOf(type).equals(s.get("data_type"))
                    && String.valueOf(date).equals(String.valueOf(s.get("date")))) return s;
        }
        return null;
    }

    /** A health-kit record's values, without whose and which kind it is. */
    private static Map<String, Object> values(Map<String, Object> r) {
        Map<String, Object> out = new LinkedHashMap<>(r);
        for (String k : new String[]{"id", "user_key", "data_type", "source_type"}) out.remove(k);
        return out;
    }

    /**
     * Changing one's profile (RecordApiService@record): the fields sent (JSON body or query) are written into the
     * signed-in user's record, which the profile detail then answers; the answer holds the changed profile.
     */
    static void installProfileChange(BackendServer server) {
        Store store = server.store;
        server.on("POST", "record", "/api/v1/users/one_change_profile", call -> {
            Map<String, Object> user = user(store, call);
            if (user == null) return new BackendServer.Reply(401, BackendServer.error("invalid token"));
            Map<String, Object> fields = new LinkedHashMap<String, Object>(call.query);
            fields.putAll(call.json);
            fields.remove("token");
            fields.remove("user_key");
            fields.remove("id");
            Map<String, Object> out = new LinkedHashMap<>();
            synchronized (store) {
                user.putAll(fields);
                out.put("profile", profile(user));
            }
            return out;
        });
    }

    /** The user's record as the app sees it: without the password. */
    static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>(user);
        out.remove("password");
        return out;
    }

    /** The user whose session token the request carries, or null. */
    public static Map<String, Object> user(Store store, BackendServer.Call call) {
        String token = call.token();
        if (token == null || token.isEmpty()) return null;
        Map<String, Object> session = store.find("sessions", "token", token);
        return session == null ? null : store.find("users", "user_key", session.get("user_key"));
    }

    /** The code issued under the request's token, when the request names its phone and code. */
    private static Map<String, Object> issued(Store store, Map<String, Object> p) {
        Map<String, Object> code = store.find("sms_codes", "token", str(p, "token"));
        if (code == null) return null;
        if (!String.valueOf(code.get("cellphone")).equals(str(p, "cellphone"))) return null;
        return String.valueOf(code.get("code")).equals(str(p, "code")) ? code : null;
    }

    /** The parameters of a passport call: the JSON object in its Base64 "context_params". */
    @SuppressWarnings("unchecked")
    static Map<String, Object> passport(BackendServer.Call call) {
        String raw = call.str("context_params");
        if (raw == null) return Collections.emptyMap();
        String json = new String(Base64.getMimeDecoder().decode(raw), StandardCharsets.UTF_8);
        Map<String, Object> p = BackendServer.GSON.fromJson(json, Map.class);
        return p == null ? Collections.<String, Object>emptyMap() : p;
    }

    private static String str(Map<String, Object> p, String name) {
        Object v = p.get(name);
        return v == null ? null : String.valueOf(v);
    }

    private static String session(Store store, Map<String, Object> user) {
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", hex(20));
        session.put("user_key", user.get("user_key"));
        store.add("sessions", session);
        return (String) session.get("token");
    }

    private static BackendServer.Reply refuse(String message) {
        return new BackendServer.Reply(422, BackendServer.error(message));
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
