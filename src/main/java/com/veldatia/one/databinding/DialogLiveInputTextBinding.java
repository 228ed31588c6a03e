/*
 * Exposes the views of dialog_live_input_text as typed fields: a RelativeLayout root, a
 * LinearLayout, an EditText and a MontserratMediumTextView. It has no bound variables, so its only
 * job is giving direct access to these views. The static inflate helpers create it from the layout
 * id through DataBindingUtil, and the bind helpers wrap a root view that is already inflated.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.MontserratMediumTextView;

public abstract class DialogLiveInputTextBinding extends ViewDataBinding {
    @NonNull
    public final MontserratMediumTextView btnSend;
    @NonNull
    public final EditText etMessage;
    @NonNull
    public final RelativeLayout layoutContainer;
    @NonNull
    public final LinearLayout layoutEdit;

    protected DialogLiveInputTextBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, MontserratMediumTextView btnSend, EditText etMessage, RelativeLayout layoutContainer, LinearLayout layoutEdit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSend = btnSend;
        this.etMessage = etMessage;
        this.layoutContainer = layoutContainer;
        this.layoutEdit = layoutEdit;
    }

    @NonNull
    public static DialogLiveInputTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component, which may be null, and delegates to the
        // four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogLiveInputTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The parent supplies layout params; the cast depends on this layout id producing this
        // binding type.
        return (DialogLiveInputTextBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_live_input_text, root, attachToRoot, component);
    }

    @NonNull
    public static DialogLiveInputTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogLiveInputTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With no parent, the root element's layout params are not applied, and the caller must
        // attach the view.
        return (DialogLiveInputTextBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_live_input_text, null, false, component);
    }

    public static DialogLiveInputTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogLiveInputTextBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The view must be the root of this layout, or the cast fails.
        return (DialogLiveInputTextBinding) bind(component, view, R.layout.dialog_live_input_text);
    }
}
