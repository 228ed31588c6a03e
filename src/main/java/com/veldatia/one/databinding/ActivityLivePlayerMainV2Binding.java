/*
 * Declares the typed handle for the live-player screen layout. It exposes 36 inflated views as
 * public final fields and holds two bindable click listeners. The protected constructor receives
 * every view from the concrete subclass in a fixed parameter order and stores each one unchanged.
 * The listeners are read through plain getters, while the setters are abstract so the subclass can
 * record a dirty flag, notify observers and request a rebind. The static inflate overloads load
 * R.layout.activity_live_player_main_v2 through DataBindingUtil, and the bind overloads attach to
 * a hierarchy that has already been inflated. Overloads without a component substitute
 * DataBindingUtil's default component and delegate to the full form.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.veldatia.one.R;
import com.veldatia.one.app.live.widget.JoinLayoutView;
import com.veldatia.one.app.live.widget.LiveRoomMsgRecyclerView;
import com.veldatia.one.app.live.widget.likeview.KsgLikeView;
import com.belnofen.common_library.widgets.MontserratMediumTextView;
import com.belnofen.common_library.widgets.MontserratRegularTextView;
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView;
import com.belnofen.common_library.widgets.spannable.BHNotLongTextView;
import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class ActivityLivePlayerMainV2Binding extends ViewDataBinding {
    /**
     * Receives mClick in the subclass's executeBindings, along with the other views whose tags are
     * cleared in its constructor.
     */
    @NonNull
    public final SuperButton btnFollow;
    @NonNull
    public final ImageView ivAnchor;
    @NonNull
    public final ImageView ivBackground;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivProductImg;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final ImageView ivShopCart;
    @NonNull
    public final ImageView ivShopDialog;
    @NonNull
    public final ImageView ivShopLive;
    /**
     * The layout fields take their declared widget types from the constructor casts. A mismatch
     * with the XML shows up as a ClassCastException when the binding is built.
     */
    @NonNull
    public final ConstraintLayout layoutAnchor;
    @NonNull
    public final ConstraintLayout layoutBottomControl;
    @NonNull
    public final ConstraintLayout layoutControl;
    @NonNull
    public final JoinLayoutView layoutJoin;
    /**
     * Filled from slot 0 of the mapped array, so this field is the layout's root view.
     */
    @NonNull
    public final ConstraintLayout layoutLive;
    @NonNull
    public final View layoutMaskBottom;
    @NonNull
    public final View layoutMaskTop;
    @NonNull
    public final LinearLayout layoutMsgProduct;
    @NonNull
    public final ConstraintLayout layoutProduct;
    @NonNull
    public final FrameLayout layoutProgress;
    @NonNull
    public final LinearLayout layoutRaffleTicket;
    @NonNull
    public final LinearLayout layoutStartTime;
    @NonNull
    public final ConstraintLayout layoutUnPlayOrLeave;
    /**
     * Declared as KsgLikeView, not as a Lottie view, so code that uses this field gets that type's
     * API.
     */
    @NonNull
    public final KsgLikeView lottieView;
    @NonNull
    public final ProgressBar progressLoading;
    @NonNull
    public final LiveRoomMsgRecyclerView rvMessage;
    @NonNull
    public final MontserratRegularTextView tvCountDown;
    @NonNull
    public final MontserratRegularTextView tvLiveStartTime;
    @NonNull
    public final MontserratRegularTextView tvLiveTip;
    @NonNull
    public final MontserratMediumTextView tvMessage;
    @NonNull
    public final MontserratSemiBoldTextView tvName;
    @NonNull
    public final MontserratRegularTextView tvNumber;
    @NonNull
    public final MontserratMediumTextView tvProductPrice;
    @NonNull
    public final BHNotLongTextView tvProductTitle;
    @NonNull
    public final TextView tvShopLiveCount;
    @NonNull
    public final SuperButton tvShopNumber;
    /**
     * The last constructor parameter, supplied from id-mapped slot 12 in the subclass.
     */
    @NonNull
    public final TXCloudVideoView txVideoView;
    /**
     * Written only by setClick. Bindable lets observers of this binding be notified when it
     * changes.
     */
    @Bindable
    protected View.OnClickListener mClick;
    /**
     * Written only by setMsgClick. The subclass assigns it to a separate group of views from
     * mClick.
     */
    @Bindable
    protected View.OnClickListener mMsgClick;
    /**
     * Each parameter is assigned to the field of the same name. The subclass must pass the views
     * in exactly this order, because views of the same type, such as the nine ImageViews, would be
     * assigned silently to the wrong field if two were swapped.
     */
    protected ActivityLivePlayerMainV2Binding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , SuperButton btnFollow
        , ImageView ivAnchor
        , ImageView ivBackground
        , ImageView ivClose
        , ImageView ivProductImg
        , ImageView ivShare
        , ImageView ivShopCart
        , ImageView ivShopDialog
        , ImageView ivShopLive
        , ConstraintLayout layoutAnchor
        , ConstraintLayout layoutBottomControl
        , ConstraintLayout layoutControl
        , JoinLayoutView layoutJoin
        , ConstraintLayout layoutLive
        , View layoutMaskBottom
        , View layoutMaskTop
        , LinearLayout layoutMsgProduct
        , ConstraintLayout layoutProduct
        , FrameLayout layoutProgress
        , LinearLayout layoutRaffleTicket
        , LinearLayout layoutStartTime
        , ConstraintLayout layoutUnPlayOrLeave
        , KsgLikeView lottieView
        , ProgressBar progressLoading
        , LiveRoomMsgRecyclerView rvMessage
        , MontserratRegularTextView tvCountDown
        , MontserratRegularTextView tvLiveStartTime
        , MontserratRegularTextView tvLiveTip
        , MontserratMediumTextView tvMessage
        , MontserratSemiBoldTextView tvName
        , MontserratRegularTextView tvNumber
        , MontserratMediumTextView tvProductPrice
        , BHNotLongTextView tvProductTitle
        , TextView tvShopLiveCount
        , SuperButton tvShopNumber
        , TXCloudVideoView txVideoView
    ) {
        // The base class is set up before any field is assigned. Fields are only read after
        // construction.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnFollow = btnFollow;
        this.ivAnchor = ivAnchor;
        this.ivBackground = ivBackground;
        this.ivClose = ivClose;
        this.ivProductImg = ivProductImg;
        this.ivShare = ivShare;
        this.ivShopCart = ivShopCart;
        this.ivShopDialog = ivShopDialog;
        this.ivShopLive = ivShopLive;
        this.layoutAnchor = layoutAnchor;
        this.layoutBottomControl = layoutBottomControl;
        this.layoutControl = layoutControl;
        this.layoutJoin = layoutJoin;
        this.layoutLive = layoutLive;
        this.layoutMaskBottom = layoutMaskBottom;
        this.layoutMaskTop = layoutMaskTop;
        this.layoutMsgProduct = layoutMsgProduct;
        this.layoutProduct = layoutProduct;
        this.layoutProgress = layoutProgress;
        this.layoutRaffleTicket = layoutRaffleTicket;
        this.layoutStartTime = layoutStartTime;
        this.layoutUnPlayOrLeave = layoutUnPlayOrLeave;
        this.lottieView = lottieView;
        this.progressLoading = progressLoading;
        this.rvMessage = rvMessage;
        this.tvCountDown = tvCountDown;
        this.tvLiveStartTime = tvLiveStartTime;
        this.tvLiveTip = tvLiveTip;
        this.tvMessage = tvMessage;
        this.tvName = tvName;
        this.tvNumber = tvNumber;
        this.tvProductPrice = tvProductPrice;
        this.tvProductTitle = tvProductTitle;
        this.tvShopLiveCount = tvShopLiveCount;
        this.tvShopNumber = tvShopNumber;
        this.txVideoView = txVideoView;
    }
    /**
     * Returns the last listener passed to setClick, or null if none has been set.
     */
    @Nullable
    public View.OnClickListener getClick() {
        return mClick;
    }
    /**
     * Returns the last listener passed to setMsgClick, or null if none has been set.
     */
    @Nullable
    public View.OnClickListener getMsgClick() {
        return mMsgClick;
    }
    /**
     * The implementation stores the listener, sets a dirty bit and schedules a rebind. Listeners
     * reach the views on the next executeBindings, not during this call.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);
    /**
     * Same contract as setClick, but with its own dirty bit and its own group of views.
     */
    public abstract void setMsgClick(@Nullable View.OnClickListener msgClick);

    /**
     * Delegates with the default component. Passing a null root with attachToRoot false yields a
     * detached root.
     */
    @NonNull
    public static ActivityLivePlayerMainV2Binding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout, builds the binding and, when attachToRoot is true, adds
     * the root to root.
     */
    @NonNull
    public static ActivityLivePlayerMainV2Binding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityLivePlayerMainV2Binding>inflate(inflater, R.layout.activity_live_player_main_v2, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so layout params from a parent are not applied.
     */
    @NonNull
    public static ActivityLivePlayerMainV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Hard-codes a null parent and false, matching the overload without a parent above.
     */
    @NonNull
    public static ActivityLivePlayerMainV2Binding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityLivePlayerMainV2Binding>inflate(inflater, R.layout.activity_live_player_main_v2, null, false, bindingComponent);
    }
    /**
     * Reuses or creates the binding for an inflated view, using the default component.
     */
    public static ActivityLivePlayerMainV2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * ViewDataBinding.bind verifies the view against the live-player layout, and the result is
     * then narrowed to this type.
     */
    public static ActivityLivePlayerMainV2Binding bind(@NonNull View view,
                                                       @Nullable DataBindingComponent bindingComponent) {
        return (ActivityLivePlayerMainV2Binding)bind(bindingComponent, view, R.layout.activity_live_player_main_v2);
    }
}
