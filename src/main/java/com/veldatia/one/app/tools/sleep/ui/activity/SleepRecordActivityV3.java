/*
 * A tabbed sleep check-in screen with four pages: record, statistics, plan and sleep aid music,
 * each a fragment placed in the fl_step_info container. onCreate binds views, registers on the
 * EventBus, builds the fragment list and then the tabs, may start a one-time server check for a
 * dialog, and asks the health helper to sync sleep data. Selecting a tab hides the visible pages,
 * shows or adds the chosen one and saves its index in SleepPreference, so the next visit reopens
 * that tab. A ModifyRestRecordEvent jumps back to the first tab, and a guide image is shown once
 * on resume.
 */
package com.veldatia.one.app.tools.sleep.ui.activity;

import android.arch.lifecycle.LifecycleObserver;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.sleep.ui.fragment.SleepMusicFragmentV2;
import com.veldatia.one.app.tools.sleep.ui.fragment.SleepRecordPlanFragment;
import com.veldatia.one.datalayer.database.SleepPreference;
import com.veldatia.tools_library.sleep_record.entity.ModifyRestRecordEvent;
import com.veldatia.tools_library.sleep_record.ui.dialog.SleepCommonDialog;
import com.veldatia.tools_library.sleep_record.ui.fragment.SleepRecordFragment;
import com.veldatia.tools_library.sleep_record.ui.fragment.SleepStatisticsFragment;
import com.veldatia.tools_library.sleep_record.ui.widget.SleepDialogHelper;
import com.veldatia.tools_library.sleep_record.utils.SleepSensorsUtils;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.helper.health_kit.HealthKitCallback;
import com.belnofen.common_library.helper.health_kit.HealthKitHelper;
import com.belnofen.common_library.model.sleep.CheckFirefly;
import com.belnofen.common_library.model.sleep.RestData;
import com.belnofen.common_library.net.repository.RecordRepository;
import com.belnofen.common_library.router.CommonRouterKt;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 睡眠打卡页
 */
@Route(path = "/home/sleep_record_v3")
public class SleepRecordActivityV3 extends BaseActivity {
    /**
     * Parallel to tabDrawable and to fragmentList: entry i of each forms tab i, so adding a page
     * means adding to all three in the same order.
     */
    private int[] tabName = new int[]{
            R.string.sleep_new_tab1,
            R.string.sleep_new_tab2,
            R.string.sleep_new_tab3,
            R.string.sleep_new_tab4};

