/*
 * Hosts four baby fragments in a pager that is driven by a bottom navigation bar: growth record,
 * growth curve, vaccine and food. onCreate reads the baby id from the intent and styles the
 * toolbar. onStart requests calendar read and write permission on every start, and only a granted
 * request reaches initView, which builds the fragments and the pager once. Each tab selection sets
 * all four menu icons so that only the chosen tab shows its selected drawable, then jumps the
 * pager without animation. A static flag in ActivitySimpleUtils is raised in onCreate and lowered
 * in onDestroy, and mCurrentPagePosition decides whether rotation hides the bars.
 */
package com.veldatia.one.app.tools.baby;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.one.utils.ActivitySimpleUtils;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.router.tools.baby.BabyRouterKt;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.veldatia.one.ui.base.PermissionActivity;
import com.veldatia.one.utils.permission.PermissionManager;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.util.ArrayList;

@Route(path = "/home/baby_growth_record")
public class BabyGrowthRecordActivity extends PermissionActivity {

    /**
     * Intent extra key read in onCreate; when the extra is absent the baby id falls back to 0.
     */
    public static final String EXTRA_BABY_ID = "extra_baby_id";
    /**
     * Pager positions; they must match the order in which initView appends fragments to
     * mFragments, because the listener passes them straight to setCurrentItem.
     */
    private static final int RECORD_INDEX = 0;
    private static final int CURVE_INDEX = 1;
    private static final int VACCINE_INDEX = 2;
    private static final int FOOD_INDEX = 3;

    @BindView(R.id.viewPager)
    ViewPagerFixed viewPager;
    @BindView(R.id.navigation)
    BottomNavigationView bottomNavigationView;

    /**
     * Filled by initView only; reaching four entries is what marks the pager as already built.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private BabyGrowthRecordFragment babyGrowthRecordFragment;
    private BabyGrowthCurveFragment babyGrowthCurveFragment;
    private BabyVaccineFragment babyVaccineFragment;
    private BabyFoodFragment babyFoodFragment;
    /**
     * Page titles handed to the adapter, index for index with mFragments.
     */
    private String[] titles = {"生长记录", "生长曲线", "疫苗", "食谱"};

    private int babyId;

