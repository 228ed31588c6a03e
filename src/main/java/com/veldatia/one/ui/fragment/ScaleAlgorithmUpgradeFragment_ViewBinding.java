/*
 * Butter Knife binder that, on construction, finds view_upgrade in the source hierarchy and stores
 * it in the fragment's viewUpgrade field; unbind clears that field and drops the target.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.WeightScaleAlgorithmUpgradeView;

public class ScaleAlgorithmUpgradeFragment_ViewBinding implements Unbinder {
    private ScaleAlgorithmUpgradeFragment target;

    @UiThread
    public ScaleAlgorithmUpgradeFragment_ViewBinding(ScaleAlgorithmUpgradeFragment target, View source) {
        this.target = target;

        target.viewUpgrade = Utils.findRequiredViewAsType(source, R.id.view_upgrade, "field 'viewUpgrade'", WeightScaleAlgorithmUpgradeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScaleAlgorithmUpgradeFragment target = this.target;
        // Clearing target first makes a second unbind fail with this exception instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewUpgrade = null;
    }
}
