/*
 * Holds the six views of view_dine_diary_eat_today_note plus two bindable variables, a click
 * listener and a long-click listener. The Impl subclass applies these listeners to the layout's
 * containers. Callers set them through the abstract setters, which the subclass overrides to store
 * the value, mark its dirty bit and request a rebind. The getters return whatever was last stored,
 * which is null until set. The inflate and bind overloads delegate as elsewhere in this package:
 * forms without a component pass DataBindingUtil's default, and all of them reach DataBindingUtil
 * with this layout id and cast the result to this type.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.shadow.ShadowConstraintLayout;

public abstract class ViewDineDiaryEatTodayNoteBinding extends ViewDataBinding {
    /**
     * Read by the subclass's executeBindings, which sets it on the inner constraint layout
     * whenever its dirty bit or the full-invalidate bit is set.
     */
    @Bindable
    protected View.OnClickListener mClick;
    /**
     * Applied by the subclass to both the inner constraint layout and the outer shadow layout.
     */
    @Bindable
    protected View.OnLongClickListener mLongClick;
    @NonNull
    public final ConstraintLayout constraintLayoutTop;
    @NonNull
    public final ImageView ivDinnerIcon;
    @NonNull
    public final RecyclerView rvPictures;
    @NonNull
    public final ShadowConstraintLayout shadowLayout;
    @NonNull
    public final TextView tvSelectDate;
    @NonNull
    public final TextView tvTitle;

    /**
     * Passing null is allowed. The value is handed to setOnClickListener as is, which removes any
     * earlier listener from the view.
     */
    public abstract void setClick(@Nullable View.OnClickListener onClickListener);

    /**
     * Like setClick, a null value reaches the views as is and clears the long-click listener on
     * both containers.
     */
    public abstract void setLongClick(@Nullable View.OnLongClickListener onLongClickListener);

    /**
     * The subclass passes the views in this order from slots 1, 2, 5, 0, 4 and 3 of its mapped
     * array. Note that the shadow layout, not constraintLayoutTop, is the root here.
     */
    protected ViewDineDiaryEatTodayNoteBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ConstraintLayout constraintLayoutTop, ImageView ivDinnerIcon, RecyclerView rvPictures, ShadowConstraintLayout shadowLayout, TextView tvSelectDate, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.constraintLayoutTop = constraintLayoutTop;
        this.ivDinnerIcon = ivDinnerIcon;
        this.rvPictures = rvPictures;
        this.shadowLayout = shadowLayout;
        this.tvSelectDate = tvSelectDate;
        this.tvTitle = tvTitle;
    }

    @Nullable
    public View.OnClickListener getClick() {
        // Returns the stored field directly, so a listener given through setVariable is returned
        // here as well.
        return this.mClick;
    }

    @Nullable
    public View.OnLongClickListener getLongClick() {
        return this.mLongClick;
    }

    @NonNull
    public static ViewDineDiaryEatTodayNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDineDiaryEatTodayNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout and returns its binding. The listeners stay null until the caller
        // sets them.
        return (ViewDineDiaryEatTodayNoteBinding) DataBindingUtil.inflate(inflater, R.layout.view_dine_diary_eat_today_note, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewDineDiaryEatTodayNoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDineDiaryEatTodayNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Produces a detached root view. The caller adds it to a parent and sets the listeners.
        return (ViewDineDiaryEatTodayNoteBinding) DataBindingUtil.inflate(inflater, R.layout.view_dine_diary_eat_today_note, null, false, bindingComponent);
    }

    public static ViewDineDiaryEatTodayNoteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewDineDiaryEatTodayNoteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must come from view_dine_diary_eat_today_note for the inherited bind to produce
        // this binding type.
        return (ViewDineDiaryEatTodayNoteBinding) bind(bindingComponent, view, R.layout.view_dine_diary_eat_today_note);
    }
}
