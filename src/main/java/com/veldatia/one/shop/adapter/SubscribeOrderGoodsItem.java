/*
 * Binds one goods row in an order's goods list: a rounded thumbnail and the title, with price and
 * quantity always hidden, plus a return-policy row for goods that are not gifts. The refund-tips
 * object given to the constructor supplies the explanation text, and handleData picks the
 * supported or the unsupported text from the bean's no-reason-refund flag. setNoReasonClick then
 * puts a click handler on the return row that shows that text in a popup anchored on the question
 * icon. bindViews must run before handleData, because handleData writes to the views that
 * bindViews looks up.
 */
package com.veldatia.one.shop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.boohee_shop.R;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.widgets.popupwindow.RightTipPopWindow;
import com.belnofen.common_library.model.shop.NoReasonRefundTips;
import com.veldatia.one.model.CartGoodsBean;

import kale.adapter.item.AdapterItem;

import org.jetbrains.annotations.NotNull;

public class SubscribeOrderGoodsItem implements AdapterItem<CartGoodsBean> {

    private ImageView ivGoods;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvQuantity;
    private LinearLayout llReturnsContainer;
    private ImageView ivQuestionTip;
    private TextView tvReturnsTip;

    private Context mContext;
    /**
     * May be null; handleData then treats both tip texts as absent, hides the question icon and
     * binds an empty message.
     */
    private NoReasonRefundTips noReasonRefundTips;

    public SubscribeOrderGoodsItem(Activity activity, NoReasonRefundTips noReasonRefundTips) {
        this.mContext = activity;
        this.noReasonRefundTips = noReasonRefundTips;
    }

    @Override
    public int getLayoutResId() {
        return com.veldatia.one.R.layout.item_order_goods;
    }

    @Override
    public void bindViews(View view) {
        ivGoods = view.findViewById(R.id.iv_goods);
        tvTitle = view.findViewById(R.id.tv_title);
        tvPrice = view.findViewById(R.id.tv_price);
        // Ids come from two R classes; every one must exist in the inflated layout, or handleData
        // will call methods on a null view.
        tvQuantity = view.findViewById(com.veldatia.one.R.id.tv_quantity);
        ivQuestionTip = view.findViewById(com.veldatia.one.R.id.iv_question_tip);
        tvReturnsTip = view.findViewById(com.veldatia.one.R.id.tv_returns_tip);
        llReturnsContainer = view.findViewById(com.veldatia.one.R.id.ll_returns_container);
    }

    @Override
    public void setViews() {
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void handleData(CartGoodsBean mOrderGoodsBean, final int position) {
        ImageLoaderProxy.loadRoundedCorners(ivGoods.getContext(), mOrderGoodsBean.thumb_p, 12,
                ivGoods);
        tvTitle.setText(mOrderGoodsBean.title);
        // Price and quantity are hidden for every row, whatever values the bean holds.
        tvPrice.setVisibility(View.GONE);
        tvQuantity.setVisibility(View.GONE);
        // Gift goods hide the whole return row and skip the listener step entirely.
        if (mOrderGoodsBean.goodsIsGift()) {
            llReturnsContainer.setVisibility(View.GONE);
        } else {
            if (mOrderGoodsBean.is_no_reason_refund) {
                llReturnsContainer.setVisibility(View.VISIBLE);
                tvReturnsTip.setText("支持7天无理由退换货");
                // The icon shows only when tips exist and the matching text is non-empty. Example:
                // tips is null, so the icon is gone and a tap on the row is ignored because the
                // bound message is empty.
                if (noReasonRefundTips != null && !TextUtils.isEmpty(noReasonRefundTips.getSupport())) {
                    ivQuestionTip.setVisibility(View.VISIBLE);
                    setNoReasonClick(noReasonRefundTips.getSupport());
                } else {
                    // Binding an empty message still replaces any listener left by an earlier bind
                    // of this recycled view.
                    setNoReasonClick("");
                    ivQuestionTip.setVisibility(View.GONE);
                }
            } else {
                llReturnsContainer.setVisibility(View.VISIBLE);
                tvReturnsTip.setText("不支持7天无理由退换货");
                if (noReasonRefundTips != null && !TextUtils.isEmpty(
                        noReasonRefundTips.getNo_support())) {
                    ivQuestionTip.setVisibility(View.VISIBLE);
                    setNoReasonClick(noReasonRefundTips.getNo_support());
                } else {
                    setNoReasonClick("");
                    ivQuestionTip.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Guards the whole return row, not just the icon, against repeated clicks. The listener
     * captures tipMsg, so each bind replaces the text that a tap shows, and a new popup is built
     * on every tap.
     */
    private void setNoReasonClick(final String tipMsg) {
        VIewExKt.setOnAvoidMultipleClickListener(llReturnsContainer,
                new OnAvoidMultipleClickListener() {
                    @Override
                    public void avoidMultipleClickListener(@NotNull View view) {
                        // An empty message means this row has no tip to show.
                        if (TextUtils.isEmpty(tipMsg)) {
                            return;
                        }
                        RightTipPopWindow popWindow = new RightTipPopWindow(mContext, tipMsg);
                        popWindow.show(ivQuestionTip);
                    }
                });
    }
}