    /**
     * Last selected page, kept so onConfigurationChanged can tell whether the curve page is
     * showing.
     */
    private int mCurrentPagePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Raised before the layout is set and cleared again in onDestroy.
        ActivitySimpleUtils.isBabyGrowthActivityExist = true;
        setContentView(R.layout.activity_baby_growth_record);
        ButterKnife.bind(this);
        // The same id is passed to each of the four fragments' newInstance calls in initView.
        babyId = getIntent().getIntExtra(EXTRA_BABY_ID, 0);
        setNavigatorColor(R.color.primary_yellow_color);
        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back_dark);
        getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.normal_gray));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new manager and request are made on every onStart, so initView can be reached many
        // times during the activity's life; its size check stops repeat grants from rebuilding the
        // pager.
        mPermissionManager = PermissionManager.build();
        mPermissionManager.setData(this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR});
        mPermissionManager.requestPermission(new PermissionManager.PermissionListener() {
            @Override
            public void requestSuccess() {
                initView();
            }

            @Override
            public void requestFailed(Throwable e) {
                // On denial initView never runs, so the pager stays without an adapter until a
                // later start is granted.
                BHToastUtil.show("获取日历权限失败，请退出重试");
            }
        }, false, false);
    }

    private void initView() {
        // Guard for repeated grants: on a second onStart after a successful one, the size is
        // already 4 and nothing is added or reset.
        if (mFragments.size() == 4) return;
        if (babyGrowthRecordFragment == null) {
            babyGrowthRecordFragment = BabyGrowthRecordFragment.newInstance(babyId);
        }
        if (babyGrowthCurveFragment == null) {
            babyGrowthCurveFragment = BabyGrowthCurveFragment.newInstance(babyId);
        }
        if (babyVaccineFragment == null) {
            babyVaccineFragment = BabyVaccineFragment.newInstance(babyId);
        }
        if (babyFoodFragment == null) {
            babyFoodFragment = BabyFoodFragment.newInstance(babyId);
        }

        // Append order here defines the pager positions used by the index constants.
        mFragments.add(babyGrowthRecordFragment);
        mFragments.add(babyGrowthCurveFragment);
        mFragments.add(babyVaccineFragment);
        mFragments.add(babyFoodFragment);
        initViewPager();
    }

    private void initViewPager() {
        // The adapter pairs mFragments[i] with titles[i], so both arrays need the same length and
        // order.
        viewPager.setAdapter(new ArrayPagerAdapter(getSupportFragmentManager(), mFragments,
                titles));
        viewPager.setCanScroll(false);
        // With four fragments the limit is 3, which keeps every other page within the retained
        // range of whichever page is current.
        viewPager.setOffscreenPageLimit(mFragments.size() - 1);

        disableShiftMode();
        // A null tint list lets each icon show its own drawable colours, which is the only
        // selection cue, since the listener swaps drawables.
        bottomNavigationView.setItemIconTintList(null);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView
                .OnNavigationItemSelectedListener() {

            @Override
            @SensorsDataInstrumented
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each case sets all four icons, so the icon of the previously selected tab is
                // always reset to its normal drawable.
                switch (item.getItemId()) {
                    case R.id.tab_growth_record:
                        mCurrentPagePosition = RECORD_INDEX;
                        bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable
                                .ic_baby_progress_selected);
                        bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable
                                .ic_baby_curve_normal);
                        bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable
                                .ic_baby_vaccine_normal);
                        bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable
                                .ic_baby_diet_normal);

                        // Passing false switches pages without smooth scrolling.
                        viewPager.setCurrentItem(mCurrentPagePosition, false);
                        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                        return true;
                    case R.id.tab_growth_curve:
                        mCurrentPagePosition = CURVE_INDEX;
                        bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable
                                .ic_weight_progress_normal);
                        bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable
                                .ic_baby_curve_selected);
                        bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable
                                .ic_baby_vaccine_normal);
                        bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable
                                .ic_baby_diet_normal);

                        viewPager.setCurrentItem(mCurrentPagePosition, false);
                        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                        return true;
                    // The vaccine case delegates the icon swap and page change to goToVaccine,
                    // then records the tap itself.
                    case R.id.tab_baby_vaccine:
                        goToVaccine();
                        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                        return true;
                    case R.id.tab_baby_food:
                        mCurrentPagePosition = FOOD_INDEX;
                        bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable
                                .ic_weight_progress_normal);
                        bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable
                                .ic_baby_curve_normal);
                        bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable
                                .ic_baby_vaccine_normal);
                        bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable
                                .ic_baby_diet_selected);

                        viewPager.setCurrentItem(mCurrentPagePosition, false);
                        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                        return true;
                    // Unknown ids fall through to the tracking call below and return false, so the
                    // bar does not mark them selected.
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return false;
            }
        });

        // Selecting programmatically runs the listener just attached, so the first page and its
        // icons are set up the same way a tap would set them; it must come after
        // setOnNavigationItemSelectedListener.
        bottomNavigationView.setSelectedItemId(R.id.tab_growth_record);
    }

    /**
     * Does the same icon swap as the other tabs, highlighting only item 2, and shows pager page 2;
     * analytics tracking stays with the caller.
     */
    private void goToVaccine(){
        mCurrentPagePosition = VACCINE_INDEX;
        bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable
                .ic_weight_progress_normal);
        bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.ic_baby_curve_normal);
        bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable
                .ic_baby_vaccine_selected);
        bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable
                .ic_baby_diet_normal);

        viewPager.setCurrentItem(mCurrentPagePosition, false);
    }

    /**
     * Set BottomNavigationView to not shiftable mode
     */
    @SuppressLint("RestrictedApi")
    private void disableShiftMode() {
        // Assumes the bar's first child is its menu view; this cast sits outside the try, so a
        // different child type throws rather than being caught.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView
                .getChildAt(0);
        try {
            // Reflection on a private support-library field; if the field is missing, the
            // exception is caught, logged, and the bar keeps its default shifting behaviour.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            // The item views are switched off one by one as well, because clearing the menu view's
            // field alone does not change items that are already laid out.
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView
                        .getChildAt(i);
                item.setShifting(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the curve page reacts: landscape hides both the navigation bar and the toolbar, and
        // portrait shows them again; other orientations leave them unchanged.
        if (mCurrentPagePosition == CURVE_INDEX) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bottomNavigationView.setVisibility(View.GONE);
                getToolbar().setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                bottomNavigationView.setVisibility(View.VISIBLE);
                getToolbar().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The context is only null-checked; navigation goes through BabyRouterKt with the baby id.
     */
    public static void start(Context context, int babyId) {
        if (context == null) return;
        BabyRouterKt.toBabyGrowthRecordActivity(babyId, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lowered after super.onDestroy, pairing with the raise in onCreate.
        ActivitySimpleUtils.isBabyGrowthActivityExist = false;
    }
}
