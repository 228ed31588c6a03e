/*
 * Binds views and click handlers to a PushDialogFragment: the two text fields are looked up by id
 * and assigned to the target, and both buttons route their clicks to target.onClick. Required
 * lookups fail when a view with that id is absent. unbind clears every reference and listener, and
 * a second call throws.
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

public class PushDialogFragment_ViewBinding implements Unbinder {
    private PushDialogFragment target;

    private View viewBtnCancel;
    private View viewBtnPos;

    @UiThread
    public PushDialogFragment_ViewBinding(final PushDialogFragment target, View source) {
        this.target = target;

        View view;
        target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txt_msg, "field 'txtMsg'", TextView.class);
        target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
        // The cancel button's id comes from a different R class than the other views.
        view = Utils.findRequiredView(source, com.belnofen.baby_library.R.id.btn_cancel, "method 'onClick'");
        viewBtnCancel = view;
        // The debouncing listener drops clicks that arrive too soon after one it has already
        // handled, so one tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pos, "method 'onClick'");
        viewBtnPos = view;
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
        PushDialogFragment target = this.target;
        // A null target means unbind already ran, so a second call throws rather than clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.txtMsg = null;
        target.txt_title = null;

        // Removes the listeners so the buttons no longer hold the anonymous listeners, which
        // reference the fragment.
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewBtnPos.setOnClickListener(null);
        viewBtnPos = null;
    }
}
