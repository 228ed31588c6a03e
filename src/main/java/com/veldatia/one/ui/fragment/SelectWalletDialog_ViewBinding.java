/*
 * Connects a SelectWalletDialog to its inflated layout. The constructor looks up a text view, two
 * radio buttons, their radio group and a cancel button by id, stores them in the dialog's fields,
 * and routes cancel clicks to the dialog's onViewClicked. unbind reverses this by clearing those
 * fields and the listener, and it may run only once per binding.
 */
package com.veldatia.one.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veldatia.one.R;

public class SelectWalletDialog_ViewBinding implements Unbinder {
    /**
     * Used by unbind to tell whether it has already run; null means the bindings were cleared.
     */
    private SelectWalletDialog target;

    /**
     * Kept apart from target.btCancel so unbind can still remove the click listener after the
     * dialog's field is cleared.
     */
    private View viewBtCancel;

    @UiThread
    public SelectWalletDialog_ViewBinding(final SelectWalletDialog target, View source) {
        this.target = target;

        View view;
        target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tvCondition'", TextView.class);
        target.rbDiscount = Utils.findRequiredViewAsType(source, R.id.rb_discount, "field 'rbDiscount'", RadioButton.class);
        target.rbDisuse = Utils.findRequiredViewAsType(source, R.id.rb_disuse, "field 'rbDisuse'", RadioButton.class);
        target.rgSelect = Utils.findRequiredViewAsType(source, R.id.rg_select, "field 'rgSelect'", RadioGroup.class);
        // One lookup serves both the field and the click handler, so the message names both; a
        // missing view fails here instead of later.
        view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onViewClicked'");
        target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", Button.class);
        viewBtCancel = view;
        // The debouncing listener ignores further clicks until the first one has been handled, so
        // a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectWalletDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCondition = null;
        target.rbDiscount = null;
        target.rbDisuse = null;
        target.rgSelect = null;
        target.btCancel = null;

        // Detaching the listener drops the view's hold on the anonymous class, which references
        // the dialog.
        viewBtCancel.setOnClickListener(null);
        viewBtCancel = null;
    }
}
