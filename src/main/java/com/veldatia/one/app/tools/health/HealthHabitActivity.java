/*
 * Runs the health habit screen: one RecyclerView, fed through a MultiTypeAdapter, shows a daily
 * check-in card, an optional fat-loss task card, the user's habits with unchecked ones first, and
 * a closing entry for adding a habit. onCreate binds the views, registers one binder per item type
 * and requests check-in data once. Each onResume refetches the habit list, rebuilds mItems from
 * the response and refreshes the push prompt. The check-in and habit requests finish in either
 * order, so both paths share mDailyCheckData and write into the same mItems. When the window gains
 * focus, a guide overlay appears until it is clicked; the click records the first unchecked habit.
 */
package com.veldatia.one.app.tools.health;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.home.ui.activity.health.HealthHabitEditActivity;
import com.veldatia.one.datalayer.StatusRepository;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.ui.HouseGameActivity;
import com.veldatia.one.ui.adapter.binder.DailyCheckViewBinder;
import com.veldatia.one.ui.adapter.binder.HealthHabitAddViewBinder;
import com.veldatia.one.ui.adapter.binder.HealthHabitViewBinder;
import com.veldatia.one.ui.adapter.binder.HealthTaskViewBinder;
import com.veldatia.one.ui.helper.account.NotificationHelper;
import com.veldatia.one.widgets.GuidePopWindow;
import com.google.gson.Gson;
import com.belnofen.common_library.model.other.HealthHabit;
import com.veldatia.one.model.HealthHabitHouse;
import com.veldatia.one.model.HealthTask;
import com.belnofen.common_library.utils.NotificationsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

public class HealthHabitActivity extends BaseActivity {

    @BindView(R.id.rv_health_habit)
    RecyclerView rvHealthHabit;
    @BindView(R.id.img_house_game)
    ImageView imgHouseGame;
    @BindView(R.id.ll_notification_prompt)
    LinearLayout mLlNotificationPrompt;

    /**
     * Latest check-in state. Each check-in response replaces it with a new object, while the card
     * already in mItems is updated by copying fields (see refreshDailyCheckData).
     */
    private DailyCheckViewBinder.DailyCheckData mDailyCheckData;
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
    /**
     * Backing list handed to the adapter in initView; every change to it is followed by a notify
     * call on multiTypeAdapter.
     */
    private Items mItems = new Items();
    private List<HealthHabit> mOriginalHealthHabitDataList = new ArrayList<>();

    /**
     * Gets mOriginalHealthHabitDataList at construction. healthHabit clears and refills that list
     * in place and never reassigns it.
     */
    private HealthHabitViewBinder mHealthHabitViewBinder = new HealthHabitViewBinder(mOriginalHealthHabitDataList);

