/*
 * Renders the account "mine" screen and serves as the view for HomeMineHelper. The fragment
 * implements HomeMineHelper.HomeMineListener, creates the helper once its views are bound, asks it
 * for cards and data, and applies the results through the overridden listener methods: banners,
 * VIP styling, header, medal, report and reward dialogs. Card items live in mItems and are shown
 * through multiTypeAdapter on the recycler view. Data reloads whenever the fragment is both
 * visible and resumed. An EventBus subscription keeps the message badge count current from
 * onActivityCreated until onDestroyView.
 */
package com.veldatia.one.app.account.ui.fragment.mine;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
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

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.account.entity.AchievementRewardMessage;
import com.veldatia.one.app.account.ui.dialog.GiftDialog;
import com.veldatia.one.app.account.ui.dialog.LevelUpDialog;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.event.MessageEvent;
import com.veldatia.one.utils.IdentityUtils;
import com.veldatia.one.widgets.IdentityView;
import com.belnofen.common_library.account.AccountManagerKt;
import com.veldatia.core.app.BaseFragment;
import com.belnofen.common_library.common.UserRepositoryV2;
import com.belnofen.common_library.model.account.HomeMineCards;
import com.belnofen.common_library.model.account.VipStatusV2;
import com.belnofen.common_library.model.family.FamilyRoleBean;
import com.veldatia.one.model.OrderState;
import com.belnofen.common_library.model.tools.HomeMineAttachmentRsp;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

import q.rorbin.badgeview.QBadgeView;

