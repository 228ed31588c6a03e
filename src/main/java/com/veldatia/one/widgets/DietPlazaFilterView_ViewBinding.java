/*
 * Connects DietPlazaFilterView's annotated fields to views found by id, and clears them again on
 * unbind. The constructor looks up each field's view under the source view and assigns it straight
 * to the target. unbind() nulls the same fields and makes the binding single-use.
 */
package com.veldatia.one.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class DietPlazaFilterView_ViewBinding implements Unbinder {
    private DietPlazaFilterView target;

    @UiThread
    public DietPlazaFilterView_ViewBinding(DietPlazaFilterView target) {
        // Uses the target view itself as the root to search, which works here because the view
        // inflates its layout into itself.
        this(target, target);
    }

    @UiThread
    public DietPlazaFilterView_ViewBinding(DietPlazaFilterView target, View source) {
        this.target = target;

        // Each required lookup fails when its id is missing from the source or has the wrong type,
        // and the quoted field name is used in the error message.
        target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
        target.tvLessThan300 = Utils.findRequiredViewAsType(source, R.id.tv_less_than_300, "field 'tvLessThan300'", TextView.class);
        target.tvBetween300And400 = Utils.findRequiredViewAsType(source, R.id.tv_between_300_and_400, "field 'tvBetween300And400'", TextView.class);
        target.tvBetween400And500 = Utils.findRequiredViewAsType(source, R.id.tv_between_400_and_500, "field 'tvBetween400And500'", TextView.class);
        target.tvMoreThan500 = Utils.findRequiredViewAsType(source, R.id.tv_more_than_500, "field 'tvMoreThan500'", TextView.class);
        // The shadow needs no cast because it is held as a plain View.
        target.bottomShadow = Utils.findRequiredView(source, R.id.bottom_shadow, "field 'bottomShadow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DietPlazaFilterView target = this.target;
        // Because target is nulled before the fields are cleared, a second unbind call reaches
        // this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAll = null;
        target.tvLessThan300 = null;
        target.tvBetween300And400 = null;
        target.tvBetween400And500 = null;
        target.tvMoreThan500 = null;
        target.bottomShadow = null;
    }
}
