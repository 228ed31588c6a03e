/*
 * Abstract binding for a guide page item. It exposes the layout's button, two images, container,
 * content text and title view, plus three bindable variables: a click listener, a text string and
 * an Integer tag. Static inflate and bind factories resolve the item_guide layout through
 * DataBindingUtil. The getters return whatever the subclass setters last stored, and because the
 * setters are abstract, ItemGuideBindingImpl decides what a new value does.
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
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;
import com.belnofen.common_library.widgets.MontserratRegularTextView;

public abstract class ItemGuideBinding extends ViewDataBinding {
    @NonNull
    public final SuperButton btnJoin;
    @NonNull
    public final ImageView ivGuide;
    @NonNull
    public final ImageView ivGuideBg;
    @NonNull
    public final ConstraintLayout layoutContainer;
    @NonNull
    public final MontserratRegularTextView tvContent;
    /**
     * The title is held as a plain View, so a caller that needs text methods must cast it.
     */
    @NonNull
    public final View tvTitle;
    @Bindable
    protected View.OnClickListener mClick;
    @Bindable
    protected String mText;
    @Bindable
    protected Integer mTag;

    protected ItemGuideBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, SuperButton btnJoin, ImageView ivGuide, ImageView ivGuideBg, ConstraintLayout layoutContainer, MontserratRegularTextView tvContent, View tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnJoin = btnJoin;
        this.ivGuide = ivGuide;
        this.ivGuideBg = ivGuideBg;
        this.layoutContainer = layoutContainer;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ItemGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemGuideBinding>inflate(inflater, R.layout.item_guide, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Uses a null parent and does not attach, so the caller must add the root view.
        return DataBindingUtil.<ItemGuideBinding>inflate(inflater, R.layout.item_guide, null, false, bindingComponent);
    }

    public static ItemGuideBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemGuideBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (ItemGuideBinding)bind(bindingComponent, view, R.layout.item_guide);
    }

    @Nullable
    public View.OnClickListener getClick() {
        return mClick;
    }

    public abstract void setClick(@Nullable View.OnClickListener click);

    @Nullable
    public String getText() {
        return mText;
    }

    public abstract void setText(@Nullable String text);

    /**
     * Returns the bound Integer variable; it has nothing to do with View tags, because the binding
     * itself is not a View.
     */
    @Nullable
    public Integer getTag() {
        return mTag;
    }

    public abstract void setTag(@Nullable Integer tag);

}
