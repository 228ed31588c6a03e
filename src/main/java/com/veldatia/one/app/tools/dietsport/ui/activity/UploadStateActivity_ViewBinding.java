/*
 * Connects UploadStateActivity's mRvFoodPabulum field to the RecyclerView with id rv_food_pabulum,
 * looked up as a required view. Binding from the activity alone searches its window's decor view.
 * unbind clears the field, and a second call throws.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class UploadStateActivity_ViewBinding implements Unbinder {

    private UploadStateActivity target;

    @UiThread
    public UploadStateActivity_ViewBinding(UploadStateActivity target) {
        this(target,
                target.getWindow()
                        .getDecorView());
    }

    @UiThread
    public UploadStateActivity_ViewBinding(UploadStateActivity target, View source) {
        this.target = target;
        // A view that is absent or of the wrong type fails here, and the message names the field.
        target.mRvFoodPabulum = Utils.findRequiredViewAsType(source,
                R.id.rv_food_pabulum,
                "field 'mRvFoodPabulum'",
                RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UploadStateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target first means any later unbind hits the "already cleared" check.
        this.target = null;

        target.mRvFoodPabulum = null;
    }
}
