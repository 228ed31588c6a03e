/*
 * Shows one product's detail page from the Goods handed to newInstance: header image pager,
 * prices, flash-sale countdown, refund note, spec row, promotion and coupon rows, a sample comment
 * and a horizontal list of recommended products. onViewCreated fills these sections in a fixed
 * order, and onResume asks GoodsDetailVipConfigHelper whether to show the member banner. While a
 * flash sale is previewing or active, a self-rescheduling Runnable sends a tick to
 * CountdownHandler once a second. When the remaining time runs out, the goods are fetched again
 * and the price, promotion, comment and recommendation sections are redrawn from the new data. A
 * touch listener on the scroll view stretches the header while the page is pulled down at its top,
 * and animates it back on release. The host activity supplies the cart button and the listeners,
 * and drives the pull hints and scroll position through the public methods.
 */
package com.veldatia.one.app.shop.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.app.shop.entity.MemberConfig;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.core.widgets.tag.CustomTagView;
import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity;
import com.veldatia.one.app.common.net.RequestManager;
import com.veldatia.one.app.common.request.GoodsDetailVipConfigHelper;
import com.veldatia.one.app.common.request.callback.IGetGoodsDetailVipConfigListener;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.shop.helper.GoodsDetailScrollListener;
import com.veldatia.one.app.shop.net.cache.GetGoodsDetailCache;
import com.veldatia.one.app.shop.net.request.GetGoodsDetailRequest;
import com.veldatia.one.ui.GoodsCommentListActivity;
import com.veldatia.one.app.shop.ui.adapter.HeadImagePagerAdapter;
import com.veldatia.one.app.shop.widgets.OnOpenGoodsFormatListener;
import com.veldatia.one.ui.adapter.binder.ItemSquareGoodsViewBinder;
import com.veldatia.one.ui.fragment.GoodsHeadImageFragment;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.IdentityUtils;
import com.veldatia.one.utils.ShopUtils;
import com.veldatia.one.widgets.GoodsDetailScrollView;
import com.veldatia.one.widgets.IdentityView;
import com.veldatia.one.widgets.popupwindow.RightTipPopWindow;
import com.veldatia.core.app.BaseFragment;
import com.belnofen.common_library.model.shop.Goods;
import com.veldatia.one.model.GoodsFormat;
import com.veldatia.one.model.GoodsPromotion;
import com.veldatia.one.model.NoReasonRefundTipsBean;
import com.veldatia.one.model.Product;
import com.belnofen.common_library.model.shop.Promotion;
import com.belnofen.common_library.net.IResponseCallback;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 商品详情页面
 */
public class GoodsDetailScrollViewFragment extends BaseFragment {

    /**
     * Cart button that belongs to the host activity and is passed in through newInstance rather
     * than bound by ButterKnife. setBuyButtonStatus, initPromotion and setAddCartButtonStatus
     * change its text and enabled state.
     */
    private Button btn_cart_add;

    @BindView(R.id.viewpager)
    ViewPagerFixed viewpager;

    @BindView(R.id.tv_vip_price)
    TextView tv_vip_price;

    @BindView(R.id.tv_vip_market_price)
    TextView tv_vip_market_price;

    @BindView(R.id.tv_price)
    TextView tv_price;

    @BindView(R.id.tv_market_price)
    TextView tv_market_price;

    /**
     * Shows the product title plus an optional tag label taken from flag_name.
     */
    @BindView(R.id.tv_good_title)
    CustomTagView tv_good_title;

    @BindView(R.id.tv_description)
    TextView tvDescription;

    @BindView(R.id.ll_goods_desc)
    LinearLayout mLlGoodsDesc;

    @BindView(R.id.tv_format)
    TextView tv_format;

    /**
     * Despite the name, this is bound to img_format and shows the spec text. It is handed to the
     * spec picker listener together with tv_format.
     */
    @BindView(R.id.img_format)
    TextView tv_select_right;

    @BindView(R.id.tv_shop_pull_up)
    TextView tvShopPullUp;

    @BindView(R.id.tv_shop_pull_down)
    TextView tvShopPullDown;

    @BindView(R.id.iv_shop_pull)
    ImageView ivShopPull;

    /**
     * Shows the header position as text built from the goods_detail_shuffling_* string resources,
     * with the page total.
     */
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;

    @BindView(R.id.tv_house)
    TextView tvHouse;

    @BindView(R.id.tv_sale)
    TextView tvSale;

    @BindView(R.id.img_service_question)
    ImageView mImgServiceQs;

    @BindView(R.id.tv_service_content)
    TextView mTvServiceContent;

    @BindView(R.id.rating_bar)
    AppCompatRatingBar ratingBar;

    @BindView(R.id.rl_service)
    RelativeLayout mRlService;

    @BindView(R.id.ll_vip)
    LinearLayout layoutVip;

    @BindView(R.id.tv_vip_info)
    TextView tvVipInfo;

    @BindView(R.id.ll_vip_price)
    LinearLayout mLlVipPrice;

    @BindView(R.id.rl_vot_vip_price)
    RelativeLayout mRlVotVipPrice;

    /**
     * Bound to tv_detail_time, but shows the total comment count in full-width parentheses.
     */
    @BindView(R.id.tv_detail_time)
    TextView tvGoodsCommentNum;

    @BindView(R.id.tv_comment)
    TextView tvComment;

    @BindView(R.id.tv_username)
    TextView tvUsername;

    @BindView(R.id.rl_time_limited_buy)
    RelativeLayout rlTimeLimitedBuy;

