/*
 * Declares typed handles to the views of the dialog_live_shop_raffle_ticket layout, along with the
 * static entry points that create them. Each inflate overload ends in DataBindingUtil.inflate with
 * that layout. Each bind overload hands an already inflated view to ViewDataBinding.bind. Both
 * kinds cast the result to this abstract type, so callers get a concrete subclass whose
 * constructor fills the final view fields. The type exposes no bindable variables, so callers work
 * with the view fields directly and set texts and listeners themselves.
 */
package com.veldatia.one.databinding;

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
import android.widget.Space;
import android.widget.TextView;

import com.veldatia.one.R;
import com.belnofen.common_library.widgets.MontserratMediumTextView;
import com.belnofen.common_library.widgets.MontserratRegularTextView;
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView;

/**
 * Abstract so that the concrete subclass can supply the view lookup; every view field is final and
 * is set once in the constructor.
 */
public abstract class DialogLiveShopRaffleTicketBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivGoodImage;
    /**
     * Root of the layout; the subclass fills it from slot 0 of the mapped view array rather than
     * from an id entry.
     */
    @NonNull
    public final ConstraintLayout layoutContainer;
    @NonNull
    public final FrameLayout layoutTop;
    @NonNull
    public final Space space;
    @NonNull
    public final MontserratSemiBoldTextView tvGoodImagePrice;
    @NonNull
    public final MontserratMediumTextView tvGoodName;
    @NonNull
    public final MontserratRegularTextView tvGoodNum;
    @NonNull
    public final MontserratSemiBoldTextView tvGoodPrice;
    /**
     * tvHour, tvMinute and tvSecond are declared as plain TextView while most other text fields
     * use the Montserrat widgets, so only TextView methods are reachable on these three without a
     * cast.
     */
    @NonNull
    public final TextView tvHour;
    @NonNull
    public final MontserratRegularTextView tvMarketGoodPrice;
    @NonNull
    public final TextView tvMinute;
    @NonNull
    public final MontserratMediumTextView tvPriceUnit;
    @NonNull
    public final TextView tvSecond;
    @NonNull
    public final MontserratSemiBoldTextView tvShare;
    @NonNull
    public final MontserratRegularTextView tvShareNum;
    @NonNull
    public final MontserratRegularTextView tvWinning;

    /**
     * The int i goes straight to ViewDataBinding as the count of observed local fields, and the
     * subclass passes 0. Views must arrive already cast to the declared types, since the fields
     * are final and never reassigned.
     */
    protected DialogLiveShopRaffleTicketBinding(DataBindingComponent dataBindingComponent, View view,
            int i, ImageView ivClose, ImageView ivGoodImage, ConstraintLayout layoutContainer,
            FrameLayout layoutTop, Space space, MontserratSemiBoldTextView tvGoodImagePrice,
            MontserratMediumTextView tvGoodName,
            MontserratRegularTextView tvGoodNum, MontserratSemiBoldTextView tvGoodPrice,
            TextView tvHour, MontserratRegularTextView tvMarketGoodPrice, TextView tvMinute,
            MontserratMediumTextView tvPriceUnit, TextView tvSecond,
            MontserratSemiBoldTextView tvShare, MontserratRegularTextView tvShareNum,
            MontserratRegularTextView tvWinning) {
        super(dataBindingComponent, view, i);
        this.ivClose = ivClose;
        this.ivGoodImage = ivGoodImage;
        this.layoutContainer = layoutContainer;
        this.layoutTop = layoutTop;
        this.space = space;
        this.tvGoodImagePrice = tvGoodImagePrice;
        this.tvGoodName = tvGoodName;
        this.tvGoodNum = tvGoodNum;
        this.tvGoodPrice = tvGoodPrice;
        this.tvHour = tvHour;
        this.tvMarketGoodPrice = tvMarketGoodPrice;
        this.tvMinute = tvMinute;
        this.tvPriceUnit = tvPriceUnit;
        this.tvSecond = tvSecond;
        this.tvShare = tvShare;
        this.tvShareNum = tvShareNum;
        this.tvWinning = tvWinning;
    }

    /**
     * Uses the library's default DataBindingComponent. z is forwarded as the attach-to-parent flag
     * of DataBindingUtil.inflate, so with z true the inflated root is added to viewGroup.
     */
    @NonNull
    public static DialogLiveShopRaffleTicketBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast holds only when the layout resolves to a subclass of this type; a non-null
     * component supplies binding adapters to that subclass.
     */
    @NonNull
    public static DialogLiveShopRaffleTicketBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean z, @Nullable DataBindingComponent dataBindingComponent) {
        return (DialogLiveShopRaffleTicketBinding) DataBindingUtil.inflate(layoutInflater,
                R.layout.dialog_live_shop_raffle_ticket, viewGroup, z, dataBindingComponent);
    }

    /**
     * Same as the two-argument overload below, with the library's default component filled in.
     */
    @NonNull
    public static DialogLiveShopRaffleTicketBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and attach flag false, so the root comes back detached and the
     * layout params of the XML root are not resolved against a container; the caller must attach
     * the view itself.
     */
    @NonNull
    public static DialogLiveShopRaffleTicketBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable DataBindingComponent dataBindingComponent) {
        return (DialogLiveShopRaffleTicketBinding) DataBindingUtil.inflate(layoutInflater,
                R.layout.dialog_live_shop_raffle_ticket, null, false, dataBindingComponent);
    }

    /**
     * Delegates with the default component, so the caller only supplies the already inflated view.
     */
    public static DialogLiveShopRaffleTicketBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes the dialog_live_shop_raffle_ticket layout id to ViewDataBinding.bind and casts the
     * binding it returns to this type.
     */
    public static DialogLiveShopRaffleTicketBinding bind(@NonNull View view,
            @Nullable DataBindingComponent dataBindingComponent) {
        return (DialogLiveShopRaffleTicketBinding) bind(dataBindingComponent, view,
                R.layout.dialog_live_shop_raffle_ticket);
    }
}
