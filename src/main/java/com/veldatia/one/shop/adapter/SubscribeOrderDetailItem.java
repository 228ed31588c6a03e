/*
 * Renders a whole subscription order detail as one list row: the warehouse name, the unshipped
 * goods count, a nested list with one row per shipped package, and a block of unshipped goods.
 * Shipped packages are handed to SubscribeOrderShipmentItem rows, built from the order id, model
 * and refund tips passed in here. Unshipped goods are inflated straight into a linear layout, each
 * with a return-policy line that can open a tip popup on tap. The constructor reads isInitial from
 * the model once, and handleData uses it to hide the title of the unshipped section.
 */
package com.veldatia.one.shop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.widgets.popupwindow.RightTipPopWindow;
import com.belnofen.common_library.model.shop.NoReasonRefundTips;
import com.veldatia.one.model.OrderDetailBean;
import com.veldatia.one.model.OrderDetailModel;
import com.veldatia.one.model.CartGoodsBean;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

import org.jetbrains.annotations.NotNull;

public class SubscribeOrderDetailItem implements AdapterItem<OrderDetailBean> {

    private TextView tvHouseTitle;
    private TextView tvGoodsCount;
    private RecyclerView recyclerView;
    private LinearLayout llUnshipment;
    private LinearLayout llUnshipmentContent;
    private LinearLayout llUnshipmentTitle;

    private Activity activity;
    private int orderID;
    /**
     * Stays false with a null model, so the unshipped title shows.
     */
    private boolean isInitial;

    private OrderDetailModel orderDetailModel;
    private NoReasonRefundTips noReasonRefundTips;

    public SubscribeOrderDetailItem(Activity activity, int orderID,
                                    OrderDetailModel model,
                                    NoReasonRefundTips noReasonRefundTips) {
        this.activity = activity;
        this.orderID = orderID;
        this.noReasonRefundTips = noReasonRefundTips;
        if (model != null) {
            this.orderDetailModel = model;
            isInitial = model.isInitial();
        }
    }
    @Override
    public int getLayoutResId() {
        return R.layout.subscribe_item_order_detail;
    }

    @Override
    public void bindViews(View root) {
        tvHouseTitle = root.findViewById(R.id.tv_house_title);
        recyclerView = root.findViewById(R.id.recycler_view);
        tvGoodsCount = root.findViewById(R.id.tv_goods_count);
        llUnshipment = root.findViewById(R.id.ll_unshipment);
        llUnshipmentContent = root.findViewById(R.id.ll_unshipment_content);
        llUnshipmentTitle = root.findViewById(R.id.ll_unshipment_title);
    }

    @Override
    public void setViews() {

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void handleData(final OrderDetailBean entity, final int position) {
        tvHouseTitle.setText(TextUtils.isEmpty(entity.w_name) ? "" : entity.w_name);
        // The count is taken from the entity's un_shipped_count field, not counted from the listed
        // unshipped goods.
        tvGoodsCount.setText(String.format("（共计%d件商品）", entity.un_shipped_count));
        LinearLayoutManager layoutManager = new
                LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL,
                false);
        // A new layout manager is created on every bind. With this flag its children are recycled
        // when the nested list is detached from the window.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // Needs both packages and a model. Otherwise the adapter is cleared.
        if (!DataUtils.isEmpty(entity.shipped_items) && orderDetailModel != null) {
            recyclerView.setAdapter(new CommonRcvAdapter<OrderDetailBean.ShippedItemsEntity>(entity.shipped_items) {
                @Override
                @NonNull
                public AdapterItem createItem(Object type) {
                    // Each package row gets the same order id, model, tips and full package list.
                    return new SubscribeOrderShipmentItem(activity, orderID, orderDetailModel, noReasonRefundTips,
                            entity.shipped_items);
                }
            });
        } else {
            recyclerView.setAdapter(null);
        }
        // Old goods views are removed first, so a rebind replaces the previous order's goods
        // instead of adding to them.
        llUnshipmentContent.removeAllViews();
        if (!DataUtils.isEmpty(entity.un_shipped_goods)) {

            llUnshipment.setVisibility(View.VISIBLE);

            for (CartGoodsBean goodsBean : entity.un_shipped_goods) {
                llUnshipmentContent.addView(getGoodsView(goodsBean));
            }
        } else {
            llUnshipment.setVisibility(View.GONE);
        }
        // Hidden while the order is in its initial state.
        llUnshipmentTitle.setVisibility(isInitial ? View.GONE : View.VISIBLE);

    }

