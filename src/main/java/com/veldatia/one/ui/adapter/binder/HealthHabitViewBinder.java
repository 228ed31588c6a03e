/*
 * Binds each health habit row with its name, streak and cover image, and lets the user check in or
 * undo a check-in from the row's checkbox. A checkbox tap calls RecordApi, and only the success
 * callback flips checked and total_days. That callback then has moveItemView reposition the row in
 * the adapter list and posts a HealthHabitRecordChangeEvent on EventBus. After a successful
 * check-in, showRecordAlert counts the checked habits; when the percentage reaches 100 it shows a
 * toast fragment and plays a sound half a second later. The list given to the constructor is
 * shared by getMoveData and showRecordAlert as the reference set of habits.
 */
package com.veldatia.one.ui.adapter.binder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.health_habit.HealthHabitToolsRouter;
import com.veldatia.one.app.tools.health_habit.ui.activity.HealthHabitActivity;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.HealthHabitRecordChangeEvent;
import com.veldatia.one.ui.fragment.HealthHabitToastFragment;
import com.belnofen.common_library.model.other.HealthHabit;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

/**
 * func: 健康习惯列表适配器
 */
public class HealthHabitViewBinder extends ItemViewBinder<HealthHabit, SimpleRcvViewHolder> {

    /**
     * Habit list handed in by the creator. getMoveData derives each row's target position from it,
     * and showRecordAlert uses its size as the denominator of the completion percentage.
     */
    private List<HealthHabit> mOriginalHealthHabitDataList;

