/*
 * Binds six text views of the order-confirmation dialog into the fragment's fields and routes
 * clicks on two views to one onClick handler, which gets the clicked view so it can tell them
 * apart. Construction needs the dialog's view to exist and runs on the UI thread. Unbind reverses
 * every step by nulling the fields and detaching both listeners, and it may run only once.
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

public class ConfirmOrderInfoDialogFragment_ViewBinding implements Unbinder {
    private ConfirmOrderInfoDialogFragment target;
    private View view2131299834;
    private View view2131299830;

    @UiThread
    public ConfirmOrderInfoDialogFragment_ViewBinding(final ConfirmOrderInfoDialogFragment
                                                              target, View source) {
        this.target = target;
        View view;
        // Each required lookup casts to TextView and throws if the id is missing, so all six
        // fields are non-null once the constructor returns.
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView
                .class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView
                .class);
        target.tv_real_name = Utils.findRequiredViewAsType(source, R.id.tv_real_name,
                "field 'tv_real_name'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'",
                TextView
                        .class);
        target.tv_address_details = Utils.findRequiredViewAsType(source, R.id.tv_address_details,
                "field 'tv_address_details'", TextView.class);
        target.tv_carriage = Utils.findRequiredViewAsType(source, R.id.tv_carriage, "field 'tv_carriage'",
                TextView.class);
        // This id is taken from a different R class than the other ids, so that resource package
        // must be on the build path for the lookup to resolve.
        view = Utils.findRequiredView(source, com.veldatia.boohee_shop.R.id.tv_confirm, "method 'onClick'");
        view2131299834 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The same local is reused for the second view, and the field keeps the reference that
        // unbind needs to detach this listener.
        view = Utils.findRequiredView(source, R.id.tv_config, "method 'onClick'");
        view2131299830 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The field is copied to a local before it is cleared so that the nulling below can still
        // reach the fragment.
        ConfirmOrderInfoDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_count = null;
        target.tv_price = null;
        target.tv_real_name = null;
        target.tv_phone = null;
        target.tv_address_details = null;
        target.tv_carriage = null;

        view2131299834.setOnClickListener(null);
        view2131299834 = null;
        view2131299830.setOnClickListener(null);
        view2131299830 = null;
    }
}
