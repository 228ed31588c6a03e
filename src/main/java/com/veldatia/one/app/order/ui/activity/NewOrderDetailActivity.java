/*
 * Shows one shop order's details and runs the actions allowed for its current state: pay, cancel,
 * confirm receipt, delete, contact support and open an invoice. The order id comes from the
 * launching Intent. getOrderDetail reloads the order on every onResume and after refresh events.
 * Each reload refills the shared item list, rebuilds the list with a fresh header and footer, and
 * then updates the bottom buttons to match the order state. A separate request sets up the invoice
 * entry on its own. For unpaid orders with a future expiry, a repeating timer keeps the countdown
 * text current and reloads the order once the deadline passes.
 */
package com.veldatia.one.app.order.ui.activity;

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

import com.veldatia.one.shop.model.ShopReceipt;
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
import com.veldatia.one.app.account.order.model.OrderDeleteResp;
import com.veldatia.one.app.account.ui.activity.CommonQuestionActivity;
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity;
import com.veldatia.one.datalayer.OneRepository;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.event.OrderCancelEvent;
import com.veldatia.one.event.OrderDeleteEvent;
import com.veldatia.one.event.OrderEvent;
import com.veldatia.one.event.OrderFinishEvent;
import com.veldatia.one.event.RefreshOrderEvent;
import com.veldatia.one.pay.PayService;
import com.veldatia.one.shop.adapter.OrderDetailItem;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.FeedBackSwitcher;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.utils.customer.CustomerServiceHelper;
import com.belnofen.common_library.model.shop.NoReasonRefundTips;
import com.veldatia.one.model.OrderDetailBean;
import com.veldatia.one.model.OrderDetailModel;
import com.belnofen.common_library.model.shop.OrderDetailInvoiceRsp;
import com.belnofen.common_library.net.OkHttpCallback;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.RcvAdapterWrapper;
import kale.adapter.item.AdapterItem;

import org.json.JSONObject;

