/*
 * Runs the launch screen: it sets up the window and views, registers for EventBus error tips,
 * starts app-level reporting and hands control to SplashHelper, which calls back into this
 * activity to show an image or video advert or to open the main, passcode, phone-login or scheme
 * screen. An image advert ends through a three-second CountDownTextView. Its end, like video
 * completion or a skip, goes through startDifferentActivity, which defers to the helper unless the
 * helper's isTbOrWxUrl flag is set. Video playback is driven by a SplashController tied to the
 * lifecycle, with this activity as both its listener and the VideoView state listener.
 */
package com.veldatia.one.app.home.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.http.ErrorTipsData;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BarUtils;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.UserAgentHelper;
import com.veldatia.countdownview.CountDownTextView;
import com.veldatia.countdownview.ICountdownListener;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.PasscodeActivity;
import com.veldatia.one.app.account.ui.activity.PhoneLoginActivity;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.home.helper.ErrorTipsHelperKt;
import com.veldatia.one.app.home.helper.SplashHelper;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.home.ui.activity.main.MainManager;
import com.veldatia.one.datalayer.http.api.PassportApi;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.widgets.video.SplashController;
import com.veldatia.one.widgets.video.VideoCache;
import com.dueeeke.videoplayer.player.VideoView;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.model.video.SplashVideoCache;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;

