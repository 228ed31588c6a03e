/*
 * Binds SettingStepGoalDialog's recycler view field and sends clicks on the cancel and confirm
 * views to its onViewClicked(View), which switches on the clicked view's id. unbind clears the
 * field and both listeners, and it throws if called a second time.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SettingStepGoalDialog_ViewBinding implements Unbinder {
    private SettingStepGoalDialog target;

    /**
     * Views whose listeners unbind must remove; the dialog keeps no field for them.
     */
    private View viewCancel;

    private View viewConfirm;

    @UiThread
    public SettingStepGoalDialog_ViewBinding(final SettingStepGoalDialog target, View source) {
        this.target = target;

        View view;
        target.rvGoalList = Utils.findRequiredViewAsType(source, R.id.rv_goal_list, "field 'rvGoalList'", RecyclerView.class);
        // This id comes from com.veldatia.core.R, but the fragment's switch tests R.id.tv_cancel.
        // Both resolve to the same id in the merged app resources.
        view = Utils.findRequiredView(source, com.veldatia.core.R.id.tv_cancel, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view so the dialog can tell cancel from confirm by its id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingStepGoalDialog target = this.target;
        // A null target marks bindings that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGoalList = null;

        // Removing the listeners frees the dialog referenced by the anonymous listener classes.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
