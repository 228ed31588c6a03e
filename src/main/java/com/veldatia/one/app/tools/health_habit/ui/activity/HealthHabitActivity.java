/*
 * Shows a health-habit home screen as one RecyclerView list of mixed rows: a daily check-in card,
 * an optional health-task card, the habits with unchecked ones first, and a trailing add row.
 * onCreate binds views, registers one binder per row class and requests check-in data once, while
 * onResume refetches the whole habit list and rebuilds mItems around the last known check-in
 * object. That check-in object is shared state: the check-in callback fills the row already in the
 * list or inserts one. A guide overlay shown on first focus can record the first unchecked habit
 * through the same habit binder.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity;

import android.annotation.SuppressLint;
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

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.ui.adapter.binder.DailyCheckViewBinder;
import com.veldatia.one.ui.adapter.binder.HealthHabitAddViewBinder;
import com.veldatia.one.ui.adapter.binder.HealthHabitViewBinder;
import com.veldatia.one.ui.adapter.binder.HealthTaskViewBinder;
import com.veldatia.one.ui.helper.account.NotificationHelper;
import com.veldatia.one.widgets.GuidePopWindow;
import com.google.gson.Gson;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.model.community.CheckInResult;
import com.belnofen.common_library.model.other.HealthHabit;
import com.veldatia.one.model.HealthHabitHouse;
import com.veldatia.one.model.HealthTask;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusRepository;
import com.belnofen.common_library.utils.NotificationsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

/**
 * @desc: 健康习惯主页
 */

public class HealthHabitActivity extends BaseActivity {

    /**
     * Filled by HealthHabitActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.rv_health_habit)
    RecyclerView             rvHealthHabit;
    @BindView(R.id.img_house_game)
    ImageView                imgHouseGame;
    @BindView(R.id.ll_notification_prompt)
    LinearLayout             mLlNotificationPrompt;
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
    /**
     * Latest check-in state, kept across list rebuilds so dailyCheck re-adds an object instead of
     * losing the card.
     */
    private DailyCheckViewBinder.DailyCheckData mDailyCheckData;
    private Items                       mItems;
    /**
     * The same list instance is handed to mHealthHabitViewBinder, so healthHabit clears and
     * refills it rather than assigning a new list, which the binder would not see.
     */
    private List<HealthHabit>           mOriginalHealthHabitDataList;
    private HealthHabitViewBinder       mHealthHabitViewBinder;

