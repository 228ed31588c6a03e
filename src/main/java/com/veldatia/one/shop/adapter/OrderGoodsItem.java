/*
 * Renders one goods row for order lists: image, title, price and quantity, then either a gift
 * layout with an optional struck-through market price or a returns-policy line with a
 * delivery-area notice. The framework calls bindViews once per holder and then handleData on each
 * bind. setNormalGoods and setNoReasonClick only touch views cached by bindViews. A click through
 * to goods detail is wired only when the item was built with canClick true.
 */
package com.veldatia.one.shop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.widgets.popupwindow.RightTipPopWindow;
import com.belnofen.common_library.model.shop.NoReasonRefundTips;
import com.veldatia.one.model.CartGoodsBean;

import kale.adapter.item.AdapterItem;

import org.jetbrains.annotations.NotNull;

public class OrderGoodsItem implements AdapterItem<CartGoodsBean> {

    private RelativeLayout     rl_goods;
    private ImageView          img_gift;
    private ImageView          ivGoods;
    private TextView           tvTitle;
    private TextView           tvPrice;
    private TextView           tvQuantity;
    private ImageView          ivQuestionTip;
    private TextView           tvReturnsTip;
    private LinearLayout       llReturnsContainer;
    private TextView           tv_market_price;
    private TextView           mTvNotSupportDelivery;
    /**
     * Holds the Activity passed to the constructor; it is used for the tip popup and for goods
     * detail navigation.
     */
    private Context            mContext;
    private NoReasonRefundTips noReasonRefundTips;
    /**
     * Stays false with the two-argument constructor.
     */
    private boolean            canClick;

    public OrderGoodsItem(Activity mContext, NoReasonRefundTips tips) {
        this.mContext = mContext;
        this.noReasonRefundTips = tips;
    }

    public OrderGoodsItem(Activity mContext, NoReasonRefundTips tips, boolean canClick) {
        this.mContext = mContext;
        this.noReasonRefundTips = tips;
        this.canClick = canClick;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_order_goods;
    }

    @Override
    public void bindViews(View view) {
        rl_goods = (RelativeLayout) view.findViewById(R.id.rl_goods);
        ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
        img_gift = (ImageView) view.findViewById(R.id.img_gift);
        tvTitle = (TextView) view.findViewById(com.veldatia.boohee_shop.R.id.tv_title);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvQuantity = (TextView) view.findViewById(R.id.tv_quantity);
        ivQuestionTip = (ImageView) view.findViewById(R.id.iv_question_tip);
        tvReturnsTip = (TextView) view.findViewById(R.id.tv_returns_tip);
        llReturnsContainer = (LinearLayout) view
                .findViewById(R.id.ll_returns_container);
        mTvNotSupportDelivery = (TextView) view.findViewById(R.id.tv_not_support_delivery);
        tv_market_price = (TextView) view.findViewById(R.id.tv_market_price);
    }

    @Override
    public void setViews() {

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void handleData(final CartGoodsBean goods, int position) {
        // Corner radius 12 through the shared image loader.
        ImageLoaderProxy.loadRoundedCorners(ivGoods.getContext(), goods.thumb_p, 12, ivGoods);
        tvTitle.setText(goods.title);
        if (goods.base_price != null) {
            // Uses a full-width yen prefix. A null price clears the text.
            tvPrice.setText("￥" + goods.base_price);
        } else {
            tvPrice.setText("");
        }

        // Plain concatenation, so a quantity of 3 gives x3.
        tvQuantity.setText("x" + goods.quantity);

        // Gifts hide the returns line and the delivery notice and show the gift badge.
        if (goods.goodsIsGift()) {
            llReturnsContainer.setVisibility(View.GONE);
            mTvNotSupportDelivery.setVisibility(View.GONE);
            img_gift.setVisibility(View.VISIBLE);
            // Prices are compared as strings. A base of 0 with a market price of 59 shows a
            // struck-through ￥59, while 59 and 59 hide it; 59 and 59.00 count as different.
            if (TextUtils.isEmpty(goods.base_price)
                    || TextUtils.isEmpty(goods.market_price)
                    || TextUtils.equals(goods.base_price, goods.market_price)) {
                tv_market_price.setVisibility(View.GONE);
            } else {
                tv_market_price.setVisibility(View.VISIBLE);
                tv_market_price.setText("￥" + goods.market_price);
                tv_market_price.getPaint().setAntiAlias(true);
                tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            // Non-gift goods never show a market price.
            img_gift.setVisibility(View.GONE);
            tv_market_price.setVisibility(View.GONE);
            setNormalGoods(goods);
        }

        // With canClick false, this bind sets no listener on the row.
        if (canClick) {
            VIewExKt.setOnAvoidMultipleClickListener(rl_goods, new OnAvoidMultipleClickListener() {
                @Override
                public void avoidMultipleClickListener(@NotNull View v) {
                    AppConfig.Companion.getInstance().put("goods_detail_source", "order_detail");
                    GoodsDetailActivity.comeOnBaby(mContext, goods.id);
                }
            });
        }
    }

    /**
     * The returns container is always visible for non-gift goods. The label switches on
     * is_no_reason_refund, and the matching tip, when non-empty, shows the question icon and
     * becomes the popup text.
     */
    private void setNormalGoods(CartGoodsBean goods) {
        if (goods.is_no_reason_refund) {
            llReturnsContainer.setVisibility(View.VISIBLE);
            tvReturnsTip.setText("支持7天无理由退换货");
            if (noReasonRefundTips != null && !TextUtils.isEmpty(noReasonRefundTips.getSupport())) {
                ivQuestionTip.setVisibility(View.VISIBLE);
                setNoReasonClick(noReasonRefundTips.getSupport());
            } else {
                setNoReasonClick("");
                ivQuestionTip.setVisibility(View.GONE);
            }

        } else {
            llReturnsContainer.setVisibility(View.VISIBLE);
            tvReturnsTip.setText("不支持7天无理由退换货");
            if (noReasonRefundTips != null && !TextUtils.isEmpty(noReasonRefundTips.getNo_support())) {
                ivQuestionTip.setVisibility(View.VISIBLE);
                setNoReasonClick(noReasonRefundTips.getNo_support());
            } else {
                setNoReasonClick("");
                ivQuestionTip.setVisibility(View.GONE);
            }
        }

        // out_of_area is both flag and text: any non-empty value is shown as it is, and empty or
        // null hides the notice.
        if (TextUtils.isEmpty(goods.out_of_area)) {
            mTvNotSupportDelivery.setVisibility(View.GONE);
        } else {
            mTvNotSupportDelivery.setVisibility(View.VISIBLE);
            mTvNotSupportDelivery.setText(goods.out_of_area);
        }
    }

    /**
     * The popup is anchored at the question icon, although the listener sits on the whole returns
     * container. An empty tipMsg makes the click do nothing.
     */
    private void setNoReasonClick(final String tipMsg) {
        VIewExKt.setOnAvoidMultipleClickListener(llReturnsContainer, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                if (!TextUtils.isEmpty(tipMsg)) {
                    RightTipPopWindow popWindow = new RightTipPopWindow(mContext, tipMsg);
                    popWindow.show(ivQuestionTip);
                }
            }
        });

    }
}
