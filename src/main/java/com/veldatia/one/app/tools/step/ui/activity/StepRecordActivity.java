/*
 * Shows step records in two tabs, today and statistics, each held as a fragment in one container.
 * On create it builds the tabs, shows a loading state and asks the step manager for the current
 * count. The count arrives later as a StepModel event, and only the first one creates both
 * fragments and opens the first tab. Tab clicks swap fragments by hiding the visible ones and
 * showing or adding the chosen one. A second after start it may prompt the user to enable
 * notifications, and the menu offers sharing a snapshot of the current tab or opening step
 * settings.
 */
package com.veldatia.one.app.tools.step.ui.activity;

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
import android.support.v4.app.FragmentManager;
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
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.R;
import com.veldatia.one.pedometer.StepModel;
import com.veldatia.one.app.tools.step.ui.fragment.StepRecordStatisticsFragment;
import com.veldatia.one.app.tools.step.ui.fragment.StepRecordTodayFragment;
import com.veldatia.one.pedometer.manager.StepManagerProxy;
import com.veldatia.one.datalayer.database.StepsPreference;
import com.veldatia.one.event.StepRecordUpdateTitleEvent;
import com.veldatia.one.utils.ShareWrapper;
import com.veldatia.one.utils.StepInfoUtils;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.utils.NotificationsUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/home/step_record")
public class StepRecordActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills tabLayout and flContainer, so both are null before that
     * call.
     */
    @BindView(2131299435)
    TabLayout                tabLayout;
    @BindView(com.belnofen.baby_library.R.id.fl_container)
    FrameLayout              flContainer;
    /**
     * Holds today then statistics, in that order, so a list index matches a tab position; it stays
     * empty until the first StepModel event.
     */
    private List<Fragment> mFragmentList    = new ArrayList<>();
    /**
     * Parallel to mTabDrawableRes: index i of both arrays describes tab i, so both must keep the
     * same length and order.
     */
    private int[]          mTabStringRes    = {
            R.string.sr_tab_today,
            R.string.sr_tab_statistics
    };
    private int[]          mTabDrawableRes  = {
            R.drawable.selector_step_record_today,
            R.drawable.selector_step_record_statistics
    };
    private Handler        mHandler         = new Handler();
    /**
     * These final fields have constant initializers, so they can serve as switch case labels;
     * Menu.FIRST gives 1 for share and 2 for settings.
     */
    private final  int     ID_SHARE         = Menu.FIRST;
    private final  int     ID_SETTING       = Menu.FIRST + 1;
    /**
     * Step count from the first StepModel event, used in the share text for today's tab.
     */
    private int step;

    /**
     * Set once the first StepModel is handled, so later step events do not add the fragments
     * again.
     */
    private boolean isInitStep    = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, StepRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_record);
        ButterKnife.bind(this);
        // Registers the onEventMainThread handlers; the unregister in onDestroy must pair with it,
        // or the bus keeps a reference to the destroyed activity.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        initTabLayout();
        // The tabs exist before data arrives; the fragments are only created later in the
        // StepModel handler.
        loadToadyStep();
        checkPermission();
    }

    private void initTabLayout() {
        ColorStateList textColorSelector = ContextCompat.getColorStateList(this, R.color
                .tab_main_home_selector);
        for (int i = 0; i < mTabStringRes.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.tab_step_record);
            if (tab.getCustomView() != null) {
                ImageView iv_icon = tab.getCustomView().findViewById(com.belnofen.baby_library.R.id.iv_icon);
                TextView tv_text = tab.getCustomView().findViewById(R.id.tv_text);
                iv_icon.setBackgroundResource(mTabDrawableRes[i]);
                tv_text.setText(mTabStringRes[i]);
                tv_text.setTextColor(textColorSelector);
            }
            // Adding the first tab selects it, and because the listener is attached after this
            // loop, that initial selection calls no switchFragment.
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Before the first StepModel arrives the list is empty, so switchFragment returns
                // without effect.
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
        // 请求计步数据
        StepManagerProxy.getInstance().getCurrentStepAsync();
    }

    private void initFragment(StepModel stepModel){
        FragmentManager fm = getSupportFragmentManager();
        // Looks fragments up by their simple class name, the same tag switchFragment uses when
        // adding, so after the activity is recreated the restored fragments are reused instead of
        // being added a second time.
        Fragment today = fm.findFragmentByTag(StepRecordTodayFragment.class.getSimpleName());
        Fragment statistics = fm.findFragmentByTag(StepRecordStatisticsFragment.class.getSimpleName());
        mFragmentList.add(today != null ? today : StepRecordTodayFragment.newInstance(stepModel));
        mFragmentList.add(statistics != null ? statistics : StepRecordStatisticsFragment.newInstance(stepModel));
        switchFragment(0);
    }

    private void checkPermission() {
        // Runs after 1000 ms; onDestroy removes the callback so it cannot run on a destroyed
        // activity.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPermission();
            }
        }, 1000);
    }

    private void setPermission() {
        boolean isOpen = StepsPreference.isStepOpen();
        boolean isNoPermission = !NotificationsUtils.isNotificationEnabled(this);
        // The dialog appears only when step counting is on and notifications are disabled for the
        // app.
        if (isOpen && isNoPermission) {
            new AlertDialog.Builder(this).setTitle(R.string.step_per_set)
                                         .setMessage(R.string.step_per_info)
                                         .setNegativeButton(R.string.cancel, null)
                                         .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                             @Override
                                             public void onClick
                                                     (DialogInterface dialog, int which) {
                                                 NotificationsUtils.openPush
                                                         (StepRecordActivity.this);
                                                 BHToastUtil.show(R.string.step_per_toast);
                                                 StepsPreference.putIsFirst(true);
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

    /**
     * Called on the main thread for each posted StepModel; loading is hidden even for null or
     * repeated events, but only the first non-null one initialises the fragments.
     */
    public void onEventMainThread(StepModel s) {
        dismissLoading();
        if (s == null) return;
        if(isInitStep) return;
        step=s.step;
        isInitStep =true;
        initFragment(s);
    }

    /**
     * Overload taking a String; an empty title or a missing toolbar leaves the current title
     * unchanged.
     */
    public void setTitle(String title) {
        if (getToolbar() == null || TextUtils.isEmpty(title)) {
            return;
        }
        getToolbar().setTitle(title);
    }

    /**
     * Once the list is filled, position must be 0 or 1, or the get call throws.
     */
    private void switchFragment(int position) {
        if (mFragmentList == null || mFragmentList.size() == 0) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideAllFragment(ft);
        Fragment fragment = mFragmentList.get(position);
        // An already added fragment is only shown, keeping its state; on the first visit it is
        // added with its simple class name as tag.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(com.belnofen.baby_library.R.id.fl_container, fragment, fragment.getClass().getSimpleName());
        }
        // Lets the transaction run even after state was saved, for example when the event arrives
        // in the background, at the cost of losing it if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    private void hideAllFragment(FragmentTransaction ft) {
        if (mFragmentList == null || mFragmentList.size() == 0) {
            return;
        }
        for (Fragment fragment : mFragmentList) {
            if (fragment == null) {
                continue;
            }
            // Only visible fragments are hidden; hidden or not yet added ones are left as they
            // are.
            if (fragment.isVisible()) {
                ft.hide(fragment);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, ID_SHARE, 0, "分享")
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, ID_SETTING, 1, "计步设置")
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Rapid repeat clicks are consumed by returning true, so nothing happens.
        if (ViewUtils.isFastDoubleClick()) {
            return true;
        }
        switch (item.getItemId()) {
            case ID_SHARE:
                if (tabLayout == null) {
                    return true;
                }
                // Sharing goes ahead only if the storage permission check passes; otherwise the
                // item is still consumed.
                if (PermissionUtils.checkWriteExternalStorage(this,
                        "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。")) {
                    MobclickAgent.onEvent(this, "click_share_step");
                    share();
                }
                return true;
            case ID_SETTING:
                Intent intent = new Intent(StepRecordActivity.this, StepSettingActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @SuppressLint("DefaultLocale")
    private void share() {
        if (tabLayout == null || flContainer == null) {
            return;
        }
        String title = "";
        String content = "";
        View view = null;
        // Child order follows add order in the container: today is added at init as child 0, and
        // statistics becomes child 1 on the first visit to its tab.
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                Date date = new Date();
                title = DateFormatUtils.date2string(date, "M月d日") + "的步数";
                // %d needs integer arguments, so step and the result of getHeat must both be
                // integral types.
                content = String.format("今天走了%1$d步，消耗了%2$d千卡，好身材走出来。", step, StepInfoUtils
                        .getHeat(step));
                view = flContainer.getChildAt(0);
                break;
            case 1:
                title = "步数统计";
                content = "最近的步数统计，好身材走出来！";
                view = flContainer.getChildAt(1);
                break;
            default:
                break;
        }
        // With no tab selected (position -1) or no matching child, nothing is shared.
        if (view == null) {
            return;
        }
        // The fragment's root must be a ViewGroup; its first child is the view handed to
        // ShareWrapper.
        new ShareWrapper(this, title, content, R.color.primary_green_color, R.color.white).execute(((ViewGroup)
                view).getChildAt(0), 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing every pending callback stops the delayed permission check from showing a dialog
        // after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
