/*
 * Attaches the share panel's views and click handlers to its fragment. The constructor finds each
 * required view in source and stores the field views on the target. It gives the close button and
 * six share options a debouncing listener that forwards every tap to the fragment's single
 * onClick, which must tell them apart by the view passed in. Each clicked view is also kept in a
 * field here, so unbind can detach its listener after clearing the target's fields.
 */
package com.veldatia.one.app.tools.weight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.ProgressWheel;
import com.makeramen.roundedimageview.RoundedImageView;

public class WeightShareFragment_ViewBinding implements Unbinder {
    private WeightShareFragment target;
    /**
     * Each of these seven fields holds one view that received a click listener and is kept only so
     * unbind can remove that listener again.
     */
    private View view2131297569;
    private View view2131298237;
    private View view2131298446;
    private View view2131298303;
    private View view2131298449;
    private View view2131298192;
    private View view2131298304;

    @UiThread
    public WeightShareFragment_ViewBinding(final WeightShareFragment target, View source) {
        this.target = target;
        target.rlPanel = Utils.findRequiredViewAsType(source, R.id.rl_panel, "field 'rlPanel'", RelativeLayout.class);
        // The view is found once as a plain View and then cast, because it serves both as a field
        // and as a click source. The description names both uses, so an error for a missing view
        // reports both.
        View view = Utils.findRequiredView(source, com.veldatia.boohee_shop.R.id.iv_close, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(view, com.veldatia.boohee_shop.R.id.iv_close, "field 'ivClose'", ImageView.class);
        this.view2131297569 = view;
        // A debouncing listener ignores repeat taps until the main thread has run again, so a
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.iv_card = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'iv_card'", RoundedImageView.class);
        target.tv_quote = Utils.findRequiredViewAsType(source, R.id.tv_quote, "field 'tv_quote'", TextView.class);
        target.tv_mark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tv_mark'", TextView.class);
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressWheel'", ProgressWheel.class);
        // The share options are needed only as click sources, so they are not stored on the
        // target. view2 is reused for each lookup, and the field assigned right after each lookup
        // keeps that reference.
        View view2 = Utils.findRequiredView(source, R.id.ll_moment, "method 'onClick'");
        this.view2131298237 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2 = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onClick'");
        this.view2131298446 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2 = Utils.findRequiredView(source, R.id.ll_download, "method 'onClick'");
        this.view2131298303 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2 = Utils.findRequiredView(source, R.id.ll_weibo, "method 'onClick'");
        this.view2131298449 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2 = Utils.findRequiredView(source, R.id.ll_img, "method 'onClick'");
        this.view2131298192 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2 = Utils.findRequiredView(source, R.id.ll_qzone, "method 'onClick'");
        this.view2131298304 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeightShareFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later unbind call fails the check above.
        this.target = null;
        target.rlPanel = null;
        target.ivClose = null;
        target.llShare = null;
        target.iv_card = null;
        target.tv_quote = null;
        target.tv_mark = null;
        target.progressWheel = null;
        // Removing each listener stops a tap after unbinding from reaching onClick on a fragment
        // whose view fields are now null.
        this.view2131297569.setOnClickListener(null);
        this.view2131297569 = null;
        this.view2131298237.setOnClickListener(null);
        this.view2131298237 = null;
        this.view2131298446.setOnClickListener(null);
        this.view2131298446 = null;
        this.view2131298303.setOnClickListener(null);
        this.view2131298303 = null;
        this.view2131298449.setOnClickListener(null);
        this.view2131298449 = null;
        this.view2131298192.setOnClickListener(null);
        this.view2131298192 = null;
        this.view2131298304.setOnClickListener(null);
        this.view2131298304 = null;
    }
}
