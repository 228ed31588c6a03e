/*
 * Shows one scrolling list that holds a daily check-in card, an optional health task, the user's
 * habits and a trailing add entry, all kept in one shared Items list behind a MultiTypeAdapter.
 * onCreate binds the views, registers one binder per item class and asks for check-in data once.
 * onResume reloads the habit list on every visit and rebuilds mItems around the single
 * mDailyCheckData card. Because both network callbacks change mItems, the one that returns second
 * updates or reuses the card the first one placed. When the window gains focus, a guide popup may
 * appear; tapping it records the first unchecked habit.
 */
package com.veldatia.one.app.home.ui.activity.health;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.StatusRepository;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.datalayer.utils.HttpErrorConsumer;
import com.veldatia.one.model.HealthHabit;
import com.veldatia.one.model.HealthHabitHouse;
import com.veldatia.one.model.HealthTask;
import com.veldatia.one.status.model.CheckInResult;
import com.veldatia.one.ui.HouseGameActivity;
import com.veldatia.one.ui.adapter.ViewBinder.DailyCheckViewBinder;
import com.veldatia.one.ui.adapter.ViewBinder.HealthHabitAddViewBinder;
import com.veldatia.one.ui.adapter.ViewBinder.HealthHabitViewBinder;
import com.veldatia.one.ui.adapter.ViewBinder.HealthTaskViewBinder;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.widgets.GuidePopWindow;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

public class HealthHabitActivity extends GestureActivity {

    @BindView(R.id.rv_health_habit)
    RecyclerView rvHealthHabit;
    @BindView(R.id.img_house_game)
    ImageView imgHouseGame;

    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
    private Items mItems = new Items();
    /**
     * The habit binder is given this instance when it is built, and getHealthData clears and
     * refills this same instance in place.
     */
    private List<HealthHabit> mOriginalHealthHabitDataList = new ArrayList<>();
    private HealthHabitViewBinder mHealthHabitViewBinder = new HealthHabitViewBinder
            (mOriginalHealthHabitDataList);

    /**
     * Stays null until a check-in result or a habit load creates it; each habit reload puts it
     * back at index 0 of mItems.
     */
    private DailyCheckViewBinder.DailyCheckData mDailyCheckData;

