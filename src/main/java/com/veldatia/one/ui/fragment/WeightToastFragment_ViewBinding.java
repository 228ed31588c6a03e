/*
 * Connects WeightToastFragment's four annotated view fields to views in an inflated layout and
 * clears them again. The constructor looks up each view by id and assigns it directly into the
 * target's package-visible fields, and unbind nulls those fields along with the stored target.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.core.R;

public class WeightToastFragment_ViewBinding implements Unbinder {
    private WeightToastFragment target;

    @UiThread
    public WeightToastFragment_ViewBinding(WeightToastFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when a view is missing or has another type, so the layout
        // must contain all four ids; tvTitle's id comes from a different R class.
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.veldatia.boohee_shop.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeightToastFragment target = this.target;
        // A second unbind throws here because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWeight = null;
        target.llContent = null;
        target.tvTitle = null;
        target.tv_tips = null;
    }
}
