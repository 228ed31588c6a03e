/*
 * Shows today's step count and step statistics as two fragments under a custom two-tab bar, with
 * share and step-setting menu items. onCreate builds the tabs, shows a loading state while
 * StepManagerProxy fetches the current step asynchronously, and about a second later checks
 * notification permission. The fragments are created only when the first StepModel event arrives,
 * which also stores the step count that share uses. Tab selection then shows one fragment and
 * hides the other in a single transaction. Title changes arrive as StepRecordUpdateTitleEvent, and
 * onDestroy clears the EventBus registration and the delayed task.
 */
package com.veldatia.one.ui;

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
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.StepsPreference;
import com.veldatia.one.event.StepRecordUpdateTitleEvent;
import com.veldatia.one.pedometer.StepModel;
import com.veldatia.one.pedometer.StepSettingActivity;
import com.veldatia.one.app.tools.step.util.StepUtils;
import com.veldatia.one.pedometer.manager.StepManagerProxy;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.ui.fragment.StepRecordStatisticsFragment;
import com.veldatia.one.ui.fragment.StepRecordTodayFragment;
import com.veldatia.one.utils.ShareWrapper;
import com.veldatia.one.utils.StepInfoUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/home/step_record")
public class StepRecordActivity extends GestureActivity {

    @BindView(R.id.tl_sr)
    TabLayout tabLayout;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    /**
     * Stays empty until the first StepModel event. Index 0 holds today and index 1 holds
     * statistics, matching the tab positions.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Indexed by tab position together with mTabDrawableRes, so both arrays need the same length.
     */
    private int[] mTabStringRes = {R.string.sr_tab_today, R.string.sr_tab_statistics};
    private int[] mTabDrawableRes = {R.drawable.selector_step_record_today,
            R.drawable.selector_step_record_statistics};
    /**
     * Created while the activity is constructed, so its posts run on the main thread.
     */
    private Handler mHandler = new Handler();

    private final int ID_SHARE = 1;
    private final int ID_SETTING = 2;
    /**
     * Step count from the first StepModel, used in the share text for today.
     */
    private int step;
    /**
     * Set by the first non-null StepModel so that later StepModel events never add the fragments
     * again.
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
        // Registered before init() so that the StepModel handler, which ends the loading state and
        // builds the fragments, is in place when the async request starts.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        initTabLayout();
        loadToadyStep();
        checkPermission();
    }

    private void initTabLayout() {
        // One selector color list is shared by both tab labels, so the text color follows each
        // tab's selected state.
        ColorStateList color = ContextCompat.getColorStateList(this,
                R.color.tab_main_home_selector);
        for (int i = 0; i < mTabStringRes.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab()
                    .setCustomView(R.layout.tab_step_record);
            ImageView iv_icon = (ImageView) tab.getCustomView()
                    .findViewById(com.veldatia.core.R.id.iv_icon);
            TextView tv_text = (TextView) tab.getCustomView()
                    .findViewById(R.id.tv_text);
            iv_icon.setBackgroundResource(mTabDrawableRes[i]);
            tv_text.setText(mTabStringRes[i]);
            tv_text.setTextColor(color);
            tabLayout.addTab(tab);
        }
        // The listener is attached after the tabs are added, so selecting the first tab
        // automatically triggers no callback; initFragment shows index 0 itself.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Before the first StepModel arrives, switchFragment returns early, so taps during
                // loading change nothing.
                switchFragment(tab.getPosition());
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
        showLoading();
        StepManagerProxy.getInstance().getCurrentStepAsync();
    }

    private void initFragment(StepModel stepModel) {
        // After recreation the FragmentManager restores fragments under the simple-name tags used
        // in switchFragment, and reusing them keeps duplicates out of the container.
        Fragment today = getSupportFragmentManager().findFragmentByTag(StepRecordTodayFragment.class.getSimpleName());
        Fragment statistics = getSupportFragmentManager().findFragmentByTag(StepRecordStatisticsFragment.class.getSimpleName());
        mFragmentList.add(today != null ? today : StepRecordTodayFragment.newInstance(stepModel));
        mFragmentList.add(statistics != null ? statistics : StepRecordStatisticsFragment.newInstance(stepModel));
        switchFragment(0);
    }

    private void checkPermission() {
        // setPermission runs on the main thread about 1000 ms after onCreate, and onDestroy
        // removes the task if it is still pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPermission();
            }
        }, 1000);
    }

    private void setPermission() {
        // The dialog appears only when step counting is enabled in preferences and StepUtils
        // reports the notification permission as missing.
        if (StepsPreference.isStepOpen() && !StepUtils.checkNotificationPermission(this)) {
            new AlertDialog.Builder(this).setTitle(R.string.step_per_set).setMessage(R.string.step_per_info)
                    .setNegativeButton(R.string.cancel, null).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    StepUtils.goNLPermission(StepRecordActivity.this);
                    BHToastUtil.show(R.string.step_per_toast);
                    StepsPreference.putIsFirst(true);
                }
            }).show();
        }
    }

    public void onEventMainThread(StepRecordUpdateTitleEvent updateTitleEvent) {
        if (updateTitleEvent != null) {
            setTitle(updateTitleEvent.title);
        }
    }

    /**
     * Every StepModel event dismisses the loading state, but only the first non-null one stores
     * the step count and builds the fragments.
     */
    public void onEventMainThread(StepModel stepModel) {
        dismissLoading();
        if (stepModel != null && !isInitStep) {
            step = stepModel.step;
            isInitStep = true;
            initFragment(stepModel);
        }
    }

