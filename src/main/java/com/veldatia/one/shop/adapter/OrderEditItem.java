/*
 * Binds one warehouse group of an order edit screen: the warehouse title, an optional
 * free-shipping shortfall line, and a nested vertical list of goods rows rendered by
 * OrderGoodsItem. handleData rebuilds the layout manager and adapter on every bind; setViews
 * installs nothing.
 */
package com.veldatia.one.shop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.R;
import com.belnofen.common_library.model.shop.NoReasonRefundTips;
import com.veldatia.one.model.OrderEditBean;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

public class OrderEditItem implements AdapterItem<OrderEditBean> {

    private Activity           activity;
    private TextView           tvHouseTitle;
    private RecyclerView       recyclerView;
    private TextView           tvConsumeMore;
    private OrderEditBean      orderEditBean;
    private NoReasonRefundTips noReasonRefundTips;

    public OrderEditItem(Activity activity, NoReasonRefundTips tips) {
        this.activity = activity;
        this.noReasonRefundTips = tips;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_order_edit;
    }

    @Override
    public void bindViews(View view) {
        tvHouseTitle = (TextView) view.findViewById(R.id.tv_house_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvConsumeMore = (TextView) view.findViewById(R.id.tv_consume_more);
    }

    @Override
    public void setViews() {

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void handleData(final OrderEditBean editBean, int position) {
        tvHouseTitle.setText(TextUtils.isEmpty(editBean.w_name) ? "" : editBean.w_name);
        // The line shows only for a positive shortfall; zero or below hides it. For example, 12.5
        // is formatted as 12.50 inside red font markup, which Html.fromHtml turns into styled
        // text.
        if (editBean.consume_more > 0) {
            tvConsumeMore.setVisibility(View.VISIBLE);
            tvConsumeMore.setText(Html.fromHtml(String.format("还差<font color='#FF6C65'>%.2f</font>元包邮", editBean.consume_more)));
        } else {
            tvConsumeMore.setVisibility(View.GONE);
        }
        // A new manager on each bind replaces any previous one; recycling on detach returns nested
        // rows to the pool.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // With an empty goods list, the adapter is cleared in this call.
        if (!DataUtils.isEmpty(editBean.goods_list)) {
            recyclerView.setAdapter(new CommonRcvAdapter(editBean.goods_list) {
                @NonNull
                @Override
                public AdapterItem createItem(Object type) {
                    // Uses the two-argument OrderGoodsItem constructor, so canClick stays false
                    // and these rows set no goods-detail click listener.
                    return new OrderGoodsItem(activity, noReasonRefundTips);
                }
            });
        } else {
            recyclerView.setAdapter(null);
        }
    }
}
