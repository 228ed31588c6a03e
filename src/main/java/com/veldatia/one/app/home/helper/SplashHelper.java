/*
 * Runs the splash screen's launch flow. It first fetches the current privacy-agreement version and
 * compares it with the stored one, then shows a first-time or update consent dialog or continues
 * directly. Once consent is settled, start() sets the analytics identity, then either passes a
 * cached in-window splash video to the listener or shows the stored image ad and applies a launch
 * strategy. startDifferentActivity() picks password entry, guide, phone login or main screen,
 * while the listener performs the screen changes. onDestroy() cancels the pending delay and clears
 * the listener, after which steps that need the listener are skipped.
 */
package com.veldatia.one.app.home.helper;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.app.AppManager;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.SensorsApi;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.account.ui.activity.PhoneLoginActivity;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.app.common.sensors.SensorsAppStart;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.home.ui.activity.main.MainManager;
import com.veldatia.one.app.home.widget.HomePrivacyAgreementDialog;
import com.veldatia.one.app.sdk.manger.SensorsDataSDK;
import com.veldatia.one.datalayer.OneRepository;
import com.veldatia.one.receiver.DailySignReceiver;
import com.veldatia.one.router.CommonRouter;
import com.veldatia.one.ui.dialog.PrivacyDialogFragment;
import com.veldatia.one.utils.BooheeScheme;
import com.belnofen.common_library.base.helper.BaseHelper;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserInfoHelper;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.shop.ShopHomeAbsRsp;
import com.belnofen.common_library.model.video.SplashVideoCache;
import com.belnofen.common_library.net.HttpsCheck;
import com.belnofen.common_library.utils.ABTestRepository;
import com.belnofen.common_library.utils.SubscriptionHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.litepal.LitePal;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Splash 帮助类
 */
public class SplashHelper extends BaseHelper {
    /**
     * Receives navigation and ad-display requests and is set to null in onDestroy(), so each use
     * below is preceded by a null check, either directly or earlier in the same method.
     */
    private SplashListener mSplashListener;

    /**
     * Set to true when an ad click is handed to an installed external app instead of opening the
     * main screen; this class only ever sets it to true.
     */
    public boolean isTbOrWxUrl = false;

    /**
     * The single pending 500 ms timer from normalStrategy(). It is unsubscribed in
     * startDifferentActivity(), in the ad-click handler and in onDestroy(), so the delayed
     * navigation cannot fire a second time or after teardown.
     */
    private Subscription delaySubscription;

    public SplashHelper(Activity activity, SplashListener listener) {
        super(activity);
        mSplashListener = listener;
    }

    /**
     * The hosting screen implements these callbacks; the helper decides which one to call and the
     * host performs the actual screen change.
     */
    public interface SplashListener {
        void toMainActivity();

        void startInputPasswordActivity();

        void startForSchemeActivity(Intent intent);

        void initAdvertisementUI(boolean isAd, String imgUrl, String title, String imgLink);

        void countdown();

        void destroy();

        void toPhoneLoginActivity();

        void videoAD(SplashVideoCache splashVideoCache);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no activity there is nothing to show the dialogs on, so launch goes straight to
        // startMainActivity(), which uses the listener if one is set or otherwise starts the main
        // screen from the application context.
        if (mActivity == null) {
            startMainActivity();
            return;
        }

        // Example: an empty stored version shows the first-time dialog. A stored version equal to
        // the server's sets consent true and calls start(). A different stored version shows the
        // update dialog. The server version is what gets saved once the user agrees.
        RxJavaExtKt.addToOwner(OneRepository.INSTANCE.appPrivacyAgreement().subscribe(version -> {
            String privacyVersion = AccountPreference.INSTANCE.getValue("app_privacy_agreement_version");
            if (TextUtils.isEmpty(privacyVersion)) {
                AccountPreference.INSTANCE.setValue("is_agree_protocol", false);
                showPrivacyDialog(version.getVersion());
            } else {
                if (TextUtils.equals(privacyVersion, version.getVersion())) {
                    AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
                    AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", privacyVersion);
                    start();
                } else {
                    AccountPreference.INSTANCE.setValue("is_agree_protocol", false);
                    showPrivacyUpdateDialog(version.getVersion());
                }
            }
        }, new HttpErrorConsumer(throwable -> {
            // If the fetch fails, a logged-in user continues without a dialog. Anyone else gets
            // the first-time dialog with an empty version, so agreeing stores "" and the next
            // launch again reads the stored version as unset.
            if (AccountUtils.isLogin()) {
                start();
            } else {
                showPrivacyDialog("");
            }
            return null;
        })), (LifecycleOwner) mActivity);

