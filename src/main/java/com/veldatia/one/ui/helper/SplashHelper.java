/*
 * Runs the app's splash screen. If the main screen is already open and the launch carries a link,
 * it only forwards the link and closes. Otherwise the listener shows the cached loading ad and
 * setLaunchStrategy picks how to continue, while startup calls run on a background thread.
 * startDifferentActivity does the routing: a stored passcode opens the passcode screen, no login
 * opens login, and otherwise a server check runs before main opens and any link is forwarded. The
 * listener is set in the constructor and cleared in onDestroy, and each use of it checks for null
 * first.
 */
package com.veldatia.one.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldatia.core.http.HttpsCheck;
import com.veldatia.core.http.IPCheck;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.callback.IFailureListener;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.http.api.PassportApi;
import com.veldatia.one.model.OldUser;
import com.veldatia.one.model.User;
import com.veldatia.one.model.modeldao.UserDao;
import com.veldatia.one.receiver.DailySignReceiver;
import com.veldatia.one.ui.MainActivity;
import com.veldatia.one.app.account.ui.activity.PasscodeActivity;
import com.veldatia.one.ui.PhoneLoginActivity;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.utils.BooheeScheme;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class SplashHelper extends BaseHelper {
    /**
     * Becomes null after onDestroy, so later ad clicks no longer finish the activity.
     */
    private SplashListener mSplashListener;

    public SplashHelper(Activity mActivity, SplashListener listener) {
        super(mActivity);
        this.mSplashListener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An already-running main screen only needs the incoming link forwarded, so the splash
        // closes without showing the ad or routing again. A launch without a link skips this
        // shortcut.
        if (MyApplication.getIsMainOpened() && !TextUtil.isEmpty(this.mActivity.getIntent().getDataString())) {
            startForSchemeActivity();
            this.mActivity.finish();
        } else if (this.mSplashListener != null) {
            // These cached preference values are the ones setLaunchStrategy reads again to choose
            // the route.
            boolean isAdvertisement = OnePreference.getInstance(MyApplication.getContext()).getLoadingIsAd();
            this.mSplashListener.initAdvertisementUI(isAdvertisement, OnePreference.getInstance(MyApplication.getContext()).getLoadingAdImgUrl(), OnePreference.getInstance(MyApplication.getContext()).getLoadingAdTitle(), OnePreference.getInstance(MyApplication.getContext()).getLoadingAdImgLink());
            HttpsCheck.httpsSmartOpen();
            setLaunchStrategy();
            // Nothing waits for this thread, so routing in setLaunchStrategy can run before or
            // after the startup calls finish.
            asyncInit();
            DailySignReceiver.start(this.mActivity);
        }
    }

    private void asyncInit() {
        new Thread(new Runnable() {
            public void run() {
                SplashHelper.this.init();
            }
        }).start();
    }

    private void init() {
        PassportApi.startApp(this.mActivity);
        IPCheck.ipTest();
    }

    /**
     * Three cases. The ad flag set hands over to the ad strategy. No flag and an empty image URL
     * routes at once. No flag with a URL shows a normal image. A null listener ends here before
     * any of these cases is checked.
     */
    private void setLaunchStrategy() {
        String advUrl = OnePreference.getInstance(MyApplication.getContext()).getLoadingAdImgUrl();
        if (this.mSplashListener == null) {
            return;
        }
        if (OnePreference.getInstance(MyApplication.getContext()).getLoadingIsAd()) {
            this.mSplashListener.advertisementImageStrategy();
        } else if (TextUtils.isEmpty(advUrl)) {
            startDifferentActivity();
        } else {
            this.mSplashListener.normalImageStrategy();
        }
    }

    public void startDifferentActivity() {
        // The stored passcode is checked before login state, so a logged-in user with a passcode
        // still sees the passcode screen first.
        if (OnePreference.getInstance(MyApplication.getContext()).getString("password") != null) {
            startInputPasswordActivity();
            this.mActivity.finish();
        } else if (AccountUtils.isLogin()) {
            // Only the listed credential failures send the user to login. A successful response
            // and any other failure both open main, so a failed request still leads into the app.
            PassportApi.getUserConnections(this.mActivity, new JsonCallback(this.mActivity, new IFailureListener() {
                public void failure(String errors, int status) {
                    // Invalid credentials: drop the stored account and go back to login
                    if (status == 100 || status == 103 || (!TextUtil.isEmpty(errors) && errors.equals("帐号或密码错了"))) {
                        UserRepository.clearAll();
                        SplashHelper.this.mActivity.startActivity(new Intent(SplashHelper.this.mActivity, PhoneLoginActivity.class));
                        SplashHelper.this.mActivity.finish();
                        return;
                    }
                    SplashHelper.this.toMainActivity();
                }
            }) {
                public void ok(JSONObject object) {
                    super.ok(object);
                    SplashHelper.this.toMainActivity();
                }

                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            this.mActivity.startActivity(new Intent(this.mActivity, PhoneLoginActivity.class));
            this.mActivity.finish();
        }
    }

    /**
     * If the stored user is missing or lacks a profile, the legacy record found by the current
     * token is converted and saved. A null conversion saves nothing, and main opens anyway.
     */
    private void toMainActivity() {
        OldUser oldUser = new UserDao(this.mActivity).queryWithToken(UserRepository.getToken());
        User user = UserRepository.getUser();
        if (user == null || !user.hasProfile()) {
            user = AccountUtils.traslationUserToNewUser(oldUser);
            if (user != null) {
                UserRepository.setUser(user);
            }
        }
        startMainActivity();
        startForSchemeActivity();
        // The custom transition is applied right after the activities are started, and then the
        // splash finishes.
        this.mActivity.overridePendingTransition(R.anim.main_activity_open_enter, R.anim.splash_activity_close_exit);
        this.mActivity.finish();
    }

    private void startMainActivity() {
        Intent intent = new Intent(this.mActivity, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a main screen already in the stack and removes screens
        // above it instead of adding a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.mActivity.startActivity(intent);
    }

    private void startInputPasswordActivity() {
        Intent intent = new Intent(this.mActivity, PasscodeActivity.class);
        intent.setAction("com.veldatia.one.action.PASSWORD_INPUT");
        this.mActivity.startActivity(intent);
    }

    private void startForSchemeActivity() {
        // A launch with no data URI forwards nothing. The URL goes to BooheeScheme.handleUrl with
        // a fresh intent that carries only the new-task flag.
        if (!TextUtils.isEmpty(this.mActivity.getIntent().getDataString())) {
            String url = this.mActivity.getIntent().getDataString();
            Intent tmpIntent = new Intent();
            tmpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BooheeScheme.handleUrl(this.mActivity, tmpIntent, url);
            Helper.showLog("浏览器Scheme：" + url);
        }
    }

    /**
     * An empty link ignores the click entirely. A logged-out user is sent to login only when the
     * login-required preference is set. A logged-in user gets main started only if it is not
     * already open. In both cases the link is handled afterwards and the click is recorded as an
     * analytics event with the cached ad id.
     */
    public void startActivityByClickAdvertTitle(Context context, String imgLink) {
        if (!TextUtil.isEmpty(imgLink)) {
            MobclickAgent.onEvent(context, "click_launch_ad", OnePreference.getInstance(MyApplication.getContext()).getLoadingAdId());
            if (!AccountUtils.isLogin()) {
                if (OnePreference.isNeedLogin()) {
                    PhoneLoginActivity.startNewTask(context);
                }
            } else if (!MyApplication.getIsMainOpened()) {
                MainActivity.startNewTask(context);
            }
            BooheeScheme.launchScreenHandleUrl(context, imgLink);
            if (this.mSplashListener != null) {
                this.mActivity.finish();
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        this.mSplashListener = null;
    }

    /**
     * onCreate calls initAdvertisementUI once with the cached ad values. setLaunchStrategy then
     * calls at most one of the two strategy methods, or neither when it routes directly.
     */
    public interface SplashListener {
        void advertisementImageStrategy();

        void initAdvertisementUI(boolean isAd, String imgUrl, String title, String imgLink);

        void normalImageStrategy();
    }
}
