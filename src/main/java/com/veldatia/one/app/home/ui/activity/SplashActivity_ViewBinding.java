/*
 * Connects SplashActivity's view fields to views under a layout root and clears them again in
 * unbind. The one-argument constructor uses the window's decor view as the root. Each lookup
 * requires the view to exist and have the expected type.
 */
package com.veldatia.one.app.home.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.boohee_shop.R;
import com.veldatia.countdownview.CountDownTextView;
import com.dueeeke.videoplayer.player.VideoView;

public class SplashActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as cleared.
     */
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Uses the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // tv_time resolves through the imported com.veldatia.boohee_shop R. The other fields use
        // com.veldatia.one.R.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", CountDownTextView.class);
        target.ivAdContent = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.ivAdContent, "field 'ivAdContent'", ImageView.class);
        target.tvAdTitle = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_ad_title, "field 'tvAdTitle'", TextView.class);
        target.mLayoutCountdown = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.ll_countdown, "field 'mLayoutCountdown'", LinearLayout.class);
        target.videoView = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.player, "field 'videoView'", VideoView.class);
        target.tv_adv_tips = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_adv_tips, "field 'tv_adv_tips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // A second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views.
        target.tvTime = null;
        target.ivAdContent = null;
        target.tvAdTitle = null;
        target.mLayoutCountdown = null;
        target.videoView = null;
        target.tv_adv_tips = null;
    }
}
