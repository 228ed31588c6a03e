/*
 * Runs the overlay for a splash video. init reads a SplashVideoCache, clamps its skip time, and
 * then either shows the detail button at once or starts two countdowns: the RoundProgressBar's own
 * timer over the whole video length, and a ValueAnimator over the skip time that rewrites the
 * number in the ring. When the animator reaches 0, countDownEnd turns the ring into a skip button.
 * The lifecycle callbacks pause, resume and cancel both countdowns, and user taps are passed out
 * through ControllerListener.
 */
package com.veldatia.one.widgets.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allen.library.SuperButton;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.PhoneLoginActivity;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.app.home.ui.activity.main.MainManager;
import com.veldatia.one.utils.BooheeScheme;
import com.dueeeke.videoplayer.controller.GestureVideoController;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.model.video.SplashVideoCache;
import com.belnofen.common_library.widgets.RoundProgressBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SplashController extends GestureVideoController implements LifecycleObserver {
    private RoundProgressBar progressBar;
    /**
     * Last whole value taken from the animator. It starts at 0 and filters the per-frame updates,
     * so the label and countDownEnd run only when the integer changes.
     */
    private int progress;
    private ValueAnimator animator;
    /**
     * Play time saved by onPause below KitKat, where Animator has no pause(), so that onResume can
     * seek back to it.
     */
    private long currentTime;
    private ControllerListener controllerListener;


    public SplashController(@NonNull Context context) {
        this(context, null);
    }

    public SplashController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The controller is put into the locked state from construction; onLockStateChanged only
        // defers to the parent.
        setLocked(true);
    }

    @Override
    protected void initView() {
        super.initView();
        progressBar = findViewById(R.id.progress);
        progressBar.setProgressChangeListener(new RoundProgressBar.ProgressChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
            }

            @Override
            public void onFinish() {
                Helper.showLog("SplashController", "onFinish");
            }
        });
        ImageView ivVoiceSwitch = findViewById(R.id.iv_voice_switch);
        // The tap is passed on together with the button view. Without a listener, only the click
        // is tracked.
        ivVoiceSwitch.setOnClickListener(v -> {
            if (controllerListener != null) {
                controllerListener.onVoiceSwitch(ivVoiceSwitch);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_splash_video_controller;
    }

    @Override
    protected void onLockStateChanged(boolean isLocked) {
        super.onLockStateChanged(isLocked);
    }

    public void init(@NonNull SplashVideoCache cache) {
        // A skip time longer than a known video length is cut down to it, e.g. video_duration 5
        // with skip_duration 8 becomes 5. A video_duration of 0 or less leaves skip_duration
        // untouched.
        if (cache.video_duration > 0 && cache.skip_duration > cache.video_duration) {
            cache.skip_duration = cache.video_duration;
        }
        SuperButton sbtViewDetail = findViewById(R.id.sbt_view_detail);
        sbtViewDetail.setOnClickListener(v -> {
            clickDetail(cache);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // With no skip countdown, the ring is hidden and the detail button is shown straight away,
        // so countDownEnd never runs.
        if (cache.skip_duration <= 0) {
            progressBar.setVisibility(GONE);
            findViewById(R.id.sbt_view_detail).setVisibility(VISIBLE);
        } else {
            if (progressBar == null) {
                return;
            }
            progressBar.setVisibility(VISIBLE);
            progressBar.setCenterText(String.valueOf(cache.skip_duration));
            // The ring's timer takes milliseconds and spans the full video (video_duration 5 gives
            // 5000), while the animator started next spans only the skip time.
            progressBar.setCountDownTimeMillis(1000 * cache.video_duration);
            initAnimator(cache.skip_duration);
            progressBar.start();
        }
    }

    private void clickDetail(SplashVideoCache cache) {
        // A user who is not logged in never follows jump_url. They are sent to phone login only if
        // the preference asks for it; otherwise the tap does nothing.
        if (!AccountUtils.isLogin()) {
            if (OnePreference.isNeedLogin()) {
                PhoneLoginActivity.startNewTask(getContext());
            }
            return;
        }
        if (controllerListener != null) {
            controllerListener.onJumpUrl(cache.jump_url);
        }
        // The main screen is started before the URL is handled, and the host is finished only when
        // the context really is an Activity.
        MainManager.startNewTask(getContext());
        BooheeScheme.handleUrl(getContext(), cache.jump_url);
        if (getContext() != null && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Turns the ring into a tappable label with a white stroke and a smaller text size, and
     * reveals the detail button if it was not already shown. A tap is reported through
     * onJumpVideo.
     */
    public void countDownEnd() {
        progressBar.setStrokeColor(Color.WHITE);
        progressBar.setCenterTextSize(VIewExKt.dp2px(11.0F));
        progressBar.setCenterText("跳过");
        progressBar.setOnClickListener(v -> {
            if (controllerListener != null) {
                controllerListener.onJumpVideo();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.sbt_view_detail).setVisibility(VISIBLE);
    }


    public void setOnControllerListener(ControllerListener listener) {
        this.controllerListener = listener;
    }

    /**
     * Takes effect only while this observer is registered with a Lifecycle. Before KitKat it seeks
     * the animator to the time saved by onPause and starts it again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Helper.showLog("SplashController", "onResume");
        progressBar.resume();
        if (animator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animator.resume();
            } else {
                animator.setCurrentPlayTime(currentTime);
                animator.start();
            }
        }
    }

    /**
     * Bound to ON_STOP rather than ON_PAUSE, so both countdowns keep running while the screen is
     * only partly covered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onPause() {
        Helper.showLog("SplashController", "onPause");
        progressBar.pause();
        if (animator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animator.pause();
            } else {
                currentTime = animator.getCurrentPlayTime();
                animator.cancel();
            }
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Only the animator is cancelled here; the ring's own timer is not stopped.
        if (animator != null) {
            animator.cancel();
        }
    }


    private void initAnimator(int time) {
        // A second call to init replaces a running countdown instead of leaving two animators
        // updating the ring.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // Counts from time down to 0 over time seconds. IntEvaluator truncates, so for time 5 the
        // value is 5 only at the very start, drops to 4 within the first second, and reaches 0
        // only at the end.
        animator = ValueAnimator.ofInt(time, 0).setDuration(1000 * time);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            if (progress != value) {
                Helper.showLog("SplashController", "onAnimationUpdate:" + value);
                // Reaching 0 swaps the number for the skip state instead of showing "0".
                if (value == 0) {
                    countDownEnd();
                } else {
                    progressBar.setCenterText(String.valueOf(value));
                }
                progress = value;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Helper.showLog("SplashController", "onAnimationEnd");
            }
        });
    }

    public interface ControllerListener {
        /**
         * 点击广告跳过视频播放
         */
        void onJumpVideo();

        /**
         * 点击广告跳转
         *
         * @param url 跳转网页的url地址
         */
        void onJumpUrl(String url);

        /**
         * 点击音量切换
         *
         * @param voice 音量切换按钮
         */
        void onVoiceSwitch(ImageView voice);
    }
}