        // Runs independently of the privacy result and only copies the goods-tag flag into a
        // static field. Both subscriptions are bound to the activity's lifecycle, and the cast
        // requires the activity to implement LifecycleOwner.
        RxJavaExtKt.addToOwner(OneRepository.INSTANCE.getShopHomeAbs().subscribe(new Consumer<ShopHomeAbsRsp>() {
            @Override
            public void accept(ShopHomeAbsRsp shopHomeAbsRsp) throws Exception {
                if (shopHomeAbsRsp != null) {
                    UserInfoHelper.isShowV4Fragment = shopHomeAbsRsp.is_goods_tags_show();
                }
            }
        }, new HttpErrorConsumer()), (LifecycleOwner) mActivity);

        // A/B test setup starts only for logged-in users, and its callback's result is ignored.
        if (AccountUtils.isLogin()) {
            ABTestRepository.init((it) -> null);
        }
    }

    /**
     * Called once consent is settled: from onCreate() on a version match or a failed fetch with a
     * logged-in user, or from either dialog's agree callback.
     */
    private void start() {
        // When the main screen is already open, a launch that brings a link (a data string) hands
        // off to the scheme callback and closes this screen without privacy, ad or login handling.
        if (MyApplication.getIsMainOpened() && !TextUtil.isEmpty(mActivity.getIntent().getDataString())) {
            startForSchemeActivity();
            mActivity.finish();
            return;
        }

        // Once onDestroy() has run the listener is null, so a late consent callback stops here
        // before setting analytics identity or scheduling alarms.
        if (mSplashListener == null) {
            return;
        }
        initSensors();
        HttpsCheck.httpsSmartOpen();
        //激活每日签到闹钟
        DailySignReceiver.start(mActivity);
        List<SplashVideoCache> list = LitePal.findAll(SplashVideoCache.class);
        // When at least one cached video exists and no user is logged in, the first iteration
        // leaves through startDifferentActivity() and no ad is shown; with an empty table this
        // check never runs.
        for (SplashVideoCache splashVideoCache : list) {
            if (!AccountUtils.isLogin()) {
                startDifferentActivity();
                return;
            }
            // A record is used only if it has not been shown, both times parse with the given
            // pattern, a local path is set, the current time lies within start and end inclusive,
            // and the file exists. The first record that passes wins. Example: start 10:00:00, end
            // 12:00:00, now exactly 12:00:00 → the video is shown.
            if (splashVideoCache != null && !splashVideoCache.is_shown) {
                Date nowTime = new Date();
                Date startTime = DateFormatUtils.string2date(splashVideoCache.start_time, "yyyy-MM-dd HH:mm:ss");
                Date endTime = DateFormatUtils.string2date(splashVideoCache.end_time, "yyyy-MM-dd HH:mm:ss");
                // A time string that fails to parse skips only this record; the search goes on
                // with the next one.
                if (startTime == null || endTime == null) {
                    continue;
                }
                if (TextUtils.isEmpty(splashVideoCache.video_local_path)) {
                    continue;
                }
                if (nowTime.getTime() >= startTime.getTime() && nowTime.getTime() <= endTime.getTime()
                        && new File(splashVideoCache.video_local_path).exists()) {
                    mSplashListener.videoAD(splashVideoCache);
                    return;
                }
            }
        }

        // Reached when no video qualifies. The four stored loading-ad values go to the listener
        // before the strategy runs, so the ad UI is set up even when navigation follows at once.
        mSplashListener.initAdvertisementUI(OnePreference.getInstance(MyApplication.getContext()).getLoadingIsAd(),
                OnePreference.getInstance(MyApplication.getContext()).getLoadingAdImgUrl(),
                OnePreference.getInstance(MyApplication.getContext()).getLoadingAdTitle(),
                OnePreference.getInstance(MyApplication.getContext()).getLoadingAdImgLink());
        //执行启动策略
        setLaunchStrategy();

    }

