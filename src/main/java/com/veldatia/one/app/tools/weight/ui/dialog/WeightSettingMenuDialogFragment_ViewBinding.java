/*
 * Connects taps on tv_data_syn to the dialog's onClick through a debouncing listener. It keeps the
 * target and view so that unbind can detach them.
 */
package com.veldatia.one.app.tools.weight.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class WeightSettingMenuDialogFragment_ViewBinding implements Unbinder {

    private WeightSettingMenuDialogFragment target;

    private View tvDataSyn;

    @UiThread
    public WeightSettingMenuDialogFragment_ViewBinding(WeightSettingMenuDialogFragment target,
            View source) {
        this.target = target;

        // findRequiredView fails if the layout lacks tv_data_syn. The string names the method it
        // is bound to.
        tvDataSyn = Utils.findRequiredView(source, R.id.tv_data_syn, "method 'onClick'");
        tvDataSyn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second call to unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        tvDataSyn.setOnClickListener(null);
        tvDataSyn = null;
    }
}
