/*
 * Defines the binding for one reason entry: final references to a close image and a title text,
 * plus two observable properties, text and click. Both setters are abstract, so the concrete
 * subclass stores each value, marks it dirty and updates the views on its next rebind. Each getter
 * returns the value last set, or null before any set. The static inflate and bind overloads all go
 * through DataBindingUtil with item_dine_diary_other_eat_reason, using the default component when
 * none is given.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;

/**
 * Base binding for item_dine_diary_other_eat_reason: one reason chip with its text and a close button.
 */
public abstract class ItemDineDiaryOtherEatReasonBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final TextView tvTitle;

    @Bindable
    protected String mText;

    @Bindable
    protected OnClickListener mClick;

    /**
     * The concrete binding passes the close image and title it located, and _localFieldCount goes
     * to the base unchanged.
     */
    protected ItemDineDiaryOtherEatReasonBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView ivClose, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.tvTitle = tvTitle;
    }

    /**
     * The implementation only marks the text dirty, so the title shows the new text once the
     * bindings execute.
     */
    public abstract void setText(@Nullable String text);

    @Nullable
    public String getText() {
        return mText;
    }

    /**
     * The same listener serves both the title and the close image, so it has to tell the two apart
     * by the view it receives.
     */
    public abstract void setClick(@Nullable OnClickListener click);

    @Nullable
    public OnClickListener getClick() {
        return mClick;
    }

    @NonNull
    public static ItemDineDiaryOtherEatReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, as do the other overloads that take none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDineDiaryOtherEatReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemDineDiaryOtherEatReasonBinding>inflate(inflater, R.layout.item_dine_diary_other_eat_reason, root, attachToRoot, component);
    }

    @NonNull
    public static ItemDineDiaryOtherEatReasonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDineDiaryOtherEatReasonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates with no parent, so a list adapter or container must attach the returned root
        // itself.
        return DataBindingUtil.<ItemDineDiaryOtherEatReasonBinding>inflate(inflater, R.layout.item_dine_diary_other_eat_reason, null, false, component);
    }

    public static ItemDineDiaryOtherEatReasonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemDineDiaryOtherEatReasonBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The cast depends on the lookup by this layout id returning the binding's subclass.
        return (ItemDineDiaryOtherEatReasonBinding) bind(component, view, R.layout.item_dine_diary_other_eat_reason);
    }
}
