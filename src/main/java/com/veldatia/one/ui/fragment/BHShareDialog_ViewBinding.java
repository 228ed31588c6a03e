/*
 * Connects five clickable views of a share dialog, four share targets and a cancel button, to the
 * dialog's onViewClicked(View), which receives the clicked view and must branch on its id. Nothing
 * is stored on the dialog itself. This binder keeps the five views only so that unbind can detach
 * their listeners, and unbind may run only once.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class BHShareDialog_ViewBinding implements Unbinder {
    private BHShareDialog target;
    private View view2131298461;
    private View view2131298466;
    private View view2131298465;
    private View view2131298462;
    private View view2131296435;

    @UiThread
    public BHShareDialog_ViewBinding(final BHShareDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException if the id is missing from source, so the
        // dialog's layout must contain all five views.
        view = Utils.findRequiredView(source, R.id.share_moment, "method 'onViewClicked'");
        this.view2131298461 = view;
        // The listener is debounced, so a quick second tap on any of these views is ignored while
        // the first click is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_weichar, "method 'onViewClicked'");
        this.view2131298466 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_weibo, "method 'onViewClicked'");
        this.view2131298465 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qq, "method 'onViewClicked'");
        this.view2131298462 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'onViewClicked'");
        this.view2131296435 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BHShareDialog bHShareDialog = this.target;
        // A second call finds target null and throws, rather than touching views that were already
        // cleared.
        if (bHShareDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // The listeners capture the constructor's target parameter, so they must be removed
            // here for views that outlive the dialog to stop reaching it.
            this.view2131298461.setOnClickListener(null);
            this.view2131298461 = null;
            this.view2131298466.setOnClickListener(null);
            this.view2131298466 = null;
            this.view2131298465.setOnClickListener(null);
            this.view2131298465 = null;
            this.view2131298462.setOnClickListener(null);
            this.view2131298462 = null;
            this.view2131296435.setOnClickListener(null);
            this.view2131296435 = null;
        }
    }
}
