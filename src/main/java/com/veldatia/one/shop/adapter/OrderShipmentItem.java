/*
 * Renders one shipped package of an order as a list row: a numbered title, a nested list of its
 * goods with their total quantity, and a footer whose buttons open logistics, apply for
 * after-sales service, or view an existing refund. The constructor copies order-level flags from
 * the model once, so every package row built with the same model shares them. handleData then
 * stores the package and sets button visibility from those flags. The click listeners are
 * installed once in setViews and read the fields when clicked, so they act on the most recently
 * bound package.
 */
package com.veldatia.one.shop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.boohee_shop.R;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.order.ui.activity.LogisticsInfoActivity;
import com.veldatia.one.app.shop.GoodsRouter;
import com.veldatia.one.router.CommonRouter;
import com.belnofen.common_library.model.shop.NoReasonRefundTips;
import com.veldatia.one.model.OrderDetailBean;
import com.veldatia.one.model.OrderDetailModel;
import com.veldatia.one.model.CartGoodsBean;

import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

/**
 * 已发货
 */
public class OrderShipmentItem implements AdapterItem<OrderDetailBean.ShippedItemsEntity> {

    private TextView tvTitle;
    private TextView tvCount;
    private TextView btnShipment;
    private TextView btnApplyService;
    private TextView btnCheck;
    private LinearLayout llHeader;
    private LinearLayout llFooter;
    private RecyclerView recyclerView;

    private Activity activity;
    /**
     * -1 marks an absent order id; the after-sales click handler does nothing while the value is
     * still -1, and the refund id below uses the same marker.
     */
    private int orderID = -1;
    private int refund_application_id = -1;
    private boolean isUnPay;
    private boolean canRefund, hasRefund;

    private OrderDetailBean.ShippedItemsEntity shippedItemsEntity;
    private OrderDetailModel model;
    private NoReasonRefundTips noReasonRefundTips;

    public OrderShipmentItem(Activity activity, int orderID,
                             OrderDetailModel model,
                             NoReasonRefundTips noReasonRefundTips, List<OrderDetailBean.ShippedItemsEntity> shippedItems) {
        this.activity = activity;
        this.orderID = orderID;
        this.noReasonRefundTips = noReasonRefundTips;
        // With a null model the flags stay false, so the header, footer and shipment button all
        // show and both after-sales buttons stay hidden.
        if (model != null) {
            this.model = model;
            isUnPay = model.isInitial();
            canRefund = model.can_refund;
            hasRefund = model.has_refund;
            refund_application_id = model.refund_application_id;
        }
    }

    @Override
    public int getLayoutResId() {
        return com.veldatia.one.R.layout.item_order_shipment;
    }

    @Override
    public void bindViews(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvCount = view.findViewById(com.veldatia.one.R.id.tv_count);
        recyclerView = view.findViewById(R.id.recycler_view);
        btnShipment = view.findViewById(R.id.btn_shipment);
        btnApplyService = view.findViewById(com.veldatia.one.R.id.btn_apply_service);
        btnCheck = view.findViewById(com.veldatia.one.R.id.btn_check);
        llHeader = view.findViewById(com.veldatia.one.R.id.ll_header);
        llFooter = view.findViewById(R.id.ll_footer);
    }

    @Override
    public void setViews() {
        btnShipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-list check also guards the get(0) below, which reads the first item's
                // thumbnail.
                if (shippedItemsEntity == null || DataUtils.isEmpty(shippedItemsEntity.goods_list)) {
                    return;
                }
                // Without the model the package count is unknown, so nothing opens. With more than
                // one package the order-wide logistics page opens, keyed by the order id as a
                // string. With a single package its own logistics page opens with the package id,
                // the first item's thumbnail and the summed quantity.
                if (model == null) {
                    return;
                }
                //当有多个包裹时，进入物流信息中心页
                if (model.shipment_count > 1) {
                    GoodsRouter.toLogisticsInformationActivity(orderID + "");
                } else {
                    LogisticsInfoActivity.start(activity, shippedItemsEntity.id,
                            shippedItemsEntity.goods_list.get(0).thumb_p,
                            getGoodsTotalSize());
                }
            }
        });
        btnApplyService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderID != -1) {
                    CommonRouter.toChangeRefundActivity(orderID);
                }
            }
        });
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refund_application_id != -1) {
                    //查看售后
                    AccountRouter.toRefundDetailsActivity(String.valueOf(refund_application_id));
                }
            }
        });
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void handleData(OrderDetailBean.ShippedItemsEntity entity, final int position) {
        shippedItemsEntity = entity;
        // position is zero-based, so the first row is titled with number 1.
        tvTitle.setText(String.format("包裹%d", position + 1));
        initButtonStatus();
        // The header is hidden while the order is in its initial, unpaid state.
        llHeader.setVisibility(isUnPay ? View.GONE : View.VISIBLE);
        LinearLayoutManager layoutManager = new
                LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL,
                false);
        // A new layout manager is created on every bind. With this flag its children are recycled
        // when the nested list is detached from the window.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        if (!DataUtils.isEmpty(entity.goods_list)) {
            tvCount.setText(String.format("（共计%d件商品）", getGoodsTotalSize()));
            recyclerView.setAdapter(new CommonRcvAdapter<CartGoodsBean>(entity.goods_list) {
                @Override
                @NonNull
                public AdapterItem createItem(Object type) {
                    return new OrderGoodsItem(activity, noReasonRefundTips, true);
                }
            });
        } else {
            // Clearing the text and the adapter keeps a reused row from showing the previous
            // package's goods.
            tvCount.setText("");
            recyclerView.setAdapter(null);
        }
    }

    private void initButtonStatus() {
        //未支付状态下且无法进行售后隐藏订单底部
        boolean footerIsShow = !(isUnPay && !canRefund && !hasRefund);
        // The footer is hidden only when all three hold: unpaid, not refundable and no refund yet.
        // For example, isUnPay true, canRefund false and hasRefund true still shows it.
        llFooter.setVisibility(footerIsShow ? View.VISIBLE : View.GONE);
        btnShipment.setVisibility(isUnPay ? View.GONE : View.VISIBLE);
        // At most one after-sales button shows. View shows when the order is refundable and a
        // refund exists, and apply shows when it is only refundable. A refund without canRefund
        // hides both.
        if (canRefund && hasRefund) {
            //查看售后
            btnCheck.setVisibility(View.VISIBLE);
            btnApplyService.setVisibility(View.GONE);
        } else if (canRefund) {
            //申请售后
            btnCheck.setVisibility(View.GONE);
            btnApplyService.setVisibility(View.VISIBLE);
        } else {
            btnCheck.setVisibility(View.GONE);
            btnApplyService.setVisibility(View.GONE);
        }
    }

    /**
     * Sums quantities, not entries: goods with quantities 2 and 3 give 5, shown as the count text
     * and passed to the logistics page. Returns 0 for an unbound package or an empty list.
     */
    private int getGoodsTotalSize() {
        if (shippedItemsEntity == null || DataUtils.isEmpty(shippedItemsEntity.goods_list)) {
            return 0;
        }
        int size = 0;
        for (CartGoodsBean bean : shippedItemsEntity.goods_list) {
            size += bean.quantity;
        }
        return size;
    }
}
