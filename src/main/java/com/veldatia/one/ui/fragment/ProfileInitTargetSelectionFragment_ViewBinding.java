/*
 * Binds the target radio group, suggestion text and next button of
 * ProfileInitTargetSelectionFragment, with no click handling. unbind nulls the three fields and
 * throws if run a second time.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class ProfileInitTargetSelectionFragment_ViewBinding implements Unbinder {
    private ProfileInitTargetSelectionFragment target;

    @UiThread
    public ProfileInitTargetSelectionFragment_ViewBinding(ProfileInitTargetSelectionFragment target, View source) {
        this.target = target;
        // rgTarget must be a RadioGroup in the layout, or the typed lookup throws at bind time.
        target.rgTarget = Utils.findRequiredViewAsType(source, R.id.rg_target, "field 'rgTarget'", RadioGroup.class);
        target.tvSuggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'tvSuggest'", TextView.class);
        // Only this id comes from baby_library; the other two use the imported R.
        target.btnNext = Utils.findRequiredViewAsType(source, com.belnofen.baby_library.R.id.btn_next, "field 'btnNext'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileInitTargetSelectionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rgTarget = null;
        target.tvSuggest = null;
        target.btnNext = null;
    }
}
