/*
 * Hosts two swipeable tabs, NewChoicenessFragment and FriendTimelineFragment, under an app bar
 * with buttons for search, messages and the diet plaza. onCreateView binds the views and registers
 * with EventBus, and onDestroyView unregisters. Each MessageEvent updates the unread badge on the
 * message button. The child fragments are created once and kept in mFragmentList. The pager
 * adapter, getCurrentFragment and the delayed refresh and scroll-to-top calls all index that list
 * by pager position. Hidden-state changes are forwarded to the child fragments.
 */
package com.veldatia.one.app.community.ui.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.ui.inter.IRefreshAndScrollHandle;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.discover.ui.activity.DiscoverSearchActivity;
import com.veldatia.one.app.home.ui.activity.diet.DietPlazaActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.shop.ui.fragment.FriendTimelineFragment;
import com.veldatia.one.event.MessageEvent;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.ui.fragment.PopAdvertisementFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class DiscoverFragment extends BaseFragment {

    public static final int TAB_FRIEND = 2;

    @BindView(R.id.todo)
    AppBarLayout appBarLayout;

    @BindView(R.id.tab_layout)
    SlidingTabLayout commonTabLayout;

    @BindView(R.id.fl_food_square)
    FrameLayout fl_food_square;

    @BindView(R.id.vp_discover)
    ViewPagerFixed mViewpager;

    @BindView(R.id.fl_msg)
    FrameLayout flMsg;

    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Tab titles, in the same order as mFragmentList, so index 0 labels the first child fragment.
     */
    private String[] mTitleList = {"精选", "好友圈"};

    private QBadgeView mMessageBadge;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        ButterKnife.bind(this, view);
        // Registered together with view creation so that each registration is paired with the
        // unregister in onDestroyView.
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
        // On KitKat and later the app bar is padded down by the status bar height; earlier
        // versions get no top padding.
        appBarLayout.setPadding(0, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ?
                ViewUtils.getStatusBarHeight() : 0, 0, 0);
        initFragmentList();
        initViewPager();
        initMessageBadge();
    }

    private void initMessageBadge() {
        // The badge is built and attached to the message button only once, starting hidden; later
        // calls only refresh its count.
        if (mMessageBadge == null) {
            mMessageBadge = new QBadgeView(getContext());
            mMessageBadge.bindTarget(flMsg);
            mMessageBadge.setShowShadow(false);
            mMessageBadge.setBadgeTextColor(Color.WHITE);
            mMessageBadge.setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color
                    .primary_red_color));
            mMessageBadge.hide(true);
        }
        // Seeds the badge from MainActivity's current count; later changes arrive through
        // onEventMainThread.
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            updateMessageBadger(activity.getMessageCount());
        }
    }

    private void initViewPager() {
        ArrayPagerAdapter mAdapter = new ArrayPagerAdapter(getChildFragmentManager(),
                mFragmentList,
                mTitleList);
        mViewpager.setAdapter(mAdapter);
        // With two pages, a limit of 1 keeps both tabs' fragments alive while switching between
        // them.
        mViewpager.setOffscreenPageLimit(1);
        commonTabLayout.setViewPager(mViewpager, mTitleList);
        mViewpager.setCurrentItem(0);
    }

    private void initFragmentList() {
        // The list is filled only once, so a recreated view reuses the same child fragment
        // instances.
        if (!mFragmentList.isEmpty()) {
            return;
        }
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
    }

    @SensorsDataInstrumented
    @OnClick({R.id.tv_msg, R.id.fl_msg, R.id.fl_food_square})
    public void onClick(View view) {
        // Each target sends its own analytics event before navigating, and the Sensors click
        // record runs after the switch for every click.
        switch (view.getId()) {
            case R.id.tv_msg:
                MobclickAgent.onEvent(getActivity(), "other_clickSearch");
                DiscoverSearchActivity.comeOnBaby(getContext());
                break;

            case R.id.fl_msg:
                SensorsUtils.viewInformMessages(getActivity(), getResources().getString(R.string
                        .source_partner_page));
                AccountRouter.toMsgCategoryActivity();
                break;

            case R.id.fl_food_square:
                SensorsUtils.toMealPackChannel(MyApplication.getContext(), "discover");
                DietPlazaActivity.start(getActivity());
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void updateMessageBadger(int count) {
        // Skips updates that arrive before the badge has been created.
        if (null == mMessageBadge) {
            return;
        }
        mMessageBadge.setBadgeNumber(count);
    }

    public void performRefresh() {
        Fragment f = getCurrentFragment();
        // Only a child that implements IRefreshAndScrollHandle is refreshed, and the call runs 200
        // ms later on the pager's message queue.
        if (f instanceof IRefreshAndScrollHandle) {
            mViewpager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (f == null) {
                        return;
                    }
                    IRefreshAndScrollHandle scrollHandlerFragment = (IRefreshAndScrollHandle) f;
                    scrollHandlerFragment.onRefresh();
                }
            }, 200L);
        }
    }

    public void performScrollTop() {
        Fragment fragment = getCurrentFragment();
        // Works like performRefresh but asks the current child to scroll to its top after 200 ms.
        if (fragment instanceof IRefreshAndScrollHandle) {
            mViewpager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragment == null) {
                        return;
                    }

                    IRefreshAndScrollHandle scrollHandlerFragment = ((IRefreshAndScrollHandle)
                            fragment);
                    scrollHandlerFragment.onScrollTop();
                }
            }, 200L);
        }
    }


    /**
     * Maps the pager's current position to mFragmentList; returns null before the view is bound.
     */
    private Fragment getCurrentFragment() {
        if (mViewpager != null && mFragmentList != null) {
            return mFragmentList.get(mViewpager.getCurrentItem());
        }
        return null;
    }

    public void selectCourseTab() {
        // Returns early before the view is bound; position 0 is the first tab.
        if (mViewpager == null) {
            return;
        }
        mViewpager.setCurrentItem(0);
    }

    public void selectFriendTab() {
        if (mViewpager == null) {
            return;
        }
        mViewpager.setCurrentItem(2);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes the new hidden state to each child fragment in turn, skipping null entries in the
        // child manager's list.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment == null) {
                continue;
            }
            fragment.onHiddenChanged(hidden);
        }
    }

    /**
     * EventBus calls this on the main thread for each posted MessageEvent; it sets the badge to
     * the event's count.
     */
    public void onEventMainThread(MessageEvent messageEvent) {
        updateMessageBadger(messageEvent.getCount());
    }

}
