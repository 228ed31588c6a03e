/*
 * Binds five clickable icons of KnowledgeCourseShareActivity (iv_weichat, iv_sina, iv_friends,
 * iv_qzone, iv_close) to the activity's single onClick handler, and keeps each view so unbind can
 * detach it. The two-argument constructor looks each view up inside source and fails if any is
 * missing. The one-argument form searches the activity window's decor view instead. Construction
 * is marked for the UI thread, and unbind may run only once per instance.
 */
package com.veldatia.one.app.course.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class KnowledgeCourseShareActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so it also serves as the flag that rejects a
     * second unbind.
     */
    private KnowledgeCourseShareActivity target;
    /**
     * Each of these fields keeps one bound view only so that unbind can remove its listener. They
     * are written once in the constructor and never read otherwise.
     */
    private View view7f0904e4;
    private View view7f0904f3;
    private View view7f0904e1;
    private View view7f0904ec;
    private View view7f0904b5;

    @UiThread
    public KnowledgeCourseShareActivity_ViewBinding(KnowledgeCourseShareActivity target) {
        // The decor view is the window's root, so any id in the content layout set by the activity
        // can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KnowledgeCourseShareActivity_ViewBinding(final KnowledgeCourseShareActivity target,
                                                    View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the quoted text names the binding in
        // that error message.
        view = Utils.findRequiredView(source, R.id.iv_weichat, "method 'onClick'");
        view7f0904e4 = view;
        // All five listeners forward to the same target.onClick, which must tell the icons apart
        // by p0's id. DebouncingOnClickListener drops clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_sina, "method 'onClick'");
        view7f0904e1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_friends, "method 'onClick'");
        view7f0904ec = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qzone, "method 'onClick'");
        view7f0904f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This id comes from the com.veldatia.boohee_shop R class, not com.veldatia.one, so the
        // layout's close icon must use that module's resource id.
        view = Utils.findRequiredView(source, com.veldatia.boohee_shop.R.id.iv_close, "method 'onClick'");
        view7f0904b5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call fails here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Clearing each listener drops the anonymous listener's reference to the activity, which
        // these views would otherwise keep alive.
        view7f0904e4.setOnClickListener(null);
        view7f0904e4 = null;
        view7f0904e1.setOnClickListener(null);
        view7f0904e1 = null;
        view7f0904ec.setOnClickListener(null);
        view7f0904ec = null;
        view7f0904f3.setOnClickListener(null);
        view7f0904f3 = null;
        view7f0904b5.setOnClickListener(null);
        view7f0904b5 = null;
    }
}
