package com.veldatia.one.app.account.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.event.LogoutEvent;
import com.veldatia.one.model.User;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.other.QuickLoginUserResponse;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * The signed-in session: login state, the stored user and its profile checks, and the steps after
 * a login or logout.
 */
public class AccountUtils {

    public interface OnGetUserProfile {
        void onGetUserProfile(User user);

        void onGetUserProfileFinish();
    }

    private AccountUtils() {
    }

    /**
     * A session exists once a token is stored (visitor sessions included).
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(UserRepository.getToken());
    }

    /**
     * False (and the login page opens) when there is no session.
     */
    public static boolean checkLogin() {
        if (isLogin()) {
            return true;
        }
        ARouter.getInstance().build("/account/account_login").navigation();
        return false;
    }

    /**
     * A signed-in, registered user; a visitor is sent to the login page.
     */
    public static boolean checkUser() {
        if (!checkLogin()) {
            return false;
        }
        if (UserRepository.getUser().is_anonymous) {
            ARouter.getInstance().build("/account/account_login")
                    .withBoolean("isVisitor", true)
                    .navigation();
            return false;
        }
        return true;
    }

    /**
     * The user has filled the health profile (target calories computed, no test pending).
     */
    public static boolean checkUserEvaluation() {
        return UserRepository.getUser().hasProfile();
    }

    /**
     * As {@link #checkUserEvaluation()}; without a profile the user is asked to fill it in.
     */
    public static boolean checkUserEvaluation(Context context) {
        if (checkUserEvaluation()) {
            return true;
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setMessage("此功能需要完善个人资料")
                    .setPositiveButton("去完善", (dialog, which) ->
                            ARouter.getInstance().build("/account/new_user_init").navigation())
                    .setNegativeButton("取消", null)
                    .show();
        }
        return false;
    }

    /**
     * The basic information (the first questionnaire) is done: the home is no longer masked.
     */
    public static boolean checkUserBasicEvaluation() {
        return isLogin() && UserRepository.getUser().hide_area == 0;
    }

    /**
     * Fetches the user's profile, stores it, and reports it (null on failure) and the end.
     */
    public static void getUserProfile(Context context, OnGetUserProfile listener) {
        StatusApi.getUserProfileDetail(context, new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                User user = saveUserInfo(jsonObject);
                if (listener != null) {
                    listener.onGetUserProfile(user);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (listener != null) {
                    listener.onGetUserProfileFinish();
                }
            }
        });
    }

    public static void getUser(Activity activity, OnGetUserProfile listener) {
        getUserProfile(activity, listener);
    }

    /**
     * Stores the "user_profile" of a profile response; returns it, or null when it has none.
     */
    public static User saveUserInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        User user = FastJsonUtils.fromJson(jsonObject.optJSONObject("user_profile"), User.class);
        if (user == null) {
            return null;
        }
        UserRepository.setUser(user);
        if (!TextUtils.isEmpty(user.avatar_url)) {
            UserRepository.setAvatarUrl(user.avatar_url);
        }
        return user;
    }

    /**
     * Saves the session of a login response ({"token", "user"}), then fetches the profile and
     * opens the main screen.
     */
    public static void saveUser(Activity activity, JSONObject loginResult) {
        if (loginResult == null) {
            return;
        }
        User user = FastJsonUtils.fromJson(loginResult.optJSONObject("user"), User.class);
        saveUser(activity, user, loginResult.optString("token"));
    }

    public static void saveUser(Activity activity, QuickLoginUserResponse response) {
        if (response == null) {
            return;
        }
        saveUser(activity, response.getUser(), response.getToken());
    }

    private static void saveUser(Activity activity, User user, String token) {
        if (user == null || TextUtils.isEmpty(token)) {
            return;
        }
        UserRepository.setToken(token);
        UserRepository.setUserKey(user.user_key);
        UserRepository.setLoginStatus(false);
        UserRepository.setUser(user);
        getUserProfile(activity, new OnGetUserProfile() {
            @Override
            public void onGetUserProfile(User profile) {
            }

            @Override
            public void onGetUserProfileFinish() {
                login(activity);
            }
        });
    }

    /**
     * Opens the main screen and closes the calling one.
     */
    public static void login(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Drops the stored session; open screens that listen for LogoutEvent close.
     */
    public static void logout() {
        UserRepository.clearAll();
        EventBus.getDefault().post(new LogoutEvent());
    }

    public static void goHome(Activity activity, Class<? extends Activity> home) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, home);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