    public void setTitle(String title) {
        if (getToolbar() != null && !TextUtils.isEmpty(title)) {
            getToolbar().setTitle(title);
        }
    }

    private void switchFragment(int position) {
        // Guards against tab events that arrive before initFragment has filled the list.
        if (mFragmentList == null || mFragmentList.size() == 0) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragment(ft);
        // The position must be 0 or 1, the two entries added by initFragment.
        Fragment fragment = mFragmentList.get(position);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            // The tag is the class simple name, which is the same key initFragment looks up after
            // recreation.
            ft.add(R.id.fl_container, fragment, fragment.getClass().getSimpleName());
        }
        // commitAllowingStateLoss lets a switch triggered by an event commit even after the
        // activity state was saved, but that change can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void hideAllFragment(FragmentTransaction ft) {
        if (mFragmentList == null || mFragmentList.size() == 0) {
            return;
        }
        for (Fragment fragment : mFragmentList) {
            // Fragments that were never added are not visible, so this loop skips them.
            if (fragment != null && fragment.isVisible()) {
                ft.hide(fragment);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // ID_SHARE and ID_SETTING are the item IDs that onOptionsItemSelected switches on.
        menu.add(Menu.NONE, ID_SHARE, 0, "分享").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, ID_SETTING, 1, "计步设置").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A rejected fast double click still returns true, so the event is consumed.
        if (!ViewUtils.isFastDoubleClick()) {
            switch (item.getItemId()) {
                case ID_SHARE:
                    if (tabLayout != null) {
                        MobclickAgent.onEvent(this, "click_share_step");
                        share();
                    }
                    break;
                case ID_SETTING:
                    startActivity(new Intent(ctx, StepSettingActivity.class));
                    break;
                default:
                    return super.onOptionsItemSelected(item);
            }
            return true;
        }
        return true;
    }

    private void share() {
        if (tabLayout == null || flContainer == null) {
            return;
        }
        // The selected tab decides the title, the text and which container child becomes the
        // shared image.
        int currentIndex = tabLayout.getSelectedTabPosition();
        String title = "";
        String content = "";
        View view = null;
        switch (currentIndex) {
            case 0:
                title = DateFormatUtils.date2string(new Date(), "M月d日") + "的步数";
                // getHeat must return an integral type for %2$d, or String.format throws. For
                // example, step 8000 fills the first placeholder with 8000.
                content = String.format("今天走了%1$d步，消耗了%2$d千卡，好身材走出来。", step, StepInfoUtils.getHeat(step));
                // Child order follows add order. initFragment adds today first through
                // switchFragment(0), and the statistics view exists only after its tab was opened
                // once. Otherwise getChildAt(1) returns null and nothing is shared.
                view = flContainer.getChildAt(0);
                break;
            case 1:
                title = "步数统计";
                content = "最近的步数统计，好身材走出来！";
                view = flContainer.getChildAt(1);
                break;
        }
        if (view != null) {
            ShareWrapper shareTask = new ShareWrapper(this,
                    title,
                    content,
                    R.color.primary_green_color,
                    R.color.white);
            // The fragment root is cast to ViewGroup, and its first child is passed to
            // ShareWrapper as the view to share.
            shareTask.execute(((ViewGroup) view).getChildAt(0));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the pending permission check so setPermission cannot show a dialog after the
        // activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
