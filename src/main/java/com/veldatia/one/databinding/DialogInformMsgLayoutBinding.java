/*
 * Declares the binding for dialog_inform_msg_layout, which exposes one SuperButton and one
 * bindable click-listener variable. getClick reads the stored listener, while setClick is left to
 * the subclass, which marks the binding dirty so the listener reaches the button on the next
 * rebind. Static inflate and bind helpers create or wrap the binding through DataBindingUtil with
 * this layout's id.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allen.library.SuperButton;
import com.veldatia.one.R;

public abstract class DialogInformMsgLayoutBinding extends ViewDataBinding {
    @Bindable
    protected View.OnClickListener mClick;
    @NonNull
    public final SuperButton tvInformMsg;

    protected DialogInformMsgLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, SuperButton tvInformMsg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvInformMsg = tvInformMsg;
    }

    @Nullable
    public View.OnClickListener getClick() {
        // Returns the stored listener even if no rebind has applied it to the view yet.
        return this.mClick;
    }

    /**
     * Implementations must store the listener in mClick and request a rebind, or the button keeps
     * its previous listener.
     */
    public abstract void setClick(@Nullable View.OnClickListener onClickListener);

    @NonNull
    public static DialogInformMsgLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogInformMsgLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // The cast relies on this layout id producing this binding type.
        return (DialogInformMsgLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_inform_msg_layout, root, attachToRoot, component);
    }

    @NonNull
    public static DialogInformMsgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogInformMsgLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Uses no parent and does not attach, so the caller must place the returned root view.
        return (DialogInformMsgLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_inform_msg_layout, null, false, component);
    }

    public static DialogInformMsgLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogInformMsgLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Throws ClassCastException if the view is the root of some other layout.
        return (DialogInformMsgLayoutBinding) bind(component, view, R.layout.dialog_inform_msg_layout);
    }
}
