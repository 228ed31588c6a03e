/*
 * Shows one shop order and lets the user pay, cancel, delete or confirm receipt of it. The order
 * id arrives in the launch intent, and onResume fetches the order each time the page comes back to
 * the foreground. Each successful fetch stores the order, rebuilds the list with a header (status,
 * address and countdown) and a footer (prices and payment choice), then sets which bottom buttons
 * show for the order's state. Unpaid orders start a repeating timer that refreshes the countdown
 * and fetches the order again once it expires. Order actions post EventBus events, and the page
 * also listens for a refresh event.
 */
package com.veldatia.one.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.activitystarter.HolderFragmentKt;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.CommonQuestionActivity;
import com.veldatia.one.datalayer.OneRepository;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.event.OrderCancelEvent;
import com.veldatia.one.event.OrderDeleteEvent;
import com.veldatia.one.event.OrderEvent;
import com.veldatia.one.event.OrderFinishEvent;
import com.veldatia.one.event.RefreshOrderEvent;
import com.veldatia.one.pay.PayService;
import com.veldatia.one.shop.adapter.OrderDetailItem;
import com.veldatia.one.shop.model.ShopReceipt;
import com.veldatia.one.ui.OrderPaySuccessActivity;
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.FeedBackSwitcher;
import com.veldatia.one.utils.customer.CustomerServiceHelper;
import com.belnofen.common_library.model.shop.NoReasonRefundTips;
import com.veldatia.one.model.OrderDetailBean;
import com.veldatia.one.model.OrderDetailModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.RcvAdapterWrapper;
import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

/**
 * 订单详情页
 */