public class NewOrderDetailActivity extends BaseActivity implements View.OnClickListener,
        PayService.OnFinishPayListener {
    /**
     * Intent key for the order id; start() writes it and handleIntent() reads it, with -1 meaning
     * it is absent.
     */
    public static final String EXTRA_ORDER_ID = "extra_order_id";

    @BindView(R.id.rl_bottom)
    LinearLayout rlBottom;
    @BindView(R.id.btn_feedback)
    TextView btnFeedback;
    @BindView(R.id.btn_cancel_order)
    TextView btnCancelOrder;
    @BindView(R.id.btn_pay)
    TextView btnPay;
    @BindView(R.id.btn_receive)
    TextView btnReceive;
    @BindView(R.id.btn_delete_order)
    TextView mBtnDeleteOrder;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_unpaid)
    TextView tvUnpaid;
    @BindView(R.id.tv_price_title)
    TextView tvPriceTitle;
    @BindView(R.id.tv_invoice)
    TextView mTvInvoice;

    private TextView mTvCountDown;
    /**
     * Interval subscription for the countdown. beginCountDown only creates it while this is null,
     * and it is never reset, so at most one timer runs per activity; onDestroy disposes it.
     */
    private Disposable mDisposable;

    /**
     * Selected payment method, where 1, 2 and 3 match the toggles tb_alipay, tb_wechat and
     * tb_union. It survives list rebuilds, so getFooterView can restore the checked toggle from
     * it.
     */
    private int payType = 1;
    /**
     * These toggle and footer fields point at views in the most recently inflated footer; they are
     * null until the first successful load builds the list.
     */
    private ToggleButton tb_alipay, tb_wechat, tb_union;
    private LinearLayout ll_pay_type;

    private ImageView ivStatus;
    private TextView mTvOrderTip;
    private LinearLayout mLlOrderTip;

    private PayService mPayService;

    private int orderId;
    private String mOrderDescTips;
    private OrderDetailModel orderDetailModel;
    public NoReasonRefundTips noReasonRefundTips;
    private OrderDetailInvoiceRsp mInvoiceRsp;

    /**
     * Backing list handed to the adapter in initRecyclerView; reloads clear and refill this same
     * instance rather than replacing it.
     */
    private List<OrderDetailBean> orderDetailBeans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_detail);
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive RefreshOrderEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        handleIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate means the order is reloaded every time the
        // screen becomes visible again, for example after returning from another activity.
        getOrderDetail();
    }

    private void handleIntent() {
        orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, -1);
    }

    /**
     * Sends two requests whose replies may arrive in either order: the order detail drives the
     * list and buttons, and the invoice state touches only mTvInvoice.
     */
    private void getOrderDetail() {
        if (orderId == -1) {
            return;
        }

        ShopApi.getOrderDetailV2(orderId, this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);

                // The order, refund tips and tip text are all stored before the null check, so a
                // reply without an "order" object still overwrites the tips fields.
                orderDetailModel = FastJsonUtils.fromJson(jsonObject.optJSONObject("order"), OrderDetailModel.class);
                noReasonRefundTips = FastJsonUtils.fromJson(jsonObject.optJSONObject("no_reason_refund_tips"),
                        NoReasonRefundTips.class);
                mOrderDescTips = jsonObject.optString("order_show_or_currency_tips");

                if (orderDetailModel == null) {
                    return;
                }

                // When the item list is empty, the list, header, footer and buttons are left as
                // they were, but the countdown check below still runs.
                if (!DataUtils.isEmpty(orderDetailModel.items)) {
                    orderDetailBeans.clear();
                    orderDetailBeans.addAll(orderDetailModel.items);

                    // initRecyclerView must run before updateOrderView, because updateOrderView
                    // uses ivStatus and ll_pay_type, which are assigned only while the header and
                    // footer are built.
                    initRecyclerView();
                    updateOrderView();
                }

                beginCountDown();
            }
        });

        ShopApi.getOrderDetailInvoiceState(orderId, this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                mInvoiceRsp = FastJsonUtils.fromJson(jsonObject, OrderDetailInvoiceRsp.class);
                setInvoiceState();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void beginCountDown() {
        if (orderDetailModel == null) {
            return;
        }

        // The timer starts only for an "initial" order that has an expiry and no timer yet. The
        // mDisposable check stops repeated onResume reloads from stacking subscriptions.
        if (!"initial".equals(orderDetailModel.state) || TextUtils.isEmpty(orderDetailModel.expired_at)
                || mDisposable != null) {
            return;
        }

        Date date = DateHelper.parseFromString(orderDetailModel.expired_at,
                "yyyy-MM-dd'T'HH:mm:ss");
        // An expiry that cannot be parsed, or that has already passed, starts no timer.
        if (date == null || date.getTime() - System.currentTimeMillis() <= 0) {
            return;
        }

        // First tick after 10 seconds, then every 20 seconds, delivered on the main thread. Each
        // tick calls setCountDown(true), which redraws the text or reloads once the deadline
        // passes.
        mDisposable = Observable.interval(10, 20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> setCountDown(true),
                        new HttpErrorConsumer());
    }

    /**
     * Only the bound buttons and the invoice text reach onClick through this annotation. The
     * footer's pay-method rows are wired by hand in getFooterView, because they live in an
     * inflated footer rather than the activity layout.
     */
    @OnClick({R.id.btn_pay, R.id.btn_cancel_order, R.id.btn_receive, R.id.btn_feedback, R.id.btn_delete_order, R.id
            .tv_invoice})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_feedback:
                // Opens live support chat, tagged with this order id, when
                // FeedBackSwitcher.isFeedbackTime() is true; otherwise it opens
                // CommonQuestionActivity.
                if (FeedBackSwitcher.isFeedbackTime()) {
                    CustomerServiceHelper.Companion.getInstance().startChat(activity, "order_detail", String.valueOf(orderId));
                } else {
                    CommonQuestionActivity.start(this, 0);
                }
                break;
            // The three pay-method cases act like a radio group: each sets payType and checks its
            // own toggle while unchecking the other two.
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
            case R.id.btn_pay:
                doPay(orderId);
                break;
            // Cancel, receive and delete each show a confirmation dialog first; only the positive
            // button runs the request, and the negative button just closes the dialog.
            case R.id.btn_cancel_order:
                new AlertDialog.Builder(this)
                        .setMessage("确定要取消订单吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface
                                                        dialog, int which) {
                                cancelOrder();
                            }
                        })
                        .setNegativeButton("取消", null).show();
                break;
            case R.id.btn_receive:
                new AlertDialog
                        .Builder(activity)
                        .setTitle("确认收货")
                        .setMessage("是否确认收货？")
                        .setPositiveButton("确定", new DialogInterface
                                .OnClickListener() {
                            @Override
                            public void onClick(DialogInterface
                                                        dialog, int which) {
                                finishOrder();
                            }
                        })
                        .setNegativeButton("取消", null).create().show();
                break;
            case R.id.btn_delete_order:
                new AlertDialog.Builder(this)
                        .setMessage("确定要删除该笔订单？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface
                                                        dialog, int which) {
                                deleteOrder();
                            }
                        })
                        .setNegativeButton("取消", null).show();
                break;
            case R.id.tv_invoice:
                // Tapping does nothing until the invoice reply has arrived with a URL.
                if (mInvoiceRsp != null && mInvoiceRsp.invoice_url != null) {
                    BooheeScheme.handleUrl(this, mInvoiceRsp.invoice_url);
                }
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void deleteOrder() {
        // Deletion uses orderDetailModel.id rather than the intent's orderId, so it needs a loaded
        // order.
        if (orderDetailModel == null) {
            return;
        }

        // The subscription is handed to activityLifecycle from BaseActivity. A reply with success
        // == 1 shows a toast, posts OrderDeleteEvent and closes the screen; any other reply shows
        // its message when it has one, and request errors go to HttpErrorConsumer.
        activityLifecycle.add(OneRepository.INSTANCE
                .deleteOrder(orderDetailModel.id)
                .subscribe(new Consumer<OrderDeleteResp>() {
                    @Override
                    public void accept(OrderDeleteResp orderDeleteResp) throws Exception {
                        if (orderDeleteResp.success == 1) {
                            BHToastUtil.show("删除成功");
                            EventBus.getDefault().post(new OrderDeleteEvent());
                            finish();
                        } else if (orderDeleteResp.message != null) {
                            BHToastUtil.show(orderDeleteResp.message);
                        }
                    }
                }, new HttpErrorConsumer()));
    }

    private void initRecyclerView() {
        if (orderDetailModel == null) {
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // createItem ignores the view type, so every row is an OrderDetailItem, given the order
        // id, the current model and the refund tips at the moment the row is created.
        RcvAdapterWrapper adapter = new RcvAdapterWrapper(new CommonRcvAdapter<OrderDetailBean>(orderDetailBeans) {
            @NonNull
            @Override
            public AdapterItem createItem(Object type) {
                return new OrderDetailItem(activity, orderId, orderDetailModel, noReasonRefundTips);
            }
        }, layoutManager);
        // The header and footer are inflated again on every rebuild, so the view fields they
        // assign always point at the newest copies.
        adapter.setHeaderView(getHeaderView());
        adapter.setFooterView(getFooterView());
        recyclerView.setAdapter(adapter);
    }

    private View getHeaderView() {
        // Inflated without a parent. This method reads orderDetailModel directly, so it must only
        // be called after the model is loaded, as initRecyclerView ensures.
        View view = LayoutInflater.from(ctx).inflate(R.layout.header_order_detail, null);

        ivStatus = (ImageView) view.findViewById(R.id.iv_status);

        TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
        mTvCountDown = (TextView) view.findViewById(R.id.tv_count_down);
        TextView tvPayTime = (TextView) view.findViewById(R.id.tv_pay_time);
        TextView tvRecipientName = (TextView) view.findViewById(R.id.tv_recipient_name);
        TextView tvTelephone = (TextView) view.findViewById(R.id.tv_telephone);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
        TextView tvOrderNo = (TextView) view.findViewById(R.id.tv_order_no);

        // A missing order number or phone shows as an empty string rather than "null".
        tvOrderNo.setText(TextUtils.isEmpty(orderDetailModel.order_no) ? "" : orderDetailModel.order_no);

        tvPayTime.setText(DateFormatUtils.timezoneFormat(orderDetailModel.created_at, "yyyy-MM-dd HH:mm"));
        tvStatus.setText(orderDetailModel.state_text);
        tvRecipientName.setText(orderDetailModel.real_name);

        // Runs before the header is attached, so the countdown text is filled in right away
        // instead of waiting for the first timer tick.
        setCountDown(false);

        tvTelephone.setText(TextUtils.isEmpty(orderDetailModel.cellphone) ? "" : orderDetailModel.cellphone);
        // Joins five address parts with single spaces; a null zipcode becomes empty, so for
        // example province "P", city "C", district "D", street "S" and no zipcode give "P C D S "
        // with a trailing space.
        tvAddress.setText(String.format("%1$s %2$s %3$s %4$s %5$s", orderDetailModel.address_province,
                orderDetailModel.address_city, orderDetailModel
                        .address_district, orderDetailModel.address_street,
                TextUtil.isNull(orderDetailModel.address_zipcode) ? "" : orderDetailModel.address_zipcode));
        return view;
    }

    /**
     * Used both to draw the initial text (requestData false) and from each timer tick (requestData
     * true). It hides the countdown first, so every early return leaves it hidden.
     */
    private void setCountDown(boolean requestData) {

        if (mTvCountDown != null) {
            mTvCountDown.setVisibility(View.GONE);
        }

        if (orderDetailModel == null) {
            return;
        }

        // Only unpaid orders with an expiry show a countdown; any other state keeps it hidden.
        if (!"initial".equals(orderDetailModel.state) || mTvCountDown == null
                || TextUtils.isEmpty(orderDetailModel.expired_at)) {
            return;
        }

        Date date = DateHelper.parseFromString(orderDetailModel.expired_at,
                "yyyy-MM-dd'T'HH:mm:ss");
        if (date == null) {
            return;
        }

        long now = System.currentTimeMillis();
        long countDownTime = date.getTime() - now;
        // Once the deadline has passed, a timer tick reloads the order so its new state and
        // buttons appear. A header build does not reload, which avoids a loop because this method
        // runs inside each reload.
        if (countDownTime <= 0) {
            if (requestData) {
                getOrderDetail();
            }
            return;
        }

        // shown remaining time is padded by one minute
        String countDuwnDate = DateHelper.generateTime(countDownTime + 1000 * 60 * 1);
        if (countDuwnDate != null) {
            mTvCountDown.setVisibility(View.VISIBLE);
            mTvCountDown.setText("剩" + countDuwnDate + "自动关闭");
        }

    }

    @SuppressLint("DefaultLocale")
    private View getFooterView() {
        // Also reads orderDetailModel without a null check, so it relies on the same precondition
        // as getHeaderView.
        View footer = LayoutInflater.from(ctx).inflate(R.layout.footer_order_detail, null);

        LinearLayout ll_unionpay = (LinearLayout) footer.findViewById(R.id.ll_unionpay);
        tb_union = (ToggleButton) footer.findViewById(R.id.tb_union);

        mLlOrderTip = (LinearLayout) footer.findViewById(R.id.ll_order_tip);
        mTvOrderTip = (TextView) footer.findViewById(R.id.tv_order_tip);

        // The union-pay row is hidden, yet its click listener is still set, so the ll_unionpay
        // case in onClick stays connected.
        ll_unionpay.setVisibility(View.GONE);
        ll_unionpay.setOnClickListener(this);

        TextView tv_carriage = (TextView) footer.findViewById(R.id.tv_carriage);
        TextView tv_bonus = (TextView) footer.findViewById(R.id.tv_bonus_amount);
        TextView tv_coupon_amount = (TextView) footer.findViewById(R.id.tv_coupon_amount);
        TextView tvPrice = (TextView) footer.findViewById(R.id.tv_price);
        TextView tvNote = (TextView) footer.findViewById(R.id.tv_note);
        tb_alipay = (ToggleButton) footer.findViewById(R.id.tb_alipay);
        tb_wechat = (ToggleButton) footer.findViewById(R.id.tb_wechat);

        ll_pay_type = (LinearLayout) footer.findViewById(R.id.ll_pay_type);

        RelativeLayout rl_coupon = (RelativeLayout) footer.findViewById(R.id.rl_coupon);
        RelativeLayout rl_bonus_amount = (RelativeLayout) footer.findViewById(R.id.rl_bonus_amount);
        RelativeLayout rl_used_wallet = (RelativeLayout) footer.findViewById(R.id.rl_wallet);
        TextView tvWallet = (TextView) footer.findViewById(R.id.tv_wallet);
        View alipayView = footer.findViewById(R.id.ll_alipay);
        View wechatView = footer.findViewById(R.id.ll_wechat);
        alipayView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        // Sets the receive button's listener by hand as well, on top of the @OnClick binding; both
        // end in onClick.
        btnReceive.setOnClickListener(this);

        // Restores the toggles from the payType kept across rebuilds; payType 3 leaves both
        // visible toggles as the layout defines them.
        if (payType == 1) {
            tb_alipay.setChecked(true);
            tb_wechat.setChecked(false);
        } else if (payType == 2) {
            tb_wechat.setChecked(true);
            tb_alipay.setChecked(false);
        }

        tvNote.setText(TextUtils.isEmpty(orderDetailModel.note) ? "无" : orderDetailModel.note);

        if (orderDetailModel.coupon != null) {
            rl_coupon.setVisibility(View.VISIBLE);
            // Amounts use "%.2f" with the default locale, so 8.5 prints as "8.50" with the
            // device's decimal separator. Coupon, bonus and wallet rows appear only when they
            // apply: a coupon object exists, or the amount is above zero.
            tv_coupon_amount.setText(String.format("-¥ %.2f", orderDetailModel.coupon.amount));
        } else {
            rl_coupon.setVisibility(View.GONE);
        }

        tv_carriage.setText(String.format("+¥ %.2f", orderDetailModel.carriage));
        tvPrice.setText(String.format("¥ %.2f", orderDetailModel.price));

        if (orderDetailModel.bonus_amount <= 0) {
            rl_bonus_amount.setVisibility(View.GONE);
        } else {
            rl_bonus_amount.setVisibility(View.VISIBLE);
            tv_bonus.setText(String.format("-¥ %.2f", orderDetailModel.bonus_amount));
        }

        if (orderDetailModel.used_balance <= 0) {
            rl_used_wallet.setVisibility(View.GONE);
        } else {
            rl_used_wallet.setVisibility(View.VISIBLE);
            tvWallet.setText(String.format("-¥ %.2f", orderDetailModel.used_balance));
        }

        return footer;
    }

    @SuppressLint("DefaultLocale")
    private void updateOrderView() {
        ll_pay_type.setVisibility(View.GONE);
        tvUnpaid.setVisibility(View.GONE);
        tvPriceTitle.setVisibility(View.GONE);
        btnPay.setVisibility(View.GONE);
        btnFeedback.setVisibility(View.GONE);
        btnReceive.setVisibility(View.GONE);
        btnCancelOrder.setVisibility(View.GONE);
        mBtnDeleteOrder.setVisibility(View.GONE);

        rlBottom.setVisibility(View.VISIBLE);

        // Delete appears whenever can_be_hide is true, except in the "initial" branch, which
        // forces it hidden again.
        if (orderDetailModel != null && orderDetailModel.can_be_hide) {
            mBtnDeleteOrder.setVisibility(View.VISIBLE);
        }
        // An unpaid order shows the pay-method picker, the pay and cancel buttons, and the amount
        // due.
        if ("initial".equals(orderDetailModel.state)) {
            ivStatus.setImageResource(R.drawable.shop_form_no_payment);
            ll_pay_type.setVisibility(View.VISIBLE);
            btnPay.setVisibility(View.VISIBLE);
            btnCancelOrder.setVisibility(View.VISIBLE);
            tvUnpaid.setVisibility(View.VISIBLE);
            tvPriceTitle.setVisibility(View.VISIBLE);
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

        // The order tip row is revealed only when tip text came back and the footer views exist;
        // an empty tip leaves the row as the layout sets it.
        if (TextUtils.isEmpty(mOrderDescTips)) {
            return;
        }

        if (mLlOrderTip != null && mTvOrderTip != null) {
            mLlOrderTip.setVisibility(View.VISIBLE);
            mTvOrderTip.setText(mOrderDescTips);
        }
    }

    private void setInvoiceState() {
        if (mInvoiceRsp == null) {
            return;
        }

        // An invoice with no URL is hidden whatever its state.
        if (TextUtils.isEmpty(mInvoiceRsp.invoice_url)) {
            mTvInvoice.setVisibility(View.GONE);
            return;
        }

        // State -1 hides the entry, 0 offers to request an invoice, and 1 or 2 offers to view it.
        // Any other value keeps the current visibility and text.
        switch (mInvoiceRsp.invoice_state) {
            case -1:
                mTvInvoice.setVisibility(View.GONE);
                break;
            case 0:
                mTvInvoice.setVisibility(View.VISIBLE);
                mTvInvoice.setText("申请开票");
                break;
            case 1:
            case 2:
                mTvInvoice.setVisibility(View.VISIBLE);
                mTvInvoice.setText("查看发票");
                break;
        }
    }

    private void finishOrder() {
        // The loading indicator is dismissed in onFinish rather than in ok, so it also closes when
        // the request fails.
        showLoading();
        ShopApi.finishOrder(orderId, this, new OkHttpCallback() {
            @Override
            public void ok(String rawJson) {
                super.ok(rawJson);
                // After a successful receipt confirmation the order reloads and both order events
                // are posted before the receipt body is parsed, so those happen even when the body
                // has no link.
                getOrderDetail();
                EventBus.getDefault().post(new OrderEvent());
                EventBus.getDefault().post(new OrderFinishEvent());
                ShopReceipt receipt = FastJsonUtils.fromJson(rawJson, ShopReceipt.class);
                if (receipt == null) {
                    return;
                }

                // The receipt's protocol link is preferred and handled through BooheeScheme;
                // jump_url is used only when the protocol link is empty.
                if (!TextUtils.isEmpty(receipt.boohee_protocol)) {
                    BooheeScheme.handleUrl(activity, receipt.boohee_protocol);
                } else if (!TextUtils.isEmpty(receipt.jump_url)) {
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
        // No loading indicator is shown here. On success the screen posts OrderCancelEvent and
        // OrderEvent and then closes rather than reloading.
        ShopApi.cancelOrder(orderId, this, new OkHttpCallback() {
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
        // Rejects ids of zero or below; the intent default of -1 ends here with a toast.
        if (orderId <= 0) {
            BHToastUtil.show("订单生成失败");
            return;
        }
        // The analytics event is recorded before the payType and app-install checks, so it is
        // counted even when no payment starts.
        MobclickAgent.onEvent(ctx, "shop_clickPayment");


        if (payType == 3) {
            return;
        }

        // A new PayService is created on every tap, with this activity as its result listener.
        mPayService = new PayService(this);
        mPayService.setOnFinishPayLinstener(this);
        // payType 2 first checks that the package "com.tencent.mm" is installed and shows a toast
        // instead of paying when it is missing. The other methods go straight to startPay, which
        // also passes the loaded order's type.
        boolean isInstalled = AppUtils.isAppInstalled(activity, "com.tencent.mm");
        if (2 == payType && !isInstalled) {
            BHToastUtil.show(R.string.wechat_uninstall);
        } else {
            mPayService.startPay(orderId, payType, orderDetailModel.type);
        }
    }

    @Override
    public void onPayFinished() {
    }

    /**
     * A successful payment opens the success screen for this order and closes the detail screen.
     */
    @Override
    public void onPaySuccess() {
        OrderPaySuccessActivity.start(ctx, orderId);
        finish();
    }

    @Override
    public void onPayFail() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Helper.showLog("order_detail_log", "requestCode:" + requestCode + "|resultCode:" +
                resultCode);
        // Passes results on to the fragment registered under the holder tag, so requests started
        // through it still get their answers here.
        Fragment holderFragment = getSupportFragmentManager().findFragmentByTag(HolderFragmentKt.getHOLDER_FRAGMENT_TAG());
        if (holderFragment != null) {
            holderFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * greenrobot EventBus calls this method on the main thread for each RefreshOrderEvent, and it
     * reloads the order just like onResume does.
     */
    public void onEventMainThread(RefreshOrderEvent event) {
        getOrderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * The usual way to open this screen; the id it writes is the one handleIntent reads.
     */
    public static void start(Activity from, int orderId) {
        Intent intent = new Intent(from, NewOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        from.startActivity(intent);
    }
}
