/*
 * Shows one subscription order's details: onCreate reads an int order id from the launching Intent
 * and getOrderDetail fetches the order with ShopApi.getOrderDetailV2. The response's "order" and
 * "no_reason_refund_tips" objects are parsed into fields. Once the order has items,
 * initRecyclerView builds a vertical list with one SubscribeOrderDetailItem row per item, under a
 * header showing order number, creation time, recipient, address and a status icon. The feedback
 * button opens a customer-service chat or the common-questions screen, depending on
 * FeedBackSwitcher. start() is the entry point that packs the id into the Intent.
 */
package com.veldatia.one.shop;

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

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.CommonQuestionActivity;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.shop.adapter.SubscribeOrderDetailItem;
import com.veldatia.one.utils.FeedBackSwitcher;
import com.veldatia.one.utils.customer.CustomerServiceHelper;
import com.belnofen.common_library.model.shop.NoReasonRefundTips;
import com.veldatia.one.model.OrderDetailBean;
import com.veldatia.one.model.OrderDetailModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.RcvAdapterWrapper;
import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

/**
 * 订阅订单
 */
public class SubscribeOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key under which start() stores the order id and onCreate reads it back.
     */
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    /**
     * Holds -1 when the Intent had no id, which makes getOrderDetail return without a request.
     */
    private int orderId;

    @BindView(R.id.rv_goods)
    RecyclerView recyclerView;

    /**
     * 商品信息列表
     */
    private List<OrderDetailBean> orderDetailBeans = new ArrayList<>();

    /**
     * 订单详情
     */
    private OrderDetailModel orderDetailModel;


    /**
     * Parsed from the same response as the order and handed to every row item.
     */
    public NoReasonRefundTips noReasonRefundTips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribe_order_detail);
        // Binding must follow setContentView so that recyclerView resolves to a view in the
        // inflated layout.
        ButterKnife.bind(this);

        orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, -1);

        getOrderDetail();
    }

    private void getOrderDetail() {
        if (orderId == -1) {
            return;
        }

        ShopApi.getOrderDetailV2(orderId, this, new JsonCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);

                // optJSONObject yields null when the key is missing or not an object, so
                // orderDetailModel can end up null and is checked below.
                orderDetailModel = FastJsonUtils.fromJson(object.optJSONObject("order"), OrderDetailModel.class);

                noReasonRefundTips = FastJsonUtils.fromJson(object.optJSONObject("no_reason_refund_tips"), NoReasonRefundTips.class);

                // Returns before any view work, so an unparsable order leaves the screen empty
                // even though noReasonRefundTips was already assigned.
                if (orderDetailModel == null) {
                    return;
                }

                // With an empty item list initRecyclerView is never called, so the header is not
                // shown either, because it lives only inside the adapter wrapper.
                if (!DataUtils.isEmpty(orderDetailModel.items)) {
                    // Clearing first keeps rows from doubling if a response arrives more than
                    // once.
                    orderDetailBeans.clear();
                    orderDetailBeans.addAll(orderDetailModel.items);

                    initRecyclerView();
                }
            }
        });
    }

    @OnClick(R.id.btn_feedback)
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_feedback) {
            boolean isFeedbackTime = FeedBackSwitcher.isFeedbackTime();
            if (isFeedbackTime) {
                // Opens the chat with source "order_detail" and the order id as a string.
                CustomerServiceHelper.Companion.getInstance().startChat(activity,
                        "order_detail",
                        String.valueOf(orderId));
            } else {
                CommonQuestionActivity.start(this, 0);
            }
        }
        // Tracking runs on every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initRecyclerView() {

        if (orderDetailModel == null) {
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // createItem ignores the type, so every row is the same item class, each built with the
        // shared order model and refund tips.
        CommonRcvAdapter commonRcvAdapter = new CommonRcvAdapter<OrderDetailBean>(orderDetailBeans) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new SubscribeOrderDetailItem(activity, orderId, orderDetailModel, noReasonRefundTips);
            }
        };

        // The wrapper gets the layout manager as well as the inner adapter and places the header
        // above the goods rows.
        RcvAdapterWrapper rcvAdapterWrapper = new RcvAdapterWrapper(commonRcvAdapter, layoutManager);
        rcvAdapterWrapper.setHeaderView(getHeaderView());
        recyclerView.setAdapter(rcvAdapterWrapper);
    }

    private View getHeaderView() {
        // Inflated with no parent; the adapter wrapper attaches it.
        View view = LayoutInflater.from(ctx).inflate(R.layout.header_order_detail, null);
        ImageView ivStatus = view.findViewById(R.id.iv_status);
        TextView tvOrderState = view.findViewById(R.id.tv_order_state);

        TextView tvTimeCreate = view.findViewById(R.id.tv_created_at);
        TextView tvUserName = view.findViewById(R.id.tv_real_name);
        TextView tvPhone = view.findViewById(R.id.tv_phone);
        TextView tvAddress = view.findViewById(R.id.tv_address_details);
        TextView tvOrderNum = view.findViewById(R.id.tv_order_num);

        tvOrderNum.setText(TextUtils.isEmpty(orderDetailModel.order_no) ? "" : orderDetailModel.order_no);
        // Renders created_at through the timezone-aware formatter with pattern yyyy-MM-dd HH:mm.
        tvTimeCreate.setText(DateFormatUtils.timezoneFormat(orderDetailModel.created_at, "yyyy-MM-dd HH:mm"));

        tvOrderState.setText(orderDetailModel.state_text);
        tvUserName.setText("收件人：" + orderDetailModel.real_name);
        tvPhone.setText(TextUtils.isEmpty(orderDetailModel.cellphone) ? "" : orderDetailModel.cellphone);

        // Joins five parts with spaces and blanks only the zipcode when it is null; province "A",
        // city "B", district "C", street "D" and no zipcode give "A B C D " with a trailing space.
        String detailAddress = String.format("%1$s %2$s %3$s %4$s %5$s",
                orderDetailModel.address_province,
                orderDetailModel.address_city,
                orderDetailModel.address_district,
                orderDetailModel.address_street,
                TextUtil.isNull(orderDetailModel.address_zipcode)
                        ? "" :
                        orderDetailModel.address_zipcode);
        tvAddress.setText("收件地址：" + detailAddress);

        updateStatusView(ivStatus);
        return view;
    }

    @SuppressLint("DefaultLocale")
    private void updateStatusView(ImageView ivStatus) {
        //待付款
        if ("initial".equals(orderDetailModel.state)) {
            ivStatus.setImageResource(R.drawable.shop_form_no_payment);
        } else if ("payed".equals(orderDetailModel.state)) { // 已付款
            ivStatus.setImageResource(R.drawable.shop_form_paid);
        } else if ("sent".equals(orderDetailModel.state) || "part_sent".equals(
                orderDetailModel.state)) { // 已发货
            ivStatus.setImageResource(R.drawable.shop_form_delivered);
        } else if ("finished".equals(orderDetailModel.state)) { // 已完成
            ivStatus.setImageResource(R.drawable.shop_form_finish);
        } else if ("refund".equals(orderDetailModel.state)) { // 已退款
            ivStatus.setImageResource(R.drawable.img_shop_refund);
        } else {
            ivStatus.setImageResource(R.drawable.shop_form_finish);
        }
    }

    /**
     * @param context context
     * @param orderId 订单id
     */
    public static void start(Context context, int orderId) {
        // Starting from a non-Activity context would need FLAG_ACTIVITY_NEW_TASK, which is not
        // added here.
        Intent intent = new Intent(context, SubscribeOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }
}
