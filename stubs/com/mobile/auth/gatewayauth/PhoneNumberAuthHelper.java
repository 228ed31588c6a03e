// Stand-in for the carrier one-click login SDK's PhoneNumberAuthHelper: the carrier network counts as available; each login request is recorded and answered as cancelled by the user ("700000"), or as the user choosing another login ("700001"), or with a token, as a test's own call sets.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {

    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_USER_CANCEL = "700000";
    public static final String CODE_OTHER_WAY = "700001";
    public static final String CODE_NO_SECRET = "600017";

    private static boolean carrierAvailable = true;
    private static String answerCode = CODE_USER_CANCEL;
    private static String answerToken;
    private static int loginRequests;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private String secret;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthSDKInfo(String secretInfo) {
        secret = secretInfo;
    }

    /** Whether one-click login can work here (a SIM on the carrier's mobile network). */
    public boolean checkEnvAvailable() {
        synchronized (PhoneNumberAuthHelper.class) {
            return carrierAvailable;
        }
    }

    /** Opens the carrier's login page; the answer comes to the listener. */
    public void getLoginToken(Context context, int timeoutMs) {
        final String code;
        final String token;
        synchronized (PhoneNumberAuthHelper.class) {
            loginRequests++;
            code = secret == null || secret.isEmpty() ? CODE_NO_SECRET : answerCode;
            token = answerToken;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener l = listener;
                if (l == null) {
                    return;
                }
                if (CODE_SUCCESS.equals(code)) {
                    l.onTokenSuccess(json(code, "success", token));
                } else {
                    l.onTokenFailed(json(code, "no token", null));
                }
            }
        });
    }

    public void quitLoginPage() {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    private static String json(String code, String msg, String token) {
        try {
            JSONObject o = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) {
                o.put("token", token);
            }
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- stand-in controls, for tests ----

    public static synchronized void setCarrierAvailable(boolean available) {
        carrierAvailable = available;
    }

    /** The following logins answer with this token; null: cancelled again. */
    public static synchronized void answerLoginWithToken(String token) {
        answerToken = token;
        answerCode = token == null ? CODE_USER_CANCEL : CODE_SUCCESS;
    }

    /** The following logins answer that the user chose another way to log in. */
    public static synchronized void answerLoginWithOtherWay() {
        answerToken = null;
        answerCode = CODE_OTHER_WAY;
    }

    public static synchronized int getLoginRequests() {
        return loginRequests;
    }
}
