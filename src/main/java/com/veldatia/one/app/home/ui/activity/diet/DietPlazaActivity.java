/*
 * Shows a six-page, swipeable list of meal ideas, one DietPlazaCategoryFragment per category,
 * under a tab strip, with a calorie-range filter panel whose choice is applied to every page at
 * once. onCreate reads the launch extras before building anything, because initFragments hands
 * accountType to each fragment and initView picks the opening page from mMealType. The activity
 * keeps its own list of the page fragments. The adapter serves pages from that list and writes the
 * attached instances back into it, so a filter choice reaches the pages actually shown. The back
 * key closes an open filter panel before it leaves the screen.
 */
package com.veldatia.one.app.home.ui.activity.diet;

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
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.dietsport.ui.fragment.DietPlazaCategoryFragment;
import com.veldatia.one.databinding.ActivityDietPlazaBinding;
import com.veldatia.one.ui.viewmodel.DietPlazaVM;
import com.veldatia.one.widgets.DietPlazaFilterView;
import com.veldatia.core.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮食广场
 **/
public class DietPlazaActivity extends BaseActivity {

    /** 推荐 */
    private static final int                       CATEGORY_RECOMMEND            = 5;
    /** 早餐 */
    private static final int                       CATEGORY_BREAKFAST            = 1;
    /** 午餐 */
    private static final int                       CATEGORY_LUNCH                = 2;
    /** 晚餐 */
    private static final int                       CATEGORY_DINNER               = 3;
    /** 最新 */
    private static final int                       CATEGORY_NEW                  = 6;
    /** 加餐 */
    private static final int                       CATEGORY_ADD_MEAL             = 4;

    /**
     * Tab titles by page position. Each entry must line up with the fragment added at the same
     * index in initFragments, and the array length sets the page count. Positions differ from the
     * category codes above: page 0 (推荐) uses code 5, and page 5 (最新) uses code 6.
     */
    private static final String[]                  TITLES                        =
            {"推荐", "早餐", "午餐", "晚餐", "加餐", "最新"};

    private ActivityDietPlazaBinding               mBinding;
    /**
     * Shared with the layout through setVm; its back and filter click events are observed in
     * initListener.
     */
    private DietPlazaVM                            mDietPlazaVM;

    /** 全部 */
    public static final int                        CALORY_TYPE_ALL               = 1;
    /** 低于300卡 */
    public static final int                        CALORY_TYPE_LESS_THAN_300     = 2;
    /** 300~400卡 */
    public static final int                        CALORY_TYPE_BETWEEN_300_AND_400       = 3;
    /** 400~500卡 */
    public static final int                        CALORY_TYPE_BETWEEN_400_AND_500       = 4;
    /** 高于500卡 */
    public static final int                        CALORY_TYPE_MORE_THAN_500       = 5;

    /** 初始选中的 tab 位置 */
    private int                          mMealType     = 0;
    /**
     * Read from the launch intent in onCreate and passed unchanged to every category fragment;
     * only the three-argument start puts it in the intent.
     */
    private String                        accountType              = "";

    /**
     * Title view from the shared header layout; it is looked up in initView and filled at the end
     * of onCreate.
     */
    private TextView mTvTitle;

