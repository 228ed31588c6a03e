/*
 * Runs a confirm-order screen. It reads the goods to buy from the launching intent and asks the
 * server for a price preview after the address, a coupon, a shipping coupon, an ID-card result or
 * a gift benefit changes, then writes that preview into a list with an address header and a price
 * and payment footer. The pay button creates the order and hands its id to PayService. The pay
 * callbacks, and an order-state check in onResume, lead to the success page, the order list or a
 * plain finish. OrderEditActivityHelper feeds in the address, the subscription delivery choices
 * and the back dialog through the listener methods near the end.
 */
package com.veldatia.one.app.shop.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.app.shop.entity.SelectGiftEvent;
import com.veldatia.one.app.shop.entity.ShopRefreshEvent;
import com.veldatia.core.http.JsonParams;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.OnePreferenceUtil;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.activitystarter.HolderFragmentKt;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.account.order.ui.OrderListActivity;
import com.veldatia.one.app.order.ui.activity.OrderPaySuccessActivity;
import com.veldatia.one.app.shop.helper.OrderEditActivityHelper;
import com.veldatia.one.app.shop.ui.fragment.FreeMailStampsSelectFragment;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.event.OrderRefreshEvent;
import com.veldatia.one.pay.PayService;
import com.veldatia.one.router.CommonRouter;
import com.veldatia.one.shop.JsonParamUtils;
import com.veldatia.one.shop.SelectAddressActivity;
import com.veldatia.one.shop.adapter.OrderEditItem;
import com.veldatia.one.ui.fragment.CouponSelectFragment;
import com.veldatia.one.ui.fragment.SelectWalletDialog;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserInfoHelper;
import com.belnofen.common_library.model.account.Address;
import com.belnofen.common_library.model.shop.NoReasonRefundTips;
import com.veldatia.one.model.OrderEditBean;
import com.veldatia.one.model.OrderEditModel;
import com.belnofen.common_library.model.other.UchoiceOrder;
import com.veldatia.one.model.CartGoodsBean;
import com.belnofen.common_library.model.shop.Coupon;
import com.belnofen.common_library.model.shop.GoodsDetailActivityRefreshEvent;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.RcvAdapterWrapper;
import kale.adapter.item.AdapterItem;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * 确认订单页
 */

public class NewOrderEditActivity extends BaseActivity implements PayService.OnFinishPayListener, View.OnClickListener, OrderEditActivityHelper.IOrderEditActivityListener {

