/*
 * Binds one shipment-package card on an order detail screen: a numbered title, the total item
 * count, a nested list of the package's goods and a logistics button. The constructor reads the
 * order model once to decide whether the order is still unpaid, and that state hides the header,
 * the footer and the button. handleData stores the current package, which both the count and the
 * button's click handler later read. The click handler is set once in setViews, so it acts on
 * whichever package was bound last. With more than one shipment it opens the order-wide logistics
 * screen; otherwise it opens this package's own logistics page.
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
import com.veldatia.one.app.order.ui.activity.LogisticsInfoActivity;
import com.veldatia.one.app.shop.GoodsRouter;
import com.belnofen.common_library.model.shop.NoReasonRefundTips;
import com.veldatia.one.model.OrderDetailBean;
import com.veldatia.one.model.OrderDetailModel;
import com.veldatia.one.model.CartGoodsBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

public class SubscribeOrderShipmentItem implements AdapterItem<OrderDetailBean.ShippedItemsEntity> {

    private TextView btnShipment;
    private TextView tvTitle;
    private TextView tvCount;
    private LinearLayout llHeader;
    private LinearLayout llFooter;

    /**
     * Read only when the order has more than one shipment, to open its logistics list.
     */
    private int orderID;
    private RecyclerView recyclerView;
    private OrderDetailBean.ShippedItemsEntity shippedItemsEntity;
    private boolean isUnPay;

    private OrderDetailModel model;
    private Activity activity;
    private NoReasonRefundTips noReasonRefundTips;

    public SubscribeOrderShipmentItem(Activity activity, int orderId, OrderDetailModel detailModel,
            NoReasonRefundTips mNoReasonRefundTips,
            List<OrderDetailBean.ShippedItemsEntity> shipped_items) {
        this.activity = activity;
        this.orderID = orderId;
        noReasonRefundTips = mNoReasonRefundTips;
        // With a null model, model stays null and isUnPay stays false, so the card shows as paid
        // and a button click only tracks.
        if (detailModel != null) {
            this.model = detailModel;
            isUnPay = model.isInitial();
        }
    }

    @Override
    public int getLayoutResId() {
        return com.veldatia.one.R.layout.subscribe_item_order_shipment;
    }

    @Override
    public void bindViews(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvCount = view.findViewById(com.veldatia.one.R.id.tv_count);
        recyclerView = view.findViewById(R.id.recycler_view);
        btnShipment = view.findViewById(R.id.btn_shipment);
        llHeader = view.findViewById(com.veldatia.one.R.id.ll_header);
        llFooter = view.findViewById(R.id.ll_footer);
    }

    @Override
    public void setViews() {
        btnShipment.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A click on a package with no goods does nothing beyond tracking.
                if (shippedItemsEntity != null && !DataUtils.isEmpty(
                        shippedItemsEntity.goods_list)) {
                    // This early return still reports the click, so each path calls
                    // trackViewOnClick exactly once.
                    if (model == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Example: shipment_count 2 opens the order-wide list. With a count of 1 the
                    // single package's page opens, given its id, the first goods thumbnail and the
                    // summed quantity.
                    if (model.shipment_count > 1) {
                        GoodsRouter.toLogisticsInformationActivity("" + orderID);
                    } else {
                        LogisticsInfoActivity.start(
                                activity,
                                shippedItemsEntity.id,
                                shippedItemsEntity.goods_list.get(0).thumb_p,
                                getGoodsTotalSize()
                        );
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void handleData(OrderDetailBean.ShippedItemsEntity bean, int position) {
        this.shippedItemsEntity = bean;
        // The number is the position plus one, so the first package is labelled 1.
        tvTitle.setText(String.format("包裹%d", position + 1));

        initButtonStatus();

        llHeader.setVisibility(isUnPay ? View.GONE : View.VISIBLE);

        LinearLayoutManager manager =
                new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // A new vertical manager is installed on each bind; recycling children on detach lets the
        // nested list give back its views when the card detaches.
        manager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(manager);
        // The count text and nested adapter are set when the package has goods, cleared otherwise.
        if (!DataUtils.isEmpty(bean.goods_list)) {
            // The count sums quantities rather than lines: two goods with quantities 2 and 3 show
            // 5.
            final int goodsTotalSize = getGoodsTotalSize();
            tvCount.setText(String.format("（共计%d件商品）", goodsTotalSize));
            recyclerView.setAdapter(new CommonRcvAdapter<CartGoodsBean>(bean.goods_list) {
                @NonNull
                @Override
                public AdapterItem createItem(Object type) {
                    return new SubscribeOrderGoodsItem(activity, noReasonRefundTips);
                }
            });
        } else {
            tvCount.setText("");
            // Clearing the adapter keeps a recycled card from showing an earlier package's goods.
            recyclerView.setAdapter(null);
        }
    }

    private void initButtonStatus() {
        // The footer and the button follow one rule: both are hidden only for unpaid orders.
        boolean visibleFooter = !isUnPay;
        llFooter.setVisibility(visibleFooter ? View.VISIBLE : View.GONE);
        btnShipment.setVisibility(isUnPay ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the stored package, so it gives a real total only after handleData has set
     * shippedItemsEntity; it returns 0 when there is no package or it has no goods.
     */
    private int getGoodsTotalSize() {
        int sum = 0;
        if (shippedItemsEntity == null || DataUtils.isEmpty(shippedItemsEntity.goods_list)) {
            return sum;
        }
        for (CartGoodsBean goodsBean : shippedItemsEntity.goods_list) {
            sum += goodsBean.quantity;
        }
        return sum;
    }
}
