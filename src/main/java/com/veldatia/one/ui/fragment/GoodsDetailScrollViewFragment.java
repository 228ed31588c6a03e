/*
 * Renders one goods detail page from a Goods object handed to newInstance: a header image pager,
 * title, price, flash-sale countdown, spec summary, a comment preview, promotion rows and a
 * horizontal recommendation list. onViewCreated renders everything once. When a flash-sale
 * countdown runs out, the goods is fetched again through ShopApi, the new object replaces mGoods,
 * and the same render methods run on it, also updating the add-to-cart button that the host passed
 * in. A Handler reached through a weak reference and a self-reposting Runnable drive the
 * one-second countdown. A touch listener on the scroll view stretches the header when it is pulled
 * down at the top, and springs it back on release, while public methods let the host drive the
 * pull hints, paging and scrolling.
 */
package com.veldatia.one.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.veldatia.one.model.FormatModel;
import com.belnofen.common_library.model.shop.Goods;
import com.veldatia.one.model.GoodsFormat;
import com.veldatia.one.model.Product;
import com.belnofen.common_library.model.shop.Promotion;
import com.veldatia.one.ui.GoodsCommentListActivity;
import com.veldatia.one.ui.adapter.ViewBinder.ItemSquareGoodsViewBinder;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.utils.BooheeScheme;
import com.veldatia.one.utils.ShareUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.GoodsDetailScrollView;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

public class GoodsDetailScrollViewFragment extends BaseFragment {
    @BindView(R.id.tv_goods_comment_num)
    TextView tvGoodsCommentNum;
    @BindView(R.id.tv_goods_praise_degree)
    TextView tvGoodsPraiseDegree;

    /**
     * The format-tips row opens the spec picker only for SpecGoods and only when a listener is
     * set, passing both format TextViews so the listener can write the chosen spec back into them.
     * The three comment-related views log two analytics events, then open the comment list for the
     * current goods id.
     */
    @OnClick({R.id.tv_goods_text_comment, R.id.btn_all_comment, R.id.tv_goods_praise_degree,
            R.id.view_format_tips})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_format_tips:
                if (TextUtils.equals(Goods.goods_type.SpecGoods.name(), mGoods.type)) {
                    if (mOnOpenGoodsFormatListener != null) {
                        mOnOpenGoodsFormatListener.onOpenGoodsFormat(tv_format, tv_select_right);
                    }
                }
                break;
            case R.id.tv_goods_text_comment:
            case R.id.tv_goods_praise_degree:
            case R.id.btn_all_comment:
                MobclickAgent.onEvent(getActivity(), "shop_clickMoreComments");
                MobclickAgent.onEvent(getActivity(), "view_goods_comment");

