/*
 * Hosts the diet plaza: six category pages in a ViewPager with tabs, and a calorie filter panel
 * that applies to all of them at once. onCreate binds the layout, attaches the activity-scoped
 * DietPlazaVM to the binding, then builds the pages and wires the listeners. Choosing a filter
 * updates the label and the filter view, then pushes the type into every page fragment through
 * onRefreshDietPlaza. The back arrow and filter toggle reach the activity as ViewModel events
 * observed here. The back key closes the filter panel before leaving the screen.
 */
package com.veldatia.one.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.databinding.ActivityDietPlazaBinding;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.ui.fragment.DietPlazaCategoryFragment;
import com.veldatia.one.ui.viewmodel.DietPlazaVM;
import com.veldatia.one.widgets.DietPlazaFilterView;

import java.util.ArrayList;
import java.util.List;

public class DietPlazaActivity extends GestureActivity {
    /**
     * Tab titles; their order and count fix the page order and getCount, so they must match
     * initFragments.
     */
    private static final String[] TITLES = {"推荐", "早餐", "午餐", "晚餐", "加餐", "最新"};

    /**
     * Category ids sent to the fragments; they differ from tab positions, for example tab 0 uses 5
     * and tab 5 uses 6.
     */
    private static final int CATEGORY_RECOMMEND = 5;
    private static final int CATEGORY_BREAKFAST = 1;
    private static final int CATEGORY_LUNCH = 2;
    private static final int CATEGORY_DINNER = 3;
    private static final int CATEGORY_ADD_MEAL = 4;
    private static final int CATEGORY_NEW = 6;

    /**
     * Calorie filter types shared with the filter view and the fragments.
     */
    public static final int CALORY_TYPE_ALL = 1;
    public static final int CALORY_TYPE_LESS_THAN_300 = 2;
    public static final int CALORY_TYPE_BETWEEN_300_AND_400 = 3;
    public static final int CALORY_TYPE_BETWEEN_400_AND_500 = 4;
    public static final int CALORY_TYPE_MORE_THAN_500 = 5;

