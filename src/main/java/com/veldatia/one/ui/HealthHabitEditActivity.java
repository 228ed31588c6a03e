/*
 * Lets the user reorder and remove their health habits, then saves both changes to the server.
 * onCreate binds the RecyclerView, wires the adapter and the drag helper, and fetches the habit
 * list into mDataList, which the adapter holds by reference. Drags swap entries in that shared
 * list. Each removal takes a habit out of it and appends it to mDeletedList, and after a drag
 * settles mSortedList is pointed at the same list. Save posts the ids from mSortedList and
 * mDeletedList, announces a change over EventBus on success, and closes the screen once the
 * request finishes.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.HealthHabitRecordChangeEvent;
import com.veldatia.one.model.HealthHabit;
import com.belnofen.common_library.base.GestureActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthHabitEditActivity extends GestureActivity {

    @BindView(R.id.rv_health_habit)
    RecyclerView rvHealthHabit;

    private HealthHabitEditAdapter mAdapter;
    /**
     * The adapter keeps this same instance, so the fetch, the drags and the removals all edit one
     * list.
     */
    private List<HealthHabit> mDataList = new ArrayList<>();
    /**
     * Stays empty until a drag settles. After that it is the adapter's live list, so later
     * removals also drop out of it.
     */
    private List<HealthHabit> mSortedList = new ArrayList<>();
    /**
     * Holds the habits removed in this session, in removal order; their ids become the deleted
     * array on save.
     */
    private List<HealthHabit> mDeletedList = new ArrayList<>();
    private ItemTouchHelper.Callback callback;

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
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_save:
                // Sends the current order and the deletions; the screen closes when the request
                // finishes, whatever the outcome.
                sortUserHealthHabit();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }

        return result;
    }

    private void initView() {
        rvHealthHabit.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HealthHabitEditAdapter(mDataList);
        rvHealthHabit.setAdapter(mAdapter);

        callback = new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView,
                    RecyclerView.ViewHolder viewHolder) {
                // Allows vertical drag only. A swipe flag of 0 turns swipe off, so rows are
                // removed only through the remove icon.
                int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int swipeFlag = 0;
                return makeMovementFlags(dragFlag, swipeFlag);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                    RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                if (mAdapter != null) {
                    // Each call swaps just the two given positions, so a row dragged past several
                    // neighbours moves by a chain of one-step swaps, e.g. row 0 to row 2 as (0,1)
                    // then (1,2).
                    mAdapter.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                }

                // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking
                // the dragged row at its new position.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Dims the lifted row slightly while it is dragged; clearView restores full
                // opacity.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(0.9f);
                }

                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1f);
                if (mAdapter != null) {
                    // Rebind rows and remember the new order once the drag has settled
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
        RecordApi.getHealthHabitList(this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                // Cleared first so a repeated fetch replaces the list rather than adding to it.
                // Every branch below notifies the adapter, so an empty response still shows an
                // empty list.
                mDataList.clear();
                String habits = object.optString("habits");
                if (TextUtils.isEmpty(habits)) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The "habits" value holds a JSON array as text, parsed here into HealthHabit
                    // objects.
                    List<HealthHabit> data = FastJsonUtils.parseList(habits, HealthHabit.class);
                    if(DataUtils.isEmpty(data)) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mDataList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void fail(String message) {
                // On failure the list keeps what it held and only the server message is shown.
                BHToastUtil.show(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loading indicator once the request completes.
                dismissLoading();
            }
        });
    }

    private void sortUserHealthHabit() {
        // Only ids are sent, in list order; e.g. habits with ids 7, 3, 5 in that order give
        // [7,3,5].
        JSONArray sortedArray = new JSONArray();
        if (!DataUtils.isEmpty(mSortedList)) {
            for (HealthHabit itemSortedHabit : mSortedList) {
                sortedArray.put(itemSortedHabit.id);
            }
        }

        JSONArray deletedArray = new JSONArray();
        if (!DataUtils.isEmpty(mDeletedList)) {
            for (HealthHabit itemDeletedHabit : mDeletedList) {
                deletedArray.put(itemDeletedHabit.id);
            }
        }

        showLoading();
        RecordApi.postSortUserHealthHabit(this, sortedArray, deletedArray, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // The toast and the change event fire only when the response's success field
                // equals 1.
                if (object.optInt("success") == 1) {
                    BHToastUtil.show("保存成功");
                    EventBus.getDefault().post(new HealthHabitRecordChangeEvent());
                }
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
                // Finishing here closes the editor after a failed save too, so its edits are not
                // kept.
                finish();
            }
        });
    }

    /**
     * Adapter over the activity's own list. It holds no copy, so its edits are the activity's
     * edits.
     */
    private class HealthHabitEditAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<HealthHabit> mDataList;

        public HealthHabitEditAdapter(List<HealthHabit> dataList) {
            this.mDataList = dataList;
        }

        @Override
        public HealthHabitEditActivity.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_health_habit, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(HealthHabitEditActivity.ViewHolder holder, final int position) {
            final HealthHabit habit = mDataList.get(position);
            // A null entry leaves the row as it was last bound.
            if(null == habit) {
                return;
            }
            // A non-empty alias takes precedence over the habit's name.
            if(TextUtils.isEmpty(habit.alias_name)) {
                holder.tvHealthHabitName.setText(habit.name);
            } else {
                holder.tvHealthHabitName.setText(habit.alias_name);
            }

            holder.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps at least one habit. With two rows one can be removed; with one left, a
                    // tap only shows a toast.
                    if (mDataList.size() < 2) {
                        BHToastUtil.show("最少要保留一个习惯哦～");
                    } else {
                        // Removes the habit captured at bind time rather than a position, so the
                        // row's index at tap time does not matter.
                        mDataList.remove(habit);
                        notifyDataSetChanged();
                        mDeletedList.add(habit);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        public void onMove(int fromPosition, int toPosition) {
            // Swaps in the shared list, so the order that gets saved changes as soon as the row
            // moves.
            Collections.swap(mDataList, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }

        public List<HealthHabit> getSortedDataList() {
            // Returns the live list, not a copy.
            return this.mDataList;
        }


    }

    /**
     * Looks up the remove icon and the name label once for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivRemove;
        public TextView tvHealthHabitName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivRemove = (ImageView) itemView.findViewById(R.id.iv_remove_health_habit);
            tvHealthHabitName = (TextView) itemView.findViewById(R.id.tv_health_habit_name);
        }
    }

    /**
     * Opens the editor; a null context does nothing.
     */
    public static void comeOnBaby(Context mContext) {
        if(null != mContext) {
            Intent intent = new Intent(mContext, HealthHabitEditActivity.class);
            mContext.startActivity(intent);
        }
    }
}
