/*
 * Hosts the discover tab: a view pager of child fragments with a sliding tab strip, buttons for
 * search, messages and a food page, and a message badge. The first child fragment is always
 * present, and a second is added only for non-visitors; the tab titles follow the same rule. The
 * badge count comes from MainActivity when the view is built and later from MessageEvents
 * delivered by EventBus, which is registered in onCreateView and unregistered in onDestroyView.
 * Public methods let a caller refresh or scroll the current page, or switch pages.
 */
package com.veldatia.one.app.discover.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veldatia.one.ui.inter.IRefreshAndScrollHandle;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.discover.bean.DiscoverRedDotInformation;
import com.veldatia.one.app.discover.ui.activity.DiscoverSearchActivity;
import com.veldatia.one.app.home.ui.activity.diet.DietPlazaActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.event.MessageEvent;
import com.veldatia.one.ui.fragment.PopAdvertisementFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.belnofen.common_library.account.AccountManagerKt;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.veldatia.core.app.BaseFragment;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment {

    /**
     * Page index that selectFriendTab passes to the view pager.
     */
    public static final int TAB_FRIEND = 2;

    @BindView(R.id.fl_food_square)
    FrameLayout fl_food_square;
    @BindView(R.id.fl_msg)
    FrameLayout flMsg;
    @BindView(R.id.viewpager)
    ViewPagerFixed mViewpager;
    @BindView(R.id.tab_layout)
    SlidingTabLayout commonTabLayout;
    @BindView(R.id.todo)
    AppBarLayout appBarLayout;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Titles for the pager adapter; for a visitor, the tab strip gets a one-title list instead.
     */
    private String[] mTitleList = {"\u7cbe\u9009", "\u597d\u53cb\u5708"};

    private DiscoverRedDotInformation discoverRedDotInformation;
    private Unbinder mUnbinder;

    /**
     * Search and messages first record the page for registration statistics and go on only when
     * clickPermissionValidation passes; the food square opens without that check.
     */
    @OnClick({R.id.tv_search, R.id.fl_msg, R.id.fl_food_square})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                AccountManagerKt.statisticsRegistrationPage("community_interact");
                if (AccountManagerKt.clickPermissionValidation()) {
                    MobclickAgent.onEvent(getActivity(), "other_clickSearch");
                    DiscoverSearchActivity.comeOnBaby(getContext());
                }
                break;
            case R.id.fl_msg:
                AccountManagerKt.statisticsRegistrationPage("community_interact");
                if (AccountManagerKt.clickPermissionValidation()) {
                    SensorsUtils.viewInformMessages(getActivity(), getResources().getString(R.string.source_partner_page));
                    AccountRouter.toMsgCategoryActivity();
                }
                break;
            case R.id.fl_food_square:
                SensorsUtils.toMealPackChannel(MyApplication.getContext(), "discover");
                DietPlazaActivity.start(getActivity());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        showPopAdvertisement();
    }

    private void initView() {
        // On KitKat and later the app bar is padded down by the status bar height; below KitKat no
        // padding is added.
        appBarLayout.setPadding(0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? ViewUtils.getStatusBarHeight() : 0, 0, 0);
        initFragmentList();
        initViewPager();
        initMessageBadge();
    }

    private void initMessageBadge() {
        // Created once per view, since it is bound to the current message frame.
        if (discoverRedDotInformation == null) {
            discoverRedDotInformation = new DiscoverRedDotInformation(getContext(), flMsg);
        }
        // The starting count is read only when the host is MainActivity; otherwise the badge waits
        // for the next MessageEvent.
        if (getActivity() instanceof MainActivity) {
            updateMessageBadger(((MainActivity) getActivity()).getMessageCount());
        }
    }

    private void updateMessageBadger(int codeCount) {
        if (discoverRedDotInformation != null) {
            discoverRedDotInformation.updateMessageBadger(codeCount);
        }

    }
    private void initViewPager() {
        ArrayPagerAdapter mArrayPagerAdapter = new ArrayPagerAdapter(getChildFragmentManager(), mFragmentList, mTitleList);
        mViewpager.setAdapter(mArrayPagerAdapter);
        // Keeps one page on each side of the current page alive while off screen.
        mViewpager.setOffscreenPageLimit(1);
        String[] newChoice = {"\u7cbe\u9009"};
        // A visitor gets a single tab title, matching the single fragment built in
        // initFragmentList.
        String[] titleList = AccountManagerKt.checkVisitor() ? newChoice : mTitleList;
        commonTabLayout.setViewPager(mViewpager, titleList);
        mViewpager.setCurrentItem(0);
    }

    private void initFragmentList() {
        // The field outlives the view, so fragments are built once per fragment instance and
        // reused when the view is recreated.
        if (!mFragmentList.isEmpty()) {
            return;
        }
        mFragmentList.add(new NewChoiceFragment());
        if (!AccountManagerKt.checkVisitor()) {
            mFragmentList.add(new FriendTimelineFragment());
        }
    }

    private void showPopAdvertisement() {
        // Shown through the child fragment manager each time the view is created.
        PopAdvertisementFragment.show(getChildFragmentManager(), 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Dropping the badge lets initMessageBadge build a new one against the next view's message
        // frame.
        discoverRedDotInformation = null;
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * The current page's onRefresh runs 200 ms later, posted on the pager; pages that do not
     * implement IRefreshAndScrollHandle are ignored.
     */
    public void performRefresh() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IRefreshAndScrollHandle) {
            mViewpager.postDelayed(((IRefreshAndScrollHandle) fragment)::onRefresh, 200);
        }
    }

    /**
     * Works like performRefresh, but calls onScrollTop.
     */
    public void performScrollTop() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof IRefreshAndScrollHandle) {
            mViewpager.postDelayed(((IRefreshAndScrollHandle) fragment)::onScrollTop, 200);
        }
    }

    /**
     * Maps the pager's current index into mFragmentList, and returns null while the pager view is
     * not bound.
     */
    private Fragment getCurrentFragment() {
        if (mViewpager != null && mFragmentList != null) {
            return mFragmentList.get(mViewpager.getCurrentItem());
        }
        return null;
    }

    /**
     * Selects page 0; does nothing when no view is bound.
     */
    public void selectCourseTab() {
        if (mViewpager == null) {
            return;
        }
        mViewpager.setCurrentItem(0);
    }

    public void selectFriendTab() {
        if (mViewpager == null) {
            return;
        }
        mViewpager.setCurrentItem(TAB_FRIEND);
    }

    /**
     * Passes the hidden state on to each child fragment the child manager holds, skipping null
     * entries.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : childFragments) {
            if (fragment != null) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    /**
     * 收到未读消息数改变的消息时,更新消息图标
     */
    public void onEventMainThread(MessageEvent event) {
        updateMessageBadger(event.getCount());
    }

}
