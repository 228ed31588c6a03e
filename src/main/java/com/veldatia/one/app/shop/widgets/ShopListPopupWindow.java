/*
 * Shows a full-screen popup that lists live-stream goods, with an optional coupon row and a cart
 * button, and slides its content panel in from the bottom. Each show() call rebuilds everything:
 * createPopWindow stores the arguments in fields, createContentView inflates the layout and wires
 * the adapter with this object as its goods listener, and setCouponInfo fills or hides the coupon
 * row. Goods clicks, coupon clicks and the cart button are passed on to the ILiveShop given to
 * show(). The view fields such as iv_red are only set once show() has run, so showRedPoint and
 * hideRedPoint depend on it.
 */
package com.veldatia.one.app.shop.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.R;
import com.veldatia.one.app.live.model.CouponInfoRsp;
import com.veldatia.one.app.live.model.StreamsGoods;
import com.veldatia.one.shop.util.ShopRouterKt;
import com.belnofen.common_library.utils.ListUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 底部弹出商品列表
 */
class ShopListPopupWindow implements View.OnClickListener, ShopListAdapter.GoodsListClickListener {

    private Context                         mContext;
    private List<StreamsGoods>              mStreamsGoods;
    private PopupWindow                     popWindow;
    /**
     * Coupon state from the server; setBtnState maps "initial", "received" and "finish" to button
     * text and background, and leaves the layout's default for any other value.
     */
    private String                          mBtnState;
    /**
     * Copied from mCouponInfo in setCouponInfo and sent with receiveCoupon; it is only set when a
     * coupon was passed to show().
     */
    private int                             mCouponId;
    private ILiveShop                       mLiveShop;
    /**
     * Built around iv_diet_cart and handed to openSpecListPopAnim, so the spec popup can animate
     * the cart image that goodsClick loads.
     */
    private ILiveShopAnimation              mLiveShopAnimation;
    private Animation                       inAnim;
    private Animation                       outAnim;
    private RelativeLayout                  rl_content;
    private ImageView                       iv_diet_cart;
    private ImageView                       iv_red;
    private TextView                        mBtnGetCoupon;
    private CouponInfoRsp.DataBean.CouponProtosBean mCouponInfo;
    private int                             mType;