    /**
     * Starts the screen with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, HealthHabitActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_habit);
        // Binding has to come before initView, which uses the bound views; check-in data is
        // fetched once here, while the habit list is fetched in onResume, which follows onCreate.
        ButterKnife.bind(this);
        initView();
        getCheckInDailyData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_health_habit_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
            case R.id.action_edit:
                // Opens the editor; on return, onResume reloads the list so any edits appear.
                HealthHabitEditActivity.comeOnBaby(this);
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getHealthData();
    }

    private void initView() {
        // Volume keys on this screen change the media stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        rvHealthHabit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.setItems(mItems);
        multiTypeAdapter.register(DailyCheckViewBinder.DailyCheckData.class, new
                DailyCheckViewBinder(getSupportFragmentManager()));
        multiTypeAdapter.register(HealthTask.class, new HealthTaskViewBinder());
        multiTypeAdapter.register(HealthHabit.class, mHealthHabitViewBinder);
        multiTypeAdapter.register(HealthHabitAddViewBinder.HealthHabitAddViewModel.class,
                new HealthHabitAddViewBinder());
        rvHealthHabit.setAdapter(multiTypeAdapter);
        imgHouseGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthHabitActivity.this, HouseGameActivity.class));
            }
        });
    }

    private void getCheckInDailyData() {
        StatusRepository.INSTANCE.getCheckInData()
                .compose(bindToLifecycle())
                .subscribe(new Consumer<CheckInResult>() {
                    @Override
                    public void accept(CheckInResult checkInResult) throws Exception {
                        if (checkInResult.getChecked()) {
                            OnePreference.setPrefSignRecord();
                        }
                        mDailyCheckData = new DailyCheckViewBinder.DailyCheckData();
                        mDailyCheckData.todayChecked = checkInResult.getChecked();
                        mDailyCheckData.checkDays = checkInResult.getCheckin_days();
                        DailyCheckViewBinder.DailyCheckData
                                currentCheckData = null;
                        int position = 0;
                        // Keeps the position of the last DailyCheckData found; getHealthData only
                        // ever adds one, at index 0.
                        for (int i = 0; i < multiTypeAdapter.getItems().size(); i++) {
                            if (multiTypeAdapter.getItems().get(i) instanceof
                                    DailyCheckViewBinder.DailyCheckData) {
                                currentCheckData = (DailyCheckViewBinder.DailyCheckData)
                                        multiTypeAdapter.getItems().get(i);
                                position = i;
                            }
                        }
                        // If the habit list loaded first, its default card is already in the list,
                        // so it is filled in place; otherwise the new card goes on top, and later
                        // reloads reuse mDailyCheckData.
                        if (currentCheckData != null) {
                            currentCheckData.todayChecked = mDailyCheckData.todayChecked;
                            currentCheckData.checkDays = mDailyCheckData.checkDays;
                            multiTypeAdapter.notifyItemChanged(position);
                        } else {
                            mItems.add(0, mDailyCheckData);
                            multiTypeAdapter.notifyItemInserted(0);
                        }
                    }
                }, new HttpErrorConsumer());
    }

    private void getHealthData() {
        RecordApi.getHealthHabitList(this, new JsonCallback(this) {

            @Override
            public void ok(JSONObject object) {
                // Both lists are rebuilt from scratch on each resume, and the card is re-added
                // first so it sits at index 0.
                mOriginalHealthHabitDataList.clear();
                mItems.clear();
                if (mDailyCheckData == null) {
                    mDailyCheckData = new DailyCheckViewBinder.DailyCheckData();
                }
                mItems.add(mDailyCheckData);
                String habits = object.optString("habits");

                String houses = object.optString("houses");

                String task = object.optString("fat_balance");

                if (!TextUtils.isEmpty(houses)) {
                    showHabitHouseEntrance(houses);
                }

                // The task defaults to an empty HealthTask when fat_balance is missing or parses
                // to null, and it still takes the exist flag and link URL.
                boolean exist = object.optBoolean("health_task", false);
                String task_url = object.optString("task_url");
                HealthTask healthTask = new HealthTask();
                if (!TextUtils.isEmpty(task)) {
                    HealthTask temp = new Gson().fromJson(task, HealthTask.class);
                    if (temp != null) {
                        healthTask = temp;
                    }
                }
                healthTask.exist = exist;
                healthTask.linkUrl = task_url;
                // A task with a state goes just under the card at index 1 unless the state is
                // "received"; a task with no state goes above the card at index 0, and only when
                // it exists and the user has not closed it. So a task with state "pending" goes to
                // index 1, and one with no state and exist true goes to index 0.
                if (!TextUtils.isEmpty(healthTask.state)) {
                    if (!"received".equals(healthTask.state)) {
                        mItems.add(1, healthTask);
                    }
                } else if (healthTask.exist && !OnePreference.isHealthHabitClosed()) {
                    mItems.add(0, healthTask);
                }
                // Habits are added unchecked first, and the add entry always comes last.
                List<HealthHabit> list = FastJsonUtils.parseList(habits, HealthHabit.class);
                if (!DataUtils.isEmpty(list)) {
                    mOriginalHealthHabitDataList.addAll(list);
                    mItems.addAll(getListGroupByCheck(list));
                }
                mItems.add(new HealthHabitAddViewBinder.HealthHabitAddViewModel());
                // A full refresh is needed because the whole list was replaced.
                multiTypeAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String message) {
                // On failure only a toast is shown; the items already displayed stay as they were.
                BHToastUtil.show(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void showHabitHouseEntrance(String houses) {
        // The entrance is hidden first so it stays hidden when the houses JSON does not parse.
        imgHouseGame.setVisibility(View.GONE);
        HealthHabitHouse house = FastJsonUtils.fromJson(houses, HealthHabitHouse.class);
        if (house != null) {
            ImageLoaderProxy.load(this, house.pic_url, imgHouseGame);
            imgHouseGame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus gain; the guide keeps returning until it is clicked, because
        // the preference flag is set only in the click handler.
        if (hasFocus) {
            createGuidePopWindow();
        }
    }

    private void createGuidePopWindow() {
        // activity, inherited from the base class, must be non-null.
        if (activity != null && !OnePreference.isAddHealthHabitGuide()) {
            GuidePopWindow guidePopWindow = new GuidePopWindow();
            guidePopWindow.init(activity, R.drawable.img_guide_habit_fullscreen);
            guidePopWindow.setOnGuideClickListener(new GuidePopWindow.OnGuideClickListener() {
                @Override
                public void onGuideClick() {
                    OnePreference.setAddHealthHabitGuide(true);
                    recordFirstHealthHabit();
                }
            });
            guidePopWindow.show();
        }
    }

    private void recordFirstHealthHabit() {
        // The first HealthHabit in adapter order is used, and because habits are grouped unchecked
        // first, it is unchecked whenever any habit is. With no habits, or only checked ones such
        // as [card, task, A✓], nothing is recorded.
        if (DataUtils.isEmpty(multiTypeAdapter.getItems())) {
            return;
        }
        for (int i = 0; i < multiTypeAdapter.getItems().size(); i++) {
            if (multiTypeAdapter.getItems().get(i) instanceof HealthHabit) {
                HealthHabit firstHealthHabit = (HealthHabit) multiTypeAdapter.getItems().get(i);
                if (!firstHealthHabit.checked) {
                    mHealthHabitViewBinder.recordHealthHabit(this, firstHealthHabit);
                }
                return;
            }
        }
    }

    // Unchecked habits first, followed by checked ones.
    public static List<HealthHabit> getListGroupByCheck(List<HealthHabit> healthHabits) {
        // Order inside each group is kept, so [A✓, B, C✓, D] becomes [B, D, A, C].
        List<HealthHabit> checkedList = new ArrayList<>();
        List<HealthHabit> unCheckedList = new ArrayList<>();
        List<HealthHabit> sortedList = new ArrayList<>();
        for (HealthHabit habitItem : healthHabits) {
            if (habitItem.checked) {
                checkedList.add(habitItem);
            } else {
                unCheckedList.add(habitItem);
            }
        }
        if (!DataUtils.isEmpty(unCheckedList)) {
            sortedList.addAll(unCheckedList);
        }
        if (!DataUtils.isEmpty(checkedList)) {
            sortedList.addAll(checkedList);
        }
        return sortedList;
    }

}