public class NewOrderDetailActivity extends BaseActivity implements View.OnClickListener, PayService
        .OnFinishPayListener {

    /**
     * Intent extra key for the order id. A missing extra is read as -1, which stops every fetch.
     */
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_cancel_order)
    TextView     btnCancelOrder;
    @BindView(R.id.btn_pay)
    TextView     btnPay;
    @BindView(R.id.btn_feedback)
    TextView     btnFeedback;
    @BindView(R.id.btn_receive)
    TextView     btnReceive;
    @BindView(R.id.btn_delete_order)
    TextView     mBtnDeleteOrder;

    /**
     * Countdown label in the header. It is null until the first header is built, so setCountDown
     * checks it before use.
     */
    private TextView mTvCountDown;

    //底部信息
    @BindView(R.id.rl_bottom)
    LinearLayout     rlBottom;
    @BindView(R.id.tv_unpaid)
    TextView         tvUnpaid;
    @BindView(R.id.tv_price_title)
    TextView         tvPriceTitle;
    /**
     * Payment-method row in the footer. It is assigned only when the footer is built, so
     * updateOrderView must run after initRecyclerView.
     */
    private LinearLayout ll_pay_type;

    /**
     * Status image in the header, replaced on each header rebuild and set per order state in
     * updateOrderView.
     */
    private ImageView ivStatus;
    private OrderDetailModel orderDetailModel;

    /**
     * Order id from the intent, or -1 when absent.
     */
    private int orderId;

    //支付
    private ToggleButton tb_alipay;
    private ToggleButton tb_wechat;
    private ToggleButton tb_union;
    /**
     * Selected payment method: 1 is Alipay, 2 is WeChat and 3 is UnionPay. It defaults to 1, and
     * the footer restores the toggles from it after each rebuild.
     */
    private int payType = 1;
    /**
     * Countdown timer subscription. While it is non-null, beginCountDown will not start another
     * timer, so only one runs for the life of the page.
     */
    private Disposable mDisposable;

    //订单下方提示
    private LinearLayout mLlOrderTip;
    private TextView mTvOrderTip;
    /**
     * Tip text from the last fetch, shown under the order in the footer when not empty.
     */
    private String mOrderDescTips;
    private PayService mPayService;

    /**
     * Backing list shared with the adapter. It is cleared and refilled in place on each fetch.
     */
    private List<OrderDetailBean> orderDetailBeans = new ArrayList<>();
    public NoReasonRefundTips noReasonRefundTips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_detail);

        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so RefreshOrderEvent can reach this page
        // for its whole life.
        EventBus.getDefault().register(this);
        handleIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the page after returning from payment, chat or other
        // screens.
        getOrderDetail();
    }

    private void handleIntent() {
        orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, -1);
    }

    private void getOrderDetail() {
        if (orderId == -1) {
            return;
        }
        // The callback reads three keys from the response: "order" for the model,
        // "no_reason_refund_tips" for the adapter items and "order_show_or_currency_tips" for the
        // footer tip.
        ShopApi.getOrderDetailV2(orderId, this, new JsonCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                orderDetailModel = FastJsonUtils.fromJson(object.optJSONObject("order"),
                        OrderDetailModel.class);
                noReasonRefundTips = FastJsonUtils.fromJson(object.optJSONObject("no_reason_refund_tips"), NoReasonRefundTips.class);
                mOrderDescTips = object.optString("order_show_or_currency_tips");
                // A null model is a missing or unparsable "order" object. The page then keeps
                // whatever it showed before.
                if (orderDetailModel == null) {
                    return;
                }
                // The list, header, footer and buttons are rebuilt only when the order has items.
                // With no items, the views from the previous fetch stay, but the countdown below
                // still runs.
                if (!DataUtils.isEmpty(orderDetailModel.items)) {
                    orderDetailBeans.clear();
                    orderDetailBeans.addAll(orderDetailModel.items);
                    // This must run before updateOrderView, because building the header and footer
                    // assigns ivStatus, ll_pay_type and the tip views that it uses.
                    initRecyclerView();
                    updateOrderView();
                }
                beginCountDown();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void beginCountDown() {
        // Starts the timer only for unpaid ("initial") orders whose expiry time is set and still
        // in the future. Otherwise it does nothing.
        if (orderDetailModel == null) {
            return;
        }
        if ("initial".equals(orderDetailModel.state)) {
            if (TextUtils.isEmpty(orderDetailModel.expired_at)) {
                return;
            }
            if (mDisposable == null) {
                Date date = DateHelper.parseFromString(orderDetailModel.expired_at,
                        "yyyy-MM-dd'T'HH:mm:ss");
                if (date != null && date.getTime() - System.currentTimeMillis() > 0) {
                    // The first tick comes 10 seconds after start and later ticks come every 20
                    // seconds, delivered on the main thread. Each tick calls setCountDown(true),
                    // so expiry triggers a new fetch. While the server still reports "initial"
                    // after expiry, each tick fetches again. Errors go to HttpErrorConsumer.
                    mDisposable = Observable.interval(10, 20, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> setCountDown(true),
                                    new HttpErrorConsumer());
                }
            }
        }
    }

    @OnClick({R.id.btn_receive, R.id.btn_cancel_order, R.id.btn_pay, R.id.btn_feedback,
            R.id.btn_delete_order})
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Handles the ButterKnife-bound bottom buttons and the footer payment rows. The footer
        // rows are wired by hand in getFooterView, because the footer is inflated after
        // ButterKnife.bind.
        switch (v.getId()) {
            case R.id.btn_feedback:
                // Inside the feedback time window it opens customer-service chat tagged with this
                // order. Otherwise it opens the common-questions page.
                if (FeedBackSwitcher.isFeedbackTime()) {
                    CustomerServiceHelper.Companion.getInstance().startChat(activity, "order_detail",
                            String.valueOf(orderId));
                } else {
                    CommonQuestionActivity.start(this, 0);
                }
                break;
            case R.id.btn_pay://立马付款
                doPay(orderId);
                break;
            case R.id.btn_receive://确认收货
                // Confirming receipt asks first. Only the positive button calls finishOrder.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("确认收货").setMessage("是否确认收货？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                finishOrder();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setNegativeButton("取消", null).create().show();
                break;
            // Each payment row sets payType and checks only its own toggle, so exactly one toggle
            // is checked after any row is tapped.
            case R.id.ll_alipay:
                payType = 1;
                tb_alipay.setChecked(true);
                tb_wechat.setChecked(false);
                tb_union.setChecked(false);
                break;
            case R.id.ll_wechat:
                payType = 2;
                tb_wechat.setChecked(true);
                tb_alipay.setChecked(false);
                tb_union.setChecked(false);
                break;
            case R.id.ll_unionpay:
                payType = 3;
                tb_union.setChecked(true);
                tb_alipay.setChecked(false);
                tb_wechat.setChecked(false);
                break;
            case R.id.btn_cancel_order:
                AlertDialog.Builder builderCancel = new AlertDialog.Builder(this);
                builderCancel.setMessage("确定要取消订单吗？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.btn_delete_order://删除订单
                AlertDialog.Builder builderDelete = new AlertDialog.Builder(this);
                builderDelete.setMessage("确定要删除该笔订单？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                deleteOrder();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setNegativeButton("取消", null).show();

                break;
        }
        // Analytics tracking runs after every branch, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SuppressLint("CheckResult")
    private void deleteOrder() {
        // Uses the id from the fetched model rather than the intent id, so nothing happens until a
        // fetch has succeeded.
        if (orderDetailModel == null) {
            return;
        }
        OneRepository.INSTANCE.deleteOrder(orderDetailModel.id)
                .subscribe(resp -> {
                    // Only success == 1 counts as deleted. It shows a toast, posts
                    // OrderDeleteEvent and closes the page. Any other value shows the server
                    // message when there is one.
                    if (resp.success == 1) {
                        BHToastUtil.show("删除成功");
                        EventBus.getDefault().post(new OrderDeleteEvent());
                        finish();
                    } else {
                        if (resp.message != null) {
                            BHToastUtil.show(resp.message);
                        }
                    }
                }, new HttpErrorConsumer());
    }

    private void initRecyclerView() {
        if (orderDetailModel == null) {
            return;
        }
        // A new layout manager and adapter are created on every fetch, which also rebuilds the
        // header and footer from the latest model.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        RcvAdapterWrapper rcvAdapterWrapper = new RcvAdapterWrapper(new CommonRcvAdapter<OrderDetailBean>(orderDetailBeans) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                // The type argument is ignored, so every row uses the same item class. Each row
                // gets the whole order model and refund tips, not only its own bean.
                return new OrderDetailItem(activity, orderId, orderDetailModel, noReasonRefundTips);
            }
        }, mLinearLayoutManager);
        rcvAdapterWrapper.setHeaderView(getHeaderView());
        rcvAdapterWrapper.setFooterView(getFooterView());
        recyclerView.setAdapter(rcvAdapterWrapper);
    }

    private View getHeaderView() {
        // Also reassigns ivStatus and mTvCountDown, so later updates and timer ticks target this
        // newest header.
        View headerView = LayoutInflater.from(ctx).inflate(R.layout.header_order_detail, null);
        ivStatus = headerView.findViewById(R.id.iv_status);
        TextView tvOrderState = headerView.findViewById(R.id.tv_order_state);
        mTvCountDown = headerView.findViewById(R.id.tv_count_down);
        TextView tvStartTime = headerView.findViewById(R.id.tv_start_time);
        TextView tvName = headerView.findViewById(R.id.tv_real_name);
        TextView tvPhone = headerView.findViewById(R.id.tv_phone);
        TextView tvAdddress = headerView.findViewById(R.id.tv_address_details);
        TextView tvOrderNumber = headerView.findViewById(R.id.tv_order_number);

        // A null or empty order number shows as a blank.
        tvOrderNumber.setText(TextUtils.isEmpty(orderDetailModel.order_no) ? "" :
                orderDetailModel.order_no);
        tvStartTime.setText(DateFormatUtils.timezoneFormat(orderDetailModel.created_at,
                "yyyy-MM-dd HH:mm"));
        tvOrderState.setText(orderDetailModel.state_text);
        tvName.setText(orderDetailModel.real_name);
        // Passing false only draws the label. An already expired order does not trigger another
        // fetch from here, so building the header cannot loop back into getOrderDetail.
        setCountDown(false);
        tvPhone.setText(TextUtils.isEmpty(orderDetailModel.cellphone) ? "" :
                orderDetailModel.cellphone);

        // Joins province, city, district, street and zip code with spaces. Only the zip code is
        // replaced by "" when null.
        tvAdddress.setText(String.format("%1$s %2$s %3$s %4$s %5$s",
                orderDetailModel.address_province,
                orderDetailModel.address_city, orderDetailModel.address_district,
                orderDetailModel.address_street,
                TextUtil.isNull(orderDetailModel.address_zipcode) ? "" :
                        orderDetailModel.address_zipcode));
        return headerView;
    }

    private void setCountDown(boolean isResume) {
        if (mTvCountDown != null) {
            // The label is hidden first and shown again only when a valid remaining time is
            // formatted. It therefore stays hidden for paid orders, a missing expiry or an
            // unparsable date.
            mTvCountDown.setVisibility(View.GONE);
        }
        if (orderDetailModel == null) {
            return;
        }
        if ("initial".equals(orderDetailModel.state) && mTvCountDown != null) {
            if (TextUtils.isEmpty(orderDetailModel.expired_at)) {
                return;
            }
            Date date = DateHelper.parseFromString(orderDetailModel.expired_at,
                    "yyyy-MM-dd'T'HH:mm:ss");
            if (date != null) {
                long currentTime = System.currentTimeMillis();
                // Remaining time is expiry minus now, in milliseconds. One minute is added before
                // formatting. For example, 330000 ms left (5 min 30 s) passes 390000 to
                // generateTime.
                long cutDownTime = date.getTime() - currentTime;
                if (cutDownTime > 0) {
                    String formatTime = DateHelper.generateTime(cutDownTime + 60000);
                    if (formatTime != null) {
                        mTvCountDown.setVisibility(View.VISIBLE);
                        mTvCountDown.setText("剩" + formatTime + "自动关闭");
                    }
                } else {
                    // Once expired, only timer ticks (isResume true) fetch the order again, so the
                    // page picks up the server's new state.
                    if (isResume) {
                        getOrderDetail();
                    }
                }
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private View getFooterView() {
        View footerView = LayoutInflater.from(ctx).inflate(R.layout.footer_order_detail, null);
        LinearLayout ll_alipay = footerView.findViewById(R.id.ll_alipay);
        LinearLayout ll_wechat = footerView.findViewById(R.id.ll_wechat);
        LinearLayout ll_unionpay = footerView.findViewById(R.id.ll_unionpay);
        // The UnionPay row is always hidden, so the user can pick only Alipay or WeChat.
        ll_unionpay.setVisibility(View.GONE);
        tb_alipay = footerView.findViewById(R.id.tb_alipay);
        tb_wechat = footerView.findViewById(R.id.tb_wechat);
        tb_union = footerView.findViewById(R.id.tb_union);
        ll_pay_type = footerView.findViewById(R.id.ll_pay_type);
        mLlOrderTip = footerView.findViewById(R.id.ll_order_desc);
        mTvOrderTip = footerView.findViewById(R.id.tv_order_desc);
        ll_unionpay.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        btnReceive.setOnClickListener(this);
        TextView tvTransport = footerView.findViewById(R.id.tv_carriage);
        TextView tvBonus = footerView.findViewById(R.id.tv_bonus_amount);
        TextView tvCoupon = footerView.findViewById(R.id.tv_coupon);
        TextView tvPrice = footerView.findViewById(R.id.tv_price);
        TextView tvMessage = footerView.findViewById(R.id.tv_msg);
        RelativeLayout rlCoupon = footerView.findViewById(R.id.rl_coupon);
        RelativeLayout rlBonus = footerView.findViewById(R.id.rl_bonus);
        RelativeLayout rlWallet = footerView.findViewById(R.id.rl_wallet);
        TextView walletPrice = footerView.findViewById(R.id.tv_wallet);

        // Restores the toggles after the footer is rebuilt so they match payType. The UnionPay
        // toggle is not touched here.
        if (payType == 1) {
            tb_alipay.setChecked(true);
            tb_wechat.setChecked(false);
        } else if (payType == 2) {
            tb_wechat.setChecked(true);
            tb_alipay.setChecked(false);
        }

        // An empty note shows the placeholder "无".
        tvMessage.setText(TextUtils.isEmpty(orderDetailModel.note) ? "无" : orderDetailModel.note);

        if (orderDetailModel.coupon != null) {
            rlCoupon.setVisibility(View.VISIBLE);
            // Amounts use two decimals with a sign prefix. For example, a coupon of 5 shows "-¥
            // 5.00".
            tvCoupon.setText(String.format("-¥ %.2f", orderDetailModel.coupon.amount));
        } else {
            rlCoupon.setVisibility(View.GONE);
        }

        tvTransport.setText(String.format("+¥ %.2f", orderDetailModel.carriage));
        tvPrice.setText(String.format("¥ %.2f", orderDetailModel.price));
        // The bonus and wallet rows show only for positive amounts. Zero or negative values hide
        // them.
        if (orderDetailModel.bonus_amount <= 0) {
            rlBonus.setVisibility(View.GONE);
        } else {
            rlBonus.setVisibility(View.VISIBLE);
            tvBonus.setText(String.format("-¥ %.2f", orderDetailModel.bonus_amount));
        }

        if (orderDetailModel.used_balance <= 0.00) {
            rlWallet.setVisibility(View.GONE);
        } else {
            rlWallet.setVisibility(View.VISIBLE);
            walletPrice.setText(String.format("-¥ %.2f", orderDetailModel.used_balance));
        }
        return footerView;
    }

    @SuppressLint("DefaultLocale")
    private void updateOrderView() {
        // Every state-dependent view is hidden first, so nothing shown for an earlier state
        // survives a state change. Each branch below then turns on only its own views.
        ll_pay_type.setVisibility(View.GONE);
        tvUnpaid.setVisibility(View.GONE);
        tvPriceTitle.setVisibility(View.GONE);
        btnPay.setVisibility(View.GONE);
        btnFeedback.setVisibility(View.GONE);
        btnReceive.setVisibility(View.GONE);
        btnCancelOrder.setVisibility(View.GONE);
        mBtnDeleteOrder.setVisibility(View.GONE);
        rlBottom.setVisibility(View.VISIBLE);
        // Delete shows when the server allows hiding the order, except for unpaid orders, where
        // the "initial" branch hides it again.
        if (orderDetailModel != null && orderDetailModel.can_be_hide) {
            mBtnDeleteOrder.setVisibility(View.VISIBLE);
        }
        if ("initial".equals(orderDetailModel.state)) {
            ivStatus.setImageResource(R.drawable.shop_form_no_payment);
            ll_pay_type.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.VISIBLE);
            btnCancelOrder.setVisibility(View.VISIBLE);
            tvUnpaid.setVisibility(View.VISIBLE);
            tvPriceTitle.setVisibility(View.VISIBLE);
            // For unpaid orders the bottom bar shows the amount due next to the pay and cancel
            // buttons.
            tvUnpaid.setText(String.format("¥ %.2f", orderDetailModel.price));
            mBtnDeleteOrder.setVisibility(View.GONE);
        } else if ("payed".equals(orderDetailModel.state)) {
            ivStatus.setImageResource(R.drawable.shop_form_paid);
            btnFeedback.setVisibility(View.VISIBLE);
        } else if ("sent".equals(orderDetailModel.state) || "part_sent".equals(orderDetailModel.state)) {
            ivStatus.setImageResource(R.drawable.shop_form_delivered);
            btnReceive.setVisibility(View.VISIBLE);
            btnFeedback.setVisibility(View.VISIBLE);
        } else if ("finished".equals(orderDetailModel.state)) {
            ivStatus.setImageResource(R.drawable.shop_form_finish);
            btnFeedback.setVisibility(View.VISIBLE);
        } else if ("refund".equals(orderDetailModel.state)) {
            ivStatus.setImageResource(R.drawable.img_shop_refund);
            btnFeedback.setVisibility(View.VISIBLE);
        } else {
            rlBottom.setVisibility(View.GONE);
            ivStatus.setImageResource(R.drawable.shop_form_finish);
        }

        //设置订单下方提示
        if (!TextUtils.isEmpty(mOrderDescTips) && mLlOrderTip != null && mTvOrderTip != null) {
            mLlOrderTip.setVisibility(View.VISIBLE);
            mTvOrderTip.setText(mOrderDescTips);
        }

    }

    private void finishOrder() {
        showLoading();
        // A loading indicator covers the request and is dismissed in onFinish. On success the
        // order is fetched again and other screens are told through OrderEvent and
        // OrderFinishEvent.
        ShopApi.finishOrder(orderId, this, new JsonCallback() {

            @Override
            public void ok(String tag) {
                super.ok(tag);
                getOrderDetail();
                EventBus.getDefault().post(new OrderEvent());
                EventBus.getDefault().post(new OrderFinishEvent());
                // The response string may hold a receipt with a follow-up destination. A scheme
                // link takes priority and returns early. Only when it is empty does a non-empty
                // jump_url open the analysis page.
                ShopReceipt receipt = FastJsonUtils.fromJson(tag, ShopReceipt.class);
                if (receipt == null) return;
                if (!TextUtils.isEmpty(receipt.boohee_protocol)) {
                    BooheeScheme.handleUrl(activity, receipt.boohee_protocol);
                    return;
                }

                if (!TextUtils.isEmpty(receipt.jump_url)) {
                    SmartAnalysisPayActivity.start(NewOrderDetailActivity.this, receipt.jump_url);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    private void cancelOrder() {
        // On success it shows a toast, posts OrderCancelEvent and OrderEvent, then closes the
        // page, so this page does not show the cancelled order again.
        ShopApi.cancelOrder(orderId, this, new JsonCallback(this) {

            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                BHToastUtil.show(R.string.cancel_finish);
                EventBus.getDefault().post(new OrderCancelEvent());
                EventBus.getDefault().post(new OrderEvent());
                finish();
            }
        });
    }

    private void doPay(int orderId) {
        // Ids of 0 or below, including the -1 used for a missing extra, show an order-creation
        // failure toast and stop.
        if (orderId <= 0) {
            BHToastUtil.show("订单生成失败");
            return;
        }
        MobclickAgent.onEvent(ctx, "shop_clickPayment");
        //如果使用银联支付，直接return
        if (payType == 3) {
            return;
        }
        // A new service is created on each tap, with this activity as the listener for the
        // outcome.
        mPayService = new PayService(this);
        mPayService.setOnFinishPayLinstener(this);
        // WeChat is checked by its package name. If it is not installed, a toast appears and
        // payment does not start. Alipay starts without this check.
        boolean isInstallWechat = AppUtils.isAppInstalled(activity, "com.tencent.mm");
        if (2 == payType && !isInstallWechat) {
            BHToastUtil.show(R.string.wechat_uninstall);
        } else {
            mPayService.startPay(orderId, payType, orderDetailModel.type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Helper.showLog("order_debug", "requestCode:" + requestCode + "|resultCode:" + resultCode);
        // Forwards results to the holder fragment found by its tag, so results of screens launched
        // through that fragment reach it.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HolderFragmentKt.getHOLDER_FRAGMENT_TAG());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RefreshOrderEvent event) {
        getOrderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the countdown timer so its ticks do not call into a destroyed activity.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onPaySuccess() {
        // A successful payment opens the success page for this order and closes this one.
        OrderPaySuccessActivity.start(ctx, orderId);
        finish();
    }

    @Override
    public void onPayFail() {
    }

    @Override
    public void onPayFinished() {
    }

    /**
     * Launches the page with the order id under EXTRA_ORDER_ID, which handleIntent reads in
     * onCreate.
     */
    public static void start(Activity activity, int orderId) {
        Intent intent = new Intent(activity, NewOrderDetailActivity.class);
        intent.putExtra(NewOrderDetailActivity.EXTRA_ORDER_ID, orderId);
        activity.startActivity(intent);
    }
}
