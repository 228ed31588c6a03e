/*
 * Attaches the next button, picker container and birth text of a pregnancy-setup layout to the
 * fragment's fields, and detaches them in unbind. The binding keeps its own target reference,
 * which unbind nulls first, so a second unbind throws instead of touching the fragment again.
 */
package com.veldatia.one.app.account.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.baby_library.R;

public class ProfileInitPregnancyFragment_ViewBinding implements Unbinder {
    private ProfileInitPregnancyFragment target;

    @UiThread
    public ProfileInitPregnancyFragment_ViewBinding(ProfileInitPregnancyFragment target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class throws immediately with a message naming the
        // field, before any later field is set.
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", TextView.class);
        target.pickerLayout = Utils.findRequiredViewAsType(source, R.id.picker_layout, "field 'pickerLayout'", LinearLayout.class);
        target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileInitPregnancyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.pickerLayout = null;
        target.tvBirth = null;
    }
}