    /**
     * The fields are assigned before createContentView runs, because that method reads mContext,
     * mStreamsGoods, mType and mCouponInfo.
     */
    private void createPopWindow(Context mContext, ILiveShop mLiveShop, List<StreamsGoods> mStreamsGoods, int mType, CouponInfoRsp.DataBean.CouponProtosBean couponInfo) {
        this.mContext = mContext;
        this.mLiveShop = mLiveShop;
        this.mStreamsGoods = mStreamsGoods;
        this.mCouponInfo = couponInfo;
        this.mType = mType;

        popWindow = new PopupWindow(createContentView(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // With a non-null background, older platform versions let touches outside the popup and
        // the back key dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);

        // Both animations are reloaded on every show; inAnim is started in show() and outAnim in
        // dismiss().
        inAnim = AnimationUtils.loadAnimation(this.mContext, R.anim.bottom_in);
        outAnim = AnimationUtils.loadAnimation(this.mContext, R.anim.bottom_out);
    }

    @SuppressLint("DefaultLocale")
    private View createContentView() {
        View view = View.inflate(mContext, R.layout.pop_shop_list, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_goods);
        // The title counts the goods passed in, for example three goods give "今日商品 3".
        tv.setText(String.format("今日商品 %d", ListUtil.getSize(mStreamsGoods)));
        rl_content = (RelativeLayout) view.findViewById(R.id.rl_pop);
        RelativeLayout rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        RecyclerView rv_shop = (RecyclerView) view.findViewById(R.id.rv_shop);
        iv_diet_cart = (ImageView) view.findViewById(R.id.iv_diet_cart);
        iv_red = (ImageView) view.findViewById(R.id.iv_red);
        mLiveShopAnimation = new LiveShopAnim(iv_diet_cart, mContext);
        ShopListAdapter listAdapter = new ShopListAdapter(mContext, this, mStreamsGoods, mType);
        rv_shop.setLayoutManager(new LinearLayoutManager(mContext));
        rv_shop.setAdapter(listAdapter);

        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        // Passing null still marks the panel as clickable, so taps on it are consumed by the panel
        // and do nothing.
        rl_content.setOnClickListener(null);
        iv_cancel.setOnClickListener(this);
        rl_bottom.setOnClickListener(this);
        //优惠券
        setCouponInfo(view);
        return view;
    }

    private void setCouponInfo(View view) {
        RelativeLayout rl_coupon = (RelativeLayout) view.findViewById(R.id.il_coupon);
        // The coupon row is shown only when coupon info was passed; otherwise mCouponId and
        // mBtnGetCoupon stay at their previous values.
        if (mCouponInfo != null) {
            mCouponId = mCouponInfo.getId();
            rl_coupon.setVisibility(View.VISIBLE);
            TextView tv_amount = (TextView) view.findViewById(R.id.tv_coupon);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_coupon_title);
            mBtnGetCoupon = (TextView) view.findViewById(R.id.tv_get_coupon);
            //事件监听
            VIewExKt.setOnAvoidMultipleClickListener(mBtnGetCoupon, new OnAvoidMultipleClickListener() {
                @Override
                public void avoidMultipleClickListener(@NotNull View view) {
                    clickCoupon();
                }
            });
            tv_amount.setText(mCouponInfo.getAmount());
            tv_title.setText(mCouponInfo.getTitle());
            mBtnState = mCouponInfo.getState();
            setBtnState();
        } else {
            rl_coupon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false before the first show(), because popWindow is still null then.
     */
    public synchronized boolean isShowing() {
        return popWindow != null && popWindow.isShowing();
    }

    public synchronized void dismiss() {
        if (isShowing()) {
            rl_content.startAnimation(outAnim);
            popWindow.dismiss();
        }
    }

    /**
     * Creates a new PopupWindow on each call and replaces the reference to the old one; the
     * context must be an Activity, because it is cast to get the decor view.
     */
    public synchronized void show(Context context, ILiveShop liveShop, List<StreamsGoods> list, int type, CouponInfoRsp.DataBean.CouponProtosBean couponInfo) {
        this.createPopWindow(context, liveShop, list, type, couponInfo);
        if (popWindow != null && !popWindow.isShowing()) {
            View gravityView = ((Activity) context).getWindow().getDecorView();
            // Anchored at the top of the decor view with offset 0,0; with MATCH_PARENT on both
            // sides, the popup covers the whole window.
            popWindow.showAtLocation(gravityView, Gravity.TOP, 0, 0);
            rl_content.startAnimation(inAnim);
        }
    }

    public void showRedPoint() {
        iv_red.setVisibility(View.VISIBLE);
    }

    public void hideRedPoint() {
        iv_red.setVisibility(View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only iv_cancel and rl_bottom register this listener here, so the default branch, which
        // also dismisses, serves any other view set up to use it.
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.rl_bottom:
                // The red point is cleared when the user opens the cart; the popup stays open.
                hideRedPoint();
                ShopRouterKt.toShopCartActivity(mContext);
                break;
            default:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SuppressLint("CheckResult")
    private void clickCoupon() {
        // The button view is passed along so that the ILiveShop side can act on it after the
        // request.
        mLiveShop.receiveCoupon(mBtnGetCoupon, mCouponId);
    }

    private void setBtnState() {
        switch (mBtnState) {
            case "initial":
                mBtnGetCoupon.setText("立即领取");
                mBtnGetCoupon.setBackgroundResource(R.drawable.shape_rect_orange);
                break;
            case "received":
                mBtnGetCoupon.setText("已领取");
                mBtnGetCoupon.setBackgroundResource(R.drawable.shape_rect_gray);
                break;
            case "finish":
                mBtnGetCoupon.setText("已领完");
                mBtnGetCoupon.setBackgroundResource(R.drawable.shape_rect_gray);
                break;
        }
    }

    /**
     * @param img  购物车图像
     * @param type 1 直播列表购买商品
     */
    @Override
    public void goodsClick(int position, String img, int type) {
        // The clicked item's image is loaded into iv_diet_cart before the spec popup opens, so the
        // cart animation shows that item; type 1 tags the request with "live_list", and any other
        // type passes null.
        if (mLiveShop != null) {
            ImageLoaderProxy.load(mContext, img, R.drawable.img_default_food, iv_diet_cart);
            if (type == 1) {
                mLiveShop.openSpecListPopAnim(mContext, position, "live_list", mLiveShopAnimation);
            } else {
                mLiveShop.openSpecListPopAnim(mContext, position, null, mLiveShopAnimation);
            }
        }
    }
}
