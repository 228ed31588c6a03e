/* Stand-in for the app's backend server: the account routes (SMS code, phone login, visitor login, the user's profile). */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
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
            out.put("user", user);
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
            out.put("user_profile", user);
            return out;
        });

        installProfileChange(server);
    }

    /**
     * Changing one's profile (RecordApiService@record): the fields sent (JSON body or query) are written into the
     * signed-in user's record, which the profile detail then answers.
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
            synchronized (store) {
                user.putAll(fields);
            }
            return new LinkedHashMap<String, Object>();
        });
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
