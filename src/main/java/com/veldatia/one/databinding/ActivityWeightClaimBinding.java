/*
 * Exposes the views of the weight claim activity layout as typed final fields and provides static
 * factories that either inflate that layout or attach to a view that is already inflated. Each
 * inflate and bind overload fills in its missing arguments and then calls DataBindingUtil or
 * ViewDataBinding with R.layout.activity_weight_claim. That call builds the concrete subclass, and
 * the result is cast back to this type. The constructor only stores the views it receives, so the
 * subclass has to locate them in the layout before it calls super.
 */
package com.veldatia.one.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout;
import com.veldatia.one.R;

/**
 * Abstract, so the only instances are the layout-specific subclass; callers get one through
 * inflate or bind instead of a constructor.
 */
public abstract class ActivityWeightClaimBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivSelectAll;
    @NonNull
    public final LinearLayout llBootomContent;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final VerticalSwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final SuperButton tvClaim;
    @NonNull
    public final TextView tvDateTitle;
    @NonNull
    public final SuperButton tvIgnore;

    /**
     * Views are assigned in the order they arrive, so argument order decides which field each view
     * lands in: the first SuperButton becomes tvClaim and superButton2 becomes tvIgnore. The int
     * goes unchanged to ViewDataBinding.
     */
    protected ActivityWeightClaimBinding(DataBindingComponent dataBindingComponent, View view, int i, ImageView imageView, LinearLayout linearLayout, RecyclerView recyclerView, VerticalSwipeRefreshLayout verticalSwipeRefreshLayout, SuperButton superButton, TextView textView, SuperButton superButton2) {
        super(dataBindingComponent, view, i);
        this.ivSelectAll = imageView;
        this.llBootomContent = linearLayout;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = verticalSwipeRefreshLayout;
        this.tvClaim = superButton;
        this.tvDateTitle = textView;
        this.tvIgnore = superButton2;
    }

    @NonNull
    public static ActivityWeightClaimBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Falls back to the library's default binding component, which is null unless one has been
        // set.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWeightClaimBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable DataBindingComponent dataBindingComponent) {
        // With z true the inflated root is added to viewGroup. With z false, viewGroup, when
        // given, only supplies layout params.
        return (ActivityWeightClaimBinding) DataBindingUtil.inflate(layoutInflater, R.layout.activity_weight_claim, viewGroup, z, dataBindingComponent);
    }

    @NonNull
    public static ActivityWeightClaimBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWeightClaimBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and does not attach, so the caller must add the returned root to
        // a container itself.
        return (ActivityWeightClaimBinding) DataBindingUtil.inflate(layoutInflater, R.layout.activity_weight_claim, null, false, dataBindingComponent);
    }

    public static ActivityWeightClaimBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityWeightClaimBinding bind(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // The view is expected to be the root of an activity_weight_claim inflation.
        // ViewDataBinding's protected bind helper does the work.
        return (ActivityWeightClaimBinding) bind(dataBindingComponent, view, R.layout.activity_weight_claim);
    }
}
