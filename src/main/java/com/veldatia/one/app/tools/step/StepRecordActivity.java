/*
 * Step record screen with two tabs, today and statistics, each showing a child fragment in one
 * container. onCreate binds views, registers on the EventBus, builds the tabs, asks
 * StepManagerProxy for the current step while a loading view shows, and schedules a permission
 * check one second later. The first non-null StepModel delivered on the main thread stores the
 * step count, builds both fragments with it and shows the today fragment. Later tab selections
 * switch fragments. The menu shares the selected tab's content or opens step settings, and
 * onDestroy unregisters and drops pending delayed work.
 */
package com.veldatia.one.app.tools.step;

import com.veldatia.one.app.tools.step.ui.fragment.StepRecordTodayFragment;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.StepsPreference;
import com.veldatia.one.event.StepRecordUpdateTitleEvent;
import com.veldatia.one.pedometer.StepModel;
import com.veldatia.one.pedometer.StepSettingActivity;
import com.veldatia.one.app.tools.step.util.StepUtils;
import com.veldatia.one.pedometer.manager.StepManagerProxy;
import com.veldatia.one.utils.ShareWrapper;
import com.veldatia.one.utils.StepInfoUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/home/step_record")
public class StepRecordActivity extends BaseActivity {

    /**
     * Index matches tab position: 0 is today and 1 is statistics. The list stays empty until the
     * first StepModel arrives, so switchFragment does nothing before then.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Parallel to mTabDrawableRes: entry i gives the text and icon of tab i, so both arrays must
     * keep the same length.
     */
    private int[] mTabStringRes = {R.string.sr_tab_today, R.string.sr_tab_statistics};
    private int[] mTabDrawableRes = {R.drawable.selector_step_record_today, R
            .drawable.selector_step_record_statistics};

    /**
     * Step count from the first StepModel, used in the share text of the today tab.
     */
    private int step;
    private Handler mHandler = new Handler();
    private final int ID_SHARE = 1;
    private final int ID_SETTING = 2;