    /**
     * When mGoodsType equals this value, getOrder sends the chosen first delivery date and
     * delivery interval in place of the benefit id.
     */
    public static final String KEY_SUBSCRIBE = "subscribe"; // 每月必买商品类型
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_price_all_value)
    TextView tvPriceAllValue;

    /**
     * Inner adapter over orderEditBeens. notifyDataSetChanged targets it, while the RecyclerView
     * itself holds the wrapper that adds the header and footer.
     */
    private CommonRcvAdapter adapter;
    //请求code
    private final int REQUEST_CODE_ADDRESS = 0;

    /**
     * A result for this request code only triggers a new preview. Request codes other than this
     * one and REQUEST_CODE_ADDRESS are passed on to the holder fragment.
     */
    private final int REQUEST_CODE_IDCARD = 1;

    private EditText etMessage;
    private TextView tvCount;
    private TextView tvPrice;
    private PayService mPayService;
    private TextView tvCarriage, tvBonusAmount, tvCoupon, tvWallet;
    public NoReasonRefundTips noReasonRefundTips;
    /**
     * Every preview response overwrites this: it becomes 2 when the server marks that as the
     * default and the app check passes, otherwise 1. Value 3 never reaches PayService.
     */
    private int payType = 1;// (1,支付宝  2,微信  3银联卡 )

    //初始数据
    private RelativeLayout rlCoupon;
    private RelativeLayout rlBonus;
    private RelativeLayout rlWallet;

    /**
     * Amount taken from the wallet. It is recalculated only when refreshWalletAndPrice runs with
     * refreshBalance true, so toggling the wallet dialog reuses the last value.
     */
    private double walletMoney;
    /**
     * Every preview resets this to whether the wallet is allowed, so an earlier opt-out in the
     * dialog does not survive a new preview.
     */
    private boolean isUseWallet = true;
    private Address currentAddress;
    /**
     * Amount still to pay after the wallet deduction. It is also passed to the gift page as the
     * order amount.
     */
    private double countPrice;
    private boolean needIdCard;
    private TextView tv_address_details;
    private TextView tv_real_name;
    private TextView tv_choose_address;
    private TextView tv_phone;

    private Coupon coupon;
    /**
     * Index into shippingCoupon that is shown as checked when the shipping-coupon dialog opens. It
     * stays 0 (the first server coupon) unless a preview reports carriage or the user picks
     * another.
     */
    private int shippingCouponIndex = 0;
    private ImageView ivCarriage;
    /**
     * Becomes true only after createOrders returns a positive id. It keeps the pay button disabled
     * once an order exists.
     */
    private Boolean hasGetOrderId = false;
    /**
     * Goods sent with both the preview and the order request. It holds either the intent's list or
     * one item built from goods_id and quantity.
     */
    private ArrayList<CartGoodsBean> goodsList = new ArrayList<>();
    private List<OrderEditBean> orderEditBeens = new ArrayList<>();
    private List<Coupon> coupons = new ArrayList<>();
    private List<Coupon> shippingCoupon = new ArrayList<>();
    /**
     * -1 means no shipping coupon is requested. This is also the id of the extra entry appended to
     * shippingCoupon.
     */
    private int shipping_coupon_id = -1;
    /**
     * 0 comes from the intent default when no coupon is preselected. -1 is set when the user
     * explicitly chooses no coupon.
     */
    private int coupon_id = 0;
    private int goods_id = -1;

    private String pageFrom = "";//埋点数据需要  从哪里跳转到
    private String mGoodsType = "goods";//订单的类型  默认为零售商品
    private LinearLayout ll_member_promotion, mLlOrderTip;
    private ToggleButton tb_wechat, tb_union, tb_alipay;
    /**
     * Positive once an order has been created. getOrderState in onResume uses it to decide whether
     * to check payment status.
     */
    private int mOrderId;
    private String mSuccessUrl;
    private String used_benefit_id;//所使用的特权的id
    private OrderEditModel orderEditModel;

    private OrderEditActivityHelper mHelper;

    //Subscribe
    private ConstraintLayout cl_delivery;
    private ImageView img_edit_date;
    private ImageView img_edit_interval;
    private TextView tv_delivery_time;
    private TextView tv_delivery_interval;
    private List<String> mDeliveryDateList;
    private List<Integer> mDeliveryDurationList;
    private String mDeliveryDate = "";
    private String mDeliveryDuration = "";

    private TextView mTvOrderTip;

    /**
     * Bound to the pay button through ButterKnife, and also registered as the plain listener for
     * the address row, the payment rows, the wallet, the coupon and the carriage rows.
     */
    @OnClick(R.id.btn_pay)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_order_address_info:
                SelectAddressActivity.start(this, currentAddress, REQUEST_CODE_ADDRESS);
                break;

            case R.id.btn_pay:
                // Drops a second fast tap so that one press cannot create two orders.
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                performOrder();
                break;
            case R.id.ll_unionpay:

                payType = 3;

                tb_union.setChecked(true);
                tb_alipay.setChecked(false);
                tb_wechat.setChecked(false);

                break;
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

            case R.id.rl_wallet:

                // The wallet dialog needs the balance figures from a preview response, so it does
                // nothing until one has arrived.
                if (orderEditModel == null) {
                    return;
                }

                SelectWalletDialog selectWalletDialog = SelectWalletDialog.newInstance(walletMoney, isUseWallet);
                selectWalletDialog.show(this, getSupportFragmentManager(), "selectWalletDialog");
                selectWalletDialog.setOnCheckListener(isUseWallet -> {
                    NewOrderEditActivity.this.isUseWallet = isUseWallet;
                    // Passes false so walletMoney keeps the value computed at the last preview;
                    // only the shown deduction and the total change.
                    refreshWalletAndPrice(false);
                });
                break;
            case R.id.rl_coupon:

                // The coupon list is filled from the preview response, so the dialog waits for
                // one.
                if (orderEditModel == null) {
                    return;
                }

                CouponSelectFragment couponDialog = CouponSelectFragment.newInstance(coupons);
                couponDialog.show(this, getSupportFragmentManager(), "CouponFragment");
                // The selection changes what the server prices, so each choice triggers a new
                // preview rather than a local recalculation.
                couponDialog.setOnSelectListener((coupon, isNone) -> {
                    NewOrderEditActivity.this.coupon = coupon;
                    if (isNone) {
                        // The coupon field still receives the callback's coupon here. performOrder
                        // sends that coupon's id, which is -1 when the "no coupon" entry is
                        // picked.
                        coupon_id = -1;
                        tvCoupon.setText("不使用优惠券");
                    } else {
                        coupon_id = coupon.id;
                        tvCoupon.setText(String.format("-¥ %.2f", this.coupon.amount));
                    }
                    getOrderPreview();
                });

                break;
            case R.id.rl_carriage:
                if (ListUtil.isEmpty(shippingCoupon)) {
                    return;
                }
                //包邮券选择框
                for (Coupon coupon : shippingCoupon) {
                    coupon.isChecked = false;
                }
                // Marks only the entry at shippingCouponIndex as checked, so the dialog opens on
                // the current choice. The loop above clears marks from earlier openings.
                shippingCoupon.get(shippingCouponIndex).isChecked = true;
                FreeMailStampsSelectFragment selectFragment = FreeMailStampsSelectFragment.newInstance(shippingCoupon);
                selectFragment.show(this, getSupportFragmentManager(), "CouponFragment");
                // selectIndex is stored so the next opening checks the same entry. The chosen id,
                // or -1, is used by the following preview.
                selectFragment.setOnSelectListener((coupon, isNone, selectIndex) -> {
                    if (isNone) {
                        shipping_coupon_id = -1;
                    } else {
                        shipping_coupon_id = coupon.id;
                    }
                    shippingCouponIndex = selectIndex;
                    getOrderPreview();
                });
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_edit);
        // Registered here for onEventMainThread(SelectGiftEvent) and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // The activity is passed as the context and as the listener; the helper reports back
        // through setAddress, the subscribe methods and finishActivity.
        mHelper = new OrderEditActivityHelper(this, this, this);
        mHelper.onCreate();
        // Must run before the first preview, because it fills goodsList, goods_id, coupon_id and
        // mGoodsType, which the price request reads.
        handleIntent();
        // Inflates the header and footer and binds every view field that the preview callback and
        // refreshAddress write to.
        initRecyclerView();
        // Starts the address lookup. A result arrives through setAddress, which refreshes the
        // header and requests the first preview.
        getShipmentAddress();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a payment flow, so a payment finished
        // outside this screen is still picked up.
        getOrderState();

    }

    private void getOrderState() {
        try {
            // Checks only once an order exists and the shared flag asks for it. The flag is
            // cleared before the request so that later resumes do not repeat the query.
            if (mOrderId > 0 && UserInfoHelper.isGetOrderDetail) {
                UserInfoHelper.isGetOrderDetail = false;
                ShopApi.getOrderDetail(mOrderId, this, new OkHttpCallback() {
                    @Override
                    public void ok(JSONObject jo) {
                        super.ok(jo);
                        UchoiceOrder order = UchoiceOrder.parseOrderDetail(jo);
                        if (order == null) {
                            return;
                        }
                        // An order still in "initial" is treated as unpaid: onPayFail opens the
                        // order list. "payed" opens the success page, and any other state just
                        // finishes.
                        if ("initial".equals(order.state)) {
                            onPayFail();
                        } else if ("payed".equals(order.state)) {
                            onPaySuccess();
                        } else {
                            onPayFinished();
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleIntent() {
        // May be null; it is replaced by the server's value after each preview and by
        // SelectGiftEvent.
        used_benefit_id = getIntent().getStringExtra("used_benefit_id"); //专享特权的id

        goods_id = getIntent().getIntExtra("key_goods_id", -1);
        int quantity = getIntent().getIntExtra("quantity", 1);
        // An empty or missing type keeps the default "goods".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("key_goods_type"))) {
            mGoodsType = getIntent().getStringExtra("key_goods_type");
        }
        pageFrom = getIntent().getStringExtra("key_page_from");
        // Defaults to 0, meaning no coupon is preselected. A nonzero id is matched against the
        // coupon list on the first preview.
        coupon_id = getIntent().getIntExtra("key_goods_coupon", 0);
        ArrayList<CartGoodsBean> beans = getIntent().getParcelableArrayListExtra("key_goods_list");

        // Without a goods list the screen falls back to buying one item. For example, extras
        // key_goods_id 42 and no quantity give a single entry with goods_id 42 and quantity 1.
        if (!DataUtils.isEmpty(beans)) {
            goodsList.addAll(beans);
        } else {
            CartGoodsBean bean = new CartGoodsBean();
            bean.goods_id = goods_id;
            bean.quantity = quantity;
            goodsList.add(bean);
        }
    }

    private void initRecyclerView() {
        adapter = new CommonRcvAdapter<OrderEditBean>(orderEditBeens) {
            @Override
            @NonNull
            public AdapterItem createItem(Object type) {
                // Receives the value noReasonRefundTips holds at the moment each item is created.
                return new OrderEditItem(activity, noReasonRefundTips);
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The wrapper needs the layout manager to place the header and footer around the adapter's
        // rows.
        RcvAdapterWrapper adapterWrapper = new RcvAdapterWrapper(adapter, manager);
        adapterWrapper.setHeaderView(getHeaderView());
        adapterWrapper.setFooterView(getFooterView());
        recyclerView.setAdapter(adapterWrapper);
    }

    private void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled address picker leaves currentAddress unchanged and requests no new preview.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ADDRESS) {
            // The picker's result is read from the "data" extra as an Address. refreshAddress then
            // updates the header and asks for a new preview.
            currentAddress = ((Address) data.getSerializableExtra("data"));
            refreshAddress(currentAddress);
        } else if (requestCode == REQUEST_CODE_IDCARD) {
            getOrderPreview();
        } else {
            Helper.showLog("janedoe", "requestCode:" + requestCode + "|resultCode:" + resultCode);
            Fragment fragment =
                    getSupportFragmentManager().findFragmentByTag(HolderFragmentKt.getHOLDER_FRAGMENT_TAG());
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }


    private View getHeaderView() {
        //header view （收货地址）
        View headerView = LayoutInflater.from(ctx).inflate(R.layout.header_order_edit, null);
        // These header fields are written by refreshAddress and the subscribe methods, so the
        // header must be inflated before either runs.
        tv_address_details = headerView.findViewById(R.id.tv_address_details);
        cl_delivery = headerView.findViewById(R.id.cl_delivery);
        tv_delivery_time = headerView.findViewById(R.id.tv_delivery_time);
        tv_delivery_interval = headerView.findViewById(R.id.tv_delivery_interval);
        tv_real_name = headerView.findViewById(R.id.tv_real_name);
        tv_choose_address = headerView.findViewById(R.id.tv_choose_address);
        tv_phone = headerView.findViewById(R.id.tv_phone);

        img_edit_date = headerView.findViewById(R.id.img_edit_date);
        img_edit_interval = headerView.findViewById(R.id.img_edit_interval);
        // The icon and the text both open the same date picker, and likewise for the interval pair
        // below. The picker only opens when exactly two options exist.
        headerView.findViewById(R.id.img_edit_date).setOnClickListener(view -> {
            showDataDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        headerView.findViewById(R.id.tv_delivery_time).setOnClickListener(view -> {
            showDataDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        headerView.findViewById(R.id.img_edit_interval).setOnClickListener(view -> {
            showDurationDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        headerView.findViewById(R.id.tv_delivery_interval).setOnClickListener(view -> {
            showDurationDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        LinearLayout ll_order_address_info = headerView.findViewById(R.id.ll_order_address_info);
        ll_order_address_info.setOnClickListener(this);
        return headerView;
    }

    //设置发货日期
    private void showDataDialog() {
        // The helper's picker is shown only with exactly two options and a current value.
        // setSubscribeView shows the edit icon under the same size rule.
        if (mHelper != null && mDeliveryDate != null && mDeliveryDateList != null && mDeliveryDateList.size() == 2) {
            mHelper.showDataDialog(mDeliveryDate, mDeliveryDateList);
        }
    }

    //设置发货日期的间隔时间
    private void showDurationDialog() {
        // Same rule as the date picker: the list must hold exactly two entries and a current value
        // must be set.
        if (mHelper != null && mDeliveryDuration != null && mDeliveryDurationList != null && mDeliveryDurationList.size() == 2) {
            mHelper.showDurationDialog(mDeliveryDuration, mDeliveryDurationList);
        }
    }

    private View getFooterView() {
        //footer view
        View footerView = LayoutInflater.from(ctx).inflate(R.layout.footer_order_edit, null);
        LinearLayout llUnionpay = footerView.findViewById(R.id.ll_unionpay);
        tb_union = footerView.findViewById(R.id.tb_union);
        //不做银联卡支付
        llUnionpay.setVisibility(View.GONE);

        // The carriage arrow is shown only when the preview lists shipping coupons, which is also
        // when the carriage row's dialog has entries.
        ivCarriage = footerView.findViewById(R.id.iv_carriage);
        llUnionpay.setOnClickListener(this);
        tvCarriage = footerView.findViewById(R.id.tv_carriage);
        tvBonusAmount = footerView.findViewById(R.id.tv_bonus_amount);
        tvCoupon = footerView.findViewById(R.id.tv_coupon);
        etMessage = footerView.findViewById(R.id.et_message);
        tvCount = footerView.findViewById(R.id.tv_count);
        tvPrice = footerView.findViewById(R.id.tv_price);
        rlCoupon = footerView.findViewById(R.id.rl_coupon);
        RelativeLayout rlCarriage = footerView.findViewById(R.id.rl_carriage);

        rlBonus = footerView.findViewById(R.id.rl_bonus);
        rlWallet = footerView.findViewById(R.id.rl_wallet);
        tvWallet = footerView.findViewById(R.id.tv_wallet);
        mLlOrderTip = footerView.findViewById(R.id.ll_order_tip);
        mTvOrderTip = footerView.findViewById(R.id.tv_order_tip);

        ll_member_promotion = footerView.findViewById(R.id.ll_member_promotion);

        rlWallet.setOnClickListener(this);

        rlCoupon.setOnClickListener(this);
        // The gift page receives the current payable total and benefit id. It reports back through
        // SelectGiftEvent.
        VIewExKt.setOnAvoidMultipleClickListener(ll_member_promotion, view -> {
            CommonRouter.toMerchandiseGiveawayActivity(countPrice, used_benefit_id);
            SensorsUtils.click_change_rights("ensure");
        });
        rlCarriage.setOnClickListener(this);
        View ll_alipay = footerView.findViewById(R.id.ll_alipay);
        View ll_wechat = footerView.findViewById(R.id.ll_wechat);
        tb_alipay = footerView.findViewById(R.id.tb_alipay);
        tb_wechat = footerView.findViewById(R.id.tb_wechat);
        // Sets the initial check state from the field default. Each preview response sets it
        // again.
        if (payType == 1) {
            tb_alipay.setChecked(true);
            tb_wechat.setChecked(false);
        } else if (payType == 2) {
            tb_wechat.setChecked(true);
            tb_alipay.setChecked(false);
        }
        ll_alipay.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        return footerView;
    }



    private void getOrderPreview() {
        if (currentAddress != null) {
            // Without an address the preview is still requested, with a null province and city.
            getOrderPreview(goodsList, currentAddress.province, currentAddress.city);
        } else {
            getOrderPreview(goodsList, null, null);
        }
    }

    //订单计算
    private void getOrderPreview(List<CartGoodsBean> goodsBeanList, final String province, final String city) {

        // Collects every current choice: goods, region, coupon, shipping coupon, goods type and
        // benefit. The response therefore reflects all of them together.
        final JsonParams params = JsonParamUtils.createPriceParam(
                goods_id, province, city, goodsBeanList, coupon_id, shipping_coupon_id, mGoodsType, used_benefit_id);
        ShopApi.getOrdersPreviewV3(params, this, new OkHttpCallback() {
            @SuppressLint("DefaultLocale")
            @Override
            public void ok(JSONObject jo) {
                super.ok(jo);
                orderEditModel = FastJsonUtils.fromJson(jo, OrderEditModel.class);
                if (orderEditModel == null) {
                    return;
                }
                // Type 2 is chosen only when the server defaults to it and the app with this
                // package is installed. For example, with the default set but the app missing,
                // payType becomes 1.
                boolean weChatIsInstalled = AppUtils.isAppInstalled(activity, "com.tencent.mm");
                if (orderEditModel.is_default_wx_pay && weChatIsInstalled) {
                    payType = 2;
                } else {
                    payType = 1;
                }
                if (payType == 2) {
                    tb_wechat.setChecked(true);
                    tb_alipay.setChecked(false);
                } else {
                    tb_alipay.setChecked(true);
                    tb_wechat.setChecked(false);
                }
                // Stored for OrderEditItem instances created after this response.
                noReasonRefundTips = orderEditModel.no_reason_refund_tips;
                needIdCard = orderEditModel.need_id_card;
                // The server's benefit id replaces the local one, and the next preview or order
                // request sends it.
                used_benefit_id = orderEditModel.used_benefit_id;  //赋值专享特权的id

                if (orderEditModel.can_apply_member_promotion) {
                    ll_member_promotion.setVisibility(View.VISIBLE);
                } else {
                    ll_member_promotion.setVisibility(View.GONE);
                }

                // An empty item list leaves the previously shown rows in place instead of clearing
                // them.
                if (!DataUtils.isEmpty(orderEditModel.items)) {
                    orderEditBeens.clear();
                    orderEditBeens.addAll(orderEditModel.items);
                }

                notifyDataSetChanged();

                tvCount.setText(String.format("共计%d件商品", orderEditModel.total_count));

                // No bonus hides the row; any other value is shown as a deduction.
                if (orderEditModel.bonus_amount == 0) {
                    rlBonus.setVisibility(View.GONE);
                } else {
                    rlBonus.setVisibility(View.VISIBLE);
                    tvBonusAmount.setText(String.format("-¥ %.2f", orderEditModel.bonus_amount));
                }

                boolean isEmptyShipCoupon = ListUtil.isEmpty(orderEditModel.shipping_coupons);
                if (isEmptyShipCoupon) {
                    ivCarriage.setVisibility(View.GONE);
                    tvCarriage.setText(String.format("+¥ %.2f", orderEditModel.carriage));
                } else {
                    ivCarriage.setVisibility(View.VISIBLE);
                    // The shipping coupon list is filled only once; later previews keep the local
                    // list and its selection. A "no shipping coupon" entry with id -1 is appended
                    // at the end.
                    if (ListUtil.isEmpty(shippingCoupon)) {
                        shippingCoupon.clear();
                        shippingCoupon.addAll(orderEditModel.shipping_coupons);
                        //添加一个不使用包邮券
                        Coupon coupon = new Coupon("不使用包邮券", -1);
                        coupon.amount = 0;
                        shippingCoupon.add(coupon);
                    }
                    if (orderEditModel.order_carriage == 0) {
                        tvCarriage.setText("已免邮费");
                    } else {
                        // When carriage is charged, the "none" entry is marked as chosen. For
                        // example, two server coupons give a list of three and index 2.
                        shippingCouponIndex = ListUtil.getSize(shippingCoupon) - 1;
                        tvCarriage.setText(String.format("+¥ %.2f", orderEditModel.order_carriage));
                    }
                }
                List<Coupon> coupons = orderEditModel.coupons;
                if (!DataUtils.isEmpty(coupons)) {
                    rlCoupon.setVisibility(View.VISIBLE);
                    // Also filled only on the first non-empty response. The list gets a trailing
                    // "no coupon" entry with id -1.
                    if (ListUtil.isEmpty(NewOrderEditActivity.this.coupons)) {
                        NewOrderEditActivity.this.coupons.addAll(coupons);
                        NewOrderEditActivity.this.coupons.add(new Coupon("不使用优惠券", -1));//添加一个不使用此券
                        // Only a nonzero coupon_id from the intent or an earlier choice is looked
                        // up. If ids repeat, the last match wins.
                        if (coupon_id != 0) {
                            for (Coupon coupon : NewOrderEditActivity.this.coupons) {
                                if (coupon.id == coupon_id) {
                                    NewOrderEditActivity.this.coupon = coupon;
                                }
                            }
                        }
                        //没有匹配的券时 默认选第一个
                        if (NewOrderEditActivity.this.coupon == null) {
                            // Index 0 is the first server coupon, because the "none" entry is
                            // appended after them.
                            NewOrderEditActivity.this.coupon = NewOrderEditActivity.this.coupons.get(0);
                        }
                        NewOrderEditActivity.this.coupon.isChecked = true;
                        tvCoupon.setText(String.format("-¥ %.2f", NewOrderEditActivity.this.coupon.amount));
                    }
                } else {
                    rlCoupon.setVisibility(View.GONE);
                    tvCoupon.setText("不使用优惠券");
                }
                // A coupon the server reports as applied overrides the label set above.
                if (!ListUtil.isEmpty(orderEditModel.used_coupon)) {
                    tvCoupon.setText(String.format("-¥ %.2f", orderEditModel.used_coupon.get(0).amount));
                }
                // This also hides the wallet row when the order cannot use the wallet, and resets
                // the user's wallet choice either way.
                if (!orderEditModel.isCanUseWallet()) {
                    isUseWallet = false;
                    rlWallet.setVisibility(View.GONE);

                } else {
                    isUseWallet = true;
                    rlWallet.setVisibility(View.VISIBLE);
                }
                //设置订单提示
                if (!TextUtils.isEmpty(orderEditModel.order_show_or_currency_tips) && mLlOrderTip != null && mTvOrderTip != null) {
                    // Shown only when the text is non-empty; nothing in this callback hides the
                    // row again.
                    mLlOrderTip.setVisibility(View.VISIBLE);
                    mTvOrderTip.setText(orderEditModel.order_show_or_currency_tips);
                }
                // Lets the helper show or hide the delivery section for subscription orders.
                setSubscribeView();
                // Passes true so walletMoney is recalculated from this response's price and usable
                // balance.
                refreshWalletAndPrice(true);
            }
        });
    }

    //必买
    private void setSubscribeView() {
        if (mHelper != null) {
            mHelper.setSubscribeView(mGoodsType, orderEditModel);
        }
    }

    @SuppressLint("DefaultLocale")
    private void refreshWalletAndPrice(boolean refreshBalance) {
        double count;
        if (coupon != null) {
            count = coupon.amount;
        } else {
            count = 0;
        }
        // Stays 0 when the wallet cannot be used or is turned off, so the total equals the server
        // price.
        double usedWalletMoney = 0;
        if (orderEditModel.isCanUseWallet()) {
            if (refreshBalance) {
                // When the balance covers the price, all but 0.01 is taken from it. For example,
                // price 20 and balance 25 give walletMoney 19.99. Price 20 and balance 5 give 5,
                // leaving 15.00 to pay.
                if (orderEditModel.price - orderEditModel.usable_balance <= 0) {
                    walletMoney = orderEditModel.price - 0.01;//余额足够时保留0.01元待支付
                } else {
                    walletMoney = orderEditModel.usable_balance;
                }
            }
            if (isUseWallet) {
                usedWalletMoney = walletMoney;
                tvWallet.setText(String.format("-¥ %.2f", walletMoney));
            } else {
                tvWallet.setText("不使用钱包");
            }
        }
        // price is the server's total with the chosen coupon already applied, so only the wallet
        // is subtracted; with the 29.99 example the total is 30 - 29.99 = 0.01.
        countPrice = orderEditModel.price - usedWalletMoney;
        // A zero or negative remainder is shown as 0.01, matching the amount left unpaid by the
        // wallet rule above.
        if (countPrice <= 0) {
            tvPriceAllValue.setText("0.01");
            tvPrice.setText("0.01");
        } else {
            tvPriceAllValue.setText(String.format("¥ %.2f", countPrice));
            tvPrice.setText(String.format("¥ %.2f", countPrice));
        }
    }

    private void performOrder() {
        // The receiver name, phone and street must all be present before an order is created;
        // otherwise only a toast is shown.
        if (currentAddress == null || TextUtil.isEmpty(currentAddress.real_name, currentAddress.cellphone,
                currentAddress.street)) {
            BHToastUtil.show(R.string.please_input_address);
        } else {
            MobclickAgent.onEvent(ctx, "shop_clickSubmitOrder");
            // An empty goods list ends the press silently, after the analytics event is recorded.
            if (DataUtils.isEmpty(goodsList)) {
                return;
            }

            boolean weChatIsInstalled = AppUtils.isAppInstalled(activity, "com.tencent.mm");
            // Payment type 2 needs the app with this package. If it is missing, a toast is shown
            // and no order is created.
            if (2 == payType && !weChatIsInstalled) {
                BHToastUtil.show(R.string.wechat_uninstall);
            } else {
                getOrder(currentAddress.real_name, currentAddress.cellphone, currentAddress.province, currentAddress.city
                        , currentAddress.district, currentAddress.street, "GoodsOrder", currentAddress.zipcode,
                        goodsList, etMessage.getText().toString(), coupon == null ? -1 : coupon.id, isUseWallet,
                        shipping_coupon_id);
            }
        }
    }

    //生成订单
    private void getOrder(final String consignee, final String cellPhone, final String province, final String city,
                          final String district, final String address, String type, String zipCode, List<CartGoodsBean> goodsBeanList,
                          String userMessage, int couponId, boolean isUseWallet, int shipping_coupon_id) {

        // The button is disabled before the request so a second submit cannot run while it is
        // pending. onFinish re-enables it only if no order id came back.
        btnPay.setEnabled(false);
        btnPay.setBackgroundResource(R.drawable.common_enable_selector_type_1);
        showLoading();

        JsonParams params;
        // 每月必买订单 发货日期与发货间隔
        if (TextUtils.equals(mGoodsType, KEY_SUBSCRIBE) && mDeliveryDate != null && mDeliveryDuration != null) {
            // Subscription orders carry the delivery date and interval. Other orders carry the
            // benefit id. Both carry pageFrom.
            params = JsonParamUtils.creatOrderParam(goods_id, consignee, cellPhone, province, city, district, address,
                    type, zipCode, goodsBeanList, userMessage, couponId, isUseWallet, shipping_coupon_id, mDeliveryDate,
                    mDeliveryDuration, pageFrom);
        } else {
            params = JsonParamUtils.creatOrderParam(goods_id, consignee, cellPhone, province, city, district, address,
                    type, zipCode, goodsBeanList, userMessage, couponId, isUseWallet, shipping_coupon_id,
                    used_benefit_id, pageFrom);
        }

        ShopApi.createOrders(params, this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject jo) {
                super.ok(jo);
                mSuccessUrl = UchoiceOrder.parseOrderSuccessUrl(jo);
                mOrderId = UchoiceOrder.parseOrderId(jo);
                // doPay runs even when the id is 0 or negative; it shows the failure toast and
                // does not start payment.
                hasGetOrderId = mOrderId > 0;
                doPay(mOrderId);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // After a successful order the button stays disabled; onPayFinished re-enables it.
                if (!hasGetOrderId) {
                    btnPay.setEnabled(true);
                    btnPay.setBackgroundResource(R.drawable.common_btn_pay_selector);
                }
                dismissLoading();
            }
        });
    }

    private void doPay(int orderId) {
        // An order id of 0 or less means the create response carried no usable order.
        if (orderId <= 0) {
            BHToastUtil.show("订单生成失败");
            return;
        }
        // Other screens are told to refresh before payment starts, since an order now exists.
        EventBus.getDefault().post(new GoodsDetailActivityRefreshEvent());
        EventBus.getDefault().post(new ShopRefreshEvent());

        // The goods type and success URL are stored under the order id so that they can be looked
        // up by order id later.
        OnePreferenceUtil.setGoodsType(String.valueOf(orderId), mGoodsType);
        OnePreferenceUtil.setGoodsPaySuccessUrl(String.valueOf(orderId), mSuccessUrl);

        MobclickAgent.onEvent(ctx, "shop_clickPayment");


        // Type 3 starts no payment, and the footer hides its row.
        if (payType == 3) {
            // 不做银联卡支付
            return;
        } else {
            // A single PayService is created and reused for later pay attempts on this screen. It
            // is released in onDestroy.
            if (mPayService == null) {
                mPayService = new PayService(this);
                mPayService.setOnFinishPayLinstener(this);
            }
            mPayService.startPay(orderId, payType);
        }
    }

    private void getShipmentAddress() {
        if (mHelper != null) {
            mHelper.getShipmentAddress();
        }
    }

    private void refreshAddress(Address address) {
        // With no address the price rows are hidden and the carriage is reset. The preview below
        // still runs without a region and may show some of them again.
        if (address == null) {
            tv_choose_address.setVisibility(View.VISIBLE);
            tv_real_name.setVisibility(View.GONE);
            tv_phone.setVisibility(View.GONE);
            tv_address_details.setVisibility(View.GONE);
            // 清除那一大堆价格
            rlBonus.setVisibility(View.GONE);
            rlCoupon.setVisibility(View.GONE);
            rlWallet.setVisibility(View.GONE);
            tv_real_name.setText("请填写收货地址");
            tv_phone.setText("");
            tv_address_details.setText("");
            tvCarriage.setText("¥0.0");
        } else {
            tv_choose_address.setVisibility(View.GONE);
            tv_real_name.setVisibility(View.VISIBLE);
            tv_phone.setVisibility(View.VISIBLE);
            tv_address_details.setVisibility(View.VISIBLE);
            tv_real_name.setText("收件人：" + address.real_name);
            tv_phone.setText(address.cellphone);
            tv_address_details.setText("收货地址：" + String.format("%1$s %2$s %3$s %4$s",
                    address.province, address.city, address.district, address.street));
        }

        // Runs for both branches, so each address change is priced again.
        getOrderPreview();
    }

    @Override
    public void onPaySuccess() {
        // -1 means no order id is stored; the screen then stays open.
        int orderId = OnePreference.getGoodsOrderId();
        if (orderId == -1) {
            return;
        }
        OrderPaySuccessActivity.start(ctx, orderId);
        finish();
    }

    @Override
    public void onPayFinished() {
        // Guards against acting on a screen that is already closing.
        if (!isFinishing()) {
            btnPay.setEnabled(true);
            btnPay.setBackgroundResource(R.drawable.common_btn_pay_selector);
            finish();
        }
    }

    @Override
    public void onPayFail() {
        // The order list is told to refresh before it opens, so the unpaid order appears.
        EventBus.getDefault().post(new OrderRefreshEvent());
        startActivity(new Intent(this, OrderListActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so that events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mHelper != null) {
            mHelper.onDestroy();
        }
        if (mPayService != null) {
            mPayService.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is not called; the helper's dialog decides whether to leave,
        // and it does so through finishActivity.
        if (mHelper != null) {
            mHelper.showBackDialog();
        }
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void setAddress(Address address) {
        // Stored before refreshAddress so that the preview it triggers uses this address's
        // province and city.
        currentAddress = address;
        refreshAddress(address);
    }

    @Override
    public void refreshSubscribeDateView(@Nullable String deliveryDate) {
        mDeliveryDate = deliveryDate;
        // Only updates the labels; no new preview is requested for a delivery change.
        refreshSubscribeView();
    }

    @Override
    public void refreshSubscribeDurationView(@Nullable String deliveryDuration) {
        mDeliveryDuration = deliveryDuration;
        refreshSubscribeView();
    }

    @Override
    public void setSubscribeViewGone() {
        if (cl_delivery != null) {
            cl_delivery.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSubscribeView(@Nullable String deliveryDuration, @Nullable String deliveryDate, @Nullable
            List<String> deliveryDateList, @Nullable List<Integer> deliveryDurationList) {
        if (cl_delivery != null) {
            cl_delivery.setVisibility(View.VISIBLE);
        }

        // Values already set are kept, so a choice the user made is not replaced by the helper's
        // defaults.
        if (TextUtils.isEmpty(mDeliveryDuration)) {
            mDeliveryDuration = deliveryDuration;
        }

        if (TextUtils.isEmpty(mDeliveryDate)) {
            mDeliveryDate = deliveryDate;
        }

        mDeliveryDateList = deliveryDateList;
        mDeliveryDurationList = deliveryDurationList;

        //多项选框
        if (mDeliveryDateList != null && mDeliveryDateList.size() == 2) {
            // The edit icon appears only when there are exactly two options, the same rule that
            // lets the picker open.
            img_edit_date.setVisibility(View.VISIBLE);
        } else {
            img_edit_date.setVisibility(View.GONE);
        }

        if (mDeliveryDurationList != null && mDeliveryDurationList.size() == 2) {
            img_edit_interval.setVisibility(View.VISIBLE);
        } else {
            img_edit_interval.setVisibility(View.GONE);
        }

        refreshSubscribeView();
    }

    private void refreshSubscribeView() {
        // Both values must be set; otherwise the labels keep their previous text.
        if (mDeliveryDate != null && mDeliveryDuration != null) {
            tv_delivery_time.setText("首次发货日期：" + mDeliveryDate);
            tv_delivery_interval.setText("发货间隔：" + mDeliveryDuration);
        }
    }

    //从选择礼品的页面回来 重新刷新页面信息
    public void onEventMainThread(SelectGiftEvent event) {
        // The gift page's id replaces the current benefit, and the order is priced again with it.
        used_benefit_id = event.id;
        getOrderPreview();
    }
}