    private int[] tabDrawable = new int[]{
            R.drawable.selector_sleep_record_calender,
            R.drawable.selector_sleep_record_statistics,
            R.drawable.selector_sleep_record_plan,
            R.drawable.selector_sleep_record_music};

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.fl_step_info)
    FrameLayout flStepInfo;
    @BindView(R.id.img_sleep_guide_pop)
    ImageView mImgPop;

    /**
     * Filled by initFragment in tab order (0 record, 1 statistics, 2 plan, 3 music);
     * switchFragment indexes it directly by tab position.
     */
    private List<Fragment> fragmentList;
    private HealthKitHelper healthKitHelper;
    /**
     * Position last shown by switchFragment; onBackPressed reads it to decide whether the plan
     * page handles back presses.
     */
    private int currentPos = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_record);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        // healthKitHelper is assigned only in createHelper, so the null check skips the sync if
        // that has not happened.
        if (healthKitHelper != null) {
            healthKitHelper.syncHealthKit("sleep");
        }

    }

    @OnClick({R.id.img_sleep_guide_pop})
    public void onClick(View v) {
        if (v.getId() == R.id.img_sleep_guide_pop) {
            //将第一次进睡眠引导的首次改为false
            SleepPreference.getInstance().setFirstHelpSleepTab();
            // The preference call above clears the first-time flag, so onResume keeps the image
            // hidden on later visits too.
            mImgPop.setVisibility(View.GONE);
        }
    }

    @Override
    protected LifecycleObserver createHelper() {
        // The helper is both kept for the sync in onCreate and returned as the lifecycle observer;
        // the guide opens only when the helper allows the sleep guide.
        healthKitHelper = new HealthKitHelper(this, new HealthKitCallback() {
            @Override
            public void showHealthKitGuide(@NotNull String sportRecord, @NotNull String examination) {
                if (healthKitHelper.isShowSleepHealthKitGuide()) {
                    CommonRouterKt.toConnectHuaweiSports("sleep_record", sportRecord, examination);
                }
            }
        });
        return healthKitHelper;
    }

    private void init() {
        hideAppBar();
        // initFragment must run before initTabLayout: adding the saved tab as selected fires
        // onTabSelected, which calls switchFragment and reads fragmentList.
        initFragment();
        initTabLayout();
        initDialog();
    }

    private void initDialog() {
        boolean isClick = AccountPreference.INSTANCE.getBooleanValueAndUKey("sleep_firefly_guide", false);
        if (!isClick) {
            // The flag is stored before the request is made, so this check runs at most once per
            // stored preference, even if the request fails.
            AccountPreference.INSTANCE.setValueAndUKey("sleep_firefly_guide", true);
            Disposable disposable = RecordRepository.INSTANCE.checkFirefly().subscribe(new Consumer<CheckFirefly>() {
                @Override
                public void accept(CheckFirefly checkFirefly) throws Exception {
                    // Both listener methods are empty, so the dialog's buttons trigger nothing
                    // extra on this screen.
                    if (checkFirefly.getHas_firefly_record()) {
                        // 展示萤火虫弹窗
                        new SleepDialogHelper(SleepRecordActivityV3.this).show2(new SleepCommonDialog.ICommonDialogListener() {
                            @Override
                            public void left() {
                            }

                            @Override
                            public void right() {
                            }
                        });
                    }
                }
            }, new HttpErrorConsumer());
            // The subscription is handed to the extension helper with this activity as its owner.
            RxJavaExtKt.addToOwner(disposable, this);
        }

    }

    private void initFragment() {
        fragmentList = new ArrayList<>();
        // Pages restored by the system are dropped, so only the new copies below use the container.
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> restored = manager.getFragments();
        if (restored != null && !restored.isEmpty()) {
            FragmentTransaction transaction = manager.beginTransaction();
            for (Fragment fragment : restored) {
                // Only fragments that sit in the page container are removed; anything else the
                // manager holds is left alone.
                if (fragment != null && fragment.getId() == R.id.fl_step_info) {
                    transaction.remove(fragment);
                }
            }
            // Committed before any tab transaction, and transactions run in commit order, so these
            // removals happen before the new pages are added.
            transaction.commit();
        }
        boolean isModifyRest = getIntent().getBooleanExtra("modify_rest", false);
        // In modify mode the saved tab is forced to 0, so the tab layout opens on the record page,
        // which gets the passed rest_data in edit mode.
        if (isModifyRest) {
            SleepPreference.getInstance().setLateSelectTabIndex(0);
            RestData data = (RestData) getIntent().getSerializableExtra("rest_data");
            fragmentList.add(SleepRecordFragment.newInstance(true, data));
        } else {
            fragmentList.add(SleepRecordFragment.newInstance(false, null));
        }
        fragmentList.add(new SleepStatisticsFragment());
        fragmentList.add(SleepRecordPlanFragment.newInstance());
        fragmentList.add(SleepMusicFragmentV2.newInstance());
    }

    private void initTabLayout() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchFragment(tab.getPosition());
                // The saved index still holds the previous tab here, because it is updated only
                // below. Example: coming from tab 0 to tab 1 logs the click, but at startup with a
                // saved index of 1, selecting tab 1 does not.
                if (tab.getPosition() == 1) {
                    if (SleepPreference.getInstance().getLateSelectTabIndex() != 1) {
                        SleepSensorsUtils.INSTANCE.app_click_button("查看睡眠统计");
                    }
                }

                SleepPreference.getInstance().setLateSelectTabIndex(tab.getPosition());

                // Opening the music tab hides the guide image if it is still showing.
                if (tab.getPosition() == 3) {
                    if (mImgPop.getVisibility() == View.VISIBLE) {
                        mImgPop.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        ColorStateList colorStates = ContextCompat.getColorStateList(this, R.color.selector_sleep_record_tab);
        for (int i = 0; i < tabName.length; i++) {
            TabLayout.Tab tabIndex = tabLayout.newTab().setCustomView(R.layout.tab_step_record);
            // The custom view can be null, so the icon and text are set only when it exists; the
            // tab is added either way.
            if (tabIndex.getCustomView() != null) {
                ImageView tabIcon = tabIndex.getCustomView().findViewById(R.id.iv_icon);
                TextView tabText = tabIndex.getCustomView().findViewById(R.id.tv_text);
                tabIcon.setBackgroundResource(tabDrawable[i]);
                tabText.setText(tabName[i]);
                tabText.setTextColor(colorStates);
            }
            // Only the tab matching the saved index is added as selected, which fires
            // onTabSelected and shows that page; the other tabs are added unselected.
            tabLayout.addTab(tabIndex, SleepPreference.getInstance().getLateSelectTabIndex() == i);
        }
    }

    private void switchFragment(int pos) {
        // The view events for statistics and music are logged before the empty-list guard, so they
        // are sent even if no page can be shown.
        switch (pos) {
            case 1:
                SleepSensorsUtils.INSTANCE.app_view_sleep_count();
                break;
            case 3:
                SleepSensorsUtils.INSTANCE.app_view_sleep_aid();
                break;
        }
        if (fragmentList == null || fragmentList.size() == 0) {
            return;
        }
        // pos is a tab position from 0 to 3, and the list always holds four pages, so the index
        // stays in range.
        Fragment fragment = fragmentList.get(pos);
        currentPos = pos;
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        // A page is added once and only shown or hidden afterwards, so each page keeps its state
        // across tab switches.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_step_info, fragment, String.valueOf(fragment.hashCode()));
        }
        // Allowing state loss lets a switch happen after the state has been saved without an
        // exception, at the cost of that change possibly not being restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (fragmentList == null || fragmentList.size() == 0) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment == null) {
                continue;
            }
            // Only visible pages are hidden; a page that has not been added yet is not visible and
            // is skipped.
            if (fragment.isVisible()) {
                transaction.hide(fragment);
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the plan page is current, the back press goes to that fragment and the activity is
        // not closed here.
        if (currentPos == 2 && fragmentList.get(currentPos) != null && fragmentList.get(currentPos) instanceof SleepRecordPlanFragment) {
            ((SleepRecordPlanFragment) fragmentList.get(currentPos)).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 修改休息记录的结果
     *
     * @param event ModifyRestRecordEvent
     */
    public void onEventMainThread(ModifyRestRecordEvent event) {
        // select() on tab 0 runs onTabSelected, which shows the record page and saves index 0; if
        // tab 0 is already selected, only the empty onTabReselected runs.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isFirst = SleepPreference.getInstance().getFirstHelpSleepTab();
        // The flag is cleared on the first resume that sees it set, so the guide image appears
        // once and every later resume hides it.
        if (isFirst) {
            //将第一次进睡眠引导的首次改为false
            SleepPreference.getInstance().setFirstHelpSleepTab();
            mImgPop.setVisibility(View.VISIBLE);
        } else {
            mImgPop.setVisibility(View.GONE);
        }
    }
}
