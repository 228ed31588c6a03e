/*
 * Butter Knife binder for CommonDialogFragmentV2 that assigns four view fields and routes clicks
 * on btn_start and on anko_internal_id_0 to the fragment's single onClick method. Both listeners
 * debounce, dropping rapid repeat clicks. The clickable views are kept in this binder so that
 * unbind can remove their listeners after clearing the fragment's fields.
 */
package com.veldatia.one.widgets.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class CommonDialogFragmentV2_ViewBinding implements Unbinder {
    private CommonDialogFragmentV2 target;

    /**
     * Held only so unbind can detach the listener after the fragment's own btn_start field is
     * nulled.
     */
    private View btnStartView;
    private View otherClickView;

    @UiThread
    public CommonDialogFragmentV2_ViewBinding(CommonDialogFragmentV2 target, View source) {
        this.target = target;

        target.tv_main_title = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tv_main_title'", TextView.class);
        target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tv_sub_title'", TextView.class);
        View view;
        // Looked up untyped first because the same view serves as both field and click source;
        // castView then checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.btn_start, "field 'btn_start' and method 'onClick'");
        target.btn_start = Utils.castView(view, R.id.btn_start, "field 'btn_start'", TextView.class);
        btnStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes the clicked view through, so onClick must tell the two sources apart by
                // the view it receives.
                target.onClick(clicked);
            }
        });
        target.img_desc = Utils.findRequiredViewAsType(source, R.id.img_desc, "field 'img_desc'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.anko_internal_id_0, "method 'onClick'");
        otherClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonDialogFragmentV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_main_title = null;
        target.tv_sub_title = null;
        target.btn_start = null;
        target.img_desc = null;

        btnStartView.setOnClickListener(null);
        btnStartView = null;
        otherClickView.setOnClickListener(null);
        otherClickView = null;
    }
}