    @BindView(R.id.tv_promotions_info)
    TextView tvPromotionsInfo;

    @BindView(R.id.tv_remain_day)
    TextView tvRemainDay;

    @BindView(R.id.tv_remain_hour)
    TextView tvRemainHour;

    @BindView(R.id.tv_remain_minutes)
    TextView tvRemainMinutes;

    @BindView(R.id.tv_remain_seconds)
    TextView tvRemainSeconds;

    @BindView(R.id.ll_remain_time)
    LinearLayout llRemainTime;

    @BindView(R.id.tv_backward)
    TextView tvBackward;

    @BindView(R.id.tv_forward)
    TextView tvForward;

    @BindView(R.id.tv_limit_num)
    TextView tvLimitNum;

    @BindView(R.id.btn_all_comment)
    TextView btnAllComment;

    /**
     * Scroll changes are forwarded to mGoodsDetailScrollListener, and touches on it drive the
     * header stretch in setImageScaleAnimation.
     */
    @BindView(R.id.goods_scroll_view)
    GoodsDetailScrollView goodsDetailScrollview;

    @BindView(R.id.layout_goods_detail)
    LinearLayout layoutGoodsDetail;

    @BindView(R.id.rv_goods)
    RecyclerView goodsRecyclerView;

    @BindView(R.id.tv_recommend_label)
    TextView tvRecommendLabel;

    @BindView(R.id.layout_comment)
    ConstraintLayout layoutComment;

    @BindView(R.id.layout_aty_container)
    LinearLayout layoutAtyContainer;

    @BindView(R.id.ll_goods_discount)
    LinearLayout mLlGoodsDiscount;

    @BindView(R.id.identity_view)
    IdentityView identityView;

    @BindView(R.id.recommend_space)
    View recommendSpace;

    /**
     * Row that opens the spec picker, which only happens for SpecGoods.
     */
    @BindView(R.id.view_format_tips)
    View view_format_tips;

    private HeadImagePagerAdapter mAdapter;

    /**
     * Null until setImageScaleAnimation fills it, and that only runs when the goods have square
     * photos. The touch handler and resetImage read widthPixels from it.
     */
    private DisplayMetrics metric;

    /**
     * Rebuilt on each initGoodsShufflingImage call. The video cover comes first when the goods
     * have a video.
     */
    private List<String> photoList = new ArrayList<>();

    /**
     * Holds 75 (dp) until initData replaces it with the pixel equivalent, for example 150 at a
     * display density of 2.0. The pull hint methods compare scroll offsets against it.
     */
    private int DISTANCE_THRESHOLD = 75;

    /**
     * Milliseconds left in the flash-sale countdown. initPromotion sets it and each countdown tick
     * subtracts 1000.
     */
    private long mRemainTime = 0;

    /**
     * Set by newInstance and replaced by a fresh copy whenever requestGood gets a non-null
     * response.
     */
    private Goods mGoods;

    /**
     * Raw Y of the touch at the moment the header stretch started at scroll position 0.
     */
    private float mFirstPosition = 0;

    /**
     * True from the first stretching move until ACTION_UP. While it is true the anchor in
     * mFirstPosition is not moved.
     */
    private boolean mScaling = false;

    /**
     * Height-to-width ratio of the header. At 1.0 the header stays square at full screen width.
     */
    private static final float AVATAR_RATIO = 1.0f;

    /**
     * Set when the countdown first reaches zero so the refetch is requested only once.
     * startCountdown clears it for the next countdown.
     */
    private boolean isTimeOut = false;

    /**
     * Backing list for goodsAdapter. Cleared and refilled in place so the adapter keeps the same
     * instance.
     */
    private final Items goodsItems = new Items();

    private final MultiTypeAdapter goodsAdapter = new MultiTypeAdapter(goodsItems);

    private static final int WTAT_EXTRA_TIME = 0;

    private OnOpenGoodsFormatListener mOnOpenGoodsFormatListener;

    private GoodsDetailScrollListener mGoodsDetailScrollListener;

    /**
     * Created on the first coupon-row click and reused, so later clicks show the same dialog
     * instead of creating another.
     */
    private DiscountCouponDialogFragment dialog;

    /**
     * Created in initData and queried on every onResume, so it must exist before the first resume.
     */
    private GoodsDetailVipConfigHelper mGoodsDetailVipConfigHelper;

    /**
     * Set only together with making layoutVip visible, and opened when ll_vip is clicked.
     */
    private String memberConfigUrl;

    private String memberConfigTitle;

    /**
     * Created lazily on the first requestGood call and reused after that.
     */
    private RequestManager mRequestManager;
    /**
     * Passed to GetGoodsDetailRequest.getParams when the goods are fetched again after a countdown
     * ends.
     */
    private String source;

    /**
     * Stores the arguments straight into fields. With a null goods, initGoodsView returns early
     * and only the sections with their own null checks are skipped.
     */
    public static GoodsDetailScrollViewFragment newInstance(Goods goods, String source,
            Button btn_cart_add) {
        GoodsDetailScrollViewFragment instance = new GoodsDetailScrollViewFragment();
        instance.mGoods = goods;
        instance.source = source;
        instance.btn_cart_add = btn_cart_add;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_goods_detail_scrollview, container,
                false);

