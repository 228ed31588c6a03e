/*
 * Builds signed request payloads for the account and passport endpoints and sends them through
 * PassportRepositoryV2, handing each call to OldHttpHelperKt.subscribe with the caller's context
 * and callback. Each public method fills a JsonParams with its fields and passes it through one of
 * three signing helpers. The result is converted to a map for the repository call. Every helper
 * serializes the fields once, Base64-encodes them into context_params, and computes sign as
 * Base64(HMAC(KEY + encoded fields, secret)), with the secret chosen by
 * BlackTech.isApiProduction(). The helpers differ only in how they handle token and user_key.
 */
package com.veldatia.one.datalayer.http.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.database.BaseUserRepository;
import com.veldatia.core.http.BlackTech;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.Coder;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.datalayer.PassportRepositoryV2;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.OldHttpHelperKt;

public class PassportApi {
    /**
     * KEY is sent as app_key and is also prefixed to the encoded payload before the HMAC; SECRET
     * is the HMAC key when BlackTech.isApiProduction() returns true.
     */
    public static final String KEY = "YOUR_APP_KEY";
    public static final String SECRET = "YOUR_API_SECRET";


    /**
     * HMAC key used by signature whenever BlackTech.isApiProduction() returns false.
     */
    public static final String QA_SECRET = "YOUR_QA_API_SECRET";

    public static final String QA_KEY = "YOUR_APP_KEY";