    /**
     * The list must exist before the binder is built, because the binder receives that reference.
     */
    public HealthHabitActivity() {
        mItems = new Items();
        mOriginalHealthHabitDataList = new ArrayList<>();
        mHealthHabitViewBinder = new HealthHabitViewBinder(mOriginalHealthHabitDataList);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_habit);
        // Must run before initView, which uses rvHealthHabit and imgHouseGame.
        ButterKnife.bind(this);
        initView();
        // Check-in data is fetched once per creation, while the habit list is refetched on every
        // resume.
        getCheckInDailyData();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_health_habit_edit, menu);
        return true;
    }

    /**
     * Both branches report the tap to analytics; only the edit item is consumed here.
     */
    @Override @SensorsDataInstrumented public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            HealthHabitEditActivity.comeOnBaby(this);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else {
            boolean result = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return result;
        }
    }

    /**
     * Each return to this screen, for example from HealthHabitEditActivity, refetches the list and
     * rechecks whether the push prompt should show.
     */
    @Override protected void onResume() {
        super.onResume();
        getHealthData();
        showNotificationPrompt();
    }

    /**
     * The close path and showNotificationPrompt use the same preference key, which ties dismissing
     * the prompt to whether it appears again.
     */
    @OnClick({ R.id.tv_open_notification, R.id.img_notification_close })
    @SensorsDataInstrumented public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_open_notification) {
            SensorsUtils.app_click_turnon_push("healthy_habits");
            NotificationsUtils.openPush(HealthHabitActivity.this);
        } else if (id == R.id.img_notification_close) {
            NotificationHelper.closeNotification(this, "sp_key_notification_time_health_habit");
            mLlNotificationPrompt.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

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
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvHealthHabit.setLayoutManager(layoutManager);
        // mItems is the adapter's backing list, so later changes to it show on screen only after a
        // notify call.
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.setItems(mItems);
        multiTypeAdapter.register(DailyCheckViewBinder.DailyCheckData.class,
                new DailyCheckViewBinder(this, getSupportFragmentManager()));
        multiTypeAdapter.register(HealthTask.class, new HealthTaskViewBinder());
        // The field instance is registered so recordFirstHealthHabit calls the same binder that
        // draws the habit rows.
        multiTypeAdapter.register(HealthHabit.class, mHealthHabitViewBinder);
        multiTypeAdapter.register(HealthHabitAddViewBinder.HealthHabitAddViewModel.class,
                new HealthHabitAddViewBinder());
        rvHealthHabit.setAdapter(multiTypeAdapter);
        imgHouseGame.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthHabitActivity.this, HouseGameActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * bindToLifecycle ties the request to this screen's lifecycle; errors go to HttpErrorConsumer.
     */
    @SuppressLint("CheckResult") private void getCheckInDailyData() {
        StatusRepository.INSTANCE
                .getCheckInData()
                .compose(this.<CheckInResult>bindToLifecycle())
                .subscribe((CheckInResult result) -> {
                    if (result.getChecked()) {
                        OnePreference.setPrefSignRecord();
                    }
                    // A new object replaces mDailyCheckData, but the list may still hold the old
                    // one, so refreshDailyCheckData copies the fields into the row it finds.
                    mDailyCheckData = new DailyCheckViewBinder.DailyCheckData();
                    mDailyCheckData.todayChecked = result.getChecked();
                    mDailyCheckData.checkDays = result.getCheckin_days();
                    refreshDailyCheckData();
                }, new HttpErrorConsumer());
    }

    /**
     * 更新列表中的签到数据，列表中没有时插入到顶部
     */
    private void refreshDailyCheckData() {
        // If no check-in row is found, targetIndex stays 0 and data stays null. For items [task,
        // daily, habit], the loop ends with targetIndex 1, so row 1 is redrawn.
        int targetIndex = 0;
        DailyCheckViewBinder.DailyCheckData data = null;
        for (int i = 0; i < multiTypeAdapter.getItems().size(); i++) {
            if (multiTypeAdapter.getItems().get(i) instanceof DailyCheckViewBinder.DailyCheckData) {
                data = (DailyCheckViewBinder.DailyCheckData) multiTypeAdapter.getItems().get(i);
                targetIndex = i;
            }
        }
        if (data != null) {
            data.todayChecked = mDailyCheckData.todayChecked;
            data.checkDays = mDailyCheckData.checkDays;
            multiTypeAdapter.notifyItemChanged(targetIndex);
        } else {
            // Reached when the check-in reply arrives before the list is filled; the card then
            // shows at the top and is kept when getHealthData re-adds mDailyCheckData.
            mItems.add(0, mDailyCheckData);
            multiTypeAdapter.notifyItemInserted(0);
        }
    }

    private void getHealthData() {
        RecordApi.getHealthHabitList(this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                // Build order matters. The check-in row goes in first so healthTask can insert at
                // 1 or 0 around it, habits follow, and the add row stays last. Example: task state
                // "pending" gives [daily, task, habits…, add]; no state, exist true and not closed
                // gives [task, daily, habits…, add].
                mItems.clear();
                showHabitHouseEntrance(jsonObject);
                dailyCheck();
                healthTask(jsonObject);
                healthHabit(jsonObject);
                mItems.add(new HealthHabitAddViewBinder.HealthHabitAddViewModel());
                // A full refresh is used because every position may have moved.
                multiTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void dailyCheck() {
        // Placeholder until the check-in reply arrives; refreshDailyCheckData then finds it in the
        // list and fills it in place.
        if (null == mDailyCheckData) {
            mDailyCheckData = new DailyCheckViewBinder.DailyCheckData();
        }
        mItems.add(mDailyCheckData);
    }

    private void healthHabit(JSONObject jsonObject) {
        mOriginalHealthHabitDataList.clear();
        String habitsJson = jsonObject.optString("habits");
        // An empty or unparsable "habits" value adds no rows, but the shared list is still
        // cleared.
        List<HealthHabit> healthHabitList = FastJsonUtils.parseList(habitsJson, HealthHabit.class);
        if (!DataUtils.isEmpty(healthHabitList)) {
            mOriginalHealthHabitDataList.addAll(healthHabitList);
            mItems.addAll(getListGroupByCheck(healthHabitList));
        }
    }

    private void healthTask(JSONObject jsonObject) {
        // An empty HealthTask is the fallback when "fat_balance" is missing or parses to null.
        // "exist" and "linkUrl" always come from top-level fields.
        HealthTask healthTask = new HealthTask();
        String healthTaskJson = jsonObject.optString("fat_balance");
        if (!TextUtils.isEmpty(healthTaskJson)) {
            HealthTask taskJson = new Gson().fromJson(healthTaskJson, HealthTask.class);
            if (null != taskJson) {
                healthTask = taskJson;
            }
        }
        boolean existHealthTask = jsonObject.optBoolean("health_task", false);
        String linkUrl = jsonObject.optString("task_url");
        healthTask.exist = existHealthTask;
        healthTask.linkUrl = linkUrl;
        // When a state is present, the card shows just below the check-in row unless the state is
        // "received". When there is no state, it shows at the very top only if the task exists and
        // the user has not closed it.
        if (!TextUtils.isEmpty(healthTask.state)) {
            if (!"received".equals(healthTask.state)) {
                mItems.add(1, healthTask);
            }
        } else if (healthTask.exist && !OnePreference.isHealthHabitClosed()) {
            mItems.add(0, healthTask);
        }
    }

    private void showHabitHouseEntrance(JSONObject jsonObject) {
        String houses = jsonObject.optString("houses");
        // An empty value returns before any visibility change, so the entrance keeps the state it
        // had before.
        if (TextUtils.isEmpty(houses)) {
            return;
        }
        // Hidden first so a parse that yields null leaves the entrance hidden.
        imgHouseGame.setVisibility(View.GONE);
        HealthHabitHouse healthHabitHouse = FastJsonUtils.fromJson(houses, HealthHabitHouse.class);
        if (healthHabitHouse == null) {
            return;
        }
        ImageLoaderProxy.load(this, healthHabitHouse.pic_url, imgHouseGame);
        imgHouseGame.setVisibility(View.VISIBLE);
    }


    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, so createGuidePopWindow relies on the preference flag to show
        // the guide only once.
        if (hasFocus) {
            createGuidePopWindow();
        }
    }

    private void createGuidePopWindow() {
        if (activity == null || OnePreference.isAddHealthHabitGuide()) {
            return;
        }
        GuidePopWindow guidePopWindow = new GuidePopWindow();
        guidePopWindow.init(activity, R.drawable.img_guide_habit_fullscreen);
        guidePopWindow.setOnGuideClickListener(new GuidePopWindow.OnGuideClickListener() {
            @Override
            public void onGuideClick() {
                // The flag is set on the tap, not when the guide is shown, so the guide returns
                // until it is tapped.
                OnePreference.setAddHealthHabitGuide(true);
                recordFirstHealthHabit();
            }
        });
        guidePopWindow.show();
    }

    private void recordFirstHealthHabit() {
        if (DataUtils.isEmpty(multiTypeAdapter.getItems())) {
            return;
        }
        // Stops at the first HealthHabit row whether or not it is recorded. Since
        // getListGroupByCheck puts unchecked habits first, that row is unchecked whenever any
        // habit is.
        for (int i = 0; i < multiTypeAdapter.getItems().size(); i++) {
            if (!(multiTypeAdapter.getItems().get(i) instanceof HealthHabit)) {
                continue;
            }
            HealthHabit healthHabit = (HealthHabit) multiTypeAdapter.getItems().get(i);
            if (!healthHabit.checked) {
                mHealthHabitViewBinder.recordHealthHabit(this, healthHabit);
            }
            break;
        }
    }

    /**
     * 将健康习惯按已打卡未打卡分组
     */
    public static List<HealthHabit> getListGroupByCheck(List<HealthHabit> habitList) {
        // Stable split that keeps each group's order, with unchecked first. Example: [A✓, B, C✓,
        // D] becomes [B, D, A, C]. An empty input gives an empty list; a null input throws
        // NullPointerException in the loop.
        List<HealthHabit> checkedHabit = new ArrayList<>();
        List<HealthHabit> unCheckedHabit = new ArrayList<>();
        List<HealthHabit> resultHabit = new ArrayList<>();
        for (HealthHabit habit : habitList) {
            if (habit.checked) {
                checkedHabit.add(habit);
            } else {
                unCheckedHabit.add(habit);
            }
        }
        if (!DataUtils.isEmpty(unCheckedHabit)) {
            resultHabit.addAll(unCheckedHabit);
        }
        if (!DataUtils.isEmpty(checkedHabit)) {
            resultHabit.addAll(checkedHabit);
        }

        return resultHabit;
    }
}