        // Binding has to happen here, because every init step in onViewCreated uses the bound
        // views.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initData creates the VIP helper that onResume uses, and converts the pull
        // threshold before any scrolling. The static goods sections are filled before the sections
        // that requestGood later refreshes.
        initListener();
        initData();
        initGoodsView();
        initGoodsIntroducePriceEvaluateSale();
        updateActivityUI();
        initRecommendGoodsUI();
    }

    private void initListener() {
        // OnScrollChangeListener exists only from API 23, so older devices never forward scroll
        // positions. The scroll listener must be set before the user scrolls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            goodsDetailScrollview.setOnScrollChangeListener(
                    new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View view, int x, int scrollY, int oldX,
                                int oldY) {
                            mGoodsDetailScrollListener.onScroll(scrollY);
                        }
                    });
        }
    }

    /**
     * One handler for the spec row, the all-comments button and the member banner, dispatched by
     * view id.
     */
    @OnClick({ R.id.view_format_tips, R.id.btn_all_comment, R.id.ll_vip })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_format_tips:
                // Only spec goods open the picker. For any other type, tapping the row does
                // nothing.
                if (TextUtils.equals(Goods.goods_type.SpecGoods.name(), mGoods.type)) {
                    if (mOnOpenGoodsFormatListener != null) {
                        mOnOpenGoodsFormatListener.onOpenGoodsFormat(tv_format, tv_select_right);
                    }
                }
                break;
            case R.id.btn_all_comment:
                MobclickAgent.onEvent(getActivity(), "shop_clickMoreComments");
                MobclickAgent.onEvent(getActivity(), "view_goods_comment");
                // Both analytics events are recorded before this check, so they are logged even
                // when no goods are set.
                if (null == mGoods) {
                    return;
                }
                GoodsCommentListActivity.start(getContext(), mGoods.id);
                break;
            case R.id.ll_vip:
                // Uses the URL saved by the last member config that was shown.
                SmartAnalysisPayActivity.start(getContext(), memberConfigUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the banner reflects any change in member status after the user
        // returns from another screen.
        getMemberConfig();
    }

    /**
     * For spec goods with at least one spec, the label lists spec names, each with a leading
     * space, for example " Red L". Otherwise, when chosen specs exist, the row is shown and the
     * label is hidden, though its text is still set, for example to "Red L ". In every other case
     * the row's visibility is left as it is.
     */
    private void initFormat() {
        if (TextUtils.equals(Goods.goods_type.SpecGoods.name(), mGoods.type) && mGoods.specs != null
                && mGoods.specs.size() > 0) {
            String format = getFormat(mGoods.specs);
            tv_select_right.setText(TextUtils.isEmpty(format) ? " 商品规格" : format);
            view_format_tips.setVisibility(View.VISIBLE);
            tv_select_right.setVisibility(View.VISIBLE);
        } else {
            if (!DataUtils.isEmpty(mGoods.chosen_specs)) {
                view_format_tips.setVisibility(View.VISIBLE);
                tv_select_right.setVisibility(View.GONE);
                StringBuilder format = new StringBuilder();
                for (int i = 0; i < mGoods.chosen_specs.size(); i++) {
                    format.append(mGoods.chosen_specs.get(i).name).append(" ");
                }
                if (!TextUtils.isEmpty(format.toString())) {
                    tv_select_right.setText(format.toString());
                }
            }
        }
    }

    /**
     * Prefixes each name with a space, so an empty list gives an empty string, and the caller then
     * shows its placeholder.
     */
    private String getFormat(List<GoodsFormat> formatSet) {
        StringBuilder format = new StringBuilder();
        for (GoodsFormat entity : formatSet) {
            format.append(" ").append(entity.name);
        }
        return format.toString();
    }

    private void initData() {
        // Converts using the display density and truncates, for example 75 dp at density 2.75 is
        // 206.25 and becomes 206 px.
        DISTANCE_THRESHOLD = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, DISTANCE_THRESHOLD,
                        getResources().getDisplayMetrics());

        mGoodsDetailVipConfigHelper = new GoodsDetailVipConfigHelper(getActivity());

        addObserver(mGoodsDetailVipConfigHelper);
    }

    /**
     * Title, delivery source, images, format and refund info are set only here, when the view is
     * created. The refresh in requestGood does not redo them.
     */
    private void initGoodsView() {
        if (null == mGoods) {
            return;
        }

        initGoodsTitle();
        initDeliverySource();
        initGoodsShufflingImage();
        setGoodsPrice();
        initPromotion();
        initFormat();
        initRefundInfo();
    }

    /**
     * The service row is shown in both branches. The question icon appears only when the tip text
     * for that branch is non-empty. Otherwise an empty message is attached, so the click does
     * nothing.
     */
    private void initRefundInfo() {
        if (mGoods == null) {
            return;
        }
        NoReasonRefundTipsBean tipsBean = mGoods.no_reason_refund_tips;
        if (mGoods.is_no_reason_refund) {
            mRlService.setVisibility(View.VISIBLE);
            mTvServiceContent.setText("支持7天无理由退换货");
            if (tipsBean != null && !TextUtils.isEmpty(tipsBean.support)) {
                mImgServiceQs.setVisibility(View.VISIBLE);
                setNoReasonClick(tipsBean.support, mImgServiceQs);
            } else {
                mImgServiceQs.setVisibility(View.GONE);
                setNoReasonClick("", mImgServiceQs);
            }
        } else {
            mRlService.setVisibility(View.VISIBLE);
            mTvServiceContent.setText("不支持7天无理由退换货");
            if (tipsBean != null && !TextUtils.isEmpty(tipsBean.no_support)) {
                mImgServiceQs.setVisibility(View.VISIBLE);
                setNoReasonClick(tipsBean.no_support, mImgServiceQs);
            } else {
                mImgServiceQs.setVisibility(View.GONE);
                setNoReasonClick("", mImgServiceQs);
            }
        }
    }

    /**
     * The listener keeps tipMsg, and an empty message makes a click do nothing. The popup is
     * always anchored to mImgServiceQs, whichever view was clicked.
     */
    private void setNoReasonClick(final String tipMsg, View view) {
        VIewExKt.setOnAvoidMultipleClickListener(view, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                if (!TextUtils.isEmpty(tipMsg)) {
                    new RightTipPopWindow(getActivity(), tipMsg).show(mImgServiceQs);
                }
            }
        });
    }

    /**
     * The base price is always shown with the currency prefix from R.string.yang. The VIP price
     * block replaces the other block only when the VIP price is switched on and present.
     */
    private void setGoodsPrice() {
        tv_price.setText(String.format("%s%s", getString(R.string.yang), mGoods.base_price));
        if (mGoods.open_vip_price && mGoods.vip_price != null) {
            mLlVipPrice.setVisibility(View.VISIBLE);
            mRlVotVipPrice.setVisibility(View.GONE);
            tv_vip_price.setText(String.format("%s%s", getString(R.string.yang), mGoods.vip_price));
        } else {
            mLlVipPrice.setVisibility(View.GONE);
            mRlVotVipPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The answer arrives through the callback. A null config changes nothing, and the banner is
     * shown only when is_display is set and both title and url are non-empty.
     */
    private void getMemberConfig() {
        mGoodsDetailVipConfigHelper.getGoodsDetailVipConfig(new IGetGoodsDetailVipConfigListener() {
            @Override
            public void getGoodsDetailVipConfig(MemberConfig config) {
                if (config == null) {
                    return;
                }
                if (config.is_display && !TextUtils.isEmpty(config.title) && !TextUtils.isEmpty(
                        config.url)) {
                    layoutVip.setVisibility(View.VISIBLE);
                    memberConfigTitle = config.title;
                    memberConfigUrl = config.url;
                    tvVipInfo.setText(memberConfigTitle);
                } else {
                    layoutVip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Static and holding only a weak reference, so ticks still queued do not keep a finished
     * fragment alive. It uses the looper of the thread that constructs the fragment.
     */
    private static class CountdownHandler extends Handler {
        WeakReference<GoodsDetailScrollViewFragment> weakReference;

        CountdownHandler(GoodsDetailScrollViewFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Once the fragment has been collected, ticks are dropped.
            GoodsDetailScrollViewFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    fragment.countdown();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each tick takes one second off. Example: 90061000 ms becomes 90060000, that is 90060 s,
     * which shows day 01, hour 01 (3660 / 3600), minute 01 (60 / 60) and second 00.
     */
    private void countdown() {
        mRemainTime = mRemainTime - 1000;
        // On the first tick at or below zero, the self-rescheduling runnable is cancelled and
        // fresh goods are requested. isTimeOut keeps this from happening twice.
        if (mRemainTime <= 0 && !isTimeOut) {
            isTimeOut = true;
            mHandler.removeCallbacks(mRunnable);
            requestGood();
        } else {
            // Stops here when the countdown views are not bound.
            if (llRemainTime == null) {
                return;
            }

            long remainSeconds;
            long remainMinutes;
            long remainHours;
            long remainDay;

            long mSeconds = mRemainTime / 1000;
            remainDay = mSeconds / (60 * 60 * 24);
            remainHours = (mSeconds % (60 * 60 * 24)) / (60 * 60);
            remainMinutes = (mSeconds % (60 * 60)) / 60;
            remainSeconds = (mSeconds % 60);

            tvRemainDay.setText(covertToTwoBitString(remainDay));
            tvRemainHour.setText(covertToTwoBitString(remainHours));
            tvRemainMinutes.setText(covertToTwoBitString(remainMinutes));
            tvRemainSeconds.setText(covertToTwoBitString(remainSeconds));
        }
    }

    /**
     * Pads single digits with a leading zero, for example 5 becomes "05", while 12 stays "12".
     */
    private String covertToTwoBitString(long data) {
        return data >= 10 ? String.valueOf(data) : 0 + String.valueOf(data);
    }

    /**
     * Fetches the same goods id again, using GetGoodsDetailCache keyed by that id. A null response
     * leaves the page unchanged.
     */
    private void requestGood() {
        if (null == mRequestManager) {
            mRequestManager = new RequestManager(getActivity());
        }

        mRequestManager.request(GetGoodsDetailRequest.getParams(source),
                getContext(),
                new GetGoodsDetailRequest().setValue(mGoods.id),
                new GetGoodsDetailCache().setValue(mGoods.id),
                new IResponseCallback<Goods>() {
                    @Override
                    public void response(@Nullable Goods data) {
                        if (data == null) {
                            return;
                        }
                        // The new data replaces mGoods before the redraw, so the refreshed
                        // sections and later clicks all read it.
                        mGoods = data;
                        setBuyButtonStatus();
                        initPromotion();
                        initGoodsIntroducePriceEvaluateSale();
                        updateRecommendGoodsUI();
                        updateActivityUI();
                    }
                }, true);
    }

    /**
     * not_sale disables the cart button and shows state_text, or "补货中" when that is empty. on_sale
     * enables it with the default label. Any other state leaves the button as it was.
     */
    private void setBuyButtonStatus() {
        if (TextUtils.equals(mGoods.state, Goods.goods_state.not_sale.name())) {
            setAddCartButtonStatus(false,
                    TextUtils.isEmpty(mGoods.state_text) ? "补货中" : mGoods.state_text);
        } else if (TextUtils.equals(mGoods.state, Goods.goods_state.on_sale.name())) {
            setAddCartButtonStatus(true, "加入购物车");
        }
    }

    /**
     * Public, so the host can also set the cart button, which is the same Button passed to
     * newInstance.
     */
    public void setAddCartButtonStatus(boolean isEnable, String text) {
        btn_cart_add.setEnabled(isEnable);
        btn_cart_add.setText(text);
    }

    /**
     * Full-width bars become spaces, for example "A｜B" becomes "A B". A flag of "限时购" uses the red
     * tag layout and any other flag uses the normal one. An empty title leaves the view untouched.
     */
    private void initGoodsTitle() {
        if (!TextUtils.isEmpty(mGoods.title)) {
            String title;
            if (mGoods.title.contains("｜")) {
                title = mGoods.title.replace("｜", " ");
            } else {
                tv_good_title.setText(mGoods.title);
                title = mGoods.title;
            }
            if (TextUtils.isEmpty(mGoods.flag_name)) {
                tv_good_title.setContentAndTag(title, "");
            } else {
                tv_good_title.setLayoutResource(
                        TextUtils.equals(mGoods.flag_name, "限时购") ? R.layout.cor_tag_red
                                : R.layout.cor_tag);
                tv_good_title.setContentAndTag(title, mGoods.flag_name);
            }
        }
    }

    /**
     * Shows "由<warehouse>发货" only when a warehouse name is present, and otherwise hides the row.
     */
    private void initDeliverySource() {
        if (!TextUtils.isEmpty(mGoods.w_name)) {
            tvHouse.setText(String.format("由%s发货", mGoods.w_name));
            tvHouse.setVisibility(View.VISIBLE);
        } else {
            tvHouse.setVisibility(View.GONE);
        }
    }

    /**
     * Without square photos, the pager gets no adapter, the indicator stays as in the layout and
     * the stretch listener is never installed.
     */
    private void initGoodsShufflingImage() {
        List<String> imgs = mGoods.square_photo_urls;
        if (imgs == null || imgs.size() <= 0) {
            return;
        }
        photoList.clear();
        // 视频
        if (!TextUtil.isEmpty(mGoods.video_url)) {
            // The cover goes first, so page 0 is the video page, which onBackPressed inspects.
            photoList.add(mGoods.video_cover_url);
        }
        // This runs from initGoodsView in onViewCreated, each time the view is created.
        photoList.addAll(imgs);
        // Captured once so the page listener reports the same total, including the video page.
        final int size = photoList.size();
        mAdapter = new HeadImagePagerAdapter(getChildFragmentManager(), photoList, mGoods.video_url,
                mGoods.id);
        viewpager.setAdapter(mAdapter);
        // setImageScaleAnimation later resets the pager's layout params to full screen width.
        ViewUtils.setViewScaleHeight(getActivity(), viewpager, 640, 640);
        tvIndicator.setText(
                String.format(getString(R.string.goods_detail_shuffling_init), size));
        tvIndicator.setVisibility(View.VISIBLE);
        // Updates the indicator to a 1-based position, for example page index 2 of 5 gives 3 and
        // 5.
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @SuppressLint("StringFormatInvalid")
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tvIndicator.setText(
                        String.format(getString(R.string.goods_detail_shuffling_index),
                                position + 1, size));
            }
        });
        setImageScaleAnimation();
    }

    /**
     * Runs when the view is created and again after every refresh, so each branch sets visibility
     * both ways.
     */
    private void initGoodsIntroducePriceEvaluateSale() {
        if (null == mGoods) {
            return;
        }
        // 商品简介
        if (TextUtils.isEmpty(mGoods.description)) {
            tvDescription.setVisibility(View.GONE);
        } else {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(mGoods.description);
        }

        // 销售量
        tvSale.setText(
                String.format(getString(R.string.total_quantity),
                        ShopUtils.getQuantity(mGoods.total_quantity)));

        // Goods without a slug skip the whole comment section.
        if (mGoods == null || TextUtils.isEmpty(mGoods.slug)) {
            return;
        }

        // With no sample comment, only the rating bar is hidden and the method stops.
        if (mGoods.goods_comment == null || mGoods.goods_comment.comment == null) {
            ratingBar.setVisibility(View.GONE);
            return;
        }

        ratingBar.setVisibility(View.VISIBLE);

        layoutComment.setVisibility(View.VISIBLE);

        // For example, a total_count of 23 is shown as "（23）".
        tvGoodsCommentNum.setText(
                String.format("（%s）", String.valueOf(mGoods.goods_comment.total_count)));
        tvComment.setText(String.format("%s", mGoods.goods_comment.comment.getBody()));
        tvUsername.setText(String.format("%s", mGoods.goods_comment.comment.getNickname()));

        ratingBar.setRating(mGoods.goods_comment.comment.getScore());

        ImageLoaderProxy.load(mGoods.goods_comment.comment.getAvatar(), R.drawable.img_default_avatar,
                identityView.getAvatarIv());
        IdentityUtils.setEasyVipStatus(mGoods.goods_comment.comment.is_vip, identityView);
    }

    /**
     * setFlags replaces the paint flags with strike-through plus anti-aliasing. The VIP block's
     * market price line shows the base price.
     */
    private void setMarketPrice() {
        // 市场价格
        tv_market_price.setText(String.format("¥%s", mGoods.market_price));
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_market_price.setVisibility(View.VISIBLE);
        tv_vip_market_price.setText(String.format("¥%s", mGoods.base_price));
    }

    /**
     * Created with the fragment, so countdown ticks can run as soon as startCountdown is called.
     */
    private Handler mHandler = new CountdownHandler(this);

    /**
     * Reschedules itself one second ahead before sending the tick, so the loop keeps running until
     * removeCallbacks cancels the pending run.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mRunnable, 1000);
            mHandler.sendEmptyMessage(0);
        }
    };

    /**
     * A missing or closed flash sale hides the section. Preview counts down to starts_at and
     * active counts down to expires_at. Completed disables the cart button. All the optional rows
     * are hidden first, so each state shows only its own.
     */
    @SuppressLint("DefaultLocale")
    private void initPromotion() {
        // Runs before the flash-sale check, so the market prices are filled even without a sale.
        setMarketPrice();
        Promotion promotion = mGoods.flash_sale;
        if (promotion == null || TextUtils.equals(promotion.state, Promotion.STATE_TYPE.closed.name())) {
            rlTimeLimitedBuy.setVisibility(View.GONE);
            return;
        }
        rlTimeLimitedBuy.setVisibility(View.VISIBLE);
        tvForward.setVisibility(View.GONE);
        tvBackward.setVisibility(View.GONE);
        llRemainTime.setVisibility(View.GONE);
        tvLimitNum.setVisibility(View.GONE);
        if (TextUtils.equals(promotion.state, Promotion.STATE_TYPE.preview.name())) {
            // 预览
            btn_cart_add.setText(TextUtils.isEmpty(promotion.state_text)? "即将开始": promotion.state_text);
            if (TextUtils.equals(promotion.flash_type, Promotion.FLASH_TYPE.time.name())) {
                tvBackward.setText(" 后开抢");
                tvBackward.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(promotion.flash_type, Promotion.FLASH_TYPE.quota.name())
                    || TextUtils.equals(promotion.flash_type, Promotion.FLASH_TYPE.both.name())) {
                tvBackward.setText(" 后开抢");
                tvLimitNum.setText(String.format("限量 %d %s", promotion.total_quota, mGoods.unit_name));
                tvBackward.setVisibility(View.VISIBLE);
                tvLimitNum.setVisibility(View.VISIBLE);
            }
            // The value from DateFormatUtils.getDifference is treated as milliseconds by
            // countdown.
            mRemainTime = DateFormatUtils.getDifference(promotion.current_timestamp, promotion.starts_at);
            // A start time that is already due shows no countdown, and the remaining-time row
            // stays hidden.
            if (mRemainTime <= 0) {
                return;
            }
            // Three extra seconds, so the refetch comes after the start time. For example, 10000
            // becomes 13000, and the immediate first tick shows 12 seconds.
            mRemainTime = mRemainTime + 3000;
            llRemainTime.setVisibility(View.VISIBLE);
            startCountdown();
        } else if (TextUtils.equals(promotion.state, Promotion.STATE_TYPE.active.name())) {
            // 活动中
            if (TextUtils.equals(promotion.flash_type, Promotion.FLASH_TYPE.time.name())) {
                tvForward.setText("距离结束仅剩 ");
                tvForward.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(promotion.flash_type, Promotion.FLASH_TYPE.quota.name())
                    || TextUtils.equals(promotion.flash_type, Promotion.FLASH_TYPE.both.name())) {
                tvForward.setText("距离结束仅剩 ");
                tvLimitNum.setText(String.format("当前限量 %d %s", promotion.current_quota, mGoods.unit_name));
                tvForward.setVisibility(View.VISIBLE);
                tvLimitNum.setVisibility(View.VISIBLE);
            }
            mRemainTime = DateFormatUtils.getDifference(promotion.current_timestamp, promotion.expires_at);
            // Here the 3000 is added before the check, so a difference down to -2999 still starts
            // a countdown. For example, -1000 becomes 2000.
            mRemainTime = mRemainTime + 3000;
            if (mRemainTime <= 0) {
                return;
            }
            llRemainTime.setVisibility(View.VISIBLE);
            startCountdown();
        } else if (TextUtils.equals(promotion.state, Promotion.STATE_TYPE.completed.name())) {
            // 完成
            setAddCartButtonStatus(false, TextUtils.isEmpty(promotion.state_text)? "已抢光": promotion.state_text);
            tvForward.setText(TextUtils.isEmpty(promotion.state_text)? "已抢光": promotion.state_text);
            tvForward.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removing first keeps two loops from ticking at double speed. post runs the first tick right
     * away, and clearing isTimeOut lets this countdown trigger its own refetch.
     */
    private void startCountdown() {
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
        isTimeOut = false;
    }

    /**
     * && binds tighter than ||, so the section is hidden when there are no promotions and no
     * coupon data at all. The container is emptied each time, so a refresh does not duplicate
     * rows. The coupon row goes first.
     */
    private void updateActivityUI() {
        if (isRemoved() || mGoods == null
                || DataUtils.isEmpty(mGoods.promotions) && mGoods.coupon_protos ==null) {
            mLlGoodsDiscount.setVisibility(View.GONE);
            return;
        }
        mLlGoodsDiscount.setVisibility(View.VISIBLE);
        layoutAtyContainer.removeAllViews();
        initCouponTip();
        for (int i = 0; mGoods.promotions != null && i < mGoods.promotions.size(); i++) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_goods_activity_promotion, layoutAtyContainer, false);
            GoodsPromotion promotion = mGoods.promotions.get(i);
            // A null entry is skipped after its view is inflated, and that view is never added.
            if (promotion == null) {
                continue;
            }
            // Falls back to "优惠" when the promotion has no type.
            if (!TextUtils.isEmpty(promotion.type)) {
                ((TextView) view.findViewById(R.id.tv_promotion_tip)).setText(
                        promotion.type);
            } else {
                ((TextView) view.findViewById(R.id.tv_promotion_tip)).setText("优惠");
            }
            ((TextView) view.findViewById(R.id.tv_aty_name)).setText(
                    promotion.title);

            // The arrow appears only when the promotion has an action to open.
            view.findViewById(R.id.img_arrow_promotion)
                    .setVisibility(TextUtils.isEmpty(promotion.action) ? View.GONE : View.VISIBLE);
            layoutAtyContainer.addView(view);

            // The click reads mGoods.promotions when it happens, so after a refresh the index
            // points into the new list.
            final int finalI = i;
            VIewExKt.setOnAvoidMultipleClickListener(view, new OnAvoidMultipleClickListener() {
                @Override
                public void avoidMultipleClickListener(@NotNull View v) {
                    SensorsUtils.goods_details_click_activity_recommend(mGoods.promotions.get(finalI).action);
                    BooheeScheme.handleUrl(v.getContext(), mGoods.promotions.get(finalI).action);
                }
            });
        }
    }

    /**
     * Needs coupon data with a non-empty action. Up to three tags fill tv_tag1 to tv_tag3, and any
     * further tags are ignored. Slots with no tag keep their layout visibility.
     */
    private void initCouponTip(){
        if(mGoods== null || mGoods.coupon_protos ==null || ListUtil.isEmpty(mGoods.coupon_protos.action)){
            return;
        }
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.item_goods_activity_promotion_tags, layoutAtyContainer, false);
        if(mGoods.coupon_protos.tags!= null) {

            List<String> tagList = mGoods.coupon_protos.tags;
            for (int i = 0; i < tagList.size(); i++) {
                switch (i) {
                    case 0:
                        view.findViewById(R.id.tv_tag1).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.tv_tag1)).setText(tagList.get(i));
                        break;
                    case 1:
                        view.findViewById(R.id.tv_tag2).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.tv_tag2)).setText(tagList.get(i));
                        break;
                    case 2:
                        view.findViewById(R.id.tv_tag3).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.tv_tag3)).setText(tagList.get(i));
                        break;
                    default:
                        break;
                }
            }
        }
        view.findViewById(R.id.img_arrow_promotion).setVisibility( View.VISIBLE);
        VIewExKt.setOnAvoidMultipleClickListener(view, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View view) {
                // The isVisible check keeps a second tap from showing the dialog again while it is
                // open.
                if(dialog == null){
                    dialog = DiscountCouponDialogFragment.Companion.newInstance();
                }
                if(!dialog.isVisible()){
                    dialog.show(getActivity().getSupportFragmentManager(), "DiscountCouponDialogFragment" , mGoods.coupon_protos.action);
                }
            }
        });
        layoutAtyContainer.addView(view);
    }

    /**
     * The Product binder must be registered before updateRecommendGoodsUI fills the items.
     */
    private void initRecommendGoodsUI() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        goodsRecyclerView.setLayoutManager(linearLayoutManager);
        goodsRecyclerView.setAdapter(goodsAdapter);
        goodsAdapter.register(Product.class, new ItemSquareGoodsViewBinder());
        updateRecommendGoodsUI();
    }

    /**
     * With no recommendations, the label and spacing stay as they are in the layout.
     */
    private void updateRecommendGoodsUI() {
        if (isRemoved() || mGoods == null || DataUtils.isEmpty(mGoods.recommends)) {
            return;
        }

        recommendSpace.setVisibility(View.VISIBLE);
        tvRecommendLabel.setVisibility(View.VISIBLE);
        goodsItems.clear();
        goodsItems.addAll(mGoods.recommends);
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Sizes the pager to full screen width and a height of width times AVATAR_RATIO. The touch
     * listener then stretches it only while the scroll view sits at scroll position 0.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setImageScaleAnimation() {
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        ViewGroup.LayoutParams lp = viewpager.getLayoutParams();
        lp.width = metric.widthPixels;
        lp.height = (int) (metric.widthPixels * AVATAR_RATIO);

        viewpager.setLayoutParams(lp);
        goodsDetailScrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isRemoved()) {
                    return false;
                }
                if (viewpager == null) {
                    return false;
                }
                ViewGroup.LayoutParams lp = viewpager.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // The first move at the top sets the anchor. Its distance is 0, so scaling
                        // starts with no visible change.
                        if (!mScaling) {
                            if (goodsDetailScrollview.getScrollY() == 0) {
                                mFirstPosition = event.getY();
                            } else {
                                break;
                            }
                        }
                        // Example: at a width of 1080, a finger 300 px below the anchor gives a
                        // height of 1080 + 60 = 1140 and a scale of 1140 / 1080, about 1.056.
                        int distance = (int) (event.getY() - mFirstPosition);
                        // Moving above the anchor passes the event on so the scroll view handles
                        // it. mScaling stays true until release.
                        if (distance < 0) {
                            break;
                        }
                        mScaling = true;

                        lp.width = metric.widthPixels;
                        lp.height = (int) ((metric.widthPixels + 0.2 * distance) * AVATAR_RATIO);
                        viewpager.setLayoutParams(lp);

                        float scaleWidth =
                                (float) (metric.widthPixels + 0.2 * distance) / metric.widthPixels;
                        float scaleHeigth =
                                (float) (metric.widthPixels + 0.2 * distance) / metric.widthPixels;

                        viewpager.setScaleX(scaleWidth);
                        viewpager.setScaleY(scaleHeigth);
                        // Consuming the move keeps the scroll view from scrolling while the header
                        // stretches.
                        return true;
                    case MotionEvent.ACTION_UP:
                        mScaling = false;
                        resetImage();
                        // Release at the top is consumed, so the scroll view does not act on it.
                        if (goodsDetailScrollview.isTop()) {
                            return true;
                        }
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Animates over 200 ms from the current size back to full width times AVATAR_RATIO. Scale
     * follows height, for example 1140 to 1080 passes 1110 (scale about 1.028) halfway. It needs
     * metric, so it works only after setImageScaleAnimation.
     */
    public void resetImage() {
        final ViewGroup.LayoutParams lp = viewpager.getLayoutParams();
        final float w = viewpager.getLayoutParams().width;// 图片当前宽度
        final float h = viewpager.getLayoutParams().height;// 图片当前高度
        final float newW = metric.widthPixels;// 图片原宽度
        final float newH = metric.widthPixels * AVATAR_RATIO;// 图片原高度

        // The float from 0 to 1 is used as progress for a linear blend between the start and
        // target sizes.
        ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                if (animation == null) {
                    return;
                }

                if (isRemoved() || viewpager == null) {
                    return;
                }

                // 当前动画进度，0 到 1
                float progress = (float) animation.getAnimatedValue();
                // 计算view的宽度
                lp.width = (int) (w - (w - newW) * progress);
                // 计算view的高度
                lp.height = (int) (h - (h - newH) * progress);
                viewpager.setLayoutParams(lp);

                // Both axes use the height ratio, so the scale reaches exactly 1.0 when the
                // animation ends.
                float scaleX = lp.height / newH;
                float scaleY = lp.height / newH;

                viewpager.setScaleX(scaleX);
                viewpager.setScaleY(scaleY);
            }
        });
        anim.start();
    }

    public void slideToScrollViewTop() {
        goodsDetailScrollview.goTop();
    }

    /**
     * Posted so the jump runs after pending layout, when the content height is known.
     */
    public void slideToScrollViewBottom() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                goodsDetailScrollview.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Pulling past the threshold shows the release hint. For example, with a threshold of 150, a
     * scrollY of -100 keeps "上拉" and -200 switches to "释放".
     */
    public void showPullUpView(int scrollY) {
        if (scrollY > -this.DISTANCE_THRESHOLD) {
            this.tvShopPullUp.setText("上拉查看图文详情");
            this.ivShopPull.setImageResource(R.drawable.common_arrow_up_light_grey);
        } else {
            this.tvShopPullUp.setText("释放查看图文详情");
            this.ivShopPull.setImageResource(R.drawable.common_arrow_down_light_grey);
        }
    }

    /**
     * At or beyond the threshold the release hint shows. For example, with a threshold of 150, 100
     * keeps "下拉" and 150 switches.
     */
    public void showPullDownView(int scrollY) {
        if (scrollY < this.DISTANCE_THRESHOLD) {
            this.tvShopPullDown.setText("下拉返回顶部");
            this.ivShopPull.setImageResource(R.drawable.common_arrow_up_light_grey);
        } else {
            this.tvShopPullDown.setText("释放返回顶部");
            this.ivShopPull.setImageResource(R.drawable.common_arrow_down_light_grey);
        }
    }

    public void showGoodsDetail() {
        layoutGoodsDetail.setVisibility(View.VISIBLE);
    }

    public void hideGoodsDetail() {
        layoutGoodsDetail.setVisibility(View.INVISIBLE);
    }

    /**
     * Page 0 shows the pull-up hint and page 1 the pull-down hint. Any other value leaves both as
     * they are.
     */
    public void refreshIndicatorAfterPageChanged(int currentItem) {
        if (currentItem == 0) {
            tvShopPullUp.setVisibility(View.VISIBLE);
            tvShopPullDown.setVisibility(View.GONE);
            tvShopPullUp.setText("上拉查看图文详情");
            ivShopPull.setImageResource(R.drawable.common_arrow_up_light_grey);
        } else if (currentItem == 1) {
            tvShopPullUp.setVisibility(View.GONE);
            tvShopPullDown.setVisibility(View.VISIBLE);
            tvShopPullDown.setText("下拉返回顶部");
            ivShopPull.setImageResource(R.drawable.common_arrow_down_light_grey);
        }
    }

    public void setOnOpenGoodsFormatListener(OnOpenGoodsFormatListener onOpenGoodsFormatListener) {
        mOnOpenGoodsFormatListener = onOpenGoodsFormatListener;
    }

    public void setOnScrollListener(GoodsDetailScrollListener onScrollListener) {
        mGoodsDetailScrollListener = onScrollListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the pending self-rescheduling tick so the countdown loop stops with the
        // fragment.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onBackPressed() {
        // Item 0 is only checked when the goods have a video. If it is a GoodsHeadImageFragment
        // whose backPressed() returns false, the method returns without the super call.
        if (mAdapter == null || mAdapter.instantiateItem(viewpager, 0) == null
                || TextUtil.isEmpty(mGoods.video_url)) {
            super.onBackPressed();
            return;
        }

        if (mAdapter.instantiateItem(viewpager, 0) instanceof GoodsHeadImageFragment) {
            if (!((GoodsHeadImageFragment) mAdapter.instantiateItem(viewpager, 0)).backPressed()) {
                return;
            }
        }

        // Reached when page 0 is not a GoodsHeadImageFragment, or when its backPressed() returned
        // true.
        super.onBackPressed();
    }
}
