/*
 * Shows the user's health habits in a vertical list that can be reordered by dragging, then sends
 * the new order and any deleted habits to the server when the save menu item is tapped. onCreate
 * binds the RecyclerView, attaches a drag-only ItemTouchHelper and loads the habits into
 * mDataList. After each drag ends, the adapter's sorted list is copied into mSortedList.
 * sortUserHealthHabit turns mSortedList and mDeletedList into two id arrays for the request. A
 * successful save broadcasts a HealthHabitRecordChangeEvent, and the screen closes once the
 * request finishes.
 */
package com.veldatia.one.app.home.ui.activity.health;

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

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.home.ui.adapter.HealthHabitEditAdapter;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.HealthHabitRecordChangeEvent;
import com.belnofen.common_library.model.other.HealthHabit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthHabitEditActivity extends BaseActivity {

    @BindView(R.id.rv_health_habit)
    RecyclerView        rvHealthHabit;
    /**
     * Backing list the adapter was constructed with; it is cleared and refilled in place, never
     * reassigned, before the adapter is notified.
     */
    private  List<HealthHabit> mDataList    = new ArrayList<>();
    /**
     * Replaced with the adapter's getSortedDataList result 500 ms after a drag ends, so it stays
     * empty until the first drag has finished.
     */
    private  List<HealthHabit> mSortedList  = new ArrayList<>();
    /**
     * Handed to the adapter at construction; nothing in this class adds to it, and it is only read
     * here when building the deleted-id array on save.
     */
    private  List<HealthHabit> mDeletedList = new ArrayList<>();
    private HealthHabitEditAdapter mAdapter;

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

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item is consumed here without calling super, so the base class never sees it.
        if (item.getItemId() == R.id.action_save) {
            sortUserHealthHabit();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        // Every other item, such as the home/up button, is left to the base activity.
        boolean isConsume = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return isConsume;
    }

    private void initView() {
        rvHealthHabit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        mAdapter = new HealthHabitEditAdapter(mDataList, mDeletedList);
        rvHealthHabit.setAdapter(mAdapter);
        // Drag flags are UP | DOWN and swipe flags are 0, so ItemTouchHelper never starts a swipe
        // and onSwiped stays empty.
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // only vertical drag to reorder, no swipe
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                if (mAdapter != null) {
                    // Reordering the data is delegated to the adapter. Returning true tells
                    // ItemTouchHelper the move happened, so dragging continues from the target
                    // position.
                    mAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                }
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Any non-idle state (drag here) dims the row to 0.9 alpha. clearView restores it
                // to 1.0 when the gesture ends.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(0.9f);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1.0f);
                if (mAdapter != null) {
                    // The 500 ms delay lets the drop settle before the full rebind. A save tapped
                    // within that window still sends the previous mSortedList snapshot.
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
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(rvHealthHabit);

    }

    private void requestHealthHabitList() {
        showLoading();
        RecordApi.getHealthHabitList(this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject response) {
                // Cleared before parsing, so a response with no habits shows an empty list rather
                // than stale rows.
                mDataList.clear();
                String habitsStr = response.optString("habits");
                // An empty "habits" string and a parsed list that is empty both end the same way:
                // an empty list and a refresh.
                if (TextUtils.isEmpty(habitsStr)) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                List<HealthHabit> list = FastJsonUtils.parseList(habitsStr, HealthHabit.class);
                if (DataUtils.isEmpty(list)) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                mDataList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg) {
                BHToastUtil.show(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    private void sortUserHealthHabit() {
        // Ids follow the final displayed order. For example, a sorted list holding ids 5, 2, 9
        // produces [5,2,9].
        JSONArray jsonArray = new JSONArray();
        if (!DataUtils.isEmpty(mSortedList)) {
            for (HealthHabit healthHabit : mSortedList) {
                jsonArray.put(healthHabit.id);
            }
        }
        JSONArray deletedIds = new JSONArray();
        if (!DataUtils.isEmpty(mDeletedList)) {
            for (HealthHabit healthHabit : mDeletedList) {
                deletedIds.put(healthHabit.id);
            }
        }
        SensorsUtils.editHealthHabit(this);
        showLoading();
        // Both arrays are sent even when empty, for example when nothing was dragged or removed.
        RecordApi.postSortUserHealthHabit(this, jsonArray, deletedIds, new JsonCallback(this) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                int success = response.optInt("success");
                // The toast and the change event only happen when success is exactly 1. Any other
                // value passes silently.
                if (success == 1) {
                    BHToastUtil.show("保存成功");
                    // The event lets subscribers elsewhere reload their habit data after the new
                    // order is saved.
                    EventBus.getDefault().post(new HealthHabitRecordChangeEvent());
                }
            }

            @Override
            public void fail(String msg) {
                BHToastUtil.show(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                // finish is called from onFinish, so closing the screen does not depend on the
                // success flag.
                finish();
            }
        });

    }

    /**
     * A null context is ignored instead of throwing.
     */
    public static void comeOnBaby(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HealthHabitEditActivity.class);
        context.startActivity(intent);
    }
}
