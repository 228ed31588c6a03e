/*
 * Connects the activity's four annotated fields to views in its layout and clears them again. The
 * first constructor looks them up under the window's decor view; the second takes any root view.
 * Each lookup is required: ButterKnife's Utils throws if an id is missing or has the wrong type.
 * unbind nulls the fields, and calling it a second time throws.
 */
package com.veldatia.one.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class ScaleRecordDataCompareActivity_ViewBinding implements Unbinder {
    private ScaleRecordDataCompareActivity target;

    @UiThread
    public ScaleRecordDataCompareActivity_ViewBinding(ScaleRecordDataCompareActivity target) {
        // The decor view is the window's root, so it contains the views set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScaleRecordDataCompareActivity_ViewBinding(ScaleRecordDataCompareActivity target,
                                                      View source) {
        this.target = target;

        // The quoted field name appears in the exception that ButterKnife raises when a view is
        // missing.
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.tvDestDate = Utils.findRequiredViewAsType(source, R.id.tv_dest_date, "field 'tvDestDate'", TextView.class);
        target.tvSourceDate = Utils.findRequiredViewAsType(source, R.id.tv_source_date, "field 'tvSourceDate'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScaleRecordDataCompareActivity target = this.target;
        // A null target means unbind has already run, and a repeat call is rejected.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields are cleared, so the binding no longer
        // holds the activity.
        this.target = null;

        target.llShare = null;
        target.tvDestDate = null;
        target.tvSourceDate = null;
        target.recyclerView = null;
    }
}
