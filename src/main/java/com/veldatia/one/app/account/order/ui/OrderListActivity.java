package com.veldatia.one.app.account.order.ui;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.activitystarter.HolderFragmentKt;
import com.veldatia.one.R;
import com.veldatia.one.app.account.order.helper.OrderListHelper;
import com.veldatia.one.app.account.order.helper.callback.IOrderListCallback;
import com.veldatia.one.app.account.order.util.OrderListUtilKt;
import com.veldatia.one.app.account.ui.activity.CommonQuestionActivity;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.datalayer.database.OnePreference;
import com.veldatia.one.event.OrderCommentEvent;
import com.veldatia.one.event.OrderEvent;
import com.veldatia.one.event.OrderPaySuccessEvent;
import com.veldatia.one.event.ReceiveGoodsEvent;
import com.veldatia.one.pay.PayService;
import com.veldatia.one.ui.OrderPaySuccessActivity;
import com.veldatia.one.ui.fragment.ConfirmOrderInfoDialogFragment;
import com.veldatia.one.ui.fragment.OrderListFragment;
import com.veldatia.one.utils.FeedBackSwitcher;
import com.veldatia.one.utils.customer.CustomerServiceHelper;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.belnofen.common_library.widgets.ViewPagerFixed;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class OrderListActivity extends BaseActivity implements IOrderListCallback {

    /**
     * The order here must match initFragments. The event handlers depend on these indexes: 0 is
     * all, 2 is payed and 4 is no_comment.
     */
    private static final String[] TITLES = new String[]{"全部", "待付款", "待发货", "待收货", "待评论"};

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.vp_content)
    ViewPagerFixed mVpContent;

    private OrderListHelper mOrderListHelper;
    private ArrayPagerAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private QBadgeView initialBadge, sentBadge, payedBadge, noCommentBadge;
    private PayService mPayService;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        // The pager and adapter must exist before registering for events, because the event
        // handlers call setCurrentIndex, which reads mAdapter.
        initView();
        EventBus.getDefault().register(this);
        // mOrderListHelper is assigned only in createHelper, which must have run before this line,
        // or this call throws.
        mOrderListHelper.getOrderList();
        isShowDialog(getIntent());
    }

    @Override
    protected LifecycleObserver createHelper() {
        mOrderListHelper = new OrderListHelper(this, this);
        return mOrderListHelper;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        isShowDialog(intent);
        super.onNewIntent(intent);
    }

    /**
     * A null intent does nothing. If key_goods_type is missing or empty, the code goes on to the
     * isPaySuccess check, and that extra defaults to false.
     */
    private void isShowDialog(Intent intent) {
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("key_goods_type"))) {
                String goodsType = intent.getStringExtra("key_goods_type");
                // subscription orders skip the confirm dialog
                if (TextUtils.equals(goodsType, "subscribe")
                        || TextUtils.equals(goodsType, "SubscribeOrder")) {
                    return;
                }
            }
            boolean showDialog = intent.getBooleanExtra("isPaySuccess", false);
            if (showDialog) {
                showConfirm();
            }
        }
    }

    private void initView() {
        initFragments();
        initViewPager();
    }

    private void initFragments() {
        mFragments.clear();
        mFragments.add(OrderListFragment.newInstance(OrderListFragment.StateType.all));
        mFragments.add(OrderListFragment.newInstance(OrderListFragment.StateType.initial));
        mFragments.add(OrderListFragment.newInstance(OrderListFragment.StateType.payed));
        mFragments.add(OrderListFragment.newInstance(OrderListFragment.StateType.sent));
        mFragments.add(OrderListFragment.newInstance(OrderListFragment.StateType.no_comment));
    }

    private void initViewPager() {
        mAdapter = new ArrayPagerAdapter(getSupportFragmentManager(), mFragments, TITLES);
        mVpContent.setAdapter(mAdapter);
        // With five pages, a limit of 4 keeps every fragment alive, so switching tabs never
        // rebuilds a list.
        mVpContent.setOffscreenPageLimit(TITLES.length - 1);
        // Call this after setAdapter so the tabs take their titles from the adapter.
        mTabLayout.setupWithViewPager(mVpContent);
        setCurrentIndex(0);
    }

    /**
     * Does nothing until the pager is bound. Negative positions are clamped to 0.
     */
    private void setCurrentIndex(int position) {
        if (mVpContent == null) {
            return;
        }
        if (position > mAdapter.getCount()) {
            position = mAdapter.getCount() - 1;
        } else if (position < 0) {
            position = 0;
        }
        mVpContent.setCurrentItem(position);
    }

    @OnClick({R.id.vp_content, R.id.btn_service})
    public void onClick(View v) {
        // Clicks on the pager itself are bound here but are ignored.
        if (v.getId() == R.id.btn_service) {
            if (FeedBackSwitcher.isFeedbackTime()) {
                SensorsUtils.enterClickCustomerService(this,
                        getString(R.string.source_my_order));
                CustomerServiceHelper.Companion.getInstance().startChat(activity);
            } else {
                CommonQuestionActivity.start(this, 0);
            }
        }
    }

    /**
     * The order id comes from OnePreference, not from the intent.
     */
    public void showConfirm() {
        ConfirmOrderInfoDialogFragment.newInstance(OnePreference.getGoodsOrderId())
                .show(getSupportFragmentManager(), "confirmOrderInfo");
    }


    /**
     * Creates one PayService per activity the first time it is needed and reuses it after that.
     * onDestroy releases it.
     */
    public void gotoPay(final int orderId, String payAmount, final String payType) {
        if (mPayService == null) {
            mPayService = new PayService(this);
        }
        mPayService.startPayWithDialog(orderId, payType, bindToLifecycle());
        mPayService.setOnFinishPayLinstener(new PayService.OnFinishPayListener() {
            @Override
            public void onPaySuccess() {
                OrderPaySuccessActivity.start(OrderListActivity.this, orderId);
            }

            @Override
            public void onPayFail() {

            }

            @Override
            public void onPayFinished() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the register call in onCreate, so the bus holds no reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mPayService != null) {
            mPayService.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Helper.showLog("dev_tag", "requestCode:" + requestCode + "|" + "resultCode:" + resultCode);
        // Passes the result on to the holder fragment, so requests started through that fragment
        // get their callbacks.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HolderFragmentKt.getHOLDER_FRAGMENT_TAG());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * noPayment drives the initial tab, payment the payed tab, send the sent tab and noComment the
     * no_comment tab. Each badge is created the first time its count is positive. After that it is
     * hidden, not removed, when the count is 0 or lower.
     */
    @Override
    public void getOrderListStatus(int noPayment, int payment,
            int send, int noComment) {
        // The callback can arrive after the views are gone or while the activity is finishing.
        if (mTabLayout == null || isFinishing()) {
            return;
        }


        if (noPayment > 0) {
            if (initialBadge == null) {
                initialBadge = OrderListUtilKt.createNoPaymentBadge(mTabLayout, this);
            }
            initialBadge.setBadgeNumber(noPayment);
        }
        if (initialBadge != null) {
            initialBadge.setVisibility(noPayment > 0 ? View.VISIBLE : View.GONE);
        }
        if (payment > 0) {
            if (payedBadge == null) {
                payedBadge = OrderListUtilKt.createPaymentBadge(mTabLayout, this);
            }
            payedBadge.setBadgeNumber(payment);
        }
        if (payedBadge != null) {
            payedBadge.setVisibility(payment > 0 ? View.VISIBLE : View.GONE);
        }
        if (send > 0) {
            if (sentBadge == null) {
                sentBadge = OrderListUtilKt.createSendBadge(mTabLayout, this);
            }
            sentBadge.setBadgeNumber(send);
        }
        if (sentBadge != null) {
            sentBadge.setVisibility(send > 0 ? View.VISIBLE : View.GONE);
        }


        if (noComment > 0) {
            if (noCommentBadge == null) {
                noCommentBadge = OrderListUtilKt.createNoCommentBadge(mTabLayout, this);
            }
            noCommentBadge.setBadgeNumber(noComment);
        }
        if (noCommentBadge != null) {
            noCommentBadge.setVisibility(noComment > 0 ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Fetches the list again, which refreshes the badge counts through getOrderListStatus.
     */
    public void onEventMainThread(OrderEvent event) {
        mOrderListHelper.getOrderList();
    }

    public void onEventMainThread(ReceiveGoodsEvent event) {
        setCurrentIndex(4);
    }

    public void onEventMainThread(OrderPaySuccessEvent event) {
        setCurrentIndex(2);
    }

    public void onEventMainThread(OrderCommentEvent event) {
        setCurrentIndex(0);
    }


}
