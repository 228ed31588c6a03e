/*
 * Exposes the views of the dine diary date picker dialog, plus a bindable click listener that the
 * layout applies to its controls. Callers build an instance through the inflate or bind factories,
 * which call DataBindingUtil or ViewDataBinding with R.layout.dialog_dine_diary_eat_date_picker,
 * and then call setClick. The subclass stores the listener and applies it on the next binding
 * pass. getClick reads the field directly, so it returns the new listener right after setClick,
 * even before the views are updated.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;

public abstract class DialogDineDiaryEatDatePickerBinding extends ViewDataBinding {
    @NonNull
    public final SuperButton btnSure;
    @NonNull
    public final LinearLayout framePickerLayout;
    @NonNull
    public final ImageView ivClose;
    /**
     * Written by the subclass's setClick and read during its binding pass; null until set.
     */
    @Bindable
    protected View.OnClickListener mClick;
    @NonNull
    public final TextView tvSelectDate;
    @NonNull
    public final TextView tvSelectTime;

    /**
     * Positional: textView becomes tvSelectDate and textView2 becomes tvSelectTime. mClick is not
     * set here.
     */
    protected DialogDineDiaryEatDatePickerBinding(DataBindingComponent dataBindingComponent, View view, int i, SuperButton superButton, LinearLayout linearLayout, ImageView imageView, TextView textView, TextView textView2) {
        super(dataBindingComponent, view, i);
        this.btnSure = superButton;
        this.framePickerLayout = linearLayout;
        this.ivClose = imageView;
        this.tvSelectDate = textView;
        this.tvSelectTime = textView2;
    }

    @Nullable
    public View.OnClickListener getClick() {
        return this.mClick;
    }

    /**
     * The concrete subclass stores the listener, marks it dirty and schedules a rebind.
     */
    public abstract void setClick(@Nullable View.OnClickListener onClickListener);

    @NonNull
    public static DialogDineDiaryEatDatePickerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogDineDiaryEatDatePickerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable DataBindingComponent dataBindingComponent) {
        // With z true the root is attached to viewGroup; the cast relies on the layout mapping to
        // this binding type.
        return (DialogDineDiaryEatDatePickerBinding) DataBindingUtil.inflate(layoutInflater, R.layout.dialog_dine_diary_eat_date_picker, viewGroup, z, dataBindingComponent);
    }

    @NonNull
    public static DialogDineDiaryEatDatePickerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogDineDiaryEatDatePickerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Inflates detached and without a parent.
        return (DialogDineDiaryEatDatePickerBinding) DataBindingUtil.inflate(layoutInflater, R.layout.dialog_dine_diary_eat_date_picker, null, false, dataBindingComponent);
    }

    public static DialogDineDiaryEatDatePickerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogDineDiaryEatDatePickerBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // The view should be the root of this layout; setClick must still be called before any
        // listener reaches the views.
        return (DialogDineDiaryEatDatePickerBinding) bind(dataBindingComponent, view, R.layout.dialog_dine_diary_eat_date_picker);
    }
}
