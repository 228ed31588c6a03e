/*
 * Static helpers for account sign-in and binding through the passport API. Third-party login and
 * bind first ask UMShareAPI for the user's platform info. Then getSnsParms turns the returned map
 * into a request body with a user_connection object, token, user key and device token, and posts
 * it to the matching PassportApi endpoint. Cell-phone queries and rebinds build their own bodies.
 * Password login checks the fields locally before calling PassportApi.login and saves the user on
 * success.
 */
package com.veldatia.one.utils;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.database.BaseUserRepository;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.progresshud.ProgressHUD;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.helper.BindOrUnbindHelper;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.datalayer.http.api.PassportApi;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.net.OkHttpCallback;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginHelper {

    /**
     * Provider keys sent as the "provider" field of user_connection.
     */
    public static final String KEY_WEIXIN    = "weixin";
    public static final String KEY_SINA_WEIBO = "sina_weibo";
    public static final String KEY_QQ_ZONE   = "qq_zone";

    public static final String WX_APPID = "YOUR_WX_APP_ID";

    /**
     * The platform profile, or the error or cancellation, is delivered to authListener, not
     * returned.
     */
    public static void thirdAuth(Activity activity, SHARE_MEDIA media, UMAuthListener authListener) {
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        shareAPI.getPlatformInfo(activity, media, authListener);
    }

    public static void snsLogin(final AppCompatActivity activity, SHARE_MEDIA media, final OkHttpCallback jsonCallback) {
        // The loading HUD shown here is dismissed by this method's listener only on error or
        // cancel. After a completed authorization it is left to the snsAuth request and its
        // callback.
        ProgressHUD.showLoading(activity);

        thirdAuth(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                snsAuth(activity, platform, data, jsonCallback);
            }

            @Override
            public void onError(SHARE_MEDIA media, int i, Throwable throwable) {
                if (null != throwable) {
                    BHToastUtil.show(throwable.toString());
                }
                ProgressHUD.dismiss();
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int i) {
                BHToastUtil.show("取消登录");
                ProgressHUD.dismiss();
            }
        });
    }

    /**
     * Unlike snsLogin, no loading HUD is shown during authorization. A completed authorization is
     * passed to the five-argument snsBind with the same isForce flag.
     */
    public static void snsBind(final BaseActivity activity, SHARE_MEDIA media, final OkHttpCallback jsonCallback, final boolean isForce) {
        thirdAuth(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                snsBind(activity, platform, data, jsonCallback, isForce);
            }

            @Override
            public void onError(SHARE_MEDIA media, int i, Throwable throwable) {
                if (null != throwable) {
                    BHToastUtil.show(throwable.toString());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int i) {
                BHToastUtil.show("取消绑定");
            }
        });
    }

    public static JsonParams getSnsParms(SHARE_MEDIA type, Map<String, String> data) {
        return getSnsParms(type, data, false);
    }

    /**
     * Maps the platform's profile keys into user_connection. The identity comes from unionid for
     * WEIXIN, uid for SINA and openid for QQ. Any other platform keeps the "weixin" provider and
     * gets no identity, token, avatar or nickname. A null map or null type throws inside the try,
     * and the exception is printed, so fields may be missing. The method still returns a non-null
     * object that has had the device token added.
     */
    public static JsonParams getSnsParms(SHARE_MEDIA type, Map<String, String> data, boolean isForce) {
        JsonParams result = new JsonParams();
        try {
            String provider = "weixin";
            JsonParams userConnectionParms = new JsonParams();

            switch (type) {
                case WEIXIN:
                    provider = KEY_WEIXIN;
                    userConnectionParms.put("identity", data.get("unionid"));
                    userConnectionParms.put("access_token", data.get("access_token"));
                    userConnectionParms.put("avatar_url", data.get("profile_image_url"));
                    userConnectionParms.put("nickname", data.get("screen_name"));
                    break;
                case SINA:
                    provider = KEY_SINA_WEIBO;
                    userConnectionParms.put("identity", data.get("uid"));
                    userConnectionParms.put("access_token", data.get("access_token"));
                    userConnectionParms.put("avatar_url", data.get("profile_image_url"));
                    userConnectionParms.put("nickname", data.get("screen_name"));
                    break;
                case QQ:
                    provider = KEY_QQ_ZONE;
                    userConnectionParms.put("identity", data.get("openid"));
                    userConnectionParms.put("access_token", data.get("access_token"));
                    userConnectionParms.put("avatar_url", data.get("profile_image_url"));
                    userConnectionParms.put("nickname", data.get("screen_name"));
                    break;
            }

            // "force" is included only when requested, as the string "true".
            if (isForce) {
                userConnectionParms.put("force", "true");
            }

            userConnectionParms.put("provider", provider);
            // The platform's expires_in value is sent under the name expires_at.
            userConnectionParms.put("expires_at", data.get("expires_in"));

            result.put("user_connection", userConnectionParms);
            result.put("token", UserRepository.getToken());
            result.put("user_key", UserRepository.getUserKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        PassportApi.addDeviceToken(result);
        return result;
    }

    /**
     * When the stored token or user key is empty, the configured request_token or request_userKey
     * is sent instead. getSnsParms reads UserRepository and has no such fallback.
     */
    public static JsonParams getCellPhoneParms(String copyNumber) {
        JsonParams result = new JsonParams();
        try {
            JsonParams userConnectionParms = new JsonParams();

            userConnectionParms.put("cellphone", copyNumber);

            result.put("user_connection", userConnectionParms);
            result.put("token", TextUtils.isEmpty(BaseUserRepository.getToken())
                    ? (String) AppBuild.getConfiguration("request_token")
                    : BaseUserRepository.getToken());
            result.put("user_key", TextUtils.isEmpty(BaseUserRepository.getUserKey())
                    ? (String) AppBuild.getConfiguration("request_userKey")
                    : BaseUserRepository.getUserKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        PassportApi.addDeviceToken(result);
        return result;
    }

    /**
     * The body carries only the cellphone number, with no token, user key or device token.
     */
    public static JsonParams getReBindCellPhoneParms(String copyNumber) {
        JsonParams result = new JsonParams();
        try {
            result.put("cellphone", copyNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void snsAuth(Activity activity, SHARE_MEDIA media, Map<String, String> data, final OkHttpCallback callback) {
        JsonParams parms = getSnsParms(media, data);
        if (parms == null) {
            BHToastUtil.show(R.string.authorize_failed);
            return;
        }
        PassportApi.snsAuth(activity, parms, callback);
    }

    /**
     * The loading indicator is shown only after the parameters are built. Every response is
     * forwarded to jsonCallback.
     */
    public static void snsBind(final BaseActivity activity, SHARE_MEDIA media, final Map<String, String> data, final OkHttpCallback jsonCallback, boolean isForce) {
        JsonParams parms = getSnsParms(media, data, isForce);
        if (parms == null) {
            BHToastUtil.show(R.string.authorize_failed);
            return;
        }
        activity.showLoading();
        PassportApi.snsBind(activity, parms, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                jsonCallback.ok(object);
            }

            @Override
            public void fail(String errorMessage) {
                jsonCallback.fail(errorMessage);
            }

            // An AccountSettingCallback receives an extra failure call that carries the original
            // auth data, followed by the ordinary fail(message, code). The data map must be a
            // HashMap for that cast to succeed.
            @Override
            public void fail(String errorMessage,int errorCode) {
                if (jsonCallback instanceof BindOrUnbindHelper.AccountSettingCallback) {
                    ((BindOrUnbindHelper.AccountSettingCallback) jsonCallback).fail(errorMessage, true,errorCode, (HashMap<String, String>) data);
                }
                jsonCallback.fail(errorMessage,errorCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                jsonCallback.onFinish();
            }
        });
    }

    public static void reBindCellPhone(Activity activity, String copyNumber, final OkHttpCallback jsonCallback) {
        JsonParams parms = getReBindCellPhoneParms(copyNumber);
        PassportApi.reBindCellPhone(activity, parms, jsonCallback);
    }

    public static void queryBindInfo(final BaseActivity activity, SHARE_MEDIA media, Map<String, String> data, final OkHttpCallback jsonCallback) {
        JsonParams parms = getSnsParms(media, data);
        if (parms == null) {
            BHToastUtil.show(R.string.authorize_failed);
            return;
        }
        PassportApi.queryBindInfo(activity, parms, jsonCallback);
    }

    /**
     * Sends a cellphone-based body to the same queryBindInfo endpoint used for social accounts.
     */
    public static void queryCellPhoneAccountInfo(final BaseActivity activity, String copyNumber, final OkHttpCallback jsonCallback) {
        JsonParams parms = getCellPhoneParms(copyNumber);
        PassportApi.queryBindInfo(activity, parms, jsonCallback);
    }

    public static void deleteBind(Activity activity, int provider, final OkHttpCallback jsonCallback) {
        PassportApi.deleteBind(provider, activity, jsonCallback);
    }

    /**
     * A null activity or an empty account or password returns without a request. A toast explains
     * the empty field.
     */
    public static void doLogin(final AppCompatActivity activity, String account, String password) {
        if (activity == null) {
            return;
        }
        if (couldLogin(account, password)) {
            ProgressHUD.showLoading(activity);
            PassportApi.login(account, password, activity, new OkHttpCallback() {
                @Override
                public void ok(JSONObject object) {
                    // On success, the last login type is recorded as 4, the returned user JSON is
                    // saved and the role data is refreshed.
                    super.ok(object);
                    UserRepository.setLastLoginType(4);
                    AccountUtils.saveUser(activity, object);
                    UserRepository.updateUserRoleData();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                // The HUD is dismissed in this fail(String) override; the ok path leaves it up.
                @Override
                public void fail(String errorMessage) {
                    super.fail(errorMessage);
                    ProgressHUD.dismiss();
                }
            });
        }
    }

    /**
     * The account is checked first, so when both fields are empty only the account toast is shown.
     */
    private static boolean couldLogin(String account, String password) {
        boolean result = true;
        if (TextUtil.isEmpty(account)) {
            BHToastUtil.show(R.string.login_cannot_blank);
            return false;
        }
        if (TextUtil.isEmpty(password)) {
            BHToastUtil.show(R.string.password_cannot_blank);
            return false;
        }
        return result;
    }

    /**
     * Returns the Chinese display name for WEIXIN, SINA or QQ, and an empty string for any other
     * platform.
     */
    public static String type2String(SHARE_MEDIA type) {
        String platform = "";
        switch (type) {
            case WEIXIN:
                platform = "微信";
                break;
            case SINA:
                platform = "微博";
                break;
            case QQ:
                platform = "QQ";
                break;
            default:
                break;
        }
        return platform;
    }
}
