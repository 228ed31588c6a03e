/*
 * Shows the detail screen for one order. start() puts an order id into the launching Intent,
 * onCreate reads it back and requests the order from the server, and the success callback parses
 * the order and its refund tips into fields. When the order has items, the list is filled and a
 * RecyclerView is built with a header showing status, recipient and address, and every row
 * receives the same order model and tips. A click on the customer-service view opens a chat or a
 * questions page, depending on FeedBackSwitcher.
 */
package com.veldatia.one.app.order.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.CommonQuestionActivity;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.shop.adapter.SubscribeOrderDetailItem;
import com.veldatia.one.utils.FeedBackSwitcher;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.utils.customer.CustomerServiceHelper;
import com.belnofen.common_library.model.shop.NoReasonRefundTips;
import com.veldatia.one.model.OrderDetailBean;
import com.veldatia.one.model.OrderDetailModel;
import com.belnofen.common_library.net.OkHttpCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.RcvAdapterWrapper;
import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

public class SubscribeOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key shared by start() and onCreate; its value is the int order id.
     */
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Parsed from the response's refund tips object, so it may be null when that object is absent;
     * every row item receives it.
     */
    public NoReasonRefundTips noReasonRefundTips;
    private OrderDetailModel orderDetailModel;
    private int orderId;

    /**
     * The adapter keeps this same list instance, so each successful response clears and refills it
     * instead of replacing it.
     */
    private List<OrderDetailBean> orderDetailBeans = new ArrayList<>();

    public static void start(Context context, int orderId) {
        Intent intent = new Intent(context, SubscribeOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_order_detail);
        ButterKnife.bind(this);

        // -1 is the default when no id was passed; getOrderDetail treats it as no order and sends
        // no request, leaving the screen empty.
        orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, -1);
        getOrderDetail();
    }

    private void getOrderDetail() {
        if (orderId == -1) {
            return;
        }
        ShopApi.getOrderDetailV2(orderId, this, new OkHttpCallback() {

            @Override
            public void ok(JSONObject body) {
                super.ok(body);
                // Both objects are parsed before the null check, so tips are stored even when the
                // order is missing; a missing order stops the callback at the check below.
                orderDetailModel = FastJsonUtils.fromJson(body.optJSONObject("order"), OrderDetailModel.class);
                noReasonRefundTips = FastJsonUtils.fromJson(body.optJSONObject("no_reason_refund_tips"), NoReasonRefundTips.class);
                if (orderDetailModel == null) {
                    return;
                }
                // An order with an empty item list never builds the RecyclerView, so the header is
                // not shown either.
                if (!DataUtils.isEmpty(orderDetailModel.items)) {
                    orderDetailBeans.clear();
                    orderDetailBeans.addAll(orderDetailModel.items);
                    initRecyclerView();
                }
            }
        });
    }

    @OnClick(R.id.tv_customer_service)
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the customer-service view leads anywhere, but the tracking call below runs for
        // every click.
        if (v.getId() == R.id.tv_customer_service) {
            if (FeedBackSwitcher.isFeedbackTime()) {
                // The chat gets a source tag and the order id as a string, so order 42 is passed
                // as "42".
                CustomerServiceHelper.Companion.getInstance().startChat(activity, "order_detail", String.valueOf(orderId));
            } else {
                // Outside feedback time the user goes to the common-questions page instead.
                CommonQuestionActivity.start(this, 0);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initRecyclerView() {
        // From the network callback the model is already non-null; this guard covers other
        // callers.
        if (orderDetailModel == null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The wrapper adds header support around the plain adapter and needs the layout manager.
        // createItem ignores its argument and returns a new SubscribeOrderDetailItem each time, so
        // every row uses one item type built from the shared order and tips.
        RcvAdapterWrapper wrapper = new RcvAdapterWrapper(new CommonRcvAdapter<OrderDetailBean>(orderDetailBeans) {
            @NonNull
            @Override
            public AdapterItem createItem(Object o) {
                return new SubscribeOrderDetailItem(activity, orderId, orderDetailModel, noReasonRefundTips);
            }
        }, layoutManager);
        // getHeaderView reads orderDetailModel without null checks, so it depends on the guard at
        // the top of this method.
        wrapper.setHeaderView(getHeaderView());
        recyclerView.setAdapter(wrapper);
    }

    private View getHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflated with no parent, so the wrapper supplies its layout params.
        View headerView = inflater.inflate(R.layout.header_order_detail, null);

        ImageView mImvStatus = (ImageView) headerView.findViewById(R.id.imv_status);
        TextView mTvState = (TextView) headerView.findViewById(R.id.tv_state);
        TextView mTvCreatedAt = (TextView) headerView.findViewById(R.id.tv_created_at);
        TextView mTvReceiver = (TextView) headerView.findViewById(R.id.tv_receiver);
        TextView mTvPhone = (TextView) headerView.findViewById(R.id.tv_phone);
        TextView mTvAddress = (TextView) headerView.findViewById(R.id.tv_address);
        TextView mTvOrderNo = (TextView) headerView.findViewById(R.id.tv_order_no);

        // An empty order number or phone becomes ""; the state text and recipient name are set as
        // received.
        mTvOrderNo.setText(TextUtils.isEmpty(orderDetailModel.order_no) ? "" : orderDetailModel.order_no);
        mTvCreatedAt.setText(DateFormatUtils.timezoneFormat(orderDetailModel.created_at, "yyyy-MM-dd HH:mm"));
        mTvState.setText(orderDetailModel.state_text);
        mTvReceiver.setText("收件人：" + orderDetailModel.real_name);
        mTvPhone.setText(TextUtils.isEmpty(orderDetailModel.cellphone) ? "" : orderDetailModel.cellphone);
        // Joins province, city, district, street and zipcode with single spaces; when
        // TextUtil.isNull reports the zipcode, an empty string takes its place.
        mTvAddress.setText("收件地址：" + String.format("%1$s %2$s %3$s %4$s %5$s",
                orderDetailModel.address_province, orderDetailModel.address_city,
                orderDetailModel.address_district, orderDetailModel.address_street,
                TextUtil.isNull(orderDetailModel.address_zipcode) ? "" : orderDetailModel.address_zipcode));
        updateStatusView(mImvStatus);
        return headerView;
    }

    @SuppressLint("DefaultLocale")
    private void updateStatusView(ImageView imageView) {
        if ("initial".equals(orderDetailModel.state)) {// 待付款
            imageView.setImageResource(R.drawable.shop_form_no_payment);
        } else if ("payed".equals(orderDetailModel.state)) {// 已付款
            imageView.setImageResource(R.drawable.shop_form_paid);
        } else if ("sent".equals(orderDetailModel.state) || "part_sent".equals(orderDetailModel.state)) {
            imageView.setImageResource(R.drawable.shop_form_delivered);
        } else if ("finished".equals(orderDetailModel.state)) {
            imageView.setImageResource(R.drawable.shop_form_finish);
        } else if ("refund".equals(orderDetailModel.state)) {
            imageView.setImageResource(R.drawable.img_shop_refund);
        } else {
            imageView.setImageResource(R.drawable.shop_form_finish);
        }
    }
}