    public HealthHabitViewBinder(List<HealthHabit> originalHealthHabitDataList) {
        mOriginalHealthHabitDataList = originalHealthHabitDataList;
    }

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_health_habit, parent, false);
        return new SimpleRcvViewHolder(itemView);
    }

    /**
     * Rows are reused, so every bind resets all view state, including both click listeners, from
     * the item's own fields.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final
    HealthHabit item) {
        //打卡情况
        final CheckBox cbCheckIn = (CheckBox) holder.getView(R.id.cb_finish);
        cbCheckIn.setChecked(item.checked);
        // A non-empty alias_name takes precedence over name as the displayed title.
        if (TextUtils.isEmpty(item.alias_name)) {
            TextUtil.safeSetText((TextView) holder.getView(R.id.tv_habit_name), item.name);
        } else {
            TextUtil.safeSetText((TextView) holder.getView(R.id.tv_habit_name), item.alias_name);
        }
        // Example: total_days 5 renders as 已坚持 5 天.
        TextUtil.safeSetText((TextView) holder.getView(R.id.tv_days), String.format("已坚持 %d 天", item
                .total_days));
        ImageLoaderProxy.load(item.category_cover, (ImageView) holder.getView(R.id.iv_bg));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthHabitToolsRouter.toHealthHabitDetailInfoActivity(v.getContext(), item.id,
                        item.name, item.alias_name, item.habit_type);
            }
        });
        cbCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when ViewUtils reports a fast double click, so a quick second
                // tap cannot send another request.
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                // The CheckBox toggles itself on tap. Restoring item.checked here keeps the box
                // showing the confirmed state until a request succeeds and the row is rebound.
                cbCheckIn.setChecked(item.checked);
                // The current flag picks the action: a checked habit has its record deleted, and
                // an unchecked one is checked in.
                if (item.checked) {
                    //删除记录
                    deleteHealthHabitRecord(holder.itemView.getContext(), item);
                } else {
                    //未打卡，请求打卡 移动位置
                    recordHealthHabit(holder.itemView.getContext(), item);
                }
            }
        });
    }

    /**
     * 删除健康记录
     */
    private void deleteHealthHabitRecord(Context context, final HealthHabit healthHabit) {
        // On success the model is updated locally rather than reloaded: checked is cleared and
        // total_days drops by one before the row moves. On failure only the server message is
        // toasted and nothing else changes.
        RecordApi.deleteUserHabitRecords(context, healthHabit.id, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                healthHabit.checked = false;
                healthHabit.total_days--;
                moveItemView(healthHabit);
                EventBus.getDefault().post(new HealthHabitRecordChangeEvent());
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    /**
     * 打卡请求
     */
    public void recordHealthHabit(final Context context, final HealthHabit healthHabit) {
        RecordApi.healthHabitCheck(context, healthHabit.id, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                // Mirror of the delete path: checked is set and total_days grows by one, so 4
                // becomes 5.
                healthHabit.checked = true;
                healthHabit.total_days += 1;
                moveItemView(healthHabit);
                // Runs after moveItemView because getMoveData has by then copied the new checked
                // flag onto the adapter's matching instance, which is what showRecordAlert counts.
                showRecordAlert(context);
                EventBus.getDefault().post(new HealthHabitRecordChangeEvent());
                MobclickAgent.onEvent(context, "finish_habit");
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    /**
     * Skips the move when either position is -1 or no matching habit was found in the adapter
     * items.
     */
    private void moveItemView(HealthHabit healthHabit) {
        MoveData moveData = getMoveData(healthHabit);
        if (moveData.fromPosition == -1 || moveData.toPosition == -1 || moveData.healthHabit ==
                null) {
            return;
        }
        // The move is announced first, then the backing list is changed to match. The instance is
        // removed and reinserted at toPosition, which needs the adapter items to be an ArrayList
        // for the cast.
        getAdapter().notifyItemMoved(moveData.fromPosition, moveData.toPosition);
        getAdapter().getItems().remove(moveData.healthHabit);
        ((ArrayList) getAdapter().getItems()).add(moveData.toPosition, moveData.healthHabit);
        // Rebinds the moved row so its checkbox and day count show the updated values.
        getAdapter().notifyItemChanged(moveData.toPosition);
    }

    /**
     * Finds where the habit sits now and where it belongs. Other item types may come first, so the
     * index of the first HealthHabit is the offset of the habit block. The target is that offset
     * plus the habit's index in getListGroupByCheck of the original list. Example: habits start at
     * index 2 and the habit is third in the grouped list, so toPosition is 2 + 2 = 4.
     */
    private MoveData getMoveData(HealthHabit healthHabit) {
        MoveData moveData = new MoveData();
        int headHabitPosition = -1;
        for (int i = 0; i < getAdapter().getItems().size(); i++) {
            Object o = getAdapter().getItems().get(i);
            if (o instanceof HealthHabit) {
                if (headHabitPosition == -1) {
                    headHabitPosition = i;
                }
                HealthHabit habit = (HealthHabit) o;
                if (habit.id == healthHabit.id) {
                    moveData.fromPosition = i;
                    moveData.healthHabit = habit;
                    // The adapter's instance may be a separate object with the same id. The new
                    // checked and total_days are copied onto it before it is moved and counted.
                    moveData.healthHabit.checked = healthHabit.checked;
                    moveData.healthHabit.total_days = healthHabit.total_days;
                    break;
                }
            }
        }
        // With no habit in the adapter items, the offset falls back to 0.
        if (headHabitPosition == -1) {
            headHabitPosition = 0;
        }
        List<HealthHabit> list = HealthHabitActivity.getListGroupByCheck
                (mOriginalHealthHabitDataList);
        int toPosition = -1;
        for (int i = 0; i < list.size(); i++) {
            HealthHabit habit = list.get(i);
            if (habit.id == healthHabit.id) {
                toPosition = i;
                break;
            }
        }
        moveData.toPosition = headHabitPosition + toPosition;
        return moveData;
    }

    /**
     * 显示习惯打卡toast
     */
    private void showRecordAlert(final Context context) {
        // Example: 3 checked habits in the adapter and 3 in the original list give 300 / 3 = 100,
        // so the toast shows. 2 of 3 gives 66 after integer division, and nothing happens.
        int count = 0;
        for (Object o : getAdapter().getItems()) {
            if (o instanceof HealthHabit && ((HealthHabit) o).checked) {
                count++;
            }
        }
        int percent = count * 100 / mOriginalHealthHabitDataList.size();
        if (percent >= 100) {
            HealthHabitToastFragment healthHabitToastFragment = HealthHabitToastFragment
                    .newInstance(percent, false);
            // The context must be an AppCompatActivity for the cast to reach its support fragment
            // manager.
            healthHabitToastFragment.show(((AppCompatActivity) context).getSupportFragmentManager
                    ());
            playVoice(context);
        }
    }

    private void playVoice(final Context context) {
        // The sound starts 500 ms after the toast, through a Handler bound to the calling thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MediaPlayer player = MediaPlayer.create(context,
                        R.raw.done);
                // MediaPlayer.create returns null when the player cannot be prepared, and then no
                // sound plays.
                if (player == null) {
                    return;
                }
                // Each player releases itself once playback completes, so repeated check-ins do
                // not pile up players.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.start();
            }
        }, 500);
    }

    /**
     * Result of getMoveData. A position left at -1 means not found and makes moveItemView do
     * nothing.
     */
    private class MoveData {
        HealthHabit healthHabit;
        int fromPosition = -1;
        int toPosition = -1;
    }

}