    /**
     * Declining clears both the consent flag and the stored version, then closes every activity.
     * Agreeing enables analytics collection before recording consent and continuing with start().
     * The cast requires the activity to be an AppCompatActivity.
     */
    private void showPrivacyDialog(String version) {
        PrivacyDialogFragment.Companion.newInstance().setOnPrivacyAgreeListener(new PrivacyDialogFragment.AgreeClickListener() {
            @Override
            public void onUnAgreeClickListener() {
                AccountPreference.INSTANCE.setValue("is_agree_protocol", false);
                AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", "");
                AppManager.getAppManager().finishAllActivity();
            }

            @Override
            public void onAgreeClickListener() {
                SensorsDataSDK.Companion.enableDataCollect();

                AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
                AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", version);
                start();
            }
        }).show(mActivity, ((AppCompatActivity)mActivity).getSupportFragmentManager(), "PrivacyDialogFragment");
    }

    /**
     * Unlike the first-time dialog, declining here keeps the old stored version. The next launch
     * therefore still finds a mismatch and shows this update dialog again.
     */
    private void showPrivacyUpdateDialog(String version) {
        HomePrivacyAgreementDialog.Companion.newInstance().setOnPrivacyAgreeListener(new PrivacyDialogFragment.AgreeClickListener() {
            @Override
            public void onUnAgreeClickListener() {
                AccountPreference.INSTANCE.setValue("is_agree_protocol", false);
                AppManager.getAppManager().finishAllActivity();
            }

            @Override
            public void onAgreeClickListener() {
                SensorsDataSDK.Companion.enableDataCollect();

                AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
                AccountPreference.INSTANCE.setValue("app_privacy_agreement_version", version);
                start();
            }
        }).show(mActivity, ((AppCompatActivity)mActivity).getSupportFragmentManager(), "HomePrivacyAgreementDialog");
    }

