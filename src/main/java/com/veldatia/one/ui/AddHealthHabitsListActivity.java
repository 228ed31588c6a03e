/*
 * Shows health-habit categories as swipeable tabs. onCreate fetches the category list from the
 * server, and initFragments then builds one list fragment per category code. initViewPager wires
 * the pager and tab strip to those fragments. mFragmentList and mHabitCategoryList are matched by
 * index: fragment i belongs to category i, and the adapter reads both lists by position. A
 * fragment loads its data the first time its page is selected, and page 0 is loaded explicitly
 * once setup is done. The options menu opens the habit-creation screen.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.ui.fragment.AddHealthHabitsListFragment;
import com.veldatia.one.widgets.PagerSlidingTabStrip;
import com.belnofen.common_library.model.other.HealthHabitCategoryItem;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddHealthHabitsListActivity extends BaseActivity {

    @BindView(R.id.vp_health_habits)
    ViewPagerFixed             vpHealthHabits;
    @BindView(R.id.sliding_tab)
    PagerSlidingTabStrip       slidingTab;

    /**
     * Filled only by initFragments, in category order, so an index in this list is also the pager
     * position and the category index.
     */
    private List<AddHealthHabitsListFragment> mFragmentList = new ArrayList<>();

    /**
     * Stays null until a request succeeds; initViewPager and the adapter's page titles both read
     * it by index.
     */
    private List<HealthHabitCategoryItem> mHabitCategoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_health_habits_list);
        ButterKnife.bind(this);
        getHabitsCategories();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_create_health_habit, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The create item is consumed here, and every other item falls through to super; each path
        // records the menu click with the tracker before returning.
        if (item.getItemId() == R.id.action_create_health_habit) {
            HealthHabitCreateActivity.comeOnBaby(this);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    /**
     * ok returns early on a null response or an empty parsed list, so no adapter is set and the
     * pager stays blank. onFinish dismisses the loading indicator in every case.
     */
    private void getHabitsCategories() {
        showLoading();
        RecordApi.getHealthHabitsCategories(this, new JsonCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                String categories;
                if (object == null) {
                    return;
                }
                categories = object.optString("categories");
                mHabitCategoryList = FastJsonUtils.parseList(categories, HealthHabitCategoryItem.class);
                // Guards initFragments and initViewPager, which both read the list by index and
                // size.
                if (DataUtils.isEmpty(mHabitCategoryList)) {
                    return;
                }
                initFragments();
                initViewPager();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /**
     * Appends to the existing list, so it must run once per loaded category list. A second run
     * would double the fragments and break the index match with mHabitCategoryList.
     */
    private void initFragments() {
        for (int i = 0, size = mHabitCategoryList.size(); i < size; i++) {
            mFragmentList.add(AddHealthHabitsListFragment.newInstance(mHabitCategoryList.get(i).code));
        }
    }

    private void initViewPager() {
        HabitCategoryFragmentAdapter fragmentAdapter = new HabitCategoryFragmentAdapter
                (getSupportFragmentManager());
        vpHealthHabits.setAdapter(fragmentAdapter);
        // A limit equal to the category count keeps every page's view alive once created, rather
        // than destroying pages far from the current one.
        vpHealthHabits.setOffscreenPageLimit(mHabitCategoryList.size());
        slidingTab.setViewPager(vpHealthHabits);
        // Loads lazily: a fragment fetches its data the first time its page is selected, and
        // isFirstLoad prevents repeat loads on later visits.
        slidingTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AddHealthHabitsListFragment fragment = mFragmentList.get(position);
                if (fragment.isFirstLoad) {
                    fragment.loadFirst();
                }
            }
        });
        // ViewPager does not report onPageSelected for a page that is already current, so the
        // first page is loaded by hand below.
        vpHealthHabits.setCurrentItem(0);
        if (mFragmentList.get(0).isFirstLoad) {
            mFragmentList.get(0).loadFirst();
        }
    }

    /**
     * The page count comes from mFragmentList and the titles come from mHabitCategoryList.name,
     * which relies on the two lists having the same length.
     */
    private class HabitCategoryFragmentAdapter extends FragmentPagerAdapter {
        private HabitCategoryFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mHabitCategoryList.get(position).name;
        }
    }

    /**
     * Does nothing when given a null context.
     */
    public static void comeOnBaby(Context activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AddHealthHabitsListActivity.class);
        activity.startActivity(intent);
    }
}
