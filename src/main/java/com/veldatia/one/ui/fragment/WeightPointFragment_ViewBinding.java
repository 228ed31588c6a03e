/*
 * Wires WeightPointFragment's layout views into its fields and its single onClick(View) handler,
 * and undoes that wiring in unbind(). The constructor must run after the fragment's view has been
 * inflated, as ButterKnife.bind in onCreateView does, and before the fragment reads any bound
 * field. unbind() nulls those fields, removes the seven listeners and can run only once.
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

import com.veldatia.boohee_shop.R;

/**
 * Binds WeightPointFragment's views and sends seven click sources to its onClick(View). The ids
 * mix com.veldatia.boohee_shop.R and com.veldatia.one.R, and each must resolve to a view in the
 * inflated layout or construction throws.
 */
public class WeightPointFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); its null state guards against a second unbind().
     */
    private WeightPointFragment target;

    /**
     * These fields hold the seven click views only so unbind() can detach their listeners.
     */
    private View view2131297569;
    private View view2131297730;
    private View view2131297865;
    private View view2131297773;
    private View view2131297867;
    private View view2131297542;
    private View view2131297696;

    @UiThread
    public WeightPointFragment_ViewBinding(final WeightPointFragment target, View source) {
        this.target = target;

        View view;
        // An id missing from source, or bound to a view of another type, throws
        // IllegalStateException naming the quoted field. The layout must therefore contain every
        // view looked up here.
        target.tvWeight = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_weight, "field 'tvWeight'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlPanel = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.rl_panel, "field 'rlPanel'", RelativeLayout.class);
        // iv_close is looked up once as a plain view, cast into ivClose and then reused as the
        // close click source.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        view2131297569 = view;
        // Every listener forwards to the same onClick, which tells the sources apart by the
        // clicked view's id. A second click arriving before the main thread re-enables clicks is
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.llShare = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_unit, "field 'tv_unit'", TextView.class);
        // The six share and image views have no fragment field; the binder field is their only
        // reference here.
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.iv_moment, "method 'onClick'");
        view2131297730 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.iv_wechat, "method 'onClick'");
        view2131297865 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.iv_qq, "method 'onClick'");
        view2131297773 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.iv_weibo, "method 'onClick'");
        view2131297867 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.iv_boohee, "method 'onClick'");
        view2131297542 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, com.veldatia.one.R.id.iv_img, "method 'onClick'");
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

        // Nulling target before clearing the fields makes a second unbind() throw rather than
        // touch the views again.
        WeightPointFragment weightPointFragment = target;
        if (weightPointFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        weightPointFragment.tvWeight = null;
        weightPointFragment.tvTitle = null;
        weightPointFragment.rlPanel = null;
        weightPointFragment.ivClose = null;
        weightPointFragment.llShare = null;
        weightPointFragment.tv_unit = null;
        // Listeners are cleared because each one captures the fragment passed to the constructor;
        // otherwise that fragment would stay reachable from these views after unbind().
        view2131297569.setOnClickListener(null);
        view2131297569 = null;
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
