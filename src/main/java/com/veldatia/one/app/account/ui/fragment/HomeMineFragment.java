/*
 * Builds the account tab screen. On view creation it binds the layout, fills a four-column grid
 * with locally built cards and then with server cards, shows the cached user's avatar, counts and
 * name, and requests order/coupon stats and the bet-thin banner. Those two requests run again on
 * resume and when the fragment is shown again, and their JSON callbacks toggle marker icons and
 * the banner. EventBus events refresh the user header and the message badge, whose first count
 * comes from MainActivity in onActivityCreated. All clicks pass through one handler keyed by view
 * id, which always ends by reporting the click to the analytics helper.
 */
package com.veldatia.one.app.account.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.account.adapter.viewbinder.HomeMineViewBinder;
import com.belnofen.common_library.model.account.HomeMineCards;
import com.belnofen.common_library.model.account.MineCard;
import com.veldatia.one.app.account.model.MineTabSource;
import com.veldatia.one.app.account.ui.activity.CheckPhoneActivity;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.shop.ui.activity.NewCartActivity;
import com.veldatia.one.datalayer.CourseRepository;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.http.api.ShopApi;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.datalayer.utils.HttpSingleObserver;
import com.veldatia.one.event.MessageEvent;
import com.belnofen.account_library.event.UserIntEvent;
import com.veldatia.one.model.BetThinInfo;
import com.veldatia.one.model.OrderState;
import com.veldatia.one.model.User;
import com.belnofen.common_library.model.other.StatusUser;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.account.order.ui.OrderListActivity;
import com.veldatia.one.status.model.AppConfig;
import com.veldatia.one.ui.BetThinWebViewActivity;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.utils.BuilderIntent;
import com.belnofen.common_library.utils.ListUtil;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.ObservableScrollView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

/**
 * The "mine" tab: user header, order and coupon markers, bet-thin banner and a 4-column card grid.
 * It registers on EventBus in onCreate and again in onViewCreated if needed, and unregisters in onDestroyView.
 */
