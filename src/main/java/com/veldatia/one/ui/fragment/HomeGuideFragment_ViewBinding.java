/*
 * Wires a HomeGuideFragment to its layout: the constructor fetches the guide image and tips text
 * into the fragment's fields, then routes clicks on the go and cancel views to the fragment's
 * onClick. unbind undoes all of this and may succeed only once per binding.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomeGuideFragment_ViewBinding implements Unbinder {
    private HomeGuideFragment target;
    /**
     * Kept only so unbind can detach this view's listener.
     */
    private View view2131299043;
    private View view2131298829;

    @UiThread
    public HomeGuideFragment_ViewBinding(final HomeGuideFragment target, View source) {
        this.target = target;
        target.ivGuide = Utils.findRequiredViewAsType(source, 2131297271, "field 'ivGuide'", RoundedImageView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, 2131299552, "field 'tvTips'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_go, "method 'onClick'");
        this.view2131299043 = view;
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.view2131298829 = Utils.findRequiredView(source, com.veldatia.core.R.id.tv_cancel, "method 'onClick'");
        this.view2131298829.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeGuideFragment target = this.target;
        // A null target means unbind already ran, so a second call fails.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivGuide = null;
        target.tvTips = null;
        // Clearing listeners stops the views keeping the fragment reachable through the anonymous
        // listeners.
        this.view2131299043.setOnClickListener(null);
        this.view2131299043 = null;
        this.view2131298829.setOnClickListener(null);
        this.view2131298829 = null;
    }
}
