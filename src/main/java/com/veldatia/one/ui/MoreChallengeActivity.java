/*
 * Shows challenges in two tabs: a ViewPager fed by prebuilt ChallengeListFragment instances and a
 * PagerSlidingTabStrip titled from TITLES. onCreate injects the views first because initViewPager
 * uses mViewPager and mTabs, and initFragments fills mFragments before the adapter is set, since
 * getCount reads its size. The second tab's fragment is told to pull only on its first selection,
 * tracked by isHistoryLoad.
 */
package com.veldatia.one.ui;

import com.veldatia.core.app.BaseActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.one.R;
import com.veldatia.one.ui.fragment.ChallengeListFragment;
import com.veldatia.one.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MoreChallengeActivity extends BaseActivity {

    /**
     * Index 0 is newInstance(false) and index 1 is newInstance(true); the order must match TITLES.
     */
    List<ChallengeListFragment> mFragments = new ArrayList<>();

    @InjectView(R.id.sliding_tabs) PagerSlidingTabStrip mTabs;
    @InjectView(R.id.viewpager) ViewPager mViewPager;
    PagerAdapter mAdapter;
    /**
     * False until tab 1 is first selected, and never reset while the activity lives, so pull runs
     * at most once.
     */
    boolean isHistoryLoad;
    /**
     * Tab titles by index; getPageTitle indexes this array directly, so it needs at least as many
     * entries as mFragments.
     */
    private static final String[] TITLES = new String[]{
            "全部",
            "挑战史"
    };

    public static void startMe(Context srcContext) {
        Intent intent = new Intent(srcContext, MoreChallengeActivity.class);
        srcContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_challenge);
        // Must come before init, which uses the injected mViewPager and mTabs.
        ButterKnife.inject(this);

        init();
    }

    private void init() {
        initFragments();
        initViewPager();
    }

    private void initFragments() {
        mFragments.add(ChallengeListFragment.newInstance(false));
        mFragments.add(ChallengeListFragment.newInstance(true));
    }

    private void initViewPager() {
        mAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabs.setViewPager(mViewPager);
        mTabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // the history tab is loaded lazily on its first selection
                if (1 == position && !isHistoryLoad) {
                    isHistoryLoad = true;
                    mFragments.get(position).pull();
                }
            }
        });
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The prebuilt fragments are returned here; instantiateItem keeps mFragments in step
            // with the fragments the pager shows, so mFragments.get(1) in the page listener is
            // the shown one.
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter returns a fragment already held by the FragmentManager for this
            // position if there is one, and only otherwise calls getItem.
            ChallengeListFragment fragment =
                    (ChallengeListFragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Two pages, one per fragment added in initFragments.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