    private DietPlazaFragmentAdapter mAdapter;
    /**
     * Fragments indexed by tab position, read by getItem and refreshed by onRefreshDietPlaza.
     */
    private List<DietPlazaCategoryFragment> mFragmentList = new ArrayList<>();
    private ActivityDietPlazaBinding mBinding;
    private DietPlazaVM mDietPlazaVM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_plaza);
        mBinding = ActivityDietPlazaBinding.bind(findViewById(R.id
                .activity_diet_plaza_root));
        // ViewModelProviders scopes the ViewModel to this activity, so it outlives configuration
        // changes.
        mDietPlazaVM = ViewModelProviders.of(this).get(DietPlazaVM.class);
        mBinding.setVm(mDietPlazaVM);

        initView();
        initListener();
    }

    private void initView() {
        hideToolBar();
        initFragments();
        mAdapter = new DietPlazaFragmentAdapter(getSupportFragmentManager());
        mBinding.vpDietPlaza.setAdapter(mAdapter);
        // With six pages, a limit of 5 keeps every page within range of the current one, so all
        // fragments stay created.
        mBinding.vpDietPlaza.setOffscreenPageLimit(5);
        mBinding.layoutTab.setupWithViewPager(mBinding.vpDietPlaza);
        // Starts with the "all" filter, matching the type each fragment is created with.
        mBinding.viewDietPlazaFilter.setFilterType(CALORY_TYPE_ALL);
    }

    /**
     * Cleared first so repeated calls do not stack pages; the add order must follow TITLES.
     */
    private void initFragments() {
        mFragmentList.clear();
        mFragmentList.add(DietPlazaCategoryFragment.newInstance(CATEGORY_RECOMMEND,
                CALORY_TYPE_ALL));
        mFragmentList.add(DietPlazaCategoryFragment.newInstance(CATEGORY_BREAKFAST,
                CALORY_TYPE_ALL));
        mFragmentList.add(DietPlazaCategoryFragment.newInstance(CATEGORY_LUNCH,
                CALORY_TYPE_ALL));
        mFragmentList.add(DietPlazaCategoryFragment.newInstance(CATEGORY_DINNER,
                CALORY_TYPE_ALL));
        mFragmentList.add(DietPlazaCategoryFragment.newInstance(CATEGORY_ADD_MEAL,
                CALORY_TYPE_ALL));
        mFragmentList.add(DietPlazaCategoryFragment.newInstance(CATEGORY_NEW,
                CALORY_TYPE_ALL));
    }

    private void initListener() {
        mBinding.viewDietPlazaFilter.setOnFilterTypeSelectListener(new DietPlazaFilterView
                .OnFilterTypeSelectListener() {
            @Override
            public void onSelect(int filterType) {
                // An unknown type leaves the label and filter view unchanged but still resets the
                // arrow and refreshes the pages.
                if (filterType == CALORY_TYPE_ALL) {
                    mBinding.tvFilterName.setText("全部");
                    mBinding.viewDietPlazaFilter.setFilterType
                            (CALORY_TYPE_ALL);
                } else if (filterType == CALORY_TYPE_LESS_THAN_300) {
                    mBinding.tvFilterName.setText("少于300千卡");
                    mBinding.viewDietPlazaFilter.setFilterType(
                            CALORY_TYPE_LESS_THAN_300);
                } else if (filterType == CALORY_TYPE_BETWEEN_300_AND_400) {
                    mBinding.tvFilterName.setText("300~400千卡");
                    mBinding.viewDietPlazaFilter.setFilterType(
                            CALORY_TYPE_BETWEEN_300_AND_400);
                } else if (filterType == CALORY_TYPE_BETWEEN_400_AND_500) {
                    mBinding.tvFilterName.setText("400~500千卡");
                    mBinding.viewDietPlazaFilter.setFilterType(
                            CALORY_TYPE_BETWEEN_400_AND_500);
                } else if (filterType == CALORY_TYPE_MORE_THAN_500) {
                    mBinding.tvFilterName.setText("大于500千卡");
                    mBinding.viewDietPlazaFilter.setFilterType(
                            CALORY_TYPE_MORE_THAN_500);
                }
                // The panel closes on selection, so the arrow is reset to point down.
                mBinding.ivFilterDirection.setImageResource(R.drawable.ic_white_down);
                onRefreshDietPlaza(filterType);
            }

            @Override
            public void onCancel() {
                mBinding.ivFilterDirection.setImageResource(R.drawable.ic_white_down);
            }
        });

        // The ViewModel emits valueless click events; the back arrow closes the activity.
        mDietPlazaVM.clickArrowBackEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                DietPlazaActivity.this.finish();
            }
        });

        mDietPlazaVM.clickFilterEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                // Toggles the panel and flips the arrow to match its new state.
                if (mBinding.viewDietPlazaFilter.isShowing()) {
                    mBinding.viewDietPlazaFilter.dismiss();
                    mBinding.ivFilterDirection.setImageResource(R.drawable.ic_white_down);
                } else {
                    mBinding.viewDietPlazaFilter.show();
                    mBinding.ivFilterDirection.setImageResource(R.drawable.ic_white_up);
                }
            }
        });
    }

    private void onRefreshDietPlaza(int filterType) {
        // Pushes the type to every page, skipping null entries in the list.
        for (DietPlazaCategoryFragment fragment : mFragmentList) {
            if (fragment != null) {
                fragment.freshCalorieType(filterType);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter panel first and only leaves the activity when the panel is
        // already closed.
        if (mBinding.viewDietPlazaFilter.isShowing()) {
            mBinding.viewDietPlazaFilter.dismiss();
            mBinding.ivFilterDirection.setImageResource(R.drawable.ic_white_down);
        } else {
            super.onBackPressed();
        }
    }

    public static void start(Context context) {
        // A null context starts nothing.
        if (context != null) {
            Intent i = new Intent(context, DietPlazaActivity.class);
            context.startActivity(i);
        }
    }

    /**
     * Serves pages from mFragmentList, keyed by tab position.
     */
    private class DietPlazaFragmentAdapter extends FragmentPagerAdapter {

        private DietPlazaFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the pager hands back restored fragments, so keep the list in step.
            DietPlazaCategoryFragment fragment = (DietPlazaCategoryFragment) super
                    .instantiateItem(container, position);
            // Replacing the entry makes onRefreshDietPlaza reach the fragment that is actually
            // shown.
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Count comes from TITLES while getItem reads mFragmentList, so both must hold six
            // entries or getItem fails.
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
