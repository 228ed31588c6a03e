/*
 * Binds one warehouse group of an order detail screen. It fills a header with the warehouse name,
 * carriage and unshipped count, then a nested vertical list of shipments and two hand-built lists
 * of ordered goods and unshipped goods. A bar of remind, apply-service and check buttons sits at
 * the bottom. Refund flags and the refund application id are copied from the order model once in
 * the constructor, so button state comes from that model and not from the bean being bound. The
 * adapter framework calls getLayoutResId, then bindViews, setViews and handleData; handleData
 * rebuilds every child list on each bind.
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
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.router.CommonRouter;
import com.veldatia.one.widgets.popupwindow.RightTipPopWindow;
import com.belnofen.common_library.model.shop.NoReasonRefundTips;
import com.veldatia.one.model.OrderDetailBean;
import com.veldatia.one.model.OrderDetailModel;
import com.veldatia.one.model.CartGoodsBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kale.adapter.CommonRcvAdapter;
import kale.adapter.item.AdapterItem;

import org.jetbrains.annotations.NotNull;

public class OrderDetailItem implements AdapterItem<OrderDetailBean> {

    private Activity                activity;
    private TextView                tvHouseTitle;
    private RecyclerView            recyclerView;
    /**
     * The apply-service button treats -1 as no order and then only records the click.
     */
    private int                     orderID;
    private TextView                tvCarriage;
    private TextView                tvGoodsCount;
    private LinearLayout            llUnshipment;
    private LinearLayout            llUnshipmentContent;
    private LinearLayout            ll_goods_list;
    private TextView                btnRemindSent;
    private TextView                btnApplyService;
    private TextView                btnCheck;
    private NoReasonRefundTips      noReasonRefundTips;
    /**
     * All three flags stay false when the constructor gets a null model. initBtnStatus then shows
     * the remind bar and button and hides both the apply and check buttons.
     */
    private boolean                 isInitial;
    private boolean                 canRefund;
    private boolean                 hasRefund;
    /**
     * -1 means no refund application. It is kept when the model is null, and the check button then
     * only records the click.
     */
    private int                     refund_application_id   = -1;
    /**
     * Stays null when the constructor gets none; handleData then clears the shipment list instead
     * of building it.
     */
    private OrderDetailModel        orderDetailModel;
    private LinearLayout            llRemindSent;
    private LinearLayout            llUnshipmentTitle;

    /**
     * Refund state is read here once rather than at bind time, so every later bind uses these
     * copied values.
     */
    public OrderDetailItem(Activity activity,
                           int orderID,
                           OrderDetailModel orderDetailModel,
                           NoReasonRefundTips tips) {
        this.activity = activity;
        this.orderID = orderID;
        this.noReasonRefundTips = tips;
        if (orderDetailModel != null) {
            this.orderDetailModel = orderDetailModel;
            isInitial = orderDetailModel.isInitial();
            canRefund = orderDetailModel.can_refund;
            hasRefund = orderDetailModel.has_refund;
            refund_application_id = orderDetailModel.refund_application_id;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_order_detail;
    }

    /**
     * Caches view references from the inflated layout. It must run before setViews and handleData,
     * which use these fields without null checks.
     */
    @Override
    public void bindViews(View view) {
        tvHouseTitle = (TextView) view.findViewById(R.id.tv_house_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvCarriage = (TextView) view.findViewById(R.id.tv_carriage);
        tvGoodsCount = (TextView) view.findViewById(R.id.tv_goods_count);
        llUnshipment = (LinearLayout) view.findViewById(R.id.ll_unshipment);
        llUnshipmentContent = (LinearLayout) view.findViewById(R.id.ll_unshipment_content);
        ll_goods_list = (LinearLayout) view.findViewById(R.id.ll_goods_list);
        btnRemindSent = (TextView) view.findViewById(R.id.btn_remind_sent);
        btnApplyService = (TextView) view.findViewById(R.id.btn_apply_service);
        btnCheck = (TextView) view.findViewById(R.id.btn_check);
        llRemindSent = (LinearLayout) view.findViewById(R.id.ll_remind_sent);
        llUnshipmentTitle = (LinearLayout) view.findViewById(R.id.ll_unshipment_title);
    }

    /**
     * Listeners are attached once per view holder and read fields at click time, so they act on
     * the orderID and refund id given to this item's constructor.
     */
    @Override
    public void setViews() {
        btnRemindSent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Shows a fixed local message only; no request is made and no state changes.
                BHToastUtil.show("收到！48小时内发货，特殊情况可在商品页面查看详情~");
                // Each listener here reports the click to analytics after its own action, even
                // when that action was skipped.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnApplyService.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (orderID != -1) {
                    CommonRouter.toChangeRefundActivity(orderID);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (refund_application_id != -1) {
                    AccountRouter.toRefundDetailsActivity(String.valueOf(refund_application_id));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void handleData(final OrderDetailBean model, int position) {
        // A null or empty warehouse name shows as a blank title.
        tvHouseTitle.setText(TextUtils.isEmpty(model.w_name) ? "" : model.w_name);
        // Two decimals, so a carriage of 8.5 gives "¥ 8.50". With the locale lint suppressed, the
        // decimal separator follows the device's default locale.
        tvCarriage.setText(String.format("¥ %.2f", model.carriage));
        // %d needs an integral value; a count of 3 fills the brackets with 3.
        tvGoodsCount.setText(String.format("（共计%d件商品）", model.un_shipped_count));
        // A new layout manager replaces the previous one on every bind. Recycling children on
        // detach returns the nested rows to the pool when this row is detached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // Each shipment row needs the order model. Without it, or without shipped items, the
        // adapter is cleared in this call.
        if (!DataUtils.isEmpty(model.shipped_items) && orderDetailModel != null) {
            // A new adapter is built per bind. Each shipment row gets its own OrderShipmentItem,
            // which also receives the whole shipped_items list.
            recyclerView.setAdapter(new CommonRcvAdapter(model.shipped_items) {
                @NonNull
                @Override
                public AdapterItem createItem(Object type) {
                    return new OrderShipmentItem(activity, orderID, orderDetailModel, noReasonRefundTips, model.shipped_items);
                }
            });
        } else {
            recyclerView.setAdapter(null);
        }

        // Cleared first because this row can be reused for another bean and would otherwise pile
        // up goods views from earlier binds.
        ll_goods_list.removeAllViews();
        if (!DataUtils.isEmpty(model.goods_list)) {
            ll_goods_list.setVisibility(View.VISIBLE);
            for (OrderDetailBean.SubscribeOrderItem goods : model.goods_list) {
                ll_goods_list.addView(getSubView(goods));
            }
        } else {
            ll_goods_list.setVisibility(View.GONE);
        }

        llUnshipmentContent.removeAllViews();
        // The whole unshipped block hides when there are no unshipped goods; its title is set
        // separately below.
        if (!DataUtils.isEmpty(model.un_shipped_goods)) {
            llUnshipment.setVisibility(View.VISIBLE);
            for (CartGoodsBean goods : model.un_shipped_goods) {
                llUnshipmentContent.addView(getGoodsView(goods));
            }
        } else {
            llUnshipment.setVisibility(View.GONE);
        }
        // The title follows isInitial only, whether or not unshipped goods exist.
        llUnshipmentTitle.setVisibility(isInitial ? View.GONE : View.VISIBLE);

        // Button visibility depends only on the constructor's flags, so it is identical for every
        // bean bound to this item.
        initBtnStatus();
    }

    /**
     * When canRefund and hasRefund are both true, only check shows; with canRefund alone, only
     * apply-service shows; without canRefund both are hidden. For example, isInitial true,
     * canRefund true and hasRefund false keep the bar visible, hide remind and show apply-service.
     */
    private void initBtnStatus() {
        // the bar is hidden only for an initial order without any refund state
        boolean isCanRemind = !(isInitial && !canRefund && !hasRefund);
        llRemindSent.setVisibility(isCanRemind ? View.VISIBLE : View.GONE);
        btnRemindSent.setVisibility(isInitial ? View.GONE : View.VISIBLE);
        if (canRefund && hasRefund) {
            btnCheck.setVisibility(View.VISIBLE);
            btnApplyService.setVisibility(View.GONE);
        } else if (canRefund && !hasRefund) {
            btnCheck.setVisibility(View.GONE);
            btnApplyService.setVisibility(View.VISIBLE);
        } else {
            btnCheck.setVisibility(View.GONE);
            btnApplyService.setVisibility(View.GONE);
        }
    }

    @SuppressLint("DefaultLocale")
    private View getSubView(final OrderDetailBean.SubscribeOrderItem goods) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_order_goods, null);
        RelativeLayout rl_goods = itemView.findViewById(R.id.rl_goods);
        ImageView iv_goods = itemView.findViewById(R.id.iv_goods);
        // The title id comes from another module's R class, unlike the other ids.
        TextView tv_title = itemView.findViewById(com.veldatia.boohee_shop.R.id.tv_title);
        TextView tv_quantity = itemView.findViewById(R.id.tv_quantity);
        TextView tv_price = itemView.findViewById(R.id.tv_price);
        ImageView iv_question_tip = itemView.findViewById(R.id.iv_question_tip);
        TextView tv_returns_tip = itemView.findViewById(R.id.tv_returns_tip);
        LinearLayout ll_returns_container = itemView
                .findViewById(R.id.ll_returns_container);
        // Rounded corners of radius 6 are applied by the shared image loader.
        ImageLoaderProxy.loadRoundedCorners(iv_goods.getContext(), goods.thumb_p, 6, iv_goods);
        tv_title.setText(goods.title);
        // Quantity 2 renders as x2.
        tv_quantity.setText(String.format("x%d", goods.quantity));
        // A null price leaves the freshly inflated view's default text.
        if (goods.base_price != null) {
            tv_price.setText(goods.base_price);
        }
        // Both branches show the returns container and differ only in label and tip source. A
        // non-empty tip shows the question icon and becomes the popup text; otherwise the icon is
        // hidden.
        if (goods.is_no_reason_refund) {
            ll_returns_container.setVisibility(View.VISIBLE);
            tv_returns_tip.setText("支持7天无理由退换货");

            if (noReasonRefundTips != null && !TextUtils.isEmpty(noReasonRefundTips.getSupport())) {
                iv_question_tip.setVisibility(View.VISIBLE);
                setNoReasonClick(noReasonRefundTips.getSupport(), ll_returns_container);
            } else {
                // A listener is still installed with empty text, so tapping the container does
                // nothing.
                setNoReasonClick("", ll_returns_container);
                iv_question_tip.setVisibility(View.GONE);
            }

        } else {
            ll_returns_container.setVisibility(View.VISIBLE);
            tv_returns_tip.setText("不支持7天无理由退换货");
            if (noReasonRefundTips != null && !TextUtils.isEmpty(noReasonRefundTips.getNo_support())) {
                iv_question_tip.setVisibility(View.VISIBLE);
                setNoReasonClick(noReasonRefundTips.getNo_support(), ll_returns_container);
            } else {
                setNoReasonClick("", ll_returns_container);
                iv_question_tip.setVisibility(View.GONE);
            }
        }
        // Stores order_detail as the goods-detail source in shared config before opening the goods
        // detail screen for this item's id.
        VIewExKt.setOnAvoidMultipleClickListener(rl_goods, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                AppConfig.Companion.getInstance().put("goods_detail_source", "order_detail");
                GoodsDetailActivity.comeOnBaby(activity, goods.id);
            }
        });
        return itemView;
    }

    @SuppressLint("DefaultLocale")
    private View getGoodsView(final CartGoodsBean goods) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_order_goods, null);
        RelativeLayout rl_goods = itemView.findViewById(R.id.rl_goods);
        ImageView iv_goods = itemView.findViewById(R.id.iv_goods);
        TextView tv_title = itemView.findViewById(com.veldatia.boohee_shop.R.id.tv_title);
        TextView tv_quantity = itemView.findViewById(R.id.tv_quantity);
        TextView tv_price = itemView.findViewById(R.id.tv_price);
        ImageView iv_question_tip = itemView.findViewById(R.id.iv_question_tip);
        TextView tv_returns_tip = itemView.findViewById(R.id.tv_returns_tip);
        LinearLayout ll_returns_container = itemView
                .findViewById(R.id.ll_returns_container);
        ImageLoaderProxy.loadRoundedCorners(iv_goods.getContext(), goods.thumb_p, 6, iv_goods);
        tv_title.setText(goods.title);
        tv_quantity.setText(String.format("x%d", goods.quantity));
        if (goods.base_price != null) {
            tv_price.setText(goods.base_price);
        }
        if (goods.goodsIsGift()) {
            ll_returns_container.setVisibility(View.GONE);
        } else if (goods.is_no_reason_refund) {
            ll_returns_container.setVisibility(View.VISIBLE);
            tv_returns_tip.setText("支持7天无理由退换货");

            if (noReasonRefundTips != null && !TextUtils.isEmpty(noReasonRefundTips.getSupport())) {
                iv_question_tip.setVisibility(View.VISIBLE);
                setNoReasonClick(noReasonRefundTips.getSupport(), ll_returns_container);
            } else {
                setNoReasonClick("", ll_returns_container);
                iv_question_tip.setVisibility(View.GONE);
            }

        } else {
            ll_returns_container.setVisibility(View.VISIBLE);
            tv_returns_tip.setText("不支持7天无理由退换货");
            if (noReasonRefundTips != null && !TextUtils.isEmpty(noReasonRefundTips.getNo_support())) {
                iv_question_tip.setVisibility(View.VISIBLE);
                setNoReasonClick(noReasonRefundTips.getNo_support(), ll_returns_container);
            } else {
                setNoReasonClick("", ll_returns_container);
                iv_question_tip.setVisibility(View.GONE);
            }
        }
        VIewExKt.setOnAvoidMultipleClickListener(rl_goods, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                AppConfig.Companion.getInstance().put("goods_detail_source", "order_detail");
                GoodsDetailActivity.comeOnBaby(activity, goods.id);
            }
        });
        return itemView;
    }

    /**
     * The popup is anchored to the whole returns container. An empty tipMsg makes the click a
     * no-op, and the extension helper filters repeated fast clicks.
     */
    private void setNoReasonClick(final String tipMsg, final View ll_returns_container) {
        VIewExKt.setOnAvoidMultipleClickListener(ll_returns_container, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                if (!TextUtils.isEmpty(tipMsg)) {
                    RightTipPopWindow popWindow = new RightTipPopWindow(activity, tipMsg);
                    popWindow.show(ll_returns_container);
                }
            }
        });
    }
}
