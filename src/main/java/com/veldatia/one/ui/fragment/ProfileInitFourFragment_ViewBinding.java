/*
 * Binds nine views of the fragment's layout to its fields when the binding is constructed, and
 * clears all nine when unbind is called. The constructor must run before unbind, and unbind can
 * succeed only once on each binding.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.veldatia.one.widgets.tablayout.BooheeTabLayout;
import com.belnofen.common_library.widgets.BooheeRulerView;

public class ProfileInitFourFragment_ViewBinding implements Unbinder {
    private ProfileInitFourFragment target;

    @UiThread
    public ProfileInitFourFragment_ViewBinding(ProfileInitFourFragment target, View source) {
        // The target is kept so unbind can find the fields again, and nulling it in unbind is how
        // a repeated call is detected.
        this.target = target;

        // Each lookup is required: if the id is missing from source or the view is not of the
        // given class, ButterKnife throws, and the quoted text names the field in the message.
        target.tvTargetWeight = Utils.findRequiredViewAsType(source, R.id.tv_target_weight_value, "field 'tvTargetWeight'", TextView.class);
        target.rvTargetWeight = Utils.findRequiredViewAsType(source, R.id.rv_target_weight, "field 'rvTargetWeight'", BooheeRulerView.class);
        target.dateUnitTab = Utils.findRequiredViewAsType(source, R.id.date_unit_tab, "field 'dateUnitTab'", BooheeTabLayout.class);
        target.tvChangeWeight = Utils.findRequiredViewAsType(source, R.id.tv_change_weight, "field 'tvChangeWeight'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.ll_hint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'll_hint'", LinearLayout.class);
        // This id comes from the baby_library R class, not this app's R, so the inflated layout
        // must contain a view with that library id.
        target.btnNext = Utils.findRequiredViewAsType(source, com.belnofen.baby_library.R.id.btn_next, "field 'btnNext'", TextView.class);
        target.tv_unit_first = Utils.findRequiredViewAsType(source, R.id.tv_unit_first, "field 'tv_unit_first'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_target_weight_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading into a local and nulling the field before clearing means a second unbind throws
        // IllegalStateException instead of running again.
        ProfileInitFourFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's references to the views of the layout it was
        // bound against.
        target.tvTargetWeight = null;
        target.rvTargetWeight = null;
        target.dateUnitTab = null;
        target.tvChangeWeight = null;
        target.tvHint = null;
        target.ll_hint = null;
        target.btnNext = null;
        target.tv_unit_first = null;
        target.tvTips = null;
    }
}