public class SplashActivity extends BaseActivity implements SplashHelper.SplashListener,
        SplashController.ControllerListener,
        VideoView.OnStateChangeListener {

    private Bundle mSavedInstanceState;

    private SplashHelper mSplashHelper;
    @BindView(com.veldatia.boohee_shop.R.id.tv_time)
    CountDownTextView tvTime;
    @BindView(R.id.ivAdContent)
    ImageView ivAdContent;
    @BindView(R.id.tv_ad_title)
    TextView tvAdTitle;
    @BindView(R.id.ll_countdown)
    LinearLayout mLayoutCountdown;
    @BindView(R.id.player)
    VideoView videoView;

    @BindView(R.id.tv_adv_tips)
    TextView tv_adv_tips;


    /**
     * Starts muted; onVoiceSwitch flips it and applies it to both the player and the toggle icon.
     */
    private boolean isMute = true;


    /**
     * Stays true unless a skip or link tap clears it, so the "finish" event is sent only when
     * playback runs to the end on its own.
     */
    private boolean isPlayEnd = true;

    // 视频总时长
    private int video_duration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT set, the activity finishes before any layout,
        // binding or helper setup, so none of the later steps run.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0) {
            finish();
            return;
        }
        BarUtils.setFullscreen(this);
        setContentView(R.layout.activity_splash);
        // The check avoids registering twice; onDestroy unregisters behind the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        hideAppBar();
        mSavedInstanceState = savedInstanceState;
        // Binding has to follow setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        SensorsUtils.setUserAttribute();
        UserAgentHelper.initUserAgent(this);

        PassportApi.startApp(AppBuild.getApplication());

        initData(mSavedInstanceState);
    }

    private void initData(Bundle savedInstanceState) {
        tvTime.showNumber(true);
        // Three seconds, in milliseconds; countdown() starts the timer, and end() then routes
        // onward through startDifferentActivity.
        tvTime.setDuration(3 * 1000);
        tvTime.setCountdownListener(new ICountdownListener() {
            @Override
            public void start() {
            }

            @Override
            public void end() {
                startDifferentActivity();
            }
        });
        // The helper gets this activity as both context and listener, so the work started in its
        // onCreate reports back through the overridden methods below.
        mSplashHelper = new SplashHelper(this, this);
        mSplashHelper.onCreate(savedInstanceState);
    }


    @Override
    public void countdown() {
        tvTime.start();
    }

    @Override
    public void destroy() {
        // Hiding the number and dropping the listener stops a running countdown from navigating
        // again once the splash closes; the transition is set just before finish.
        tvTime.showNumber(false);
        tvTime.setCountdownListener(null);
        overridePendingTransition(R.anim.main_activity_open_enter,
                R.anim.splash_activity_close_exit);
        finish();
    }

    @Override
    public void toMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void startForSchemeActivity(Intent intent) {
        // 浏览器scheme
        if (TextUtils.isEmpty(getIntent().getDataString())) {
            // Without a data URI on the intent that launched this activity, there is nothing to
            // route.
            return;
        }
        // The URL always comes from getIntent(); the parameter only carries flags to BooheeScheme,
        // and a fresh Intent is used when it is null.
        String schemeUrl = getIntent().getDataString();
        if (null == intent) {
            intent = new Intent();
        }
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BooheeScheme.handleUrl(this, intent, schemeUrl);
        Helper.showLog("浏览器Scheme：" + schemeUrl);
    }

    @Override
    public void startInputPasswordActivity() {
        Intent intent = new Intent(this, PasscodeActivity.class);
        // The passcode screen gets a custom action, and this activity finishes right after
        // starting it.
        intent.setAction("com.veldatia.one.action.PASSWORD_INPUT");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            startForSchemeActivity(intent);
        }
    }

    @Override
    public void toPhoneLoginActivity() {
        startActivity(new Intent(this, PhoneLoginActivity.class));
        finish();
    }

    @Override
    public void videoAD(SplashVideoCache splashVideoCache) {
        // Once set, this makes onResume, onPause and onBackPressed drive the player.
        isHasVideo = true;
        this.video_duration = splashVideoCache.video_duration;

        videoView.setVisibility(View.VISIBLE);


        // The controller observes the lifecycle and reports back to this activity as its
        // ControllerListener.
        SplashController controller = new SplashController(this);
        getLifecycle().addObserver(controller);
        controller.setOnControllerListener(this);
        controller.init(splashVideoCache);

        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);

        // Plays the file at the cache entry's local path, turned into a URI by VideoCache.
        videoView.setUrl(VideoCache.INSTANCE.getVideoUri(splashVideoCache.video_local_path));
        videoView.setVideoController(controller);
        videoView.addOnStateChangeListener(this);
        videoView.start();

        videoView.setMute(isMute);
        // Marks the cache entry as shown and writes it back under its id.
        splashVideoCache.is_shown = true;
        splashVideoCache.update(splashVideoCache.id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != videoView) {
            videoView.release();
        }
        if (null != mSplashHelper) {
            mSplashHelper.onDestroy();
        }
    }

    @Override
    public void initAdvertisementUI(boolean isOnlyAdvert, String imageUrl, String advertTitle,
                                    String advertUrl) {
        // An empty image URL leaves the advert image unset.
        if (!TextUtil.isEmpty(imageUrl)) {
            ImageLoaderProxy.load(this, imageUrl, ivAdContent);
        }
        // The title and the tips label show only when both the title and the link are non-empty; a
        // title with an empty link hides both.
        if (!TextUtil.isEmpty(advertTitle) && !TextUtils.isEmpty(advertUrl)) {
            tv_adv_tips.setVisibility(View.VISIBLE);
            tvAdTitle.setVisibility(View.VISIBLE);
            tvAdTitle.setText(advertTitle);
        } else {
            tv_adv_tips.setVisibility(View.GONE);
            tvAdTitle.setVisibility(View.GONE);
        }
        // The countdown area is only ever made visible here, never hidden.
        if (isOnlyAdvert) {
            mLayoutCountdown.setVisibility(View.VISIBLE);
        }

        // Opens the advert link through the helper only when the title and link are non-empty, and
        // the click is tracked in every case.
        tv_adv_tips.setOnClickListener(v -> {
            if (!TextUtil.isEmpty(advertTitle) && !TextUtils.isEmpty(advertUrl)) {
                if (mSplashHelper != null) {
                    mSplashHelper.startActivityByClickAdvertTitle(SplashActivity.this, advertUrl);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mLayoutCountdown.setOnClickListener(v -> {
            if (mSplashHelper == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The flag lets only the first tap start navigation; later taps are only tracked. This
            // path calls the helper directly, without the isTbOrWxUrl check.
            if (!clickStartDifferentActivity) {
                clickStartDifferentActivity = true;
                mSplashHelper.startDifferentActivity();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private boolean clickStartDifferentActivity = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the splash outright and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && isHasVideo) {
            videoView.resume();
        }
        if (mSplashHelper != null) {
            // When the helper's flag is set on return, it is cleared, a new main task is started
            // and this screen finishes.
            if (mSplashHelper.isTbOrWxUrl) {
                mSplashHelper.isTbOrWxUrl = false;
                MainManager.startNewTask(this);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && isHasVideo) {
            videoView.pause();
        }
        if (mSplashHelper != null) {
            if (mSplashHelper.isTbOrWxUrl) {
                // Dropping the countdown listener while the flag is set stops the countdown's end
                // from navigating while the app is away; onResume handles the return.
                tvTime.setCountdownListener(null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (videoView != null && isHasVideo) {
            if (!videoView.onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // On completion, "finish" is reported with the stored video_duration unless a skip or link
        // tap cleared isPlayEnd, and then the flow moves on in either case.
        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            if (videoView != null && isPlayEnd) {
                SensorsUtils.app_view_video_ad("finish", String.valueOf(this.video_duration));
            }
            startDifferentActivity();
        }
    }

    @Override
    public void onVoiceSwitch(ImageView imageView) {
        isMute = !isMute;
        videoView.setMute(isMute);
        imageView.setImageResource(isMute ? R.drawable.ic_video_voice_unenable : R.drawable.ic_video_voice_enable);
    }

    @Override
    public void onJumpVideo() {
        isPlayEnd = false;
        if (null != videoView) {
            // The cast applies before the integer division, so a position of 4500 reports "4".
            SensorsUtils.app_view_video_ad("skip", String.valueOf((int) videoView.getCurrentPosition() / 1000));
        }
        startDifferentActivity();
    }

    @Override
    public void onJumpUrl(String url) {
        // A link tap clears isPlayEnd and reports "view_detail" but does not navigate from here.
        isPlayEnd = false;
        if (null != videoView) {
            SensorsUtils.app_view_video_ad("view_detail", String.valueOf((int) videoView.getCurrentPosition() / 1000));
        }
    }

    private boolean isHasVideo = false;

    public void startDifferentActivity() {
        if (mSplashHelper == null) {
            return;
        }
        // While the helper's isTbOrWxUrl flag is set this does nothing, which leaves navigation to
        // onResume.
        if (!mSplashHelper.isTbOrWxUrl) {
            mSplashHelper.startDifferentActivity();
        }
    }

    /**
     * EventBus delivers ErrorTipsData to this method on the main thread, matched by its name, and
     * shows the message and scheme in a dialog.
     */
    public void onEventMainThread(ErrorTipsData data) {
        ErrorTipsHelperKt.showErrorTipsDialog(data.getMessage(), data.getScheme());
    }

}
