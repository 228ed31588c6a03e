/*
 * Fills five view fields of ProfileInitBirthdayFragment from the source view and sets them back to
 * null on unbind. Ids come from the baby library's R, so each one must be present in the layout
 * passed as source, or construction throws with the field name in its message.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.baby_library.R;

public class ProfileInitBirthdayFragment_ViewBinding implements Unbinder {
    private ProfileInitBirthdayFragment target;

    @UiThread
    public ProfileInitBirthdayFragment_ViewBinding(ProfileInitBirthdayFragment target, View source) {
        this.target = target;

        // Each lookup also checks the view's class, so a view of another type fails with the
        // quoted field description.
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", TextView.class);
        target.pickerLayout = Utils.findRequiredViewAsType(source, R.id.picker_layout, "field 'pickerLayout'", LinearLayout.class);
        target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
        target.tvNoUse = Utils.findRequiredViewAsType(source, R.id.tv_no_use, "field 'tvNoUse'", TextView.class);
        target.ll_no_user = Utils.findRequiredViewAsType(source, R.id.ll_no_user, "field 'll_no_user'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileInitBirthdayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw instead of resetting the fields
        // twice.
        this.target = null;

        // Only the fragment's fields are reset; this binding sets no listeners, so there is
        // nothing else to remove.
        target.btnNext = null;
        target.pickerLayout = null;
        target.tvBirth = null;
        target.tvNoUse = null;
        target.ll_no_user = null;
    }
}