    /**
     * Holds the six page fragments in tab order. onRefreshDietPlaza walks this list, getItem reads
     * it, and instantiateItem overwrites its entries.
     */
    private List<DietPlazaCategoryFragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_plaza);
        // The binding is attached to the root view that setContentView already inflated, so the
        // layout is not inflated a second time.
        mBinding = ActivityDietPlazaBinding.bind(findViewById(R.id.activity_diet_plaza_root));
        mDietPlazaVM = ViewModelProviders.of(this).get(DietPlazaVM.class);
        mBinding.setVm(mDietPlazaVM);

        // Extras must be read before initView runs, since initFragments passes accountType into
        // each fragment and initView chooses the opening page from mMealType.
        mMealType = getIntExtra("mMealType");
        accountType = getStringExtra("accountType");

        initView();
        initListener();
        // Runs after initView, because mTvTitle is only looked up there.
        mTvTitle.setText("饮食广场");
    }

    private void initView() {
        hideToolBar();
        // The list is filled before the adapter is set, because the adapter serves every page
        // straight from it.
        initFragments();
        mTvTitle = findViewById(com.veldatia.boohee_shop.R.id.tv_title);
        DietPlazaFragmentAdapter fragmentAdapter = new DietPlazaFragmentAdapter(getSupportFragmentManager());
        mBinding.vpDietPlaza.setAdapter(fragmentAdapter);
        // With six pages the farthest page is five away, so a limit of 5 keeps every page created
        // whichever one is shown.
        mBinding.vpDietPlaza.setOffscreenPageLimit(5); // 限制加载其他 page 的上限
        mBinding.layoutTab.setupWithViewPager(mBinding.vpDietPlaza);

        // The panel starts on the full calorie range, which matches the CALORY_TYPE_ALL that each
        // fragment is created with.
        mBinding.viewDietPlazaFilter.setFilterType(CALORY_TYPE_ALL);

        // Meal types of 4 and above all open page 4 (加餐), so 最新 at page 5 is never the start page.
        // Below 4 the type is used as the page index, e.g. 2 opens 午餐. start(Context) sends -1,
        // which ViewPager clamps to page 0 (推荐).
        if (mMealType >= 4) {
            mBinding.vpDietPlaza.setCurrentItem(4);
        } else {
            mBinding.vpDietPlaza.setCurrentItem(mMealType);
        }
    }

    /**
     * Builds one fragment per category in the same order as TITLES, all starting on the full
     * calorie range. Clearing first keeps the list at exactly six entries if this runs again.
     */
    private void initFragments() {
        mFragmentList.clear();
        mFragmentList.add(DietPlazaCategoryFragment.newInstance(CATEGORY_RECOMMEND, CALORY_TYPE_ALL, accountType));
        mFragmentList.add(DietPlazaCategoryFragment.newInstance(CATEGORY_BREAKFAST, CALORY_TYPE_ALL, accountType));
        mFragmentList.add(DietPlazaCategoryFragment.newInstance(CATEGORY_LUNCH, CALORY_TYPE_ALL, accountType));
        mFragmentList.add(DietPlazaCategoryFragment.newInstance(CATEGORY_DINNER, CALORY_TYPE_ALL, accountType));
        mFragmentList.add(DietPlazaCategoryFragment.newInstance(CATEGORY_ADD_MEAL, CALORY_TYPE_ALL, accountType));
        mFragmentList.add(DietPlazaCategoryFragment.newInstance(CATEGORY_NEW, CALORY_TYPE_ALL, accountType));
    }

    private void initListener() {
        mBinding.viewDietPlazaFilter.setOnFilterTypeSelectListener(new DietPlazaFilterView.OnFilterTypeSelectListener() {
            @Override
            public void onSelect(int selectedType) {
                // Each known type sets its label and marks itself selected in the panel. A type
                // outside 1 to 5 leaves both unchanged but is still passed on to the fragments
                // below.
                if (selectedType == CALORY_TYPE_ALL) {
                    mBinding.tvFilterName.setText("全部");
                    mBinding.viewDietPlazaFilter.setFilterType(CALORY_TYPE_ALL);
                } else if (selectedType == CALORY_TYPE_LESS_THAN_300) {
                    mBinding.tvFilterName.setText("少于300千卡");
                    mBinding.viewDietPlazaFilter.setFilterType(CALORY_TYPE_LESS_THAN_300);
                } else if (selectedType == CALORY_TYPE_BETWEEN_300_AND_400) {
                    mBinding.tvFilterName.setText("300~400千卡");
                    mBinding.viewDietPlazaFilter.setFilterType(CALORY_TYPE_BETWEEN_300_AND_400);
                } else if (selectedType == CALORY_TYPE_BETWEEN_400_AND_500) {
                    mBinding.tvFilterName.setText("400~500千卡");
                    mBinding.viewDietPlazaFilter.setFilterType(CALORY_TYPE_BETWEEN_400_AND_500);
                } else if (selectedType == CALORY_TYPE_MORE_THAN_500) {
                    mBinding.tvFilterName.setText("大于500千卡");
                    mBinding.viewDietPlazaFilter.setFilterType(CALORY_TYPE_MORE_THAN_500);
                }
                // A selection ends the choice, so the arrow is reset to point down here as well as
                // in onCancel.
                mBinding.ivFilterDirection.setImageResource(R.drawable.ic_white_down);
                DietPlazaActivity.this.onRefreshDietPlaza(selectedType);
            }

            @Override
            public void onCancel() {
                mBinding.ivFilterDirection.setImageResource(R.drawable.ic_white_down);
            }
        });

        mDietPlazaVM.clickArrowBackEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                finish();
            }
        });

        mDietPlazaVM.clickFilterEvent.observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                // The filter button toggles the panel. The arrow points up while the panel is open
                // and down while it is closed.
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

    /**
     * Pushes the chosen calorie type to each page held in mFragmentList. The entries are the
     * instances the adapter attached, so the lists on screen are the ones refreshed.
     */
    private void onRefreshDietPlaza(int selectedType) {
        for (DietPlazaCategoryFragment fragment : mFragmentList) {
            if (fragment != null) {
                fragment.freshCalorieType(selectedType);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // An open filter panel takes the back press first, so only a second press leaves the
        // screen.
        if (mBinding.viewDietPlazaFilter.isShowing()) {
            mBinding.viewDietPlazaFilter.dismiss();
            mBinding.ivFilterDirection.setImageResource(R.drawable.ic_white_down);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Pages come from mFragmentList rather than being created in getItem, which lets the activity
     * reach each page directly.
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
            // The cast requires every page to be a DietPlazaCategoryFragment.
            Object item = super.instantiateItem(container, position);
            // Keep mFragmentList pointing at the attached page, including one restored by the FragmentManager.
            mFragmentList.set(position, (DietPlazaCategoryFragment) item);
            return item;
        }

        @Override
        public int getCount() {
            // Six pages, so mFragmentList must hold at least this many entries, or getItem and set
            // would index past its end.
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    public static void start(Context context) {
        // Opens without a preferred meal; -1 lands on the first page.
        start(context, -1);
    }

    public static void start(Context context, int type) {
        // A null context makes the call do nothing.
        if (context == null) return;
        Intent intent = new Intent(context, DietPlazaActivity.class);
        intent.putExtra("mMealType", type);
        context.startActivity(intent);
    }

    /**
     * 带 accountType 启动
     **/
    public static void start(Context context, int type, String state) {
        // Same as the two-argument start, but it also passes the string that every category
        // fragment receives as accountType.
        if (context == null) return;
        Intent intent = new Intent(context, DietPlazaActivity.class);
        intent.putExtra("mMealType", type);
        intent.putExtra("accountType", state);
        context.startActivity(intent);
    }
}
