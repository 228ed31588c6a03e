/*
 * Lets the user reorder their health habits by dragging and mark some for deletion, then save both
 * changes in one request. onCreate sets up the list and an ItemTouchHelper, then loads the habits
 * into mDataList. The adapter shares mDataList and mDeletedList with this activity. After each
 * drag ends, mSortedList is refreshed from the adapter. The save menu item turns mSortedList and
 * mDeletedList into id lists and posts them. On success it broadcasts a record change event and
 * closes.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.home.ui.adapter.HealthHabitEditAdapter;
import com.veldatia.one.datalayer.RecordRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.HealthHabitRecordChangeEvent;
import com.veldatia.one.model.HealthHabitSort;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.other.HealthHabit;
import com.belnofen.common_library.net.OkHttpCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HealthHabitEditActivity extends BaseActivity {

    private HealthHabitEditAdapter mAdapter;

    /**
     * Shown list, filled in place by requestHealthHabitList and handed to the adapter.
     */
    private List<HealthHabit> mDataList    = new ArrayList<>();
    /**
     * Order snapshot taken after a drag ends. If the user never drags, it stays empty and the save
     * sends an empty sorted list.
     */
    private List<HealthHabit> mSortedList  = new ArrayList<>();
    /**
     * Passed to the adapter; sortUserHealthHabit reads its ids as the deleted set.
     */
    private List<HealthHabit> mDeletedList = new ArrayList<>();

    @BindView(R.id.rv_health_habit)
    RecyclerView rvHealthHabit;

    public static void comeOnBaby(Context context) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, HealthHabitEditActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_health_habit);
        ButterKnife.bind(this);
        initView();
        requestHealthHabitList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_health_habit_order_save, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save is handled here; every other item falls through to the parent. Both paths report
        // the menu tap to analytics.
        if (item.getItemId() == R.id.action_save) {
            sortUserHealthHabit();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return onOptionsItemSelected;
    }

    private void initView() {
        rvHealthHabit.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new HealthHabitEditAdapter(mDataList, mDeletedList);
        rvHealthHabit.setAdapter(mAdapter);

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Vertical dragging only. A swipe flag of 0 turns swiping off, which is why
                // onSwiped is empty.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                if (mAdapter != null) {
                    mAdapter.onMove(source.getAdapterPosition(), target.getAdapterPosition());
                }
                // Returning true lets the drag keep moving even though the adapter itself performs
                // the move.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    // Dims the dragged row while it is held; clearView restores full opacity.
                    viewHolder.itemView.setAlpha(0.9f);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1);
                if (mAdapter != null) {
                    // Waits 500 ms after the drag settles before refreshing rows and copying the
                    // adapter's sorted order into mSortedList. A save tapped within that window
                    // uses the previous snapshot.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                            mSortedList = mAdapter.getSortedDataList();
                        }
                    }, 500);
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvHealthHabit);
    }

    private void requestHealthHabitList() {
        showLoading();
        RecordApi.getHealthHabitList(this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                // The list is cleared first, so a missing or empty habits value, or a parse that
                // yields nothing, leaves an empty list that is still redrawn.
                mDataList.clear();
                String habits = object.optString("habits");
                if (TextUtils.isEmpty(habits)) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                List<HealthHabit> dataList = FastJsonUtils.parseList(habits, HealthHabit.class);
                if (DataUtils.isEmpty(dataList)) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                mDataList.addAll(dataList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    private void sortUserHealthHabit() {
        // Converts both lists to ids, so the request carries only habit ids.
        List<Long> sorted = new ArrayList<>();
        if (!DataUtils.isEmpty(mSortedList)) {
            for (HealthHabit habit : mSortedList) {
                sorted.add(habit.id);
            }
        }
        List<Long> deleted = new ArrayList<>();
        if (!DataUtils.isEmpty(mDeletedList)) {
            for (HealthHabit habit : mDeletedList) {
                deleted.add(habit.id);
            }
        }
        SensorsUtils.editHealthHabit(this);
        showLoading();
        HealthHabitSort info = new HealthHabitSort();
        info.deleted = deleted;
        info.sorted = sorted;
        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.postSortUserHealthHabit(info)
                .doOnError(throwable -> dismissLoading()).subscribe(() -> {
            BHToastUtil.show("保存成功");
            //排序保存后，发送打卡记录变更通知
            HealthHabitRecordChangeEvent event = new HealthHabitRecordChangeEvent();
            EventBus.getDefault().post(event);
            dismissLoading();
            finish();
        }, new HttpErrorConsumer()), this);
    }

}
