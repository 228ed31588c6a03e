/*
 * Shows a two-page pager with a tab strip above it. Page 0 is HomeFragment and page 1 is
 * HomeTimelineFragment; both are created once in onAttach and served by a
 * FragmentStatePagerAdapter on the child fragment manager. Tapping a tab moves the pager, and
 * swiping the pager moves the tab selection, so the two stay in step. Reselecting the second tab,
 * or a call to loadFirst, asks the timeline fragment to load its first page. If the timeline does
 * not exist yet, loadFirst retries once after half a second, and onDestroy drops any pending
 * retry.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.BaseFragment;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

public class CoupleFragment extends BaseFragment {

    private static final String TAB_HOME              = "发现";
    private static final String TAB_HOME_TIME_LINE    = "动态";

    private static final int    PAGE_COUNT            = 2;

    private ViewPager           mViewPager;
    private TabLayout           mViewTabs;

    /**
     * Carries only the delayed loadFirst retry; onDestroy clears its queue so the retry cannot
     * fire on a destroyed fragment.
     */
    private Handler             mHandler              = new Handler();

    private BaseFragment        mHomeTimeline;
    private BaseFragment        mHome;

    private MainActivity        mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity; any other activity throws
        // ClassCastException here.
        mActivity = (MainActivity) activity;
        // Both pages are built before onCreateView, so getItem and loadFirst find instances from
        // attach onward; each new attach replaces them.
        mHomeTimeline = new HomeTimelineFragment();
        mHome = new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_couple, null);
        mViewTabs = (TabLayout) view.findViewById(R.id.view_tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);

        // Tabs are added in adapter order, so a tab's position is also its pager index: 0 is the
        // home page and 1 is the timeline.
        mViewTabs.addTab(mViewTabs.newTab().setText(TAB_HOME));
        mViewTabs.addTab(mViewTabs.newTab().setText(TAB_HOME_TIME_LINE));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the visible timeline tab reloads its first page; reselecting
                // position 0 does nothing.
                switch (tab.getPosition()) {
                    case 1:
                        mHomeTimeline.loadFirst();
                        break;
                    default:
                        break;
                }
            }
        });
        // Swipes update the selected tab, and the listener above turns tab taps into page changes.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mViewTabs));
        // Using the child fragment manager ties the page fragments to this fragment's lifecycle,
        // not the activity's.
        mViewPager.setAdapter(new CouplePagerAdapter(getChildFragmentManager()));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadFirst() {
        super.loadFirst();
        // The timeline is null only before onAttach; in that case one retry runs after 500 ms, and
        // if it is still null then nothing loads.
        if (mHomeTimeline != null) {
            mHomeTimeline.loadFirst();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mHomeTimeline != null) {
                        mHomeTimeline.loadFirst();
                    }
                }
            }, 500);
        }
    }

    /**
     * Hands out the two fragments created in onAttach, without building new ones; any position
     * other than 0 gets the timeline.
     */
    private class CouplePagerAdapter extends FragmentStatePagerAdapter {

        public CouplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    fragment = mHome;
                    break;

                case 1:
                    fragment = mHomeTimeline;
                    break;

                default:
                    fragment = mHomeTimeline;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
