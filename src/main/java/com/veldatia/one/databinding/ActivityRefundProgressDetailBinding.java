/*
 * Holds typed references to the views of the refund progress detail layout and offers static
 * factories that create or attach a binding for that layout. Each inflate overload resolves to
 * DataBindingUtil.inflate with the layout id, and each bind overload resolves to ViewDataBinding's
 * bind with the same id. The library then returns a concrete subclass whose constructor fills the
 * public fields. The layout declares no binding variables, so callers only read the view fields
 * after creation.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.order.ui.view.RefundLogisticsView;
import com.veldatia.one.app.order.ui.view.RefundPicInfoView;

public abstract class ActivityRefundProgressDetailBinding extends ViewDataBinding {
    @NonNull
    public final RefundLogisticsView rpdLogisticsContainer;
    @NonNull
    public final RefundPicInfoView rpdPicInfo;
    @NonNull
    public final FrameLayout rpdProgressContainer;
    @NonNull
    public final LinearLayout rpdReturnGoodsContainer;
    @NonNull
    public final LinearLayout rpdReturnReasonContainer;
    @NonNull
    public final RecyclerView rpdRvReturnGoodsInfo;
    @NonNull
    public final FrameLayout rpdTipsContainer;
    @NonNull
    public final TextView rpdTvCancelRefund;
    @NonNull
    public final TextView rpdTvConnectService;
    @NonNull
    public final TextView rpdTvOrderNo;
    @NonNull
    public final TextView rpdTvProgress;
    @NonNull
    public final TextView rpdTvReturnAmount;
    @NonNull
    public final TextView rpdTvReturnReason;
    @NonNull
    public final TextView rpdTvReturnReasonTitle;
    @NonNull
    public final TextView rpdTvTips;

    /**
     * Receives views the subclass has already located and stores each once. localFieldCount goes
     * to ViewDataBinding, which sizes its table of observed fields from it.
     */
    protected ActivityRefundProgressDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, RefundLogisticsView rpdLogisticsContainer, RefundPicInfoView rpdPicInfo, FrameLayout rpdProgressContainer, LinearLayout rpdReturnGoodsContainer, LinearLayout rpdReturnReasonContainer, RecyclerView rpdRvReturnGoodsInfo, FrameLayout rpdTipsContainer, TextView rpdTvCancelRefund, TextView rpdTvConnectService, TextView rpdTvOrderNo, TextView rpdTvProgress, TextView rpdTvReturnAmount, TextView rpdTvReturnReason, TextView rpdTvReturnReasonTitle, TextView rpdTvTips) {
        super(bindingComponent, root, localFieldCount);
        this.rpdLogisticsContainer = rpdLogisticsContainer;
        this.rpdPicInfo = rpdPicInfo;
        this.rpdProgressContainer = rpdProgressContainer;
        this.rpdReturnGoodsContainer = rpdReturnGoodsContainer;
        this.rpdReturnReasonContainer = rpdReturnReasonContainer;
        this.rpdRvReturnGoodsInfo = rpdRvReturnGoodsInfo;
        this.rpdTipsContainer = rpdTipsContainer;
        this.rpdTvCancelRefund = rpdTvCancelRefund;
        this.rpdTvConnectService = rpdTvConnectService;
        this.rpdTvOrderNo = rpdTvOrderNo;
        this.rpdTvProgress = rpdTvProgress;
        this.rpdTvReturnAmount = rpdTvReturnAmount;
        this.rpdTvReturnReason = rpdTvReturnReason;
        this.rpdTvReturnReasonTitle = rpdTvReturnReasonTitle;
        this.rpdTvTips = rpdTvTips;
    }

    @NonNull
    public static ActivityRefundProgressDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default component, so a DataBindingComponent set through
        // DataBindingUtil.setDefaultComponent before inflating is applied to this layout's
        // adapters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRefundProgressDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because the layout id passed here is this binding's own layout. With
        // attachToRoot true the inflated tree is added to root; with false, root only supplies
        // layout parameters.
        return (ActivityRefundProgressDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_refund_progress_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRefundProgressDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRefundProgressDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent and false leave the inflated root detached and without layout parameters
        // from any parent, so the caller adds binding.getRoot() to a container or passes it to
        // setContentView itself.
        return (ActivityRefundProgressDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_refund_progress_detail, null, false, bindingComponent);
    }

    public static ActivityRefundProgressDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityRefundProgressDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds a view tree that was already inflated from this layout. The library reads the tag
        // on the layout's root to find the matching binding class, so a view from another layout
        // cannot be bound as this type.
        return (ActivityRefundProgressDetailBinding) bind(bindingComponent, view, R.layout.activity_refund_progress_detail);
    }
}
