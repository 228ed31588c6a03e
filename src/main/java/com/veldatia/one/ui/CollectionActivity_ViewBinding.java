/*
 * Wires CollectionActivity's list and operate views to its fields and routes clicks on three views
 * to its onClick, then undoes both in unbind. The two-argument constructor does the work, and the
 * one-argument form passes the activity's window decor view as the root to search. Each clickable
 * view is kept in a field so unbind can detach its listener. unbind may run only once, and
 * afterwards the activity's bound fields are null.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.BooheeListView;

public class CollectionActivity_ViewBinding implements Unbinder {
    private CollectionActivity target;
    /**
     * Kept only so unbind can remove the click listener set on it in the constructor.
     */
    private View view2131297506;
    private View view2131296436;
    private View view2131298754;

    @UiThread
    public CollectionActivity_ViewBinding(CollectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
        this.target = target;

        View view;
        target.blvContent = Utils.findRequiredViewAsType(source, R.id.blv_content, "field 'blvContent'", BooheeListView.class);
        target.viewOperate = Utils.findRequiredView(source, R.id.view_operate, "field 'viewOperate'");
        // The lookup throws if the layout lacks this id, so every bound view must exist in the
        // layout; this one is both stored in a field and given a listener.
        view = Utils.findRequiredView(source, R.id.ll_add_custom, "field 'll_add_custom' and method 'onClick'");
        target.ll_add_custom = Utils.castView(view, R.id.ll_add_custom, "field 'll_add_custom'", LinearLayout.class);
        view2131297506 = view;
        // The debouncing listener drops a repeat click that comes before the previous one is
        // handled, then passes the clicked view on so the single onClick can tell which of the
        // three was pressed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_delete, "method 'onClick'");
        view2131296436 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all, "method 'onClick'");
        view2131298754 = view;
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
        CollectionActivity target = this.target;
        // A second call throws here, since the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.blvContent = null;
        target.viewOperate = null;
        target.ll_add_custom = null;

        // Removing each listener drops the anonymous class's captured reference to the activity,
        // so these views stop keeping it reachable.
        view2131297506.setOnClickListener(null);
        view2131297506 = null;
        view2131296436.setOnClickListener(null);
        view2131296436 = null;
        view2131298754.setOnClickListener(null);
        view2131298754 = null;
    }
}