    /**
     * Sends only device_token, plus token and user_key when logged in; the null callback means no
     * result reaches the caller.
     */
    public static void startApp(Context context) {
        JsonParams params = new JsonParams();
        addDeviceToken(params);
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.startApp(OldHttpHelperKt.toMap(signParams(params))),
                context, null);
    }


    public static void reloadDevices(Context context) {
        JsonParams params = new JsonParams();
        addDeviceToken(params);
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.reloadDevices(OldHttpHelperKt.toMap(signParams(params))),
                context, null);
    }


    /**
     * signParams puts token and user_key into the caller's own jsonParams object when logged in,
     * so that object is changed after this call.
     */
    public static void snsAuth(Context context, JsonParams jsonParams, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.snsAuth(OldHttpHelperKt.toMap(signParams(jsonParams))),
                context, callback);
    }

    public static void snsBind(Context context, JsonParams jsonParams, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.snsBind(OldHttpHelperKt.toMap(signParams(jsonParams))),
                context, callback);
    }

    /**
     * Uses unLoginSignParams so token and user_key are present even before login, which rebinding
     * a phone needs.
     */
    public static void reBindCellPhone(Context context, JsonParams jsonParams,
                                       OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.reBindCellPhone(OldHttpHelperKt.toMap(unLoginSignParams(jsonParams))),
                context, callback);
    }

    public static void queryBindInfo(Context context, JsonParams jsonParams,
                                     OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.queryBindInfo(OldHttpHelperKt.toMap(signParams(jsonParams))),
                context, callback);
    }

    /**
     * authId travels as a separate repository argument, outside the signed payload; the payload
     * starts empty because signParams turns null into a new JsonParams.
     */
    @SuppressLint("DefaultLocale")
    public static void deleteBind(int authId, Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.deleteBind(authId, OldHttpHelperKt.toMap(signParams(null))),
                context, callback);
    }

    public static void getUserConnections(Context context, OkHttpCallback callback) {
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.getUserConnections(OldHttpHelperKt.toMap(signParams(null))),
                context, callback);
    }

    /**
     * Both passwords are encoded inside context_params rather than sent as separate request
     * fields.
     */
    public static void changePassword(String old, String newPassword, Context context,
                                      OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("old_password", old);
        params.put("new_password", newPassword);
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.changePassword(OldHttpHelperKt.toMap(signParams(params))),
                context, callback);
    }

    public static void setPassword(String newPassword, Context context, OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("password", newPassword);
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.setPassword(OldHttpHelperKt.toMap(signParams(params))),
                context, callback);
    }


    /**
     * force is always sent here, whatever its value, unlike sendCellphoneVerification, which sends
     * it only when it equals 1.
     */
    public static void verifyCellphone(String cellphone, String code, int force, Context context,
                                       OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("cellphone", cellphone);
        params.put("force", force);
        params.put("code", code);
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.verifyCellphone(OldHttpHelperKt.toMap(signParams(params))),
                context, callback);
    }

    /**
     * Same as the overload above, with the extra register field added to the signed fields.
     */
    public static void verifyCellphone(String cellphone, String code, int force, int registered,
                                       Context context, OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("cellphone", cellphone);
        params.put("force", force);
        params.put("code", code);
        params.put("register", registered);
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.verifyCellphone(OldHttpHelperKt.toMap(signParams(params))),
                context, callback);
    }

    public static void sendCellphoneVerification(String cellphone, int force, Context context,
                                                 OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("cellphone", cellphone);
        // force is included only when it is exactly 1; for example, 0 or 2 leaves the key out, so
        // the server sees no force field.
        if (force == 1) {
            params.put("force", 1);
        }

        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.sendCellphoneVerification(OldHttpHelperKt.toMap(signParams(params))),
                context, callback);
    }

    /**
     * register is always sent, while force follows the same only-when-1 rule as the overload
     * above.
     */
    public static void sendCellphoneVerification(String cellphone, int force, int register,
                                                 Context context, OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("cellphone", cellphone);
        params.put("register", register);
        if (force == 1) {
            params.put("force", 1);
        }

        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.sendCellphoneVerification(OldHttpHelperKt.toMap(signParams(params))),
                context, callback);
    }

    /**
     * Adds device_token before signing; if a session already exists, signParams also attaches its
     * token and user_key.
     */
    public static void login(String login, String password, Context context,
                             OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("login", login);
        params.put("password", password);
        addDeviceToken(params);
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.login(OldHttpHelperKt.toMap(signParams(params))),
                context, callback);
    }

    public static void forgetPasswordByPhone(String cellphone, String method, Context context,
                                             OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("cellphone", cellphone);
        params.put("method", method);
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.forgetPasswordByPhone(OldHttpHelperKt.toMap(signParams(params))),
                context, callback);
    }

    /**
     * Uses signParamsVerifyCellphone because the reset token is sent under the key "token";
     * signParams would put the session token into that same key when logged in.
     */
    public static void finishResetPassword(String newPassword, String token, Context context,
                                           OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("password", newPassword);
        params.put("token", token);
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.finishResetPassword(OldHttpHelperKt.toMap(signParamsVerifyCellphone(params))),
                context, callback);
    }

    /**
     * Also signed without session data, so the caller's token field is the only "token" value in
     * the payload.
     */
    public static void checkCellphoneCaptcha(Context context, String cellphone, String code,
                                             String token, OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("cellphone", cellphone);
        params.put("code", code);
        params.put("token", token);
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.checkCellphoneCaptcha(
                OldHttpHelperKt.toMap(signParamsVerifyCellphone(params))),
                context, callback);
    }

    /**
     * device_token comes from AppUtils.getIMEI() and is added only by the methods that call this
     * helper.
     */
    public static void addDeviceToken(JsonParams params) {
        params.put("device_token", AppUtils.getIMEI());
    }

    /**
     * act is fixed to "simple"; the channel comes from the caller's method value.
     */
    public static void getVerification(String tel, String method, Context context,
                                       OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("cellphone", tel);
        params.put("act", "simple");
        params.put("method", method);
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.getVerification(OldHttpHelperKt.toMap(signParams(params))),
                context, callback);
    }

    /**
     * Signed without session fields, so the caller-supplied token reaches the server as given,
     * alongside the cellphone and code.
     */
    public static void postPhoneLogin(String cellphone, String verificationCode, String token,
                                      Context context, OkHttpCallback callback) {
        JsonParams params = new JsonParams();
        params.put("cellphone", cellphone);
        params.put("token", token);
        params.put("code", verificationCode);
        OldHttpHelperKt.subscribe(PassportRepositoryV2.INSTANCE.postPhoneLogin(OldHttpHelperKt.toMap(signParamsVerifyCellphone(params))),
                context, callback);
    }


    /*
     * Verification method.
     * PassportApi的签名方式
     */
    private static JsonParams signParams(JsonParams params) {

        String key = KEY;
        String secret = BlackTech.isApiProduction() ? SECRET : QA_SECRET;

        // A null argument becomes an empty object, which lets deleteBind and getUserConnections
        // sign a payload with no fields of their own.
        if (params == null) {
            params = new JsonParams();
        }
        // Session credentials are added only while AccountUtils.isLogin() is true; logged-out
        // calls carry just the caller's fields.
        if (AccountUtils.isLogin()) {
            params.put("token", BaseUserRepository.getToken());
            params.put("user_key", BaseUserRepository.getUserKey());
        }
        // Serialized once, and the same string feeds both context_params and signature, so the
        // sign matches exactly the bytes the server receives encoded.
        String requestParams = params.toString();

        // A fresh outer object is built, so the original fields travel only inside the encoded
        // context_params, next to app_key and sign.
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("app_key", key);
        jsonParams.put("context_params", contextParams(requestParams));
        jsonParams.put("sign", signature(requestParams));
        return jsonParams;
    }

    /**
     * 未登录的签名方式，token、userKey为空时使用配置中的值
     * 比如绑定手机号的接口
     */
    private static JsonParams unLoginSignParams(JsonParams params) {

        String secret = BlackTech.isApiProduction() ? SECRET : QA_SECRET;

        // Accepts null like signParams, so a caller may pass no fields at all.
        if (params == null) {
            params = new JsonParams();
        }

        // An empty or null repository token falls back to the "request_token" configuration value;
        // otherwise the stored session token wins.
        params.put("token", TextUtils.isEmpty(BaseUserRepository.getToken())
                ? (String) AppBuild.getConfiguration("request_token")
                : BaseUserRepository.getToken());
        // Same fallback for user_key, using the "request_userKey" configuration value.
        params.put("user_key", TextUtils.isEmpty(BaseUserRepository.getUserKey())
                ? (String) AppBuild.getConfiguration("request_userKey")
                : BaseUserRepository.getUserKey());

        String requestParams = params.toString();

        JsonParams jsonParams = new JsonParams();
        // The outer envelope has the same three keys as signParams, so the server checks it the
        // same way.
        jsonParams.put("app_key", KEY);
        jsonParams.put("context_params", contextParams(requestParams));
        jsonParams.put("sign", signature(requestParams));
        return jsonParams;
    }

    private static JsonParams signParamsVerifyCellphone(JsonParams params) {
        String key = KEY;
        String secret = BlackTech.isApiProduction() ? SECRET : QA_SECRET;

        if (params == null) {
            params = new JsonParams();
        }

        // No token or user_key is added here, so only the caller's fields are encoded and signed.
        String requestParams = params.toString();

        JsonParams jsonParams = new JsonParams();
        jsonParams.put("app_key", key);
        jsonParams.put("context_params", contextParams(requestParams));
        jsonParams.put("sign", signature(requestParams));
        return jsonParams;
    }

    /**
     * Returns the Base64 of the string's bytes in the platform default charset; if encoding
     * throws, it returns null, and that null is what gets placed in context_params or fed to
     * signature.
     */
    private static String contextParams(String params) {
        String re = null;
        try {
            re = new String(Coder.encryptBASE64(params.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re;
    }

    /**
     * Re-encodes the same serialized string with contextParams, prefixes KEY, takes an HMAC with
     * the environment's secret, and Base64-encodes the digest; for instance, if the serialized
     * string were {} the encoded part is e30= and the HMAC input is KEY followed by e30=.
     */
    private static String signature(String params) {
        BlackTech.isApiProduction();
        String secret = BlackTech.isApiProduction() ? SECRET : QA_SECRET;
        String aa = contextParams(params);
        String re = null;
        try {
            aa = KEY + aa;
            // The HMAC runs over the encoded text rather than the raw JSON, so the server can
            // verify the sign straight from context_params without decoding it first.
            re = new String(Coder.encryptBASE64(Coder.encryptHMAC(aa.getBytes(), secret)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re;
    }
}
