package com.veldatia.one.ui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veldatia.one.R;
import com.veldatia.one.event.MessageEvent;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.status.FriendTimelineFragment;
import com.veldatia.one.status.NewChoicenessFragment;
import com.veldatia.one.ui.MainActivity;
import com.veldatia.one.ui.SearchContentActivity;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.ui.inter.IRefreshAndScrollHandle;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * Hosts three pages in a pager with a tab strip, plus a message badge. It listens for MessageEvent
 * on EventBus from onCreateView until onDestroyView.
 */
public class DiscoverFragment extends BaseFragment {

    /**
     * Index of FriendTimelineFragment in initFragmentList. Reordering that list means updating
     * this value.
     */
    public static final int    TAB_FRIEND = 2;
    @BindView(R.id.common_tab_layout)
    SlidingTabLayout           commonTabLayout;
    @BindView(R.id.viewpager)
    ViewPagerFixed             mViewpager;
    @BindView(R.id.todo)
    AppBarLayout appBarLayout;
    @BindView(R.id.fl_msg)
    FrameLayout flMsg;

    private List<Fragment>      mFragmentList = new ArrayList<>();
    /**
     * Titles handed to the adapter. The tab strip gets its own array in initViewPager, so both
     * must match mFragmentList in length and order.
     */
    private String[]            mTitleList    = {"发现", "精选", "好友圈"};
    private ArrayPagerAdapter   mAdapter;
    private QBadgeView          mMessageBadge;
    private Unbinder            mUnbinder;

    @OnClick({R.id.btn_search, R.id.fl_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                MobclickAgent.onEvent(getActivity(), "other_clickSearch");
                SearchContentActivity.comeOnBaby(getContext());
                break;
            case R.id.fl_msg:
                AccountRouter.toMsgCategoryActivity();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // Registered once per view creation and paired with the unregister in onDestroyView.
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
        // The app bar is pushed down by the status bar height on KitKat and later only. Earlier
        // versions get no top padding.
        int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? ViewUtils
                .getStatusBarHeight() : 0;
        appBarLayout.setPadding(0, statusBarHeight, 0, 0);
        initFragmentList();
        initViewPager();
        initMessageBadge();
    }

    private void initMessageBadge() {
        // The badge is built once per fragment view and starts hidden until a count is set.
        if (mMessageBadge == null) {
            mMessageBadge = new QBadgeView(getContext());
            mMessageBadge.bindTarget(flMsg);
            mMessageBadge.setShowShadow(false);
            mMessageBadge.setBadgeTextColor(Color.WHITE);
            mMessageBadge.setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary_red_color));
            mMessageBadge.hide(true);
        }
        // A MessageEvent posted before this fragment registered is not delivered, so the current
        // count is read from the host activity.
        if (getActivity() instanceof MainActivity) {
            updateMessageBadger(((MainActivity) getActivity()).getMessageCount());
        }
    }

    private void initViewPager() {
        mAdapter = new ArrayPagerAdapter(getChildFragmentManager(), mFragmentList, mTitleList);
        mViewpager.setAdapter(mAdapter);
        // With three pages, a limit of 2 keeps every page alive while switching tabs.
        mViewpager.setOffscreenPageLimit(2);
        commonTabLayout.setViewPager(mViewpager, new String[]{"发现", "精选", "好友"});
        // Opens on index 1, the NewChoicenessFragment page.
        mViewpager.setCurrentItem(1);
    }

    /**
     * Insertion order is the tab index that TAB_FRIEND and selectCourseTab rely on.
     */
    private void initFragmentList() {
        if (!mFragmentList.isEmpty()) {
            return;
        }
        mFragmentList.add(DiscoverSubFragment.newInstance());
        mFragmentList.add(new NewChoicenessFragment());
        mFragmentList.add(new FriendTimelineFragment());
    }

    private void showPopAdvertisement() {
        PopAdvertisementFragment.show(getChildFragmentManager(), 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        mMessageBadge = null;
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    private void updateMessageBadger(int messageCount) {
        if (mMessageBadge != null) {
            mMessageBadge.setBadgeNumber(messageCount);
        }
    }

    /**
     * Acts only on a current page that implements IRefreshAndScrollHandle, after 200 ms. The page
     * is captured at call time, so a swipe within the delay still refreshes the original page.
     */
    public void performRefresh() {
        final Fragment f = getCurrentFragment();
        if (f != null && f instanceof IRefreshAndScrollHandle) {
            mViewpager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (f != null)
                        ((IRefreshAndScrollHandle) f).onRefresh();
                }
            }, 200);
        }
    }

    public void performScrollTop() {
        final Fragment f = getCurrentFragment();
        if (f != null && f instanceof IRefreshAndScrollHandle) {
            mViewpager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (f != null)
                        ((IRefreshAndScrollHandle) f).onScrollTop();
                }
            }, 200);
        }
    }


    /**
     * Returns null before the pager is bound. Otherwise it maps the pager's current index into
     * mFragmentList.
     */
    private Fragment getCurrentFragment() {
        return (mViewpager != null && mFragmentList != null) ? mFragmentList.get(mViewpager.getCurrentItem()) :
                null;
    }

    public void selectCourseTab() {
        if (mViewpager != null) mViewpager.setCurrentItem(0);
    }

    public void selectFriendTab() {
        if (mViewpager != null) mViewpager.setCurrentItem(TAB_FRIEND);
    }

    /**
     * Forwards the parent's hidden state to every child fragment. Null entries in the manager's
     * list are skipped.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentManager childFragmentManager = getChildFragmentManager();
        for (Fragment fragment : childFragmentManager.getFragments()) {
            if (fragment != null) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name, so the
     * badge can be touched directly.
     */
    public void onEventMainThread(MessageEvent messageEvent) {
        updateMessageBadger(messageEvent.getCount());
    }

}