public class HomeMineFragment extends BaseFragment implements
        HomeMineHelper.HomeMineListener {
    /**
     * Views bound by ButterKnife.bind in onCreateView; they can be used only from then until the
     * view is destroyed.
     */
    @BindView(R.id.ivEditor)
    ImageView ivEditor;
    @BindView(R.id.iv_order)
    ImageView ivOrder;
    @BindView(R.id.iv_coupon)
    ImageView ivCoupon;

    @BindView(R.id.ll_bind_phone)
    LinearLayout bindPhoneLayout;
    @BindView(R.id.tv_account_report)
    TextView mTvReport;

    @BindView(R.id.view_profile)
    View mViewProfile;
    @BindView(R.id.mine_vip_tip)
    HomeMineVipTipView mVipTipView;
    @BindView(R.id.tv_personal_tip)
    TextView mTvVipTip;
    @BindView(R.id.ll_mine_vip_counselor)
    LinearLayout mLlVipCounselor;


    @BindView(com.belnofen.baby_library.R.id.appbar)
    LinearLayout appBarLayout;
    @BindView(R.id.view_setting_badge)
    View settingRedPoint;


    @BindView(R.id.ll_vip_common)
    LinearLayout mLlVipCommon;

    @BindView(R.id.ll_mine_not_vip_health_top)
    LinearLayout mLlNotVipTop;
    @BindView(R.id.line_circle)
    View line_circle;
    @BindView(R.id.ivMedalIcon)
    ImageView ivMedalIcon;
    @BindView(R.id.family_view)
    HomeMineFamilyView mFamilyView;
    @BindView(R.id.tvMedal)
    TextView tvMedal;
    @BindView(R.id.ll_mine_partner)
    LinearLayout ll_mine_partner;


    @BindView(R.id.ll_open_vip)
    LinearLayout mLlOpenVip;
    @BindView(R.id.tvUsername)
    TextView tvUsername;

    @BindView(R.id.fl_msg)
    FrameLayout flMsg;

    @BindView(R.id.ll_vip_evaluation)
    LinearLayout mLlVipEvaluation;

    @BindView(R.id.identity_view)
    IdentityView identityView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.llMedal)
    View llMedal;
    @BindView(R.id.ll_confirm_goods)
    LinearLayout mLlConfirmGoods;
    @BindView(R.id.tv_coupon_invalid)
    TextView mTvCouponInvalid;
    @BindView(R.id.cl_account_report)
    ConstraintLayout mClReport;
    @BindView(R.id.img_account_report)
    ImageView mImgReport;
    @BindView(R.id.tv_vip_time_tip)
    TextView mTvVipTimeTip;
    /**
     * Created lazily in setMessageBadge and cleared in onDestroyView, so each new view hierarchy
     * gets its own badge attached to flMsg.
     */
    private QBadgeView mMessageBadge;

    public static final String GET_UP_EARLY_LINK_URL = "https://shop.example/store/pages/group_morning_list";

    /**
     * Null until onViewCreated, which is why onClick and loadData check it before use.
     */
    private HomeMineHelper mHomeMineHelper;
    /**
     * The same list is handed to the adapter in initRecyclerView, so getMineCards refreshes the
     * list by replacing this list's contents rather than the reference.
     */
    private final Items mItems = new Items();
    private final MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();

    // Shows the edit icon only when the user name is not ellipsized
    private final Runnable usernameRunnable = () -> {
        // The layout is null until the text view has been laid out; setHeadView posts this
        // runnable so that it normally runs after layout.
        if (tvUsername.getLayout() == null) {
            return;
        }
        int lines = tvUsername.getLineCount();
        // Only the last line is checked: an ellipsis count of 0 shows the edit icon, while any
        // truncation (for example 4 hidden characters) hides it.
        int error = tvUsername.getLayout().getEllipsisCount(lines - 1);
        ivEditor.setVisibility(error == 0 ? View.VISIBLE : View.GONE);
    };

    @OnClick({2131298035, 2131297802, R.id.fl_msg, 2131301112, 2131301201, 2131301188, 2131301091, 2131301102,
            2131301070, 2131298448, 2131298453, 2131298437, 2131298231, 2131298232, 2131298236, 2131298233, 2131298266,
            2131298077, 2131298234, 2131298230, 2131299867, 2131298228, 2131298235, 2131296716, 2131298229, 2131297988})

    @SensorsDataInstrumented
    public void onClick(View viewId) {
        if (isDetached() || mHomeMineHelper == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(viewId);
            return;
        }
        // The report card is handled by the helper directly and returns before the shared click
        // handler runs.
        if (viewId.getId() == R.id.cl_account_report) {
            if (mHomeMineHelper != null) {
                mHomeMineHelper.clickDataFile();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(viewId);
            return;
        }
        // The settings red point is cleared locally first; the click itself still falls through to
        // the shared handler.
        if (viewId.getId() == R.id.iv_setting) {
            settingRedPoint.setVisibility(View.GONE);
        }
        // All other ids go to HomeMineClickUtils along with the helper's current user and user
        // data objects.
        HomeMineClickUtils.INSTANCE.onClick(getActivity(), viewId.getId(), mHomeMineHelper.getUser(), mHomeMineHelper.getUserDataBean());
        SensorsDataAutoTrackHelper.trackViewOnClick(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.account_frag_home_mine, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Pushes the app bar content down by the status bar height on API 19 and later, and by 0
        // below that.
        appBarLayout.setPadding(
                0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                        ViewUtils.getStatusBarHeight() : 0, 0, 0);
        // Created here rather than in onCreate, so callbacks arriving from the helper can rely on
        // views that are already bound.
        mHomeMineHelper = new HomeMineHelper(getActivity(), getContext(), this);
        HomeMineViewUtils.INSTANCE.initRecyclerView(recyclerView, mItems, multiTypeAdapter, getActivity());
        // Cards are requested once per view creation, while the remaining data is refreshed
        // through loadData.
        mHomeMineHelper.getMineCards();
        // The partner entry and its divider line are always shown or hidden together.
        if (UserRepositoryV2.getCircleFriendSwitchStatus()) {
            ll_mine_partner.setVisibility(View.VISIBLE);
            line_circle.setVisibility(View.VISIBLE);
        } else {
            ll_mine_partner.setVisibility(View.GONE);
            line_circle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the initial count from MainActivity before registering; later MessageEvents then
        // keep the count updated.
        setMessageBadge();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden by a transaction is not visible, so it skips the load here;
        // onHiddenChanged loads it when the fragment is shown again.
        if (isVisible()) {
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // If the fragment is hidden, or shown while not resumed, the VIP tip flipping is stopped
        // instead of loading data.
        if (isVisible() && isResumed()) {
            loadData();
        } else {
            mVipTipView.stopViewFlip();
        }
    }

    private void loadData() {
        if (mHomeMineHelper != null) {
            mHomeMineHelper.getData();
        }
    }

    private void setMessageBadge() {
        if (mMessageBadge == null) {
            mMessageBadge = new QBadgeView(getContext());
            HomeMineViewUtils.INSTANCE.initMessageBadge(getContext(), mMessageBadge, flMsg);
        }
        // The count is read only when the host is MainActivity; under any other host the badge
        // keeps its initial state.
        if (getActivity() instanceof MainActivity) {
            HomeMineViewUtils.INSTANCE.updateMessageBadge(mMessageBadge, ((MainActivity) getActivity()).getMessageCount());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHomeMineHelper != null) {
            mHomeMineHelper.onDestroyView();
        }
        // Mirrors the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
        mMessageBadge = null;
    }

    @Override
    public void getOrderCount(OrderState orderState) {
        // These icons act as indicators, visible only when the respective count is above zero.
        ivOrder.setVisibility(orderState.initial > 0 ? View.VISIBLE : View.GONE);
        ivCoupon.setVisibility(orderState.coupon_count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getMineCards(HomeMineCards homeMineCards) {
        // Full replace followed by notifyDataSetChanged; an empty card list leaves the recycler
        // empty.
        mItems.clear();
        mItems.addAll(homeMineCards.getCards());
        multiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNotVip(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTvVipTimeTip.setVisibility(View.VISIBLE);
            mTvVipTimeTip.setText(text);
            mTvVipTimeTip.setTextColor(Color.WHITE);
        } else {
            mTvVipTimeTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVipRemainTime(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTvVipTimeTip.setVisibility(View.VISIBLE);
            mTvVipTimeTip.setText(text);
            mTvVipTimeTip.setTextColor(Color.parseColor("#ffdc7b"));
        } else {
            mTvVipTimeTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHeadView(String name, String avatarUrl, int gender, int age, int height) {
        // Visitors get the fixed "请注册" prompt and the default avatar, and the supplied name and
        // URL are ignored.
        if (AccountManagerKt.checkVisitor()) {
            tvUsername.setText("请注册");
            identityView.getAvatarIv().setImageResource(R.drawable.img_default_avatar);
        } else {

            // An empty name keeps whatever text was shown before, and no ellipsis check is posted.
            if (!TextUtils.isEmpty(name)) {
                tvUsername.setText(name);
                tvUsername.post(usernameRunnable);
            }
            ImageLoaderProxy.loadCircle(this, avatarUrl, R.drawable.img_default_avatar,
                    identityView.getAvatarIv());
        }
    }


    @Override
    public void setIsVip(boolean isVip) {
        // VIP uses #494A5B and everyone else common_color_00C4B3; the app bar always takes this
        // colour, while the profile area uses an image for VIP and the plain colour otherwise.
        int color = 0;
        if (isVip) {
            color = Color.parseColor("#494A5B");
        } else {
            color = MyApplication.getContext().getResources()
                    .getColor(R.color.common_color_00C4B3);
        }
        IdentityUtils.setEasyVipStatus(isVip, identityView);
        appBarLayout.setBackgroundColor(color);
        if (isVip) {
            mViewProfile.setBackgroundResource(R.drawable.img_bg_me_circle_my_new);
            llMedal.setBackgroundResource(R.drawable.shape_account_medal_vip);
        } else {
            mViewProfile.setBackgroundColor(color);
            llMedal.setBackgroundResource(R.drawable.shape_account_medal);
        }
        // The VIP common block and the non-VIP top block are mutually exclusive.
        mLlVipCommon.setVisibility(isVip ? View.VISIBLE : View.GONE);
        mLlNotVipTop.setVisibility(isVip ? View.GONE : View.VISIBLE);
    }


    @Override
    public void setUserVipIng() {
        mLlConfirmGoods.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVipInactive() {
        mLlOpenVip.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserEvaluated() {
        mLlVipEvaluation.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBindPhone() {
        bindPhoneLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setBannerNone() {
        mLlVipEvaluation.setVisibility(View.GONE);
        bindPhoneLayout.setVisibility(View.GONE);
        mLlConfirmGoods.setVisibility(View.GONE);
        mLlOpenVip.setVisibility(View.GONE);
    }

    /**
     * greenrobot EventBus delivers events to methods with this name on the main thread, so the
     * badge can be updated directly.
     */
    public void onEventMainThread(MessageEvent event) {
        HomeMineViewUtils.INSTANCE.updateMessageBadge(mMessageBadge, event.getCount());
    }


    @Override
    public void setCounselor(String pureText) {
        // The counselor row is hidden for visitors. The tip text is updated only when it is
        // non-empty; otherwise the previous text and visibility stay.
        if (AccountManagerKt.checkVisitor()) {
            mLlVipCounselor.setVisibility(View.GONE);
        } else {
            mLlVipCounselor.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(pureText)) {
            mTvVipTip.setVisibility(View.VISIBLE);
            mTvVipTip.setText(pureText);
        }
    }

    @Override
    public void setVipTipData(VipStatusV2 vipStatus) {
        if (mVipTipView != null) {
            mVipTipView.setData(vipStatus);
        }
    }

    @Override
    public void refreshFamilyView(List<FamilyRoleBean> list) {
        if (mFamilyView != null) {
            mFamilyView.refreshView(list);
        }
    }

    @Override
    public void showSettingPoint(boolean show) {
        if (show) {
            settingRedPoint.setVisibility(View.VISIBLE);
        } else {
            settingRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHomeMedal(HomeMineAttachmentRsp rsp) {
        if (rsp == null) return;
        // Inserts the badge count from the response into the account_medal string template; a null
        // response leaves the medal area unchanged.
        tvMedal.setText(String.format(getString(R.string.account_medal), rsp.getBadge_count()));
        ImageLoaderProxy.load(rsp.getBadge_url(), R.drawable.account_ic_medal, ivMedalIcon);
    }

    @Override
    public void setCouponInvalid(@Nullable SpannableString text) {
        // A null text hides the line, and any non-null text, even an empty one, shows it.
        if (text == null) {
            mTvCouponInvalid.setVisibility(View.GONE);
        } else {
            mTvCouponInvalid.setVisibility(View.VISIBLE);
            mTvCouponInvalid.setText(text);
        }
    }

    @Override
    public void setReport(@Nullable String title, @Nullable String imageUrl) {
        // Visibility depends on the title alone; imageUrl is passed to the loader even when it is
        // null.
        if (title == null) {
            mClReport.setVisibility(View.GONE);
        } else {
            mClReport.setVisibility(View.VISIBLE);
            mTvReport.setText(title);
            ImageLoaderProxy.load(getActivity(), imageUrl, mImgReport);
        }
    }

    @Override
    public void getAchievementRewards(@NotNull AchievementRewardMessage message) {
        // A dialog appears only for the "level_up" or "gift" types with non-null content, and
        // other types are ignored. Tapping the dialog calls the helper's checkMessage.
        if (!TextUtils.isEmpty(message.getMsg_type())) {
            if ("level_up".equals(message.getMsg_type()) && message.getContent() != null) {
                new LevelUpDialog()
                        .setMessage(message.getContent())
                        .setOnClickListener(() -> {
                            mHomeMineHelper.checkMessage();
                            return null;
                        })
                        .show(getActivity().getSupportFragmentManager(), "AchievementRewardDialog");
            } else if ("gift".equals(message.getMsg_type()) && message.getContent() != null) {
                new GiftDialog()
                        .setMessage(message.getContent())
                        .setOnClickListener(() -> {
                            mHomeMineHelper.checkMessage();
                            return null;
                        })
                        .show(getActivity().getSupportFragmentManager(), "GiftDialog");
            }
        }
    }
}