    /**
     * A logged-in user is identified by user id. Otherwise the SDK's anonymous id is used as the
     * login id when it is non-empty. Any exception is ignored so the launch continues.
     */
    private void initSensors() {
        try {
            if (AccountUtils.isLogin()) {
                SensorsDataAPI.sharedInstance().login(UserRepository.getUser().user_id);
            } else {
                String anonymousId = SensorsDataAPI.sharedInstance().getAnonymousId();
                if (!TextUtils.isEmpty(anonymousId)) {
                    SensorsDataAPI.sharedInstance().login(anonymousId);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 设置启动策略
     */
    private void setLaunchStrategy() {
        // Despite its name, clickUrl holds the stored ad image URL. With the ad flag set the
        // listener runs its countdown. Otherwise an empty URL navigates at once and a non-empty
        // one waits 500 ms through normalStrategy().
        String clickUrl = OnePreference.getInstance(MyApplication.getContext()).getLoadingAdImgUrl();
        if (mSplashListener == null) return;
        if (OnePreference.getInstance(MyApplication.getContext()).getLoadingIsAd()) {
            if (mSplashListener != null) {
                mSplashListener.countdown();
            }
        } else {
            if (TextUtils.isEmpty(clickUrl)) {
                startDifferentActivity();
            } else {
                normalStrategy();
            }
        }
    }

    /**
     * 普通策略，延时0.5秒，然后执行需要跳转的页面
     */
    private void normalStrategy() {
        // Fires once on the main thread after 500 ms. An error also calls
        // startDifferentActivity(), so navigation happens either way unless the subscription is
        // cancelled first.
        delaySubscription = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                startDifferentActivity();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                startDifferentActivity();
            }
        });
    }

    /**
     * Opens the main screen, then asks the listener to handle a scheme with a null intent, and
     * finally lets the listener tear down the splash screen.
     */
    private void toMainActivity() {
        startMainActivity();
        startForSchemeActivity();
        if (mSplashListener != null) {
            mSplashListener.destroy();
        }
    }

    /**
     * Without a listener it starts MainActivity itself. The application context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity. From an activity, SINGLE_TOP reuses an instance
     * already on top instead of stacking a second one.
     */
    private void startMainActivity() {
        if (mSplashListener != null) {
            mSplashListener.toMainActivity();
        } else {
            Context context;
            if (mActivity == null) {
                context = AppBuild.getApplication();
            } else {
                context = mActivity;
            }
            Intent intent = new Intent(context, MainActivity.class);
            if (mActivity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            context.startActivity(intent);
        }
    }

    private void startInputPasswordActivity() {
        if (mSplashListener != null) {
            mSplashListener.startInputPasswordActivity();
        }
    }

    private void startForSchemeActivity() {
        if (mSplashListener != null) {
            mSplashListener.startForSchemeActivity(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops a delayed navigation after teardown. Clearing the listener
        // makes later dialog or network callbacks stop early.
        SubscriptionHelper.unsubscribe(delaySubscription);
        mSplashListener = null;
    }

    /**
     * 广告界面 点击文字，跳转目的地址
     *
     * @param clickUrl 点击跳转地址
     */
    public void startActivityByClickAdvertTitle(Context context, String clickUrl) {
        // Cancelling first stops the automatic navigation from racing the click, even when the URL
        // is empty and nothing else happens.
        SubscriptionHelper.unsubscribe(delaySubscription);
        if (TextUtil.isEmpty(clickUrl)) return;
        SensorsAppStart.sensor(clickUrl);
        MobclickAgent.onEvent(context, "click_launch_ad",
                OnePreference.getInstance(MyApplication.getContext()).getLoadingAdId());
        // Not logged in: phone login opens in a new task only if login is required, otherwise
        // nothing happens. Logged in with the main screen already open: only the two click events
        // are recorded.
        if (!AccountUtils.isLogin()) {
            if (OnePreference.isNeedLogin()) {
                PhoneLoginActivity.startNewTask(context);
            }

        } else if (!MyApplication.getIsMainOpened()) {
            SensorsUtils.appStartAdclick(context);
            // URLs are matched by substring. Shop and mini-program links go to the external app
            // only when its package is installed; otherwise the main screen opens without the
            // link. Any other URL is stored in MyApplication.imglink before the main screen opens.
            if (clickUrl.contains("taobao_goods_detail") || clickUrl.contains("taobao_shop")
                    || clickUrl.contains("taobao_live")) {
                if (AppUtils.isAppInstalled(context, "com.taobao.taobao")) {
                    isTbOrWxUrl = true;
                    BooheeScheme.handleUrl(context, clickUrl);
                } else {
                    toMain(context);
                }
            } else if (clickUrl.contains("mini_program")) {
                if (AppUtils.isAppInstalled(context, "com.tencent.mm")) {
                    isTbOrWxUrl = true;
                    BooheeScheme.handleUrl(context, clickUrl);
                } else {
                    toMain(context);
                }
            } else {
                toSchemeAndMain(context, clickUrl);
            }
        }
    }

    private void toMain(Context context) {
        MainManager.startNewTask(context);
        // The listener is destroyed only when an activity is attached, because without one there
        // is no splash screen to close.
        if (mSplashListener != null && mActivity != null) {
            mSplashListener.destroy();
        }
    }

    private void toSchemeAndMain(Context context, String imgLink) {
        // Identical to toMain() apart from storing the link in this static field before starting
        // the main screen.
        MyApplication.imglink = imgLink;
        MainManager.startNewTask(context);
        if (mSplashListener != null && mActivity != null) {
            mSplashListener.destroy();
        }
    }

    /**
     * 开始应该进入的Activity
     */
    public void startDifferentActivity() {
        // The timer also ends up here. Unsubscribing makes any direct call cancel a still-pending
        // delayed call, so navigation runs once.
        SubscriptionHelper.unsubscribe(delaySubscription);

        // Any non-null stored password, including an empty string, routes to password entry ahead
        // of the guide and login checks.
        if (OnePreference.getInstance(MyApplication.getContext()).getString("password") != null) {
            //如果用户密码不为空，则进行密码校验
            startInputPasswordActivity();
        } else {
            // First launch without login goes to the guide and finishes this screen, leaving the
            // first-launch flag set. In every other case the flag is cleared (reporting "0" if it
            // was set), then login state picks phone login or the main screen.
            if (UserRepository.isGuideScreenFirst() && !AccountUtils.isLogin()) {
                SensorsUtils.appFirstStart("1");

                CommonRouter.toGuideActivity();
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.finish();
                }
            } else {
                if (UserRepository.isGuideScreenFirst()) {
                    UserRepository.setGuideScreenFirst(false);
                    SensorsUtils.appFirstStart("0");
                }
                if (!AccountUtils.isLogin()) {
                    toPhoneLoginActivity();
                } else {
                    toMainActivity();
                }
            }
        }
    }

    private void toPhoneLoginActivity() {
        // The visitor registration-page event is recorded only when a listener exists to perform
        // the navigation.
        if (mSplashListener != null) {
            SensorsApi.app_view_visitor_register_page("app_start");
            mSplashListener.toPhoneLoginActivity();
        }
    }

}
