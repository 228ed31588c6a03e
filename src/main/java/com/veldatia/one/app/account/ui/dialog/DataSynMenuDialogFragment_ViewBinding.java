/*
 * Connects the fragment's two TextView fields to views in the inflated layout and sends clicks on
 * both to the fragment's single onClick. It uses a debouncing listener so rapid repeat taps are
 * filtered. The constructor keeps the target and both clicked views so that unbind can later null
 * the fragment's fields and remove both listeners. unbind may run only once.
 */
package com.veldatia.one.app.account.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class DataSynMenuDialogFragment_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; null afterwards marks the bindings as cleared.
     */
    private DataSynMenuDialogFragment target;
    private View view2131299911;
    private View view2131300902;

    @UiThread
    public DataSynMenuDialogFragment_ViewBinding(final DataSynMenuDialogFragment target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws, using the given description, when the id is absent, so both
        // views must exist in the inflated layout.
        view = Utils.findRequiredView(source, R.id.tv_data_syn, "field 'tv_data_syn' and method 'onClick'");
        target.tv_data_syn = Utils.castView(view, R.id.tv_data_syn, "field 'tv_data_syn'", TextView.class);
        view2131299911 = view;
        // Both listeners call the same onClick, which tells the two views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_unbind, "field 'tv_unbind' and method 'onClick'");
        target.tv_unbind = Utils.castView(view, R.id.tv_unbind, "field 'tv_unbind'", TextView.class);
        view2131300902 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DataSynMenuDialogFragment target = this.target;
        // A second call finds target null and throws rather than touching views already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tv_data_syn = null;
        target.tv_unbind = null;
        // Listeners are removed so the views no longer reference the fragment through the
        // anonymous classes.
        view2131299911.setOnClickListener(null);
        view2131299911 = null;
        view2131300902.setOnClickListener(null);
        view2131300902 = null;
    }
}
