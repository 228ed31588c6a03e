/*
 * Binds the question screen's views by id and routes clicks on the commit and type labels to
 * onViewClicked through debouncing listeners. The one-argument constructor binds against the
 * activity window's decor view. unbind clears every bound field and detaches both click listeners;
 * it works once, and a second call throws IllegalStateException.
 */
package com.veldatia.one.app.account.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class QuestionEditActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the binding as cleared.
     */
    private QuestionEditActivity target;

    /**
     * Clickable views are kept so unbind can detach their listeners.
     */
    private View tvCommitView;

    private View tvTypeView;

    @UiThread
    public QuestionEditActivity_ViewBinding(QuestionEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuestionEditActivity_ViewBinding(final QuestionEditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
        target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        tvCommitView = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap on commit
        // does not start a second upload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
        target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
        tvTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.editQuestion = Utils.findRequiredViewAsType(source, R.id.edit_question, "field 'editQuestion'", AppCompatEditText.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the guard above trips on any later call.
        this.target = null;

        target.tvCommit = null;
        target.toolbar = null;
        target.tvType = null;
        target.editQuestion = null;
        target.tvTip = null;
        target.mRecyclerView = null;

        tvCommitView.setOnClickListener(null);
        tvCommitView = null;
        tvTypeView.setOnClickListener(null);
        tvTypeView = null;
    }
}
