/*
 * Shows two sport fragments in a ViewPager, titled "分类" and "常用", with a tab strip placed in the
 * action bar as a custom view. onCreate sets up the pager first and then the action bar, because
 * the tab strip is bound to the pager and needs it to exist. MainPagerAdapter pairs the fragment
 * list with a fixed title array by position.
 */
package com.veldatia.record;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.R;
import com.veldatia.one.ui.fragment.SportCommonFragment;
import com.veldatia.one.ui.fragment.SportGroupFragment;
import com.veldatia.one.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SportGroupActivity extends GestureActivity {

    static final String TAG = SportGroupActivity.class.getSimpleName();

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mSlidingTab;

    private List<Fragment> mContentFragments;
    private View mCustomView;

    @Override
    public void onCreate(Bundle outState) {
        super.onCreate(outState);
        setContentView(R.layout.sport_group);
        findViews();
        initActionBar();
    }

    private void findViews() {
        // The fragment list must be built before it is handed to the adapter below.
        initFragments();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), mContentFragments));
    }

    private void initActionBar() {
        // Inflated with no parent because the view is handed to the action bar as its custom view.
        mCustomView = LayoutInflater.from(this).inflate(R.layout.right_actionbar_tab, null);
        mSlidingTab = (PagerSlidingTabStrip) mCustomView.findViewById(R.id.sliding_tabs);
        mSlidingTab.setViewPager(mViewPager);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(mCustomView);
    }

    private void initFragments() {
        mContentFragments = new ArrayList<Fragment>();
        mContentFragments.add(new SportGroupFragment());
        mContentFragments.add(new SportCommonFragment());
    }

    class MainPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;
        /**
         * Titles match mFragments by index, so they must keep the order in which initFragments
         * adds the fragments; more fragments than titles would make getPageTitle index past the
         * array.
         */
        private String[] mTitles = {
                "分类", "常用"
        };

        public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
