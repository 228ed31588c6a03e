/*
 * Shows a tabbed pager of five sport-plan list fragments, one per TYPE_TAB constant, and opens on
 * the tab given in the launch intent. onCreate binds views, registers with EventBus, reads the tab
 * extra, builds the fragments and only then wires the adapter and TabLayout. The activity stays
 * registered until onDestroy and closes itself when a SportCompleteEvent arrives on the main
 * thread. The static start overloads build the launch intent, and only the int overload checks the
 * tab value.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.veldatia.one.event.SportCompleteEvent;
import com.veldatia.one.app.course.ui.activity.DownloadManageActivity;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.ui.fragment.SportPlanListFragment;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.ViewPagerFixed;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SportPlanListActivity extends GestureActivity {

    /**
     * Each TYPE_TAB value is also a page index: it equals its fragment's position in mFragmentList
     * and its title's index in TITLES, so setCurrentItem(mTabPosition) lands on the matching tab.
     */
    public static final  int         TYPE_TAB_MINE     = 0;
    public static final  int         TYPE_TAB_LOSE_FAT = 1;
    public static final  int         TYPE_TAB_GAIN_MUSCLE = 2;
    public static final  int         TYPE_TAB_MOULDING    = 3;
    public static final  int         TYPE_TAB_PARTIAL     = 4;
    private static final String[]    TITLES            = {"我的", "减脂", "增肌", "塑形", "其他"};
    private static final String      PARAMS_TYPE_TAB   = "params_type_tab";
    /**
     * Filled by initFragments in TYPE_TAB order; the adapter reads it by position, so its size and
     * order must match TITLES.
     */
    private              List<SportPlanListFragment> mFragmentList = new ArrayList<>();
    private              int                         mTabPosition  = 0;

    @BindView(R.id.vp_sportcourse)
    ViewPagerFixed vpSportcourse;
    @BindView(R.id.layout_tab)
    TabLayout layoutTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_plan_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Defaults to 0, the first tab, when the extra is absent; start(Context, int) maps unknown
        // types to 0 before putting the extra.
        mTabPosition = getIntent().getIntExtra(PARAMS_TYPE_TAB, 0);
        // Fragments must exist before initViewPager sets the adapter, because getItem reads
        // mFragmentList directly.
        initFragments();
        initViewPager();
    }

    private void initFragments() {
        mFragmentList.clear();
        mFragmentList.add(SportPlanListFragment.newInstance(TYPE_TAB_MINE));
        mFragmentList.add(SportPlanListFragment.newInstance(TYPE_TAB_LOSE_FAT));
        mFragmentList.add(SportPlanListFragment.newInstance(TYPE_TAB_GAIN_MUSCLE));
        mFragmentList.add(SportPlanListFragment.newInstance(TYPE_TAB_MOULDING));
        mFragmentList.add(SportPlanListFragment.newInstance(TYPE_TAB_PARTIAL));
    }

    private void initViewPager() {
        SportCourseFragmentAdapter mAdapter = new SportCourseFragmentAdapter(getSupportFragmentManager());
        vpSportcourse.setAdapter(mAdapter);
        // A limit of 4 with five pages keeps every created page alive, so switching tabs never
        // tears a list down.
        vpSportcourse.setOffscreenPageLimit(4);
        // setupWithViewPager takes its labels from getPageTitle, so it has to run after
        // setAdapter.
        layoutTab.setupWithViewPager(vpSportcourse);
        // Runs after the tabs are attached so the TabLayout highlights the same page the pager
        // shows.
        vpSportcourse.setCurrentItem(mTabPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sport_plan_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A click rejected as a fast double click still returns true, so the event is consumed
        // without any action.
        if (!ViewUtils.isFastDoubleClick()) {
            switch (item.getItemId()) {
                case R.id.action_download_manager:
                    DownloadManageActivity.startActivity(this);
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
            return true;
        }
        return true;
    }

    /**
     * EventBus calls this on the main thread for each posted SportCompleteEvent while the activity
     * is registered, and the list closes.
     */
    public void onEventMainThread(SportCompleteEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, SportPlanListActivity.class));
        }
    }

    /**
     * The caller's intent is reused, so extras already on it are kept and only the target class is
     * replaced.
     */
    public static void start(Context context, Intent intent) {
        if (context != null && intent != null) {
            intent.setClass(context, SportPlanListActivity.class);
            context.startActivity(intent);
        }
    }

    public static void start(Context context, int typeTab) {
        if (context != null) {
            // Any value other than the five constants becomes 0; for example, start(ctx, 7) opens
            // the first tab.
            if (typeTab != TYPE_TAB_MINE && typeTab != TYPE_TAB_LOSE_FAT && typeTab != TYPE_TAB_GAIN_MUSCLE &&
                    typeTab != TYPE_TAB_MOULDING && typeTab != TYPE_TAB_PARTIAL) {
                typeTab = 0;
            }
            Intent intent = new Intent(context, SportPlanListActivity.class);
            intent.putExtra(PARAMS_TYPE_TAB, typeTab);
            context.startActivity(intent);
        }
    }

    /**
     * FragmentPagerAdapter asks getItem only when it has no fragment for a position yet, and it
     * reuses restored fragments after recreation. Because the count comes from TITLES, TITLES and
     * mFragmentList must keep the same length.
     */
    private class SportCourseFragmentAdapter extends FragmentPagerAdapter {

        private SportCourseFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

    }

}
