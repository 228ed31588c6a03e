/*
 * Binds ten views of ProfileInitFourFragmentV2 by id onto its fields: a ruler view, the next
 * button, several text labels and two linear layouts. No click listeners are set here, so the
 * fragment handles any input on these views itself. The constructor must run on the UI thread with
 * the inflated root. unbind clears every field the constructor set and can run only once.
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
import com.belnofen.common_library.widgets.BooheeRulerView;

public class ProfileInitFourFragmentV2_ViewBinding implements Unbinder {
    private ProfileInitFourFragmentV2 target;

    @UiThread
    public ProfileInitFourFragmentV2_ViewBinding(ProfileInitFourFragmentV2 target, View source) {
        this.target = target;
        // Ids mix com.veldatia.one.R and the baby_library R imported above. Each must exist in the
        // inflated layout with the matching view type, or binding throws.
        target.rv_target_time = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.rv_target_time,
                "field 'rv_target_time'", BooheeRulerView.class);
        // btnNext is the only id taken from the imported baby_library R.
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'",
                TextView.class);
        target.tv_time_hint = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_time_hint,
                "field 'tv_time_hint'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_date, "field 'tvDate'",
                TextView.class);
        target.tv_time_unit = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_time_unit,
                "field 'tv_time_unit'", TextView.class);
        target.tv_fast = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_fast, "field 'tv_fast'",
                TextView.class);
        target.tv_fast_tips = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_fast_tips,
                "field 'tv_fast_tips'", TextView.class);
        // The field name string is used only in the exception message when the view is missing or
        // of the wrong type.
        target.tv_too_low = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.tv_too_low, "field" +
                " 'tv_too_low'", TextView.class);
        // ll_too_low and ll_fast must be LinearLayout instances; any other container type under
        // these ids fails the cast check and throws.
        target.ll_too_low = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.ll_too_low, "field 'll_too_low'", LinearLayout.class);
        target.ll_fast = Utils.findRequiredViewAsType(source, com.veldatia.one.R.id.ll_fast, "field 'll_fast'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileInitFourFragmentV2 target = this.target;
        // Reading target into a local first lets the fields be cleared after this.target is set to
        // null, which marks the binding as spent for any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled here. A field added there must be added here
        // too, or the fragment keeps a stale view.
        target.rv_target_time = null;
        target.btnNext = null;
        target.tv_time_hint = null;
        target.tvDate = null;
        target.tv_time_unit = null;
        target.tv_fast = null;
        target.tv_fast_tips = null;
        target.tv_too_low = null;
        target.ll_too_low = null;
        target.ll_fast = null;
    }
}
