/*
 * Binds the question-editing screen's views to fields of QuestionEditActivity and routes clicks on
 * the commit and type labels to its onViewClicked. The constructor fills the activity's fields
 * from the given root and keeps the two clickable views, so unbind can later detach their
 * listeners. unbind nulls every field and both listeners, and may run only once.
 */
package com.veldatia.one.ui;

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
     * Set to null by unbind, and that null is how a repeated call is detected.
     */
    private QuestionEditActivity target;
    private View commitView, typeView;

    @UiThread
    public QuestionEditActivity_ViewBinding(QuestionEditActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public QuestionEditActivity_ViewBinding(final QuestionEditActivity target, View source) {
        this.target = target;

        // castView checks that the found view is a TextView and otherwise throws with the field
        // name; the longer string names both the field and the method for the lookup error.
        target.tvCommit = Utils.castView(Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'"), R.id.tv_commit, "field 'tvCommit'", TextView.class);
        // Kept separately so unbind can still clear the listener after the activity field has been
        // nulled.
        this.commitView = target.tvCommit;
        target.tvCommit.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The looked-up view is stored as typeView, and it is the same object as tvType.
        View cl = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
        target.tvType = Utils.castView(cl, R.id.tv_type, "field 'tvType'", TextView.class);
        this.typeView = cl;
        target.tvType.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.editQuestion = Utils.findRequiredViewAsType(source, R.id.edit_question, "field 'editQuestion'", AppCompatEditText.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        // This id comes from another library module's R class, so the layout must contain a view
        // with that library id or the lookup throws.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.belnofen.sleep_library.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The activity is kept in a local so its fields can still be cleared after target is
        // nulled.
        QuestionEditActivity questionEditActivity = this.target;
        this.target = null;

        questionEditActivity.tvCommit = null;
        questionEditActivity.toolbar = null;
        questionEditActivity.tvType = null;
        questionEditActivity.editQuestion = null;
        questionEditActivity.tvTip = null;
        questionEditActivity.mRecyclerView = null;

        // Listeners are cleared through the binding's own references, because the activity fields
        // are already null at this point.
        this.commitView.setOnClickListener(null);
        this.commitView = null;
        this.typeView.setOnClickListener(null);
        this.typeView = null;
    }
}
