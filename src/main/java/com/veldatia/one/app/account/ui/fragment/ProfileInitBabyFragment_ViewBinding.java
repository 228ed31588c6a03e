/*
 * Binds the next button, picker container and birth text of a baby profile-setup layout into the
 * fragment's fields when constructed, and nulls them in unbind so the fragment stops holding views
 * once they are gone. The constructor must run first, and unbind may run only once.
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

public class ProfileInitBabyFragment_ViewBinding implements Unbinder {
    private ProfileInitBabyFragment target;

    @UiThread
    public ProfileInitBabyFragment_ViewBinding(ProfileInitBabyFragment target, View source) {
        this.target = target;

        // Each required lookup throws at once, naming the field, if the id is absent or the view
        // is not the stated class, so a field is never left null here.
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", TextView.class);
        target.pickerLayout = Utils.findRequiredViewAsType(source, R.id.picker_layout, "field 'pickerLayout'", LinearLayout.class);
        target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileInitBabyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnNext = null;
        target.pickerLayout = null;
        target.tvBirth = null;
    }
}
