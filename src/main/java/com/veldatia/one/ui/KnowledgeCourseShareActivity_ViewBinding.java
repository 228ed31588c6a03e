/*
 * Wires the five share buttons of a course-share screen to the activity's single onClick handler,
 * in ButterKnife's binding style. The constructor looks up each view under the given root, keeps a
 * reference to it, and installs a debouncing listener that forwards the clicked view to onClick.
 * unbind later detaches those listeners and drops every reference, so it must come after
 * construction and may run only once.
 */
package com.veldatia.one.ui;

import com.veldatia.one.app.course.ui.activity.KnowledgeCourseShareActivity;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class KnowledgeCourseShareActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind call is detected.
     */
    private KnowledgeCourseShareActivity target;
    private View weichatView, sinaView, friendsView, qzoneView, clickableView;

    @UiThread
    public KnowledgeCourseShareActivity_ViewBinding(KnowledgeCourseShareActivity kcsAc) {
        // The window's decor view is used as the root, so every bound id must exist somewhere in
        // the activity's inflated layout.
        this(kcsAc, kcsAc.getWindow().getDecorView());
    }

    @UiThread
    public KnowledgeCourseShareActivity_ViewBinding(final KnowledgeCourseShareActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found; the description string only feeds that
        // error message.
        view = Utils.findRequiredView(source, R.id.iv_weichat, "method 'onClick'");
        this.weichatView = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap starts one share
        // action rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sina, "method 'onClick'");
        this.sinaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_friends, "method 'onClick'");
        this.friendsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qzone, "method 'onClick'");
        this.qzoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_copy_link, "method 'onClick'");
        this.clickableView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call fails with an exception before it can touch view fields that are already
        // null.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the listeners drops the anonymous classes that capture the activity, so the
        // views no longer keep it reachable.
        this.weichatView.setOnClickListener(null);
        this.weichatView = null;
        this.sinaView.setOnClickListener(null);
        this.sinaView = null;
        this.friendsView.setOnClickListener(null);
        this.friendsView = null;
        this.qzoneView.setOnClickListener(null);
        this.qzoneView = null;
        this.clickableView.setOnClickListener(null);
        this.clickableView = null;
    }
}
