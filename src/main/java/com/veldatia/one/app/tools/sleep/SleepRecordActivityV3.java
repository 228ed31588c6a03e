/*
 * Hosts a four-tab sleep screen made of a TabLayout and a FrameLayout that shows one of four page
 * fragments at a time. onCreate binds the views, then init builds the fragment list, creates the
 * tabs and may start a one-time server check that can open a dialog. Selecting a tab swaps the
 * visible page in the container and stores the tab index in SleepPreference, so the next launch
 * starts on the same tab. currentPos records the shown page so the back key can be routed to the
 * plan page.
 */
package com.veldatia.one.app.tools.sleep;

import com.veldatia.one.app.tools.sleep.ui.fragment.SleepRecordPlanFragment;
import com.veldatia.one.app.tools.sleep.ui.fragment.SleepRecordMusicFragment;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.SleepPreference;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.sleep.CheckFirefly;
import com.belnofen.common_library.net.repository.RecordRepository;
import com.veldatia.tools_library.sleep_record.ui.fragment.SleepRecordFragment;
import com.veldatia.tools_library.sleep_record.ui.fragment.SleepStatisticsFragment;
import com.belnofen.sleep_library.utils.SleepSensorsUtils;
import com.belnofen.sleep_library.widget.SleepCommonDialog;
import com.belnofen.sleep_library.widget.SleepDialogHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Route(
        path = "/home/sleep_record_v3"
)
public class SleepRecordActivityV3 extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.fl_step_info)
    FrameLayout flStepInfo;

    private List<Fragment> fragmentList;
    /**
     * Tab labels, matched by index with tabDrawable and with the order of fragmentList; all three
     * must keep the same length and order.
     */
    private int[] tabName = {R.string.sleep_new_tab1, R.string.sleep_new_tab2, R.string.sleep_new_tab3,
            R.string.sleep_new_tab4};
    private int[] tabDrawable = {R.drawable.selector_sleep_record_calender, R.drawable.selector_sleep_record_statistics,
            R.drawable.selector_sleep_record_plan, R.drawable.selector_sleep_record_music};

    /**
     * Index of the page last passed to switchFragment; read by onBackPressed.
     */
    private int currentPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_record);
        ButterKnife.bind(this);
        init();
    }

    /**
     * initFragment must run before initTabLayout, because adding the preselected tab fires the tab
     * listener, which reads fragmentList.
     */
    private void init() {
        hideAppBar();
        initFragment();
        initTabLayout();
        initDialog();
    }

    private void initDialog() {
        // The flag is keyed per account and written before the request is sent, so the check runs
        // at most once for that key even when the request fails.
        if (!AccountPreference.INSTANCE.getBooleanValueAndUKey("sleep_firefly_guide", false)) {
            AccountPreference.INSTANCE.setValueAndUKey("sleep_firefly_guide", true);
            // The subscription is handed with this activity to addToOwner; request errors go to
            // HttpErrorConsumer instead of the success callback.
            RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.checkFirefly().subscribe(new Consumer<CheckFirefly>() {
                @Override
                public void accept(CheckFirefly checkFirefly) throws Exception {
                    // The dialog appears only when the server reports a firefly record; both of
                    // its button callbacks are empty.
                    if (checkFirefly.getHas_firefly_record()) {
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
            }, new HttpErrorConsumer()), this);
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
                // Only fragments sitting in the page container are removed; any others the manager
                // restored are left alone.
                if (fragment != null && fragment.getId() == R.id.fl_step_info) {
                    transaction.remove(fragment);
                }
            }
            // Committed before the tabs are built, so the removal is queued ahead of the
            // transaction that adds the first page.
            transaction.commit();
        }
        // Order here defines tab positions 0 to 3 and must match tabName and tabDrawable;
        // onBackPressed relies on the plan page being at index 2.
        fragmentList.add(new SleepRecordFragment());
        fragmentList.add(new SleepStatisticsFragment());
        fragmentList.add(SleepRecordPlanFragment.newInstance());
        fragmentList.add(SleepRecordMusicFragment.newInstance());

    }

    private void initTabLayout() {
        // The listener is attached before any tab exists, so adding the saved tab as selected
        // below calls onTabSelected and puts its page on screen.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                switchFragment(tab.getPosition());
                // Sends the statistics click event only when moving to tab 1 from another tab: on
                // launch with a saved index of 1 the stored value already equals 1, so no event is
                // sent.
                if (tab.getPosition() == 1 && SleepPreference.getInstance().getLateSelectTabIndex() != 1) {
                    SleepSensorsUtils.INSTANCE.app_click_button("查看睡眠统计");
                }
                // Saved on every selection; it decides which tab addTab preselects on the next
                // launch.
                SleepPreference.getInstance().setLateSelectTabIndex(tab.getPosition());
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ColorStateList colorStateList = ContextCompat.getColorStateList(this, R.color.selector_sleep_record_tab);
        for (int i = 0; i < tabName.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.tab_step_record);
            if (tab.getCustomView() != null) {
                ImageView iv_icon = tab.getCustomView().findViewById(R.id.iv_icon);
                TextView tv_text = tab.getCustomView().findViewById(R.id.tv_text);
                iv_icon.setBackgroundResource(tabDrawable[i]);
                tv_text.setText(tabName[i]);
                tv_text.setTextColor(colorStateList);
            }
            // Only the tab whose index equals the saved index is added as selected; for example a
            // saved value of 2 makes the plan tab current and shows its page through the listener.
            tabLayout.addTab(tab, SleepPreference.getInstance().getLateSelectTabIndex() == i);
        }
    }

    private void switchFragment(int position) {
        if (fragmentList == null || fragmentList.size() == 0) {
            return;
        }
        Fragment fragment = fragmentList.get(position);
        currentPos = position;
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
        // A page is added to the container the first time it is chosen and only shown or hidden
        // afterwards, so each page keeps its views and state across tab switches.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_step_info, fragment, String.valueOf(fragment.hashCode()));
        }
        // Allows state loss so a tab switch made after the activity state is saved does not throw;
        // such a change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (fragmentList == null || fragmentList.size() == 0) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            // Only currently visible pages are hidden; pages not yet added report not visible and
            // are skipped.
            if (fragment == null || !fragment.isVisible()) {
                continue;
            }
            transaction.hide(fragment);
        }
    }

    @Override
    public void onBackPressed() {
        // On the plan page the back key goes to that fragment and the activity does not run the
        // default back handling; any other page does.
        if (currentPos == 2 && fragmentList.get(currentPos) != null &&
                fragmentList.get(currentPos) instanceof SleepRecordPlanFragment) {
            ((SleepRecordPlanFragment) fragmentList.get(currentPos)).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
