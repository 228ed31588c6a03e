/*
 * Connects a WeightFinishFragment to the views of an already inflated layout. The constructor
 * looks up each required view in source and stores the typed ones in the fragment's fields. It
 * also gives eight clickable views a listener that forwards to the fragment's onClick(View). Every
 * clickable view is kept in a field of this binder so unbind() can later remove its listener. The
 * constructor must run on the UI thread after inflation, and unbind() may be called only once;
 * after that call the fragment's bound fields are null.
 */
package com.veldatia.one.ui.fragment;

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
import com.veldatia.one.widgets.StarLayout;

public class WeightFinishFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind() sets it to null, and that null value is how a second unbind()
     * call is detected.
     */
    private WeightFinishFragment target;

    /**
     * Each of these fields keeps one clicked view only so unbind() can clear its listener; nothing
     * else reads them.
     */
    private View view2131297569;
    private View view2131300629;
    private View view2131297730;
    private View view2131297865;
    private View view2131297773;
    private View view2131297867;
    private View view2131297542;
    private View view2131297696;

    @UiThread
    public WeightFinishFragment_ViewBinding(final WeightFinishFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id
        // is absent from source or the view has another type. A layout that drops one of these
        // views therefore fails here rather than later with a null field.
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
        target.sl = Utils.findRequiredViewAsType(source, R.id.sl, "field 'sl'", StarLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlPanel = Utils.findRequiredViewAsType(source, R.id.rl_panel, "field 'rlPanel'", RelativeLayout.class);
        // iv_close is both a field and a click source, so it is looked up untyped first, then cast
        // into the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        view2131297569 = view;
        // The debouncing listener drops a second click that arrives before the main thread
        // re-enables clicks, so a fast double tap calls onClick once. The anonymous class captures
        // the final target parameter, not the field.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        // tv_reset, like the share and image views after it, is only a click source: no fragment
        // field receives it, so only the binder field below holds it.
        view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onClick'");
        view2131300629 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_moment, "method 'onClick'");
        view2131297730 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wechat, "method 'onClick'");
        view2131297865 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qq, "method 'onClick'");
        view2131297773 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_weibo, "method 'onClick'");
        view2131297867 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_boohee, "method 'onClick'");
        view2131297542 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_img, "method 'onClick'");
        view2131297696 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {

        // Copies target into a local and nulls the field before clearing anything, so a repeated
        // call throws instead of clearing twice.
        WeightFinishFragment weightFinishFragment = target;
        if (weightFinishFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        weightFinishFragment.tvWeight = null;
        weightFinishFragment.sl = null;
        weightFinishFragment.tvTitle = null;
        weightFinishFragment.rlPanel = null;
        weightFinishFragment.ivClose = null;
        weightFinishFragment.llShare = null;
        weightFinishFragment.tv_unit = null;
        // Removing each listener is what frees the fragment from these views, because every
        // anonymous listener still captures the constructor's target parameter after the field is
        // nulled.
        view2131297569.setOnClickListener(null);
        view2131297569 = null;
        view2131300629.setOnClickListener(null);
        view2131300629 = null;
        view2131297730.setOnClickListener(null);
        view2131297730 = null;
        view2131297865.setOnClickListener(null);
        view2131297865 = null;
        view2131297773.setOnClickListener(null);
        view2131297773 = null;
        view2131297867.setOnClickListener(null);
        view2131297867 = null;
        view2131297542.setOnClickListener(null);
        view2131297542 = null;
        view2131297696.setOnClickListener(null);
        view2131297696 = null;
    }
}
