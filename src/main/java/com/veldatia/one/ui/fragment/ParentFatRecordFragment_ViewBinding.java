/*
 * Wires the views of a ParentFatRecordFragment layout into that fragment's fields and sends clicks
 * on the send and close views to its onClick. The constructor looks up each view by id and fails
 * at once if one is absent or of the wrong type. It keeps the two clicked views so unbind can
 * detach their listeners. unbind then clears every field and may run only once.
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
import com.belnofen.common_library.widgets.BooheeRulerView;

public class ParentFatRecordFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind sees null and throws.
     */
    private ParentFatRecordFragment target;

    private View tvSendView;
    private View ivCloseView;

    @UiThread
    public ParentFatRecordFragment_ViewBinding(final ParentFatRecordFragment target, View source) {
        this.target = target;

        target.ruler = Utils.findRequiredViewAsType(source, R.id.ruler, "field 'ruler'", BooheeRulerView.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onClick'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        tvSendView = view;
        // Both clickable views share target.onClick, which tells them apart by view id. The
        // debouncing wrapper suppresses rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The close id comes from the com.veldatia.boohee_shop R class, not this module's. It
        // binds only a click handler, with no field.
        view = Utils.findRequiredView(source, com.veldatia.boohee_shop.R.id.iv_close, "method 'onClick'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ParentFatRecordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ruler = null;
        target.tvWeight = null;
        target.tvUnit = null;
        target.tvSend = null;

        tvSendView.setOnClickListener(null);
        tvSendView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