    @BindView(R.id.tab_layout)
    TabLayout   tabLayout;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    /**
     * Set by the first non-null StepModel so later ones do not add the fragments again.
     */
    private boolean isInitStep = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, StepRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_record);
        ButterKnife.bind(this);
        // Registered before init so the StepModel handler is already in place when the result of
        // the step request is posted.
        EventBus.getDefault()
                .register(this);
        init();
    }

    private void init() {
        initTabLayout();
        loadToadyStep();
        checkPermission();
    }

    private void initTabLayout() {
        // Color list applied to every tab label so its color follows the tab's selected state.
        ColorStateList csl = ContextCompat.getColorStateList(this, R.color.tab_main_home_selector);
        for (int i = 0; i < mTabStringRes.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab()
                    .setCustomView(R.layout.tab_step_record);
            if (tab.getCustomView() != null) {
                ImageView imageView = (ImageView) tab
                        .getCustomView()
                        .findViewById(R.id.iv_tab_icon);
                TextView tv = (TextView) tab
                        .getCustomView()
                        .findViewById(R.id.tv_text);

                imageView.setBackgroundResource(mTabDrawableRes[i]);
                tv.setText(mTabStringRes[i]);
                tv.setTextColor(csl);
            }
            tabLayout.addTab(tab);
        }
        // The listener is added after all tabs, so the automatic selection of the first added tab
        // does not call switchFragment. The first screen comes from initFragment instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                switchFragment(tab.getPosition());
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    private void loadToadyStep() {
        // The loading view is closed in the StepModel handler, whatever value arrives.
        showLoading();
        StepManagerProxy.getInstance()
                .getCurrentStepAsync();
    }

    private void initFragment(StepModel stepModel) {
        // Looks children up by class simple name, the tag switchFragment uses when adding them, so
        // fragments restored after recreation are reused rather than added twice.
        Fragment today = getSupportFragmentManager()
                .findFragmentByTag(StepRecordTodayFragment.class.getSimpleName());
        Fragment statistics = getSupportFragmentManager()
                .findFragmentByTag(StepRecordStatisticsFragment.class.getSimpleName());
        mFragmentList.add(today != null ? today : StepRecordTodayFragment.newInstance(stepModel));
        mFragmentList.add(statistics != null ? statistics
                : StepRecordStatisticsFragment.newInstance(stepModel));

        switchFragment(0);
    }

    private void checkPermission() {
        // Runs setPermission after 1000 ms on the main-thread handler. onDestroy removes it if the
        // activity is destroyed first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPermission();
            }
        }, 1000);
    }

    private void setPermission() {
        // Asks only when StepsPreference reports step counting on and StepUtils reports the
        // notification permission missing. The positive button opens the settings, shows a toast
        // and stores the first-run flag as true.
        if (StepsPreference.isStepOpen() && !StepUtils.checkNotificationPermission(this)) {
            new AlertDialog.Builder(this).setTitle(R.string.step_per_set)
                    .setMessage(R.string.step_per_info)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            StepUtils.goNLPermission(StepRecordActivity.this);
                            BHToastUtil.show(R.string.step_per_toast);
                            StepsPreference.putIsFirst(true);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .show();
        }
    }

    public void onEventMainThread(StepRecordUpdateTitleEvent event) {
        if (event == null) {
            return;
        }
        setTitle(event.title);
    }

    public void onEventMainThread(StepModel stepModel) {
        // Loading is dismissed even for a null model. Only the first non-null model records the
        // step count and builds the fragments.
        dismissLoading();
        if (stepModel == null) {
            return;
        }
        if (isInitStep) {
            return;
        }
        step = stepModel.step;
        isInitStep = true;
        initFragment(stepModel);
    }

    public void setTitle(String title) {
        // Ignores empty titles and a missing toolbar, so a title event never blanks the current
        // title.
        if (getToolbar() != null && !TextUtils.isEmpty(title)) {
            getToolbar().setTitle(title);
        }
    }

    /**
     * Hides every visible child and shows or adds the chosen one in a single transaction. Once the
     * list is built, position must be 0 or 1.
     */
    private void switchFragment(int position) {
        if (mFragmentList == null || mFragmentList.size() == 0) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        Fragment fragment = mFragmentList.get(position);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction
                    .add(R.id.fl_container, fragment, fragment
                            .getClass()
                            .getSimpleName());
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * isVisible is false for children that are not added or already hidden, so only the one on
     * screen gets a hide call.
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (mFragmentList == null || mFragmentList.size() == 0) {
            return;
        }
        for (Fragment fragment : mFragmentList) {
            if (fragment != null && fragment.isVisible()) {
                fragmentTransaction.hide(fragment);
            }
        }
    }

    /**
     * Both items sit in the overflow menu, with share first and settings second.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, ID_SHARE, 0, "分享")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0, ID_SETTING, 1, "计步设置")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (ViewUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        switch (item.getItemId()) {
            case ID_SHARE:
                if (tabLayout == null) {
                    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                    return true;
                }
                // Shares only when PermissionUtils.requestPhotoPickerPermission returns true;
                // otherwise the tap does nothing more here.
                if (PermissionUtils.requestPhotoPickerPermission(this)) {
                    MobclickAgent.onEvent(this, "click_share_step");
                    share();
                }
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
            case ID_SETTING:
                startActivity(new Intent(ctx, StepSettingActivity.class));
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    /**
     * Picks the container child that matches the selected tab. Today is added by initFragment and
     * statistics on its first selection, so child 1 exists only after that tab has been shown. For
     * example, with step 6000 on tab 0, the text reports 6000 steps and
     * StepInfoUtils.getHeat(6000) kilocalories. The first child of the chosen fragment's root view
     * is what gets shared.
     */
    @SuppressLint("DefaultLocale")
    private void share() {
        if (tabLayout == null || flContainer == null) {
            return;
        }
        String title = "";
        String content = "";
        View view = null;
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                title = DateFormatUtils.date2string(new Date(), "M月d日") + "的步数";
                content = String.format("今天走了%1$d步，消耗了%2$d千卡，好身材走出来。", step,
                        StepInfoUtils.getHeat(step));
                view = flContainer.getChildAt(0);
                break;
            case 1:
                view = flContainer.getChildAt(1);
                title = "步数统计";
                content = "最近的步数统计，好身材走出来！";
                break;
        }
        // A position other than 0 or 1, or a child not yet added, leaves view null, and nothing is
        // shared.
        if (view == null) {
            return;
        }
        new ShareWrapper(this, title, content, R.color.primary_green_color, R.color.white)
                .execute(((ViewGroup) view).getChildAt(0), 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
        // Dropping pending callbacks stops the delayed permission dialog from opening on a
        // destroyed activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