                if (mGoods != null) {
                    GoodsCommentListActivity.start(getContext(), mGoods.id);
                }
                break;
            default:
                break;
        }
    }

    private static final int WTAT_EXTRA_TIME = 0;
    /**
     * Header height is screen width times this ratio, so 1f keeps the pager square in both
     * setImageScaleAnimation and resetImage.
     */
    private static final float AVATAR_RATIO = 1f;
    @BindView(R.id.tv_good_title)
    TextView tv_good_title;
    @BindView(R.id.viewpager)
    ViewPagerFixed viewpager;
    @BindView(R.id.tv_indicator)
    TextView tvIndicator;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_market_price)
    TextView tv_market_price;
    @BindView(R.id.rl_time_limited_buy)
    RelativeLayout rlTimeLimitedBuy;
    @BindView(R.id.tv_remain_hour)
    TextView tvRemainHour;
    @BindView(R.id.tv_remain_minutes)
    TextView tvRemainMinutes;
    @BindView(R.id.tv_remain_seconds)
    TextView tvRemainSeconds;
    @BindView(R.id.tv_forward)
    TextView tvForward;
    @BindView(R.id.tv_backward)
    TextView tvBackward;
    @BindView(R.id.tv_limit_num)
    TextView tvLimitNum;
    @BindView(R.id.tv_remain_day)
    TextView tvRemainDay;
    @BindView(R.id.ll_remain_time)
    LinearLayout llRemainTime;
    @BindView(R.id.tv_house)
    TextView tvHouse;
    @BindView(R.id.tv_promotions_info)
    TextView tvPromotionsInfo;
    @BindView(R.id.layout_aty_container)
    LinearLayout layoutAtyContainer;
    @BindView(R.id.tv_format)
    TextView tv_format;
    @BindView(R.id.tv_select_right)
    TextView tv_select_right;
    @BindView(R.id.view_format_tips)
    View view_format_tips;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_sale)
    TextView tvSale;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.img_avatar)
    CircleImageView imgAvatar;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar ratingBar;
    @BindView(R.id.goods_detail_scrollview)
    GoodsDetailScrollView goodsDetailScrollview;
    @BindView(R.id.layout_goods_detail)
    LinearLayout layoutGoodsDetail;
    @BindView(R.id.tv_shop_pull_up)
    TextView tvShopPullUp;
    @BindView(R.id.iv_shop_pull)
    ImageView ivShopPull;
    @BindView(R.id.tv_shop_pull_down)
    TextView tvShopPullDown;
    @BindView(R.id.recommend_space)
    View recommendSpace;
    @BindView(R.id.tv_recommend_label)
    TextView tvRecommendLabel;
    @BindView(R.id.recyclerView_goods_recommend)
    RecyclerView goodsRecyclerView;
    @BindView(R.id.btn_all_comment)
    TextView btnAllComment;
    @BindView(R.id.layout_comment)
    ConstraintLayout layoutComment;
    /**
     * Replaced by the parsed response in requestGood, so every render method reads the latest
     * server copy.
     */
    private Goods mGoods;
    private String source;
    private DisplayMetrics metric;
    /**
     * Owned by the host screen; this fragment only changes its text and enabled state.
     */
    private Button btn_cart_add;
    private HeadImagePagerAdapter mAdapter;

    /**
     * Values are assigned straight to fields rather than to an arguments Bundle, so they exist
     * only on this instance.
     */
    public static GoodsDetailScrollViewFragment newInstance(Goods goods, String source,
                                                            Button btn_cart_add) {
        GoodsDetailScrollViewFragment fragment = new GoodsDetailScrollViewFragment();
        fragment.mGoods = goods;
        fragment.source = source;
        fragment.btn_cart_add = btn_cart_add;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail_scrollview, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * initData must run first so DISTANCE_THRESHOLD is already in pixels before the host calls the
     * pull-hint methods. The goods view also sets up the pager, price, flash sale and specs before
     * the comment, activity and recommendation sections.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initGoodsView();
        initGoodsIntroducePriceEvaluateSale();
        updateActivityUI();
        initRecommendGoodsUI();
    }

    private OnOpenGoodsFormatListener mOnOpenGoodsFormatListener;
    private List<String> photoList = new ArrayList<>();
    /**
     * Starts as 75 dp and becomes pixels after initData.
     */
    private int DISTANCE_THRESHOLD = 75;
    /**
     * Milliseconds left in the current flash-sale phase; countdown takes 1000 off per tick.
     */
    private long mRemainTime = 0;
    /**
     * Y position where the current header stretch began; distance is measured from here.
     */
    private float mFirstPosition = 0;
    private boolean mScaling = false;
    /**
     * One-shot guard so a run of the countdown triggers only one refetch when it reaches zero.
     */
    private boolean isTimeOut = false;
    private final Items goodsItems = new Items();
    private final MultiTypeAdapter goodsAdapter = new MultiTypeAdapter(goodsItems);

    /**
     * A null source is replaced by an empty string before the request. The button is disabled with
     * state_text, or a fallback label, when the goods is not on sale, and enabled with the
     * add-to-cart label when it is on sale; any other state leaves the button as it was.
     * initPromotion runs again after that, so a flash-sale state in the response can still
     * override the button text and start a new countdown.
     */
    private void requestGood() {
        if (mGoods != null) {
            if (source == null) source = "";
            ShopApi.getGoodsDetail(mGoods.id, source, getActivity(), new JsonCallback(getActivity()) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    mGoods = FastJsonUtils.fromJson(object.optJSONObject("goods"), Goods.class);
                    if (mGoods != null) {
                        if (TextUtils.equals(mGoods.state, Goods.goods_state.not_sale.name())) {
                            btn_cart_add.setEnabled(false);
                            btn_cart_add.setText(TextUtils.isEmpty(mGoods.state_text) ? "补货中" : mGoods.state_text);
                        } else if (TextUtils.equals(mGoods.state, Goods.goods_state.on_sale.name())) {
                            btn_cart_add.setEnabled(true);
                            btn_cart_add.setText("加入购物车");
                        }
                        initPromotion();
                        initGoodsIntroducePriceEvaluateSale();
                        updateRecommendGoodsUI();
                        updateActivityUI();
                    }
                }
            });
        }
    }

    private void initData() {
        // Converts the dp value to pixels with the screen density, e.g. 75 dp at density 3 gives
        // 225 px.
        DISTANCE_THRESHOLD = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DISTANCE_THRESHOLD, getResources().getDisplayMetrics());
    }

    private void initGoodsView() {
        if (mGoods != null) {

            if (!TextUtils.isEmpty(mGoods.title)) {
                // Full-width vertical bars in the title are shown as spaces.
                if (mGoods.title.contains("｜")) {
                    tv_good_title.setText(mGoods.title.replace("｜", " "));
                } else {
                    tv_good_title.setText(mGoods.title);
                }
            }

            if (!TextUtils.isEmpty(mGoods.w_name)) {
                tvHouse.setText(String.format("由%s发货", mGoods.w_name));
                tvHouse.setVisibility(View.VISIBLE);
            } else {
                tvHouse.setVisibility(View.GONE);
            }

            // With a video, its cover is put first so it takes page index 0 ahead of the square
            // photos. For example, a video plus 3 photos gives 4 pages and an indicator of "1/4".
            // The pager is only built when at least one square photo exists.
            List<String> list = mGoods.square_photo_urls;
            if (list != null && list.size() > 0) {
                photoList.clear();
                if (!TextUtil.isEmpty(mGoods.video_url)) {
                    photoList.add(mGoods.video_cover_url);
                }
                photoList.addAll(list);
                final int size = photoList.size();

                mAdapter = new HeadImagePagerAdapter(getChildFragmentManager(), photoList);

                viewpager.setAdapter(mAdapter);
                ViewUtils.setViewScaleHeight(getActivity(), viewpager, 640, 640);

                tvIndicator.setText(String.format("1/%d", size));
                tvIndicator.setVisibility(View.VISIBLE);

                // The indicator is 1-based, so position 2 of 4 shows "3/4".
                viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        tvIndicator.setText(String.format("%d/%d", position + 1, size));
                    }
                });

                // Re-applies the pager size as screen width times AVATAR_RATIO and installs the
                // pull-to-stretch touch handling.
                setImageScaleAnimation();
            }

            String basePrice = mGoods.base_price;

            String market_price = mGoods.market_price;

            // The price is shown after the currency symbol string resource and a space.
            tv_price.setText(getString(R.string.yang) + " " + basePrice);

            initPromotion();

            initFormat();

        }
    }

    /**
     * The description is hidden when empty. The comment block is only filled and shown when the
     * goods has a slug and at least one comment; otherwise layoutComment keeps its layout
     * visibility.
     */
    private void initGoodsIntroducePriceEvaluateSale() {
        if (mGoods != null) {
            if (TextUtils.isEmpty(mGoods.description)) {
                tvDescription.setVisibility(View.GONE);
            } else {
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(mGoods.description);
            }

            tvSale.setText(String.format(getString(R.string.month_quantity_new), mGoods.month_quantity));

            if (mGoods != null && !TextUtils.isEmpty(mGoods.slug)) {
                if (mGoods.goods_comment != null && mGoods.goods_comment.comment != null) {

                    layoutComment.setVisibility(View.VISIBLE);

                    tvGoodsCommentNum.setText(String.format("（%s）", String.valueOf(mGoods.goods_comment.total_count)));
                    tvComment.setText("" + mGoods.goods_comment.comment.getBody());
                    tvUsername.setText("" + mGoods.goods_comment.comment.getNickname());
                    tvGoodsPraiseDegree.setText("" + mGoods.goods_comment.great_rate);
                    ratingBar.setRating(mGoods.goods_comment.comment.getScore());
                    ImageLoaderProxy.load(mGoods.goods_comment.comment.getAvatar(), R.drawable.img_default_avatar, imgAvatar);
                }
            }
        }
    }

    /**
     * The market price is struck through each time this runs. With no flash sale, or a closed one,
     * the whole flash-sale row is hidden. Otherwise all the optional child views are hidden first,
     * and then only those for the current state and flash type are shown, so a rerun after a
     * refetch starts from a clean row.
     */
    private void initPromotion() {
        tv_market_price.setText(String.format("¥%s", mGoods.market_price));
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_market_price.setVisibility(View.VISIBLE);
        Promotion promotion = mGoods.flash_sale;
        if (promotion != null && !TextUtils.equals(Promotion.STATE_TYPE.closed.name(), promotion.state)) {
            rlTimeLimitedBuy.setVisibility(View.VISIBLE);
            tvForward.setVisibility(View.GONE);
            tvBackward.setVisibility(View.GONE);
            llRemainTime.setVisibility(View.GONE);
            tvLimitNum.setVisibility(View.GONE);
            if (TextUtils.equals(Promotion.STATE_TYPE.preview.name(), promotion.state)) {
                btn_cart_add.setText(TextUtils.isEmpty(promotion.state_text) ? "即将开始" : promotion.state_text);
                if (TextUtils.equals(Promotion.FLASH_TYPE.time.name(), promotion.flash_type)) {
                    tvBackward.setText(" 后开抢");
                    tvBackward.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(Promotion.FLASH_TYPE.quota.name(), promotion.flash_type) ||
                        TextUtils.equals(Promotion.FLASH_TYPE.both.name(), promotion.flash_type)) {
                    tvBackward.setText(" 后开抢");
                    tvLimitNum.setText("限量 " + promotion.total_quota + " " + mGoods.unit_name);
                    tvBackward.setVisibility(View.VISIBLE);
                    tvLimitNum.setVisibility(View.VISIBLE);
                }
                // Time until the sale starts, which countdown handles in milliseconds. The 3000 ms
                // margin is only added when the start is still ahead. For example, 90000 gives
                // 93000, the first immediate tick shows 92 s, and the refetch fires when the value
                // reaches 0, about 2 s after the nominal start.
                mRemainTime = DateFormatUtils.getDifference(promotion.current_timestamp, promotion.starts_at);
                if (mRemainTime > 0) {
                    mRemainTime += 3000L;
                    llRemainTime.setVisibility(View.VISIBLE);
                    startCountdown();
                }


            } else if (TextUtils.equals(Promotion.STATE_TYPE.active.name(), promotion.state)) {
                if (TextUtils.equals(Promotion.FLASH_TYPE.time.name(), promotion.flash_type)) {
                    tvForward.setText("距离结束仅剩 ");
                    tvForward.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(Promotion.FLASH_TYPE.quota.name(), promotion.flash_type) ||
                        TextUtils.equals(Promotion.FLASH_TYPE.both.name(), promotion.flash_type)) {
                    tvForward.setText("距离结束仅剩 ");
                    tvLimitNum.setText("剩 " + promotion.current_quota + " " + mGoods.unit_name);
                    tvForward.setVisibility(View.VISIBLE);
                    tvLimitNum.setVisibility(View.VISIBLE);
                }
                // Here the 3000 ms margin is added before the check, so an end time up to 3 s in
                // the past still starts a short countdown, e.g. -2000 becomes 1000.
                mRemainTime = DateFormatUtils.getDifference(promotion.current_timestamp, promotion.expires_at);
                mRemainTime += 3000L;
                if (mRemainTime > 0) {
                    llRemainTime.setVisibility(View.VISIBLE);
                    startCountdown();
                }

            } else if (TextUtils.equals(Promotion.STATE_TYPE.completed.name(), promotion.state)) {
                // A sold-out sale disables the button and shows state_text, or the fallback label,
                // both on the button and in the row.
                btn_cart_add.setText(TextUtils.isEmpty(promotion.state_text) ? "已抢光" : promotion.state_text);
                btn_cart_add.setEnabled(false);
                tvForward.setText(TextUtils.isEmpty(promotion.state_text) ? "已抢光" : promotion.state_text);
                tvForward.setVisibility(View.VISIBLE);
            }
        } else {
            rlTimeLimitedBuy.setVisibility(View.GONE);
        }
    }

    /**
     * Static class that holds the fragment only weakly, so queued messages do not keep it alive.
     * Ticks that arrive after it is collected are dropped. Message what 0 is the only tick it
     * handles.
     */
    private static class CountdownHandler extends Handler {
        WeakReference<GoodsDetailScrollViewFragment> weakReference;

        CountdownHandler(GoodsDetailScrollViewFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            GoodsDetailScrollViewFragment detailScrollViewFragment = weakReference.get();
            if (detailScrollViewFragment == null) return;

            switch (msg.what) {
                case 0:
                    detailScrollViewFragment.countdown();
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * Created with no Looper argument, so it uses the looper of the thread that builds the
     * fragment.
     */
    private Handler mHandler = new CountdownHandler(this);
    /**
     * Each run re-posts itself 1000 ms ahead before sending tick message 0, so ticks continue
     * until removeCallbacks(mRunnable). A tick message that is already queued is still delivered
     * after that.
     */
    private Runnable mRunnable = new Runnable() {

        public void run() {
            mHandler.postDelayed(mRunnable, 1000);
            mHandler.sendEmptyMessage(0);
        }
    };

    /**
     * The first tick that reaches zero or below stops the repeating runnable and refetches the
     * goods, and isTimeOut keeps later queued ticks from refetching again. Other ticks render only
     * while the remaining-time container is bound.
     */
    private void countdown() {
        mRemainTime = mRemainTime - 1000;
        if (mRemainTime <= 0 && !isTimeOut) {
            isTimeOut = true;
            mHandler.removeCallbacks(mRunnable);
            requestGood();
        } else if (llRemainTime != null) {
            // Splits whole seconds into day, hour, minute and second parts. For example, 93784000
            // ms is 93784 s: 1 day (86400), leaving 7384, which is 2 h, then 184 s, which is 3 min
            // and 4 s.
            long seconds = mRemainTime / 1000;
            long days = seconds / (60 * 60 * 24);
            long hours = (seconds % (60 * 60 * 24)) / (60 * 60);
            long minutes = ((seconds % (60 * 60 * 24)) % (60 * 60)) / 60;
            long second = ((seconds % (60 * 60 * 24)) % (60 * 60)) % 60;

            tvRemainDay.setText(covertToTwoBitString(days));
            tvRemainHour.setText(covertToTwoBitString(hours));
            tvRemainMinutes.setText(covertToTwoBitString(minutes));
            tvRemainSeconds.setText(covertToTwoBitString(second));
        }
    }

    /**
     * Removing any pending run first keeps a restart from doubling the tick rate. Clearing
     * isTimeOut re-arms the one-shot refetch for the new phase.
     */
    private void startCountdown() {
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
        isTimeOut = false;

    }

    /**
     * Left-pads a single digit with zero: 7 gives "07", 12 gives "12".
     */
    private String covertToTwoBitString(long number) {
        return number >= 10 ? String.valueOf(number) : "0" + number;
    }

    /**
     * For SpecGoods with specs, the spec names are listed to the right of the tips row. Otherwise,
     * when chosen_specs has entries, the row is shown, the names are written into tv_select_right,
     * and that view is hidden. With neither, both views keep their layout visibility.
     */
    private void initFormat() {
        if (TextUtils.equals(Goods.goods_type.SpecGoods.name(), mGoods.type)
                && mGoods.specs != null && mGoods.specs.size() > 0) {
            String format = getFormat(mGoods.specs);
            tv_select_right.setText(TextUtils.isEmpty(format) ? " 商品规格" : format);
            view_format_tips.setVisibility(View.VISIBLE);
            tv_select_right.setVisibility(View.VISIBLE);
        } else if (!DataUtils.isEmpty(mGoods.chosen_specs)) {
            view_format_tips.setVisibility(View.VISIBLE);
            tv_select_right.setVisibility(View.GONE);

            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mGoods.chosen_specs.size(); i++) {
                FormatModel formatModel = mGoods.chosen_specs.get(i);

                // Each name is followed by a space, e.g. "A" and "B" give "A B ".
                sb.append(formatModel.name + " ");
            }

            if (!TextUtils.isEmpty(sb.toString())) {
                tv_select_right.setText(sb.toString());
            }
        }
    }

    /**
     * Hides the promotion label when the fragment is removed, has no goods, or the goods has no
     * promotions; the rows already in layoutAtyContainer are left as they are.
     */
    private void updateActivityUI() {
        if (isRemoved() || mGoods == null || DataUtils.isEmpty(mGoods.promotions)) {
            tvPromotionsInfo.setVisibility(View.GONE);
            return;
        }

        tvPromotionsInfo.setVisibility(View.VISIBLE);

        // Clearing first lets a refetch rebuild the rows without duplicating them.
        layoutAtyContainer.removeAllViews();
        for (int i = 0; i < mGoods.promotions.size(); i++) {
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_goods_activity_promotion, layoutAtyContainer, false);
            TextView tvAtyName = itemView.findViewById(R.id.tv_aty_name);
            tvAtyName.setText(mGoods.promotions.get(i).title);
            layoutAtyContainer.addView(itemView);

            // Only the index is captured, so the click reads the promotion action from whatever
            // mGoods holds at click time.
            final int finalI = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BooheeScheme.handleUrl(v.getContext(), mGoods.promotions.get(finalI).action);
                }
            });
        }

    }

    /**
     * The binder is registered before updateRecommendGoodsUI so the Product items it adds already
     * have a view type.
     */
    private void initRecommendGoodsUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        goodsRecyclerView.setLayoutManager(layoutManager);
        goodsRecyclerView.setAdapter(goodsAdapter);

        goodsAdapter.register(Product.class, new ItemSquareGoodsViewBinder());
        updateRecommendGoodsUI();
    }

    /**
     * With no recommendations it returns without hiding anything, so the section keeps its layout
     * visibility. Otherwise it replaces the whole item list and redraws.
     */
    private void updateRecommendGoodsUI() {
        if (isRemoved()) return;
        if (mGoods == null || DataUtils.isEmpty(mGoods.recommends)) {
            return;
        }

        recommendSpace.setVisibility(View.VISIBLE);
        tvRecommendLabel.setVisibility(View.VISIBLE);

        goodsItems.clear();
        goodsItems.addAll(mGoods.recommends);
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Prefixes each name with a space, e.g. "A" and "B" give " A B", and an empty list gives "".
     */
    private String getFormat(List<GoodsFormat> specs) {
        StringBuilder stringBuffer = new StringBuilder();
        for (GoodsFormat format : specs) {
            stringBuffer.append(" " + format.name);
        }
        return stringBuffer.toString();
    }

    /**
     * Goods that show a commission open the share dialog. The others share a mini-program card
     * whose web URL and page path both carry the goods id through %1$d, e.g. id 42 gives
     * "pages/goods?id=42", which needs an integral id.
     */
    public void shareGoods() {
        if (mGoods != null) {
            if (mGoods.isShowCommission()) {
                ShareGoodsDialog.newInstance(mGoods).show(getFragmentManager(), "shareGoodsDialog");
            } else {
                ShareUtils.shareMiniProgram(
                        getActivity(),
                        String.format("https://app.shop.example/webapp/goods/%1$d", mGoods.id),
                        "YOUR_MINI_PROGRAM_ID",
                        String.format("pages/goods?id=%1$d", mGoods.id),
                        mGoods.title,
                        "来自示例商店", mGoods.thumb_photo_url, mGoods.big_photo_url);
            }
        }
    }

    /**
     * An inner class, so getItem can read the current mGoods for the video URL and id. Each page
     * gets its own URL and position.
     */
    private class HeadImagePagerAdapter extends FragmentPagerAdapter {

        private List<String> mUrls;

        private HeadImagePagerAdapter(FragmentManager fm, List<String> urls) {
            super(fm);
            mUrls = urls;
        }

        @Override
        public Fragment getItem(int position) {
            return GoodsHeadImageFragment.newInstance(mUrls.get(position), mGoods.video_url, position, mGoods.id);
        }

        @Override
        public int getCount() {
            return mUrls == null ? 0 : mUrls.size();
        }

        /**
         * The empty override skips the detach step of FragmentPagerAdapter, so page fragments stay
         * attached after they leave the offscreen window.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

    /**
     * The pager is first sized to screen width by width times AVATAR_RATIO, and metric is stored
     * for the touch and spring-back math.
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
                boolean stopScroll = false;
                if (isRemoved() || viewpager == null) return stopScroll;

                ViewGroup.LayoutParams lp = viewpager.getLayoutParams();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // While not stretching, a move anchors mFirstPosition only when the scroll
                        // view is at its top. That first move has a distance of 0, which switches
                        // into stretching. Later moves measure from the anchor until release.
                        if (!mScaling) {
                            if (goodsDetailScrollview.getScrollY() == 0) {
                                mFirstPosition = event.getY();// 滚动到顶部时记录位置，否则正常返回
                            } else {
                                break;
                            }
                        }
                        int distance = (int) (event.getY() - mFirstPosition);
                        // An upward drag from the anchor returns false, so the scroll view scrolls
                        // normally.
                        if (distance < 0) { // 当前位置比记录位置要小，正常返回
                            break;
                        }

                        mScaling = true;

                        // 处理放大，滚动距离乘以一个系数
                        lp.width = metric.widthPixels;
                        // Growth is 0.2 of the drag. For example, width 1080 and a 300 px drag
                        // give a height of 1140 and a scale of 1140/1080, about 1.056. Returning
                        // true consumes the move so the scroll view does not scroll while
                        // stretching.
                        lp.height = (int) ((metric.widthPixels + distance * 0.2) * AVATAR_RATIO);
                        viewpager.setLayoutParams(lp);
                        float ratioX = (float) (metric.widthPixels + distance * 0.2) / metric.widthPixels;
                        float ratioY = (float) (metric.widthPixels + distance * 0.2) / metric.widthPixels;
                        viewpager.setScaleX(ratioX);
                        viewpager.setScaleY(ratioY);
                        stopScroll = true;
                        break;
                    // Release ends stretching and starts the spring-back. The event is consumed
                    // only when the scroll view's isTop reports true.
                    case MotionEvent.ACTION_UP:
                        mScaling = false;
                        resetImage();
                        stopScroll = goodsDetailScrollview.isTop();
                        break;
                }
                return stopScroll;
            }
        });
    }

    // 大头贴回弹动画
    public void resetImage() {
        // Width and height are read once before the animation, and the same LayoutParams object is
        // changed on each frame.
        ViewGroup.LayoutParams lp = viewpager.getLayoutParams();
        final float w = viewpager.getLayoutParams().width;
        final float h = viewpager.getLayoutParams().height;
        final float newW = metric.widthPixels;
        final float newH = metric.widthPixels * AVATAR_RATIO;
        // 设置动画
        ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null || isRemoved() || viewpager == null) {
                    return;
                }
                float cVal = (Float) animation.getAnimatedValue();
                // Linear interpolation from the stretched size to the rest size. For example, h
                // 1140 and newH 1080 at cVal 0.5 give 1110 and a scale of 1110/1080, reaching
                // scale 1 at the end. Frames stop changing the pager once the fragment is removed
                // or the pager is unbound.
                lp.width = (int) (w - (w - newW) * cVal);
                lp.height = (int) (h - (h - newH) * cVal);
                viewpager.setLayoutParams(lp);
                viewpager.setScaleX(lp.height / newH);
                viewpager.setScaleY(lp.height / newH);
            }
        });
        anim.start();
    }

    public void slideToScrollViewTop() {
        goodsDetailScrollview.goTop();
    }

    public void slideToScrollViewBottom() {
        // Posting defers fullScroll until the handler's looper runs it, after the work already
        // queued there, such as pending layout.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                goodsDetailScrollview.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * top is compared with the negative threshold. With a threshold of 225 px, top -100 shows the
     * pull-up hint with an up arrow, and top -300 shows the release hint with a down arrow.
     */
    public void showPullUpView(int top) {
        if (top > -(DISTANCE_THRESHOLD)) {
            tvShopPullUp.setText("上拉查看图文详情");
            ivShopPull.setImageResource(R.drawable.common_arrow_up_light_grey);
        } else {
            tvShopPullUp.setText("释放查看图文详情");
            ivShopPull.setImageResource(R.drawable.common_arrow_down_light_grey);
        }
    }

    /**
     * Mirror of showPullUpView: with a threshold of 225 px, top 100 shows the pull-down hint, and
     * top 300 or more shows the release hint.
     */
    public void showPullDownView(int top) {
        if (top < DISTANCE_THRESHOLD) {
            tvShopPullDown.setText("下拉返回顶部");
            ivShopPull.setImageResource(R.drawable.common_arrow_up_light_grey);
        } else {
            tvShopPullDown.setText("释放返回顶部");
            ivShopPull.setImageResource(R.drawable.common_arrow_down_light_grey);
        }
    }

    public void showGoodsDetail() {
        layoutGoodsDetail.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the section's space in the layout, unlike GONE.
     */
    public void hideGoodsDetail() {
        layoutGoodsDetail.setVisibility(View.INVISIBLE);
    }

    /**
     * Page 0 shows only the pull-up hint and page 1 only the pull-down hint; any other value
     * changes nothing.
     */
    public void refreshIndicatorAfterPageChanged(int currentPage) {
        if (currentPage == 0) {
            tvShopPullUp.setVisibility(View.VISIBLE);
            tvShopPullDown.setVisibility(View.GONE);
            tvShopPullUp.setText("上拉查看图文详情");
            ivShopPull.setImageResource(R.drawable.common_arrow_up_light_grey);
        } else if (currentPage == 1) {
            tvShopPullUp.setVisibility(View.GONE);
            tvShopPullDown.setVisibility(View.VISIBLE);
            tvShopPullDown.setText("下拉返回顶部");
            ivShopPull.setImageResource(R.drawable.common_arrow_down_light_grey);
        }
    }

    public void setOnOpenGoodsFormatListener(OnOpenGoodsFormatListener onOpenGoodsFormatListener) {
        mOnOpenGoodsFormatListener = onOpenGoodsFormatListener;
    }

    public interface OnOpenGoodsFormatListener {
        void onOpenGoodsFormat(TextView tvFormat, TextView tvSelect);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Stops the runnable from re-posting once the fragment is destroyed; a queued tick still goes
     * through the weak reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * When a video exists and page 0 is a GoodsHeadImageFragment, back is handed to that page
     * first, and the fragment's own back handling runs only when backPressed returns true.
     * instantiateItem returns the page-0 fragment already added under the pager when there is one.
     */
    @Override
    public void onBackPressed() {
        if (mAdapter != null &&
                mAdapter.instantiateItem(viewpager, 0) != null &&
                !TextUtil.isEmpty(mGoods.video_url) &&
                mAdapter.instantiateItem(viewpager, 0) instanceof GoodsHeadImageFragment) {
            if ((((GoodsHeadImageFragment) mAdapter.instantiateItem(viewpager, 0)).backPressed()))
                super.onBackPressed();
        } else super.onBackPressed();
    }
}
