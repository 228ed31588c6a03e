/*
 * Declares the view handles and the one bindable variable for the item_live_review layout, along
 * with the static entry points that turn that layout into a binding object. Callers either inflate
 * the layout through one of the inflate overloads, or wrap an already inflated view with bind.
 * Both paths go through DataBindingUtil with R.layout.item_live_review and return the concrete
 * subclass that implements setClick. The view fields are final and set once by the constructor, so
 * a binding keeps the same views for its whole life.
 */
package com.veldatia.one.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;

/**
 * Base binding for item_live_review: one past or coming live session.
 */
public abstract class ItemLiveReviewBinding extends ViewDataBinding {
    @NonNull
    public final SuperButton btnReview;
    @NonNull
    public final ImageView ivLiveImg;
    @NonNull
    public final ConstraintLayout layoutContainer;
    @NonNull
    public final TextView tvLiveAuthor;
    @NonNull
    public final TextView tvLiveTime;
    @NonNull
    public final TextView tvLiveTitle;

    /**
     * Holds the listener last passed to setClick. Only the subclass setter writes it and getClick
     * reads it back, so it is null until a listener is set.
     */
    @Bindable
    protected OnClickListener mClick;

    protected ItemLiveReviewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, SuperButton btnReview, ImageView ivLiveImg, ConstraintLayout layoutContainer, TextView tvLiveAuthor, TextView tvLiveTime, TextView tvLiveTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnReview = btnReview;
        this.ivLiveImg = ivLiveImg;
        this.layoutContainer = layoutContainer;
        this.tvLiveAuthor = tvLiveAuthor;
        this.tvLiveTime = tvLiveTime;
        this.tvLiveTitle = tvLiveTitle;
    }

    public abstract void setClick(@Nullable OnClickListener click);

    @Nullable
    public OnClickListener getClick() {
        return mClick;
    }

    /**
     * Attaches the new view to root only when attachToRoot is true. A non-null root can still
     * supply layout parameters when it is false.
     */
    @NonNull
    public static ItemLiveReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemLiveReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemLiveReviewBinding>inflate(inflater, R.layout.item_live_review, root, attachToRoot, component);
    }

    @NonNull
    public static ItemLiveReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the result is detached and gets no layout parameters from a
     * parent.
     */
    @NonNull
    public static ItemLiveReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return DataBindingUtil.<ItemLiveReviewBinding>inflate(inflater, R.layout.item_live_review, null, false, component);
    }

    public static ItemLiveReviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Looks up or builds the binding for a view inflated from item_live_review. The cast relies on
     * that layout id.
     */
    public static ItemLiveReviewBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (ItemLiveReviewBinding) bind(component, view, R.layout.item_live_review);
    }
}