    @SuppressLint("DefaultLocale")
    private View getGoodsView(CartGoodsBean goodsBean) {
        // Inflated with no parent, so the root's layout attributes are dropped and addView later
        // gives it the container's default layout parameters.
        View goodsView = LayoutInflater.from(activity).inflate(R.layout.item_order_goods, null);
        RelativeLayout rlGoods = goodsView.findViewById(R.id.rl_goods);
        ImageView ivThumb = goodsView.findViewById(R.id.iv_thumb);
        TextView tvTitle = goodsView.findViewById(com.veldatia.boohee_shop.R.id.tv_title);
        TextView tvQuantity = goodsView.findViewById(R.id.tv_quantity);
        TextView tvGoodsPrice = goodsView.findViewById(R.id.tv_price);
        ImageView ivQuestionTip = goodsView.findViewById(R.id.iv_question_tip);
        TextView tvReturnsTip = goodsView.findViewById(R.id.tv_returns_tip);
        LinearLayout llReturnsContainer = goodsView.findViewById(R.id.ll_returns_container);

        ImageLoaderProxy.loadRoundedCorners(ivThumb.getContext(), goodsBean.thumb_p, 6, ivThumb);
        tvTitle.setText(goodsBean.title);
        // Price and quantity are hidden for unshipped goods here.
        tvGoodsPrice.setVisibility(View.GONE);
        tvQuantity.setVisibility(View.GONE);

        // Gifts get no policy line. Other goods show a supported or unsupported no-reason-return
        // line, and the question icon appears only when the tips object has non-empty text for
        // that case.
        if (goodsBean.goodsIsGift()) {
            //如果是赠品,无退货提示
            llReturnsContainer.setVisibility(View.GONE);
        } else if (goodsBean.is_no_reason_refund) {
            llReturnsContainer.setVisibility(View.VISIBLE);
            tvReturnsTip.setText("支持7天无理由退换货");
            if (noReasonRefundTips != null
                    && !TextUtils.isEmpty(noReasonRefundTips.getSupport())) {
                ivQuestionTip.setVisibility(View.VISIBLE);
                setNoReasonClick(noReasonRefundTips.getSupport(), llReturnsContainer);
            } else {
                // An empty message still installs a listener, but taps then do nothing because the
                // listener checks for text.
                setNoReasonClick("", llReturnsContainer);
                ivQuestionTip.setVisibility(View.GONE);
            }
        } else {
            llReturnsContainer.setVisibility(View.VISIBLE);
            tvReturnsTip.setText("不支持7天无理由退换货");
            if (noReasonRefundTips != null
                    && !TextUtils.isEmpty(noReasonRefundTips.getNo_support())) {
                ivQuestionTip.setVisibility(View.VISIBLE);
                setNoReasonClick(noReasonRefundTips.getNo_support(), llReturnsContainer);
            } else {
                setNoReasonClick("", llReturnsContainer);
                ivQuestionTip.setVisibility(View.GONE);
            }
        }

        return goodsView;
    }

    /**
     * The listener captures the message and the container; each tap with text builds a new popup
     * anchored to that container.
     */
    private void setNoReasonClick(final String tipMsg, final View view) {
        VIewExKt.setOnAvoidMultipleClickListener(view, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                if (!TextUtils.isEmpty(tipMsg)) {
                    RightTipPopWindow popWindow = new RightTipPopWindow(activity, tipMsg);
                    popWindow.show(view);
                }
            }
        });
    }
}