public class HomeMineFragment extends BaseFragment {
    public static final String GET_UP_EARLY_LINK_URL = "https://app.example/store/pages/group_morning_list";
    @BindView(R.id.appbar)
    LinearLayout appBarLayout;
    /**
     * Filled by setBetThinInfo from the server response and read when the banner is clicked; it
     * stays null until the first response arrives.
     */
    private BetThinInfo betThinInfo;
    @BindView(R.id.ll_bind_phone)
    LinearLayout bindPhoneLayout;
    @BindView(R.id.fl_msg)
    FrameLayout flMsg;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_coupon)
    ImageView ivCoupon;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    /**
     * Created lazily in setMessageBadge and dropped in onDestroyView, so each new view gets a
     * badge bound to its own message icon.
     */
    private QBadgeView mMessageBadge;
    /**
     * This single list instance backs the adapter; it is cleared and refilled in place, so the
     * adapter never needs setItems again.
     */
    private Items mItems = new Items();
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.tv_bet_subtitle)
    TextView tvBetSubtitle;
    @BindView(R.id.tv_bet_title)
    TextView tvBetTitle;
    @BindView(R.id.tv_follower_count)
    TextView tvFollowerCount;
    @BindView(R.id.tv_following_count)
    TextView tvFollowingCount;
    @BindView(R.id.tv_post_count)
    TextView tvPostCount;
    @BindView(R.id.tv_toolbar_user_name)
    TextView tvToolbarUserName;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.view_bet_thin)
    LinearLayout viewBetThin;
    /**
     * The cached user, re-read from UserRepository on create, on view creation and on each
     * UserIntEvent; null leaves the header and phone-binding row untouched.
     */
    private User mUser;

    @OnClick({R.id.view_order, R.id.fl_msg, R.id.fl_setting, R.id.view_bet_thin, R.id.view_cart, R.id.view_coupon, R.id.ll_bind_phone, R.id.view_profile, R.id.view_post, R.id.view_follower, R.id.view_following, R.id.view_address})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When the fragment is detached, no navigation is attempted, but the click is still
        // reported so every path ends in trackViewOnClick.
        if (isDetached()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int status;
        Intent intent;
        switch (v.getId()) {
            case R.id.view_profile:
                SensorsUtils.toMyProfile(getContext());
                // Users who pass the evaluation check go to their profile; others are sent to the
                // new-user setup screen instead.
                if (AccountUtils.checkUserEvaluation()) {
                    AccountRouter.toUserProfileActivity();
                    break;
                }
                AccountRouter.toNewUserInitActivity();
                break;
            case R.id.view_post:
                MobclickAgent.onEvent(getActivity(), "mine_clickStatus");
                AccountRouter.toMyTimelineActivity();
                break;
            case R.id.view_following:
                MobclickAgent.onEvent(getActivity(), "mine_clickFriends");
                AccountRouter.toFriendShipActivity(0);
                break;
            case R.id.view_follower:
                MobclickAgent.onEvent(getActivity(), "mine_clickFollowers");
                AccountRouter.toFriendShipActivity(1);
                break;
            case R.id.fl_setting:
                MobclickAgent.onEvent(getActivity(), "mine_clickSetting");
                SensorsUtils.toMySetting(getContext());
                AccountRouter.toUserSettingActivity();
                break;
            case R.id.view_order:
                startActivity(new Intent(getActivity(), OrderListActivity.class));
                SensorsUtils.toMyOrder(getContext());
                break;
            case R.id.view_cart:
                // The source page is stored in the shared AppConfig before the cart opens, so the
                // cart screen can read where it was opened from.
                AppConfig.Companion.getInstance().put("page_from", ViewUtils.getString(R.string.source_mine_homepage));
                new BuilderIntent(getActivity(), NewCartActivity.class).startActivity();
                break;
            case R.id.view_coupon:
                AccountRouter.toCouponActivity();
                SensorsUtils.toMyCoupon(getContext());
                break;
            case R.id.view_address:
                AccountRouter.toManageAddressActivity();
                SensorsUtils.toMyAddress(getContext());
                break;
            case R.id.view_bet_thin:
                // If the banner info has not arrived yet, or the last response failed to parse,
                // the click does nothing.
                if (this.betThinInfo != null) {
                    BetThinWebViewActivity.start(getActivity(), this.betThinInfo.url);
                    break;
                }
                break;
            case R.id.ll_bind_phone:
                if (this.mUser != null) {
                    intent = new Intent(getActivity(), CheckPhoneActivity.class);
                    // The extra tells CheckPhoneActivity the phone state: 1 when the number is
                    // already verified, 2 when it is not.
                    if (this.mUser.cellphone_state) {
                        status = 1;
                    } else {
                        status = 2;
                    }
                    intent.putExtra("KEY", status);
                    // The phone extra is only added when a number exists; it carries a suffix
                    // chosen by cellphone_state.
                    if (this.mUser != null && !TextUtils.isEmpty(this.mUser.cellphone)) {
                        intent.putExtra("Phone",
                                this.mUser.cellphone_state ? this.mUser.cellphone + "(已验证)" : this.mUser.cellphone + "(未验证)");
                    }
                    startActivity(intent);
                    break;
                }
                break;
            case R.id.fl_msg:
                SensorsUtils.viewInformMessages(getActivity(), getResources().getString(R.string.source_mine_homepage));
                AccountRouter.toMsgCategoryActivity();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mUser = UserRepository.getUser();
        EventBus.getDefault().register(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_frag_home_mine, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Pads the app bar by the status bar height on SDK 19 and later, and by zero on older
        // versions.
        this.appBarLayout.setPadding(0, Build.VERSION.SDK_INT >= 19 ? ViewUtils.getStatusBarHeight() : 0, 0, 0);
        this.mUser = UserRepository.getUser();
        // onDestroyView unregisters, so a view rebuilt without a new onCreate must register again;
        // the check skips the first pass, where onCreate already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initListener();
        initRecyclerView();
        // The header is drawn from cached user data first, then the two requests update markers
        // and the banner once they answer.
        refreshView();
        getOrderCount();
        getBetThinInfo();
    }

    private void initRecyclerView() {
        this.recyclerView.setFocusable(false);
        this.recyclerView.setNestedScrollingEnabled(false);
        // Four cards per row; focus and nested scrolling are off so the grid scrolls together with
        // the surrounding scroll view instead of on its own.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        this.multiTypeAdapter.setItems(this.mItems);
        this.multiTypeAdapter.register(MineCard.class, new HomeMineViewBinder());
        this.mItems.clear();
        // Locally built tabs show at once; getMineCards later swaps in the server cards only if
        // the server returns a non-empty list.
        this.mItems.addAll(MineTabSource.createTab());
        this.recyclerView.setAdapter(this.multiTypeAdapter);
        this.multiTypeAdapter.notifyDataSetChanged();
        getMineCards();
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so flMsg is already bound when the badge attaches to it.
        setMessageBadge();
    }

    public void onResume() {
        super.onResume();
        // Only refreshes while the fragment is shown; a hidden fragment waits for onHiddenChanged.
        if (isVisible()) {
            getOrderCount();
            getBetThinInfo();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not call onResume, so this repeats the refresh when
        // the fragment becomes visible again while resumed.
        if (isVisible() && isResumed()) {
            getOrderCount();
            getBetThinInfo();
        }
    }

    private void setMessageBadge() {
        if (this.mMessageBadge == null) {
            this.mMessageBadge = new QBadgeView(getContext());
            this.mMessageBadge.bindTarget(this.flMsg);
            this.mMessageBadge.setShowShadow(false);
            // -1 is the packed ARGB value for opaque white.
            this.mMessageBadge.setBadgeTextColor(-1);
            this.mMessageBadge.setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary_red_color));
            // The badge starts hidden; the count from MainActivity or a later MessageEvent updates
            // it.
            this.mMessageBadge.hide(true);
        }
        // Only MainActivity supplies the current unread count; under any other host the badge
        // keeps its hidden state until a MessageEvent arrives.
        if (getActivity() instanceof MainActivity) {
            updateMessageBadge(((MainActivity) getActivity()).getMessageCount());
        }
    }

    private void initListener() {
        // Both offsets are converted to pixels. For example, with start 100 and end 130, a scroll
        // of y 115 gives alpha (115-100)/(130-100) = 0.5.
        final int start = ViewUtils.dip2px(getActivity(), 50.0f);
        final int end = ViewUtils.dip2px(getActivity(), 65.0f);
        // Fade in the toolbar user name between the start and end scroll offsets
        this.scrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (y < start) {
                    HomeMineFragment.this.tvToolbarUserName.setAlpha(0.0f);
                } else if (y < end) {
                    HomeMineFragment.this.tvToolbarUserName.setAlpha(((float) (y - start)) / ((float) (end - start)));
                } else {
                    HomeMineFragment.this.tvToolbarUserName.setAlpha(1.0f);
                }
            }
        });
    }

    private void refreshView() {
        if (this.mUser != null) {
            ImageLoaderProxy.loadCircle(this, this.mUser.avatar_url, R.drawable.img_default_avatar, this.ivAvatar);
            this.tvPostCount.setText(StatusUser.displayCount(this.mUser.post_count));
            this.tvFollowingCount.setText(StatusUser.displayCount(this.mUser.following_count));
            this.tvFollowerCount.setText(StatusUser.displayCount(this.mUser.follower_count));
            this.tvUsername.setText(this.mUser.user_name);
            this.tvToolbarUserName.setText(this.mUser.user_name);
            // 8 and 0 are View.GONE and View.VISIBLE: the bind-phone prompt shows only while the
            // phone is unverified.
            this.bindPhoneLayout.setVisibility(this.mUser.cellphone_state ? 8 : 0);
        }
    }

    private void updateMessageBadge(int count) {
        if (this.mMessageBadge != null) {
            this.mMessageBadge.setBadgeNumber(count);
        }
    }

    /**
     * Parse failures are caught and logged, and a null result leaves both markers as they were.
     */
    private void setOrderCount(JSONObject object) {
        try {
            OrderState state = FastJsonUtils.fromJson(object, OrderState.class);
            if (state != null) {
                // The order marker shows when the initial count is above zero, and the coupon
                // marker shows when the coupon count is above zero.
                this.ivOrder.setVisibility(state.initial > 0 ? 0 : 8);
                this.ivCoupon.setVisibility(state.coupon_count > 0 ? 0 : 8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBetThinInfo(JSONObject object) {
        if (object != null) {
            // The field is overwritten even when parsing yields null, which disables the banner
            // click.
            this.betThinInfo = FastJsonUtils.fromJson(object, BetThinInfo.class);
            // ivAvatar serves as a check that the views have been bound, since this callback can
            // arrive at any time after the request.
            if (this.betThinInfo != null && this.ivAvatar != null) {
                this.tvBetTitle.setText("" + this.betThinInfo.title);
                this.tvBetSubtitle.setText("" + this.betThinInfo.sub_title);
                this.viewBetThin.setVisibility(this.betThinInfo.is_show ? 0 : 8);
            }
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Clearing the badge makes setMessageBadge build a fresh one for the next view;
        // updateMessageBadge ignores counts until then.
        this.mMessageBadge = null;
    }

    private void getOrderCount() {
        // The callback only handles success; the JSON is handed to setOrderCount on the caller's
        // callback path.
        ShopApi.getOrdersStats(getActivity(), new JsonCallback(getActivity()) {
            public void ok(JSONObject object) {
                HomeMineFragment.this.setOrderCount(object);
            }
        });
    }

    private void getBetThinInfo() {
        StatusApi.getBetInfo(getActivity(), new JsonCallback(getActivity()) {
            public void ok(JSONObject object) {
                HomeMineFragment.this.setBetThinInfo(object);
            }
        });
    }

    /**
     * EventBus calls onEventMainThread handlers on the main thread, so the views can be updated
     * directly here.
     */
    public void onEventMainThread(UserIntEvent e) {
        this.mUser = UserRepository.getUser();
        refreshView();
    }

    public void onEventMainThread(MessageEvent messageEvent) {
        updateMessageBadge(messageEvent.getCount());
    }

    private void getMineCards() {
        // The subscription is composed with the fragment's lifecycle binding so the result is tied
        // to the fragment's life.
        CourseRepository.INSTANCE.getMineCards().compose(bindToLifecycle()).subscribe(new HttpSingleObserver<HomeMineCards>() {
            public void onSuccess(HomeMineCards mineCards) {
                // An empty or missing card list keeps the locally built tabs in place rather than
                // clearing the grid.
                if (!ListUtil.isEmpty(mineCards.getCards())) {
                    HomeMineFragment.this.mItems.clear();
                    HomeMineFragment.this.mItems.addAll(mineCards.getCards());
                    HomeMineFragment.this.multiTypeAdapter.notifyDataSetChanged();
                }
            }

            // Errors are swallowed, which leaves the grid showing the local tabs.
            public void onError(@NotNull Throwable e) {
            }
        });
    }
}
