/*
 * Holds typed references to the four views of the view_dine_diary_eat_feel layout and provides
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * Each overload without a DataBindingComponent passes DataBindingUtil's default component on to
 * the overload that takes one. Every path therefore ends in DataBindingUtil.inflate or
 * ViewDataBinding.bind with the same layout id, and the result is cast to this abstract type. The
 * view fields are final and set once, in the constructor that the Impl subclass calls with views
 * taken from its mapped array.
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
import android.widget.TextView;

import com.veldatia.one.R;
import com.chaowen.commentlibrary.emoji.EmojiconTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.belnofen.common_library.widgets.shadow.ShadowConstraintLayout;

public abstract class ViewDineDiaryEatFeelBinding extends ViewDataBinding {
    @NonNull
    public final ShadowConstraintLayout constraintLayoutTop;
    @NonNull
    public final FlexboxLayout flexLayout;
    @NonNull
    public final TextView tvTips;
    @NonNull
    public final EmojiconTextView tvTitle;

    /**
     * The parameter order is a contract with the subclass, which passes the root container, flex
     * layout, tips text and title in exactly this order. localFieldCount goes to ViewDataBinding
     * unchanged.
     */
    protected ViewDineDiaryEatFeelBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ShadowConstraintLayout constraintLayoutTop, FlexboxLayout flexLayout, TextView tvTips, EmojiconTextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.constraintLayoutTop = constraintLayoutTop;
        this.flexLayout = flexLayout;
        this.tvTips = tvTips;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ViewDineDiaryEatFeelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDineDiaryEatFeelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a non-null root and attachToRoot false, the root only supplies layout parameters.
        // With attachToRoot true, the inflated view is also added to it.
        return (ViewDineDiaryEatFeelBinding) DataBindingUtil.inflate(inflater, R.layout.view_dine_diary_eat_feel, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ViewDineDiaryEatFeelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDineDiaryEatFeelBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the view gets no parent layout
        // parameters until the caller adds it somewhere.
        return (ViewDineDiaryEatFeelBinding) DataBindingUtil.inflate(inflater, R.layout.view_dine_diary_eat_feel, null, false, bindingComponent);
    }

    public static ViewDineDiaryEatFeelBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewDineDiaryEatFeelBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to the inherited ViewDataBinding.bind with this layout id, so the view passed
        // in must have been inflated from view_dine_diary_eat_feel.
        return (ViewDineDiaryEatFeelBinding) bind(bindingComponent, view, R.layout.view_dine_diary_eat_feel);
    }
}
