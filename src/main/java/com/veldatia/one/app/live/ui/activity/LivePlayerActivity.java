/*
 * Runs the live-stream playback screen. It logs in first if needed, then gives the room id and
 * video view to LivePlayHelper and acts as that helper's LivePlayListener, so the helper drives
 * playback, chat, follow state and the goods and coupon cards through the callback methods here.
 * User actions go the other way: clicks, typed chat and EventBus cart and browse events are
 * forwarded to the helper. Chat messages are added to mItems only inside runnables posted on the
 * shared static mHandler, which also carries delayed scrolls and replay retries until onDestroy
 * empties it. The goods card and the coupon card share one overlay slot, and showing either one
 * removes the other at once.
 */
package com.veldatia.one.app.live.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.imageloader.ImageLoaderOptions;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.image.WebpUtils;
import com.veldatia.core.widgets.tag.CustomTagView;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.live.account.LoginLive;
import com.veldatia.one.app.live.adapter.ChartLinker;
import com.veldatia.one.app.live.helper.LivePlayHelper;
import com.veldatia.one.app.live.im.TCChatEntity;
import com.veldatia.one.app.live.model.CouponInfoRsp;
import com.veldatia.one.app.live.model.ShopGoods;
import com.veldatia.one.app.live.model.StreamsGoods;
import com.veldatia.one.app.live.model.UserInfo;
import com.veldatia.one.app.live.utils.animation.LiveAnimationFactory;
import com.veldatia.one.app.live.utils.animation.LiveInAnimation;
import com.veldatia.one.app.live.utils.animation.LiveOutAnimation;
import com.veldatia.one.app.live.utils.animation.factory.IAnimation;
import com.veldatia.one.app.live.utils.animation.factory.IAnimationFactory;
import com.veldatia.one.app.live.widget.TCInputTextMsgDialog;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.app.shop.widgets.LiveGoodsBuyAnim;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.event.AddCartSuccessful;
import com.veldatia.one.event.BrowseGoodsDetail;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class LivePlayerActivity extends BaseActivity implements
        View.OnClickListener,
        TCInputTextMsgDialog.OnTextSendListener,
        LivePlayHelper.LivePlayListener {
    /**
     * Intent extra key for the user id of the room to play; startPlay reads it and the value is
     * then reused for retries and sharing.
     */
    public static final  String USER_ID        = "user_id";
    /**
     * Static and shared by every instance; onDestroy calls removeCallbacksAndMessages(null) on it,
     * which empties its whole queue.
     */
    protected static     Handler mHandler      = new Handler();
    protected            TXCloudVideoView mTXCloudVideoView;
    private              RecyclerView     rvChart;
    private              ToggleButton     tbFollow;
    private              ConstraintLayout shopView;
    private              ConstraintLayout couponLayout;
    private              TextView         mTvEndLiveMsg;
    private              TextView         mTvGoodsCount;
    private              CircleImageView  mIvAuatar;
    private              TextView         mTvInput;
    private              TextView         mTvRoomName;
    private              ImageView        ivGoodsPhoto;
    private              CustomTagView    mTvGoodName;
    private              TextView         mTvGoodDesc;
    private              TextView         mTvGoodBasePrice;
    private              TextView         mTvCouponPrice;
    private              TextView         mTvCouponTitle;
    private              TextView         mTvCouponReceive;
    /**
     * Stays empty until startPlay copies the intent extra; againLogin and the share click reuse
     * this value.
     */
    private              String           mUserID       = "";
    private              TCInputTextMsgDialog mInputTextMsgDialog;
    private MultiTypeAdapter multiTypeAdapter      = new MultiTypeAdapter();
    private LinearLayoutManager mLayoutManager;
    // 重新拉流前的延迟时间(毫秒)
    private int liveTime = 1000;
    /**
     * Backing list of the chat adapter; it is changed only inside runnables posted to mHandler,
     * and each change is followed by notifyDataSetChanged.
     */
    private Items           mItems = new Items();
    /**
     * The last coupon passed to showGoodsCoupon; the receive click does nothing while it is null.
     */
    private CouponInfoRsp.DataBean.CouponProtosBean goodsCoupon;
    /**
     * Starts playback once login succeeds. onDestroy sets this field to null, so a success that
     * arrives after the screen is destroyed sees null and returns without starting play.
     */
    private LoginLive.LoginListener loginListener = new LoginLive.LoginListener() {
        @Override
        public void loginSuccess() {
            if (loginListener == null) {
                return;
            }
            startPlay();
        }
    };
    /**
     * Runs all four card animations; callers still null-check it before use.
     */
    private IAnimationFactory animationFactory = new LiveAnimationFactory();
    private IAnimation mLiveInAnimation;
    private IAnimation mLiveOutAnimation;
    private LiveGoodsBuyAnim mLiveShopAnimation; //小球动画
    private LivePlayHelper playHelper;
    /**
     * The goods most recently passed to getGoodsInfo; the buy click and the card click both need
     * it to be non-null.
     */
    private StreamsGoods   streamsGoods;

    private IAnimation mLiveCouponInAnimation;
    private IAnimation mLiveCouponOutAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_live_play);
        hideAppBar();
        initView();
        initListener();
        playHelper = new LivePlayHelper(this, this);
        playHelper.onCreate(savedInstanceState);

        if (LoginLive.isLogin) {
            startPlay();
        } else {
            new LoginLive().login(this, loginListener);
        }
    }

    /**
     * Reads the room id from the intent, asks the helper for the host profile (answered through
     * getHostInfo), then starts the stream into the video view.
     */
    private void startPlay() {
        mUserID = getIntent().getStringExtra(USER_ID);
        playHelper.getUserInfo(mUserID);
        playHelper.startPlay(mUserID, mTXCloudVideoView);
    }

    protected void initView() {
        // Paired with the unregister in onDestroy; the onEventMainThread methods receive the cart
        // and browse events.
        EventBus.getDefault().register(this);

        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.video_view);
        rvChart = (RecyclerView) findViewById(R.id.rv_chart);
        tbFollow = (ToggleButton) findViewById(R.id.tb_follow);
        shopView = (ConstraintLayout) findViewById(R.id.goods_layout);
        couponLayout = (ConstraintLayout) findViewById(R.id.coupon_layout);
        mTvEndLiveMsg = (TextView) findViewById(R.id.tv_end_live_msg);
        mTvGoodsCount = (TextView) findViewById(R.id.tv_goods_count);
        mIvAuatar = (CircleImageView) findViewById(R.id.iv_avatar);
        mTvInput = (TextView) findViewById(R.id.tv_input);
        mTvRoomName = (TextView) findViewById(R.id.tv_room_name);
        CircleImageView ivGoodsCart = (CircleImageView) findViewById(R.id.iv_goods_cart);
        ImageView ivShop = (ImageView) findViewById(R.id.iv_shop);
        ivGoodsPhoto = (ImageView) findViewById(R.id.iv_good_photo);
        mTvGoodName = (CustomTagView) findViewById(R.id.tv_good_name);
        mTvGoodDesc = (TextView) findViewById(R.id.tv_good_desc);
        mTvGoodBasePrice = (TextView) findViewById(R.id.tv_good_base_price);
        mTvCouponPrice = (TextView) findViewById(R.id.tv_coupon_price);
        mTvCouponReceive = (TextView) findViewById(R.id.tv_coupon_receive);
        mTvCouponReceive.setOnClickListener(this);
        mTvCouponTitle = (TextView) findViewById(R.id.tv_coupon_title);

        // The cart icon, shop icon and goods card go to the buy animation, which is later passed
        // to the helper when the buy button opens the spec list.
        mLiveShopAnimation = new LiveGoodsBuyAnim(ivGoodsCart, ivShop, shopView, this);
        mLayoutManager = new LinearLayoutManager(this);
        rvChart.setLayoutManager(mLayoutManager);

        mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.Live_InputDialog);
        mInputTextMsgDialog.setmOnTextSendListener(this);

        // The adapter holds mItems itself, so later adds and removes on mItems show up after
        // notifyDataSetChanged.
        multiTypeAdapter.setItems(mItems);
        ChartLinker chartLinker = new ChartLinker();
        // One item class with several binders: the linker picks which binder draws each chat
        // entity.
        multiTypeAdapter.register(TCChatEntity.class)
                .to(chartLinker.itemViewBinders)
                .withClassLinker(chartLinker);
        rvChart.setAdapter(multiTypeAdapter);

        // In-animations make their card visible as they start. The out-animations below hide the
        // card only when they end, so it stays on screen while sliding out, and INVISIBLE keeps
        // its space in the layout.
        mLiveInAnimation = new LiveInAnimation(shopView,
                new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (shopView!=null) {
                            shopView.setVisibility(View.VISIBLE);
                        }
                    }
                });

        mLiveOutAnimation = new LiveOutAnimation(shopView,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (shopView!=null) {
                            shopView.setVisibility(View.INVISIBLE);
                        }
                    }
                });

        mLiveCouponInAnimation = new LiveInAnimation(couponLayout,
                new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (couponLayout!=null) {
                            couponLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });

        mLiveCouponOutAnimation = new LiveOutAnimation(couponLayout,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (couponLayout!=null) {
                            couponLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    private void initListener() {
        // Closing the soft keyboard also dismisses the chat input dialog, so the dialog closes
        // together with the keyboard.
        KeyboardVisibilityEvent.setEventListener(this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        if (!isOpen) {
                            mInputTextMsgDialog.dismiss();
                        }
                    }
                });
        rvChart.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 当不滚动时
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When the user stops scrolling away from the newest message, the list
                        // jumps back to the bottom after 5000 ms, unless another drag removes the
                        // pending runnable first.
                        if (!ViewUtils.isSlideToBottom(rvChart)) {
                            mHandler.postDelayed(scrollBottomRunnable, 5000);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:// 手指做了拖动的动作
                        // Only the scroll-back runnable is removed. Chat appends queued by
                        // notifyMsg, their delayed scrolls and a pending replay retry stay queued.
                        mHandler.removeCallbacks(scrollBottomRunnable);
                        break;
                    default:
                        break;
                }
            }
        });

    }


    /**
     * Returns early when the dialog has no window yet. Otherwise it stretches the dialog to the
     * full display width and asks for the soft keyboard to open with it.
     */
    private void showInputMsgDialog() {
        if (mInputTextMsgDialog.getWindow() == null) {
            return;
        }
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        lp.width = defaultDisplay.getWidth();
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
    }

    @Override
    public void againLogin() {
        if (null == playHelper) {
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (liveTime <= 10000) {
                    liveTime = liveTime + 500;
                }
                playHelper.startPlay(mUserID, mTXCloudVideoView);
            }
        };
        mHandler.postDelayed(runnable, liveTime);
    }

    @Override
    public void showPlayError(String msg) {
        if (null != playHelper) {
            playHelper.stopPlay();
        }
        mTXCloudVideoView.setVisibility(View.GONE);
        mTvEndLiveMsg.setText(msg);
        findViewById(R.id.ll_live_end).setVisibility(View.VISIBLE);
        findViewById(R.id.background).setVisibility(View.VISIBLE);
    }

    @Override
    public void showLive() {
        mTXCloudVideoView.setVisibility(View.VISIBLE);
        mTvEndLiveMsg.setText("");
        findViewById(R.id.ll_live_end).setVisibility(View.GONE);
        findViewById(R.id.background).setVisibility(View.GONE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Helper-backed actions are skipped while playHelper is null. The analytics call after the
        // switch runs for every click, whether a case handled it or not.
        switch (view.getId()) {
            case R.id.iv_share:
                if (playHelper != null)
                    playHelper.shareLiveRoom(mUserID);
                break;
            case R.id.tb_follow:
                if (playHelper != null) {
                    playHelper.toFollow();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_shop:
                if (playHelper != null) {
                    playHelper.openGoodsListPop(this);
                }
                break;
            case R.id.tv_coupon_receive:
                // Receiving needs a coupon from showGoodsCoupon; the button view is passed to the
                // helper together with the coupon id.
                if (playHelper != null&&goodsCoupon!=null) {
                    playHelper.receiveCoupon(mTvCouponReceive,goodsCoupon.getId());
                }
                break;
            case R.id.tv_input:
                showInputMsgDialog();
                break;
            case R.id.iv_buy:
                if (streamsGoods != null && playHelper != null) {
                    playHelper.openSpecListPopAnim(this, streamsGoods.getId(), mLiveShopAnimation);
                }
                break;
            case R.id.goods_layout:
                if (streamsGoods != null) {
                    // Records the detail-page source in app config before opening the page. It
                    // also announces the browse to the room, using the subtitle when present and
                    // the title otherwise.
                    AppConfig.Companion.getInstance().put("goods_detail_source", "live_pop");
                    if (playHelper != null) {
                        playHelper.sendBrowseGoodsMessage(!TextUtils.isEmpty(streamsGoods.getSub_title()) ? streamsGoods.getSub_title() : streamsGoods.getTitle());
                    }
                    GoodsDetailActivity.comeOnBaby(this, streamsGoods.getId());
                }
                break;
            case R.id.root_layout:
                // A tap on the root layout hides whichever card is showing.
                hideGoodsView();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != playHelper) {
            playHelper.onStop();
        }
    }

    /**
     * Holds the activity through a weak reference, so a queued scroll does not keep a finished
     * activity reachable; once the activity is collected, run does nothing.
     */
    private static class ScrollRunnable implements Runnable {

        private WeakReference<LivePlayerActivity> weakReference;

        ScrollRunnable(LivePlayerActivity scrollListener) {
            weakReference = new WeakReference<>(scrollListener);
        }

        @Override
        public void run() {
            LivePlayerActivity livePlayerActivity = weakReference.get();
            if (livePlayerActivity != null) {
                livePlayerActivity.scrollBottom();
            }
        }
    }

    /**
     * Both the list change and the scroll run on mHandler, so callers on any thread do not touch
     * mItems themselves. After each append, a list over 1000 items is cut down to its newest 900:
     * at 1001 items the loop removes the 101 oldest from the front. The view scrolls to the last
     * item 200 ms later only when it is already at the bottom or the message is the user's own, so
     * someone reading older messages is not pulled down by other people's chat.
     */
    private void notifyMsg(final TCChatEntity entity, final boolean isMySend) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mItems.add(entity);
                // 消息超过 1000 条时裁剪到 900 条
                if (mItems.size() > 1000) {
                    while (mItems.size() > 900) {
                        mItems.remove(0);
                    }
                }
                multiTypeAdapter.notifyDataSetChanged();
                if (ViewUtils.isSlideToBottom(rvChart) || isMySend) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLayoutManager.scrollToPositionWithOffset(mItems.size() - 1, 0);
                        }
                    }, 200);
                }
            }
        });
    }

    @Override
    public void createChartMsg(String name, String context, int type, boolean isMySend) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(name);
        entity.setContext(context);
        entity.setType(type);
        notifyMsg(entity, isMySend);
    }

    @Override
    public void onTextSend(String msg) {
        if (msg.length() == 0) {
            return;
        }
        try {
            byte[] bytes = msg.getBytes("utf8");
            int length = bytes.length;
            if (length > 160) {
                BHToastUtil.show("请输入内容");
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        createChartMsg(UserRepository.getUser().user_name, msg, 102, true);
        if (playHelper != null) {
            playHelper.sendRoomTextMsg(msg);
        }
    }

    @Override
    public void showGoodsView(ShopGoods shops, String avatar) {
        if (mLiveShopAnimation != null) {
            mLiveShopAnimation.setGoodsImageUrl(avatar);
        }
        if (shopView.getVisibility() == View.VISIBLE) {
            return;
        }
        couponLayout.setVisibility(View.GONE);
        if (null != animationFactory) {
            animationFactory.startAnimatorSet(mLiveInAnimation);
        }
    }

    @Override
    public void showGoodsCoupon(CouponInfoRsp.DataBean.CouponProtosBean goodsCoupon) {
        this.goodsCoupon = goodsCoupon;
        setCouponStatus(goodsCoupon);
        if (couponLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        shopView.setVisibility(View.GONE);
        if (null != animationFactory) {
            animationFactory.startAnimatorSet(mLiveCouponInAnimation);
        }
    }


    /**
     * Fills in the title and amount, then styles the button for the coupon's state.
     */
    private void setCouponStatus(CouponInfoRsp.DataBean.CouponProtosBean couponProtosBean) {
        mTvCouponTitle.setText(couponProtosBean.getTitle());
        mTvCouponPrice.setText(couponProtosBean.getAmount());
        changeCouponButton(couponProtosBean.getState());
    }

    @Override
    public void changeCouponButton(String status) {
        if ("initial".equals(status)) {
            mTvCouponReceive.setText("立即领取");
            mTvCouponReceive.setBackgroundResource(R.drawable.bg_corner_border_red_fill);
        } else if ("received".equals(status)) {
            mTvCouponReceive.setText("已领取");
            mTvCouponReceive.setBackgroundResource(R.drawable.shape_rect_gray);
        } else if ("finish".equals(status)) {
            mTvCouponReceive.setText("已领完");
            mTvCouponReceive.setBackgroundResource(R.drawable.shape_rect_gray);
        }
    }

    @Override
    public void hideGoodsView() {
        if (null == animationFactory) {
            return;
        }
        if (shopView.getVisibility() == View.VISIBLE) {
            animationFactory.startAnimatorSet(mLiveOutAnimation);
        } else {
            animationFactory.startAnimatorSet(mLiveCouponOutAnimation);
        }
    }

    @Override
    public void getGoodsInfo(StreamsGoods streamsGoods) {
        this.streamsGoods = streamsGoods;

        if (!TextUtils.isEmpty(streamsGoods.getSub_title())) {
            mTvGoodDesc.setVisibility(View.VISIBLE);
            mTvGoodDesc.setText(streamsGoods.getSub_title());
        } else {
            mTvGoodDesc.setVisibility(View.INVISIBLE);
        }
        ImageLoaderProxy.load(ctx, WebpUtils.toWebp(streamsGoods.getBig_photo_url()), ivGoodsPhoto, new ImageLoaderOptions().setScaleType(0)
                .setTopLeftRadius(ViewUtils.dip2px(MyApplication.getContext(), 10.0F))
                .setTopRightRadius(ViewUtils.dip2px(MyApplication.getContext(), 10.0F)));
        if (!TextUtils.isEmpty(streamsGoods.getFlag_name())) {
            mTvGoodName.setLayoutResource(this.getString(R.string.limited_time_purchase)
                    .equals(streamsGoods.getFlag_name()) ? R.layout.cor_tag_red : R.layout.cor_tag);
            mTvGoodName.setContentAndTag(streamsGoods.getTitle(), streamsGoods.getFlag_name());
        } else {
            mTvGoodName.setContentAndTag(streamsGoods.getTitle(), "");
        }
        mTvGoodBasePrice.setText(String.format("¥%s", Float.valueOf(streamsGoods.getBase_price())));
    }

    @Override
    public void goodsCount(int size) {
        mTvGoodsCount.setVisibility(View.VISIBLE);
        mTvGoodsCount.setText(String.valueOf(size));
    }

    @Override
    public void getHostInfo(UserInfo userInfo) {
        mTvRoomName.setText(userInfo.getUser_name());
        ImageLoaderProxy.load(userInfo.getAvatar_url(), mIvAuatar);
    }


    @Override
    public void showHideChartView(boolean show) {
        rvChart.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mTvInput.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void follow() {
        tbFollow.setChecked(true);
    }

    @Override
    public void unFollow() {
        tbFollow.setChecked(false);
    }

    @Override
    protected void onDestroy() {
        loginListener = null;

        if (null != playHelper) {
            playHelper.onDestroy();
        }
        mTXCloudVideoView.removeVideoView();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for add-to-cart events; splitGoodsTitle shortens the
     * goods name before the helper announces it to the room.
     */
    public void onEventMainThread(AddCartSuccessful event) {
        if (playHelper == null) {
            return;
        }
        playHelper.sendGoodsInCarMessage(splitGoodsTitle(event.goosName));
    }

    /**
     * Same path as the cart event, but the helper sends a browse message instead.
     */
    public void onEventMainThread(BrowseGoodsDetail event) {
        if (playHelper == null) {
            return;
        }
        playHelper.sendBrowseGoodsMessage(splitGoodsTitle(event.goosName));
    }

    /**
     * Splits on the full-width bar and keeps the second part when there is one. For example,
     * "A｜B｜C" gives "B", and "A｜" gives "A" because trailing empty parts are dropped. Text without
     * the bar comes back unchanged. goodsTitle must not be null.
     */
    public String splitGoodsTitle(String goodsTitle) {
        if (goodsTitle.contains("｜")) {
            String[] title = goodsTitle.split("｜");
            return title.length > 1 ? title[1] : title[0];
        } else {
            return goodsTitle;
        }
    }

    /**
     * Built with this during field setup; this single instance is the one the idle case posts and
     * the drag case removes.
     */
    private Runnable scrollBottomRunnable = new ScrollRunnable(this);

    /**
     * Jumps to the newest chat item with no offset; ScrollRunnable calls it after the 5000 ms idle
     * delay.
     */
    public void scrollBottom() {
        if (mLayoutManager != null && mItems != null) {
            mLayoutManager.scrollToPositionWithOffset(mItems.size() - 1, 0);
        }
    }
}
