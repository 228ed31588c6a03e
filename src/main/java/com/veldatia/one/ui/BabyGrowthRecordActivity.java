package com.veldatia.one.ui;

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
import com.veldatia.one.R;
import com.veldatia.one.router.HomeCardRouter;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.ui.fragment.BabyFoodFragment;
import com.veldatia.one.ui.fragment.BabyGrowthCurveFragment;
import com.veldatia.one.ui.fragment.BabyGrowthRecordFragment;
import com.veldatia.one.ui.fragment.BabyVaccineFragment;
import com.belnofen.common_library.widgets.ViewPagerFixed;

import java.lang.reflect.Field;
import java.util.ArrayList;

@Route(path = "/home/baby_growth_record")
public class BabyGrowthRecordActivity extends GestureActivity {

    public static final String EXTRA_BABY_ID = "extra_baby_id";

    private static final int RECORD_INDEX = 0;
    private static final int CURVE_INDEX  = 1;
    private static final int VACCINE_INDEX = 2;
    private static final int FOOD_INDEX = 3;

    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private String[] titles = new String[]{"生长记录", "生长曲线", "疫苗", "食谱"};
    @BindView(R.id.navigation)
    BottomNavigationView bottomNavigationView;

    private int mCurrentPagePosition = 0;
    @BindView(R.id.viewpager)
    ViewPagerFixed viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySimpleUtils.isBabyGrowthActivityExist = true;
        setContentView(R.layout.activity_baby_growth_record);
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        int babyId = getIntent().getIntExtra(EXTRA_BABY_ID, 0);

        setNavigatorColor(R.color.primary_yellow_color);
        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back_dark);
        getToolbar().setTitleTextColor(ContextCompat.getColor(this, R.color.normal_gray));


        BabyGrowthRecordFragment babyGrowthRecordFragment = BabyGrowthRecordFragment.newInstance(babyId);
        BabyGrowthCurveFragment babyGrowthCurveFragment = BabyGrowthCurveFragment.newInstance(babyId);
        BabyVaccineFragment     babyVaccineFragment = BabyVaccineFragment.newInstance(babyId);
        BabyFoodFragment        babyFoodFragment = BabyFoodFragment.newInstance(babyId);

        mFragments.add(babyGrowthRecordFragment);
        mFragments.add(babyGrowthCurveFragment);
        mFragments.add(babyVaccineFragment);
        mFragments.add(babyFoodFragment);

        viewPager.setAdapter(new ArrayPagerAdapter(getSupportFragmentManager(), mFragments, titles));
        viewPager.setCanScroll(false);
        viewPager.setOffscreenPageLimit(mFragments.size()-1);

        disableShiftMode();
        bottomNavigationView.setItemIconTintList(null);//显示图标完整颜色
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                boolean isSelected = true;
                switch(item.getItemId()){
                    case R.id.tab_growth_record:
                        mCurrentPagePosition = RECORD_INDEX;//一级页面只用position判断即可,如果有多级的才需要用position+item来判断
                        bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable.ic_baby_progress_selected);
                        bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.ic_baby_curve_normal);
                        bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.ic_baby_vaccine_normal);
                        bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.ic_baby_diet_normal);
                        viewPager.setCurrentItem(mCurrentPagePosition, false);
                        break;
                    case R.id.tab_growth_curve:
                        mCurrentPagePosition = CURVE_INDEX;
                        bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable.ic_weight_progress_normal);
                        bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.ic_baby_curve_selected);
                        bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.ic_baby_vaccine_normal);
                        bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.ic_baby_diet_normal);
                        viewPager.setCurrentItem(mCurrentPagePosition, false);
                        break;
                    case R.id.tab_baby_vaccine:
                        mCurrentPagePosition = VACCINE_INDEX;
                        bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable.ic_weight_progress_normal);
                        bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.ic_baby_curve_normal);
                        bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.ic_baby_vaccine_selected);
                        bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.ic_baby_diet_normal);
                        viewPager.setCurrentItem(mCurrentPagePosition, false);
                        break;
                    case R.id.tab_baby_food:
                        mCurrentPagePosition = FOOD_INDEX;
                        bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable.ic_weight_progress_normal);
                        bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.ic_baby_curve_normal);
                        bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.ic_baby_vaccine_normal);
                        bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.ic_baby_diet_selected);
                        viewPager.setCurrentItem(mCurrentPagePosition, false);
                        break;
                    default:
                        isSelected = false;
                        break;

                }
                return isSelected;
            }
        });
        bottomNavigationView.setSelectedItemId(R.id.tab_growth_record);
    }

    /**
     * 禁止掉移位模式
     */
    @SuppressLint("RestrictedApi")
    private void disableShiftMode() {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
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
        if(mCurrentPagePosition == 1) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bottomNavigationView.setVisibility(View.GONE);
                getToolbar().setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                bottomNavigationView.setVisibility(View.VISIBLE);
                getToolbar().setVisibility(View.VISIBLE);
            }
        }
    }

    public static void start(Context context, int babyId) {
        if (context != null) {
            HomeCardRouter.toBabyGrowthRecordActivity(babyId);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivitySimpleUtils.isBabyGrowthActivityExist = false;
    }
}