    public static void start(Context context) {
        context.startActivity(new Intent(context, HealthHabitActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_habit);
        // Views must be bound before initView, which uses rvHealthHabit and imgHouseGame.
        ButterKnife.bind(this);

        initView();
        // Check-in data is requested once per creation, while the habit list is requested on every
        // resume.
        getCheckInDailyData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_health_habit_edit, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit action opens the editor and is tracked. Other items go to the superclass, and
        // are tracked the same way before its result is returned.
        if (item.getItemId() == R.id.action_edit) {
            HealthHabitEditActivity.comeOnBaby(this);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新请求习惯数据
        getHealthData();
        // The prompt bar is re-evaluated on every resume, not only once in onCreate.
        showNotificationPrompt();
    }

    @OnClick({R.id.ll_turn_on, R.id.img_notification})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_turn_on:
                SensorsUtils.app_click_turnon_push("healthy_habits");
                NotificationsUtils.openPush(this);
                break;
            case R.id.img_notification:
                // Uses the same preference key as showNotificationPrompt, and hides the bar at
                // once instead of waiting for the next resume.
                NotificationHelper.closeNotification(this, "sp_key_notification_time_health_habit");
                mLlNotificationPrompt.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 根据是否需要提醒开启消息推送，显示或隐藏提示条
     */
    private void showNotificationPrompt() {
        if (NotificationHelper.isShowNotification(this, "sp_key_notification_time_health_habit")) {
            mLlNotificationPrompt.setVisibility(View.VISIBLE);
        } else {
            mLlNotificationPrompt.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        rvHealthHabit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.setItems(mItems);
        multiTypeAdapter.register(DailyCheckViewBinder.DailyCheckData.class, new DailyCheckViewBinder(getSupportFragmentManager()));
        multiTypeAdapter.register(HealthTask.class, new HealthTaskViewBinder());
        // The shared mHealthHabitViewBinder instance is registered so that recordFirstHealthHabit
        // can call it later.
        multiTypeAdapter.register(HealthHabit.class, mHealthHabitViewBinder);
        multiTypeAdapter.register(HealthHabitAddViewBinder.HealthHabitAddViewModel.class,
                new HealthHabitAddViewBinder());
        rvHealthHabit.setAdapter(multiTypeAdapter);

        imgHouseGame.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                startActivity(new Intent(HealthHabitActivity.this, HouseGameActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void getCheckInDailyData() {
        // Bound to the activity lifecycle so the subscription ends with the screen; failures go to
        // HttpErrorConsumer.
        StatusRepository.INSTANCE.getCheckInData()
                .compose(bindToLifecycle())
                .subscribe(checkInResult -> {
                    if (checkInResult.getChecked()) {
                        OnePreference.setPrefSignRecord();
                    }
                    // A new object per response; refreshDailyCheckData copies its fields into
                    // whichever card is already listed.
                    mDailyCheckData = new DailyCheckViewBinder.DailyCheckData();
                    mDailyCheckData.todayChecked = checkInResult.getChecked();
                    mDailyCheckData.checkDays = checkInResult.getCheckin_days();
                    refreshDailyCheckData();
                }, new HttpErrorConsumer());
    }

    private void refreshDailyCheckData() {
        DailyCheckViewBinder.DailyCheckData viewData = null;
        int pos = 0;
        // Scans the whole list and keeps the last match. The list never holds more than one
        // check-in card, because getHealthData adds one and this method inserts only when none
        // exists.
        for (int i = 0; i < multiTypeAdapter.getItems().size(); i++) {
            if (multiTypeAdapter.getItems().get(i) instanceof DailyCheckViewBinder.DailyCheckData) {
                viewData = (DailyCheckViewBinder.DailyCheckData) multiTypeAdapter.getItems().get(i);
                pos = i;
            }
        }

        // If the habit list arrived first, the card that dailyCheck placed (at index 0 or 1) is
        // updated and redrawn in place. If check-in arrives first, mItems is empty, so the card
        // goes in at 0, and the next getHealthData clears the list and re-adds mDailyCheckData.
        if (viewData != null) {
            viewData.todayChecked = mDailyCheckData.todayChecked;
            viewData.checkDays = mDailyCheckData.checkDays;
            multiTypeAdapter.notifyItemChanged(pos);
        } else {
            mItems.add(0, mDailyCheckData);
            multiTypeAdapter.notifyItemInserted(0);
        }
    }

    private void getHealthData() {
        RecordApi.getHealthHabitList(this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject jsonObject) {
                // Full rebuild order: check-in card, task card inserted before or after it,
                // habits, add entry. notifyDataSetChanged is used because the whole list is
                // replaced.
                mItems.clear();
                //小房子
                showHabitHouseEntrance(jsonObject);
                //打卡
                dailyCheck();
                //健康减脂任务
                healthTask(jsonObject);
                //健康习惯数据
                healthHabit(jsonObject);
                //新增习惯入口
                mItems.add(new HealthHabitAddViewBinder.HealthHabitAddViewModel());
                multiTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg) {
                // On failure mItems stays as it was, so the previous list remains on screen.
                BHToastUtil.show(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void dailyCheck() {
        // When the habit list arrives before check-in, an empty placeholder card is listed;
        // refreshDailyCheckData later fills that same object.
        if (mDailyCheckData == null) {
            mDailyCheckData = new DailyCheckViewBinder.DailyCheckData();
        }
        mItems.add(mDailyCheckData);
    }

    private void healthHabit(JSONObject jsonObject) {
        mOriginalHealthHabitDataList.clear();

        // optString yields an empty string when "habits" is missing, and the isEmpty check skips
        // the parse result in that case.
        List<HealthHabit> healthHabitList = FastJsonUtils.parseList(jsonObject.optString("habits"), HealthHabit.class);
        if (!DataUtils.isEmpty(healthHabitList)) {
            mOriginalHealthHabitDataList.addAll(healthHabitList);
            // Adapter rows follow getListGroupByCheck order, while mOriginalHealthHabitDataList
            // keeps the server order.
            mItems.addAll(getListGroupByCheck(healthHabitList));
        }
    }

    private void healthTask(JSONObject jsonObject) {
        // Falls back to an empty task when "fat_balance" is missing or parses to null.
        HealthTask healthTask = new HealthTask();
        // 减脂任务数据
        String strFatBalance = jsonObject.optString("fat_balance");
        if (!TextUtils.isEmpty(strFatBalance)) {
            HealthTask fatBalanceModel = new Gson().fromJson(strFatBalance, HealthTask.class);
            if (fatBalanceModel != null) {
                healthTask = fatBalanceModel;
            }
        }
        // 是否存在任务
        boolean healthComplete = jsonObject.optBoolean("health_task", false);
        String taskWebAddress = jsonObject.optString("task_url");
        // exist and linkUrl always come from the top-level keys, overriding whatever the parsed
        // task held.
        healthTask.exist = healthComplete;
        healthTask.linkUrl = taskWebAddress;
        // Placement example: with mItems = [checkCard], an empty state with exist true and the
        // close flag unset gives [task, checkCard]; state "pending" gives [checkCard, task]; state
        // "received" adds nothing. Index 1 is valid because dailyCheck has already added one item.
        if (TextUtils.isEmpty(healthTask.state)) {
            //未创建
            //sp是否关闭过
            if (healthTask.exist && !OnePreference.isHealthHabitClosed()) {//存在任务
                mItems.add(0, healthTask);
            }
        } else if (!"received".equals(healthTask.state)) {
            //任务未领取
            mItems.add(1, healthTask);
        }
    }

    private void showHabitHouseEntrance(JSONObject jsonObject) {
        //无小屋数据时不改动入口
        String strHabitHouse = jsonObject.optString("houses");
        // Without house data the entrance keeps its current visibility and image.
        if (TextUtils.isEmpty(strHabitHouse)) {
            return;
        }
        // Hidden first so that unparseable house data leaves the entrance hidden.
        imgHouseGame.setVisibility(View.GONE);
        HealthHabitHouse healthHabitHouse = FastJsonUtils.fromJson(strHabitHouse, HealthHabitHouse.class);
        if (healthHabitHouse == null) {
            return;
        }
        ImageLoaderProxy.load(this, healthHabitHouse.pic_url, imgHouseGame);
        imgHouseGame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus gain; createGuidePopWindow returns early once the guide flag is set.
        if (hasFocus) {
            //记录标记健康习惯蒙层
            createGuidePopWindow();
        }
    }

    private void createGuidePopWindow() {
        if (activity == null) {
            return;
        }
        // Until the overlay is clicked, it reappears each time the window regains focus.
        if (OnePreference.isAddHealthHabitGuide()) {
            return;
        }
        GuidePopWindow guidePopWindow = new GuidePopWindow();
        guidePopWindow.init(activity, R.drawable.img_guide_habit_fullscreen);
        guidePopWindow.setOnGuideClickListener(new GuidePopWindow.OnGuideClickListener() {
            @Override
            public void onGuideClick() {
                // The flag is set before recording, so the overlay is not offered again even when
                // no habit gets recorded.
                OnePreference.setAddHealthHabitGuide(true);
                //记录首项未记录的健康习惯
                recordFirstHealthHabit();
            }
        });
        guidePopWindow.show();
    }

    /**
     * 记录首个未打卡习惯记录
     */
    private void recordFirstHealthHabit() {
        if (DataUtils.isEmpty(multiTypeAdapter.getItems())) {
            return;
        }
        // Stops at the first habit row whether or not it is checked. Since unchecked habits are
        // listed first, that row is unchecked whenever any unchecked habit exists.
        for (int i = 0; i < multiTypeAdapter.getItems().size(); i++) {
            if (multiTypeAdapter.getItems().get(i) instanceof HealthHabit) {
                HealthHabit healthHabit = (HealthHabit) multiTypeAdapter.getItems().get(i);
                if (!healthHabit.checked) {
                    mHealthHabitViewBinder.recordHealthHabit(this, healthHabit);
                }
                break;
            }
        }
    }

    /**
     * Stable split that keeps input order inside each group, e.g. [A checked, B unchecked, C
     * checked] becomes [B, A, C]. An empty input gives an empty list.
     */
    public static List<HealthHabit> getListGroupByCheck(List<HealthHabit> healthHabitList) {
        List<HealthHabit> unCheckedList = new ArrayList<>();
        List<HealthHabit> checkedList = new ArrayList<>();
        List<HealthHabit> list = new ArrayList<>();
        for (HealthHabit healthHabit : healthHabitList) {
            if (healthHabit.checked) {
                checkedList.add(healthHabit);
            } else {
                unCheckedList.add(healthHabit);
            }
        }
        if (!DataUtils.isEmpty(unCheckedList)) {
            list.addAll(unCheckedList);
        }
        if (!DataUtils.isEmpty(checkedList)) {
            list.addAll(checkedList);
        }
        return list;
    }
}
