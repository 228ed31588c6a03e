/*
 * Binds each habit row of a multi-type list and toggles today's check-in from the row's checkbox.
 * The row shows the alias or the name, the day count and a cover image, and a tap on the row opens
 * the detail screen. A checkbox tap calls the record or the delete API. Only on success does the
 * callback flip the habit's checked flag, change total_days by one, reposition the row through
 * getMoveData and moveItemView, and post a HealthHabitRecordChangeEvent. A successful check-in
 * also counts the checked rows and, at 100 percent, shows a toast fragment and plays a sound.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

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

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.health.HealthHabitActivity;
import com.veldatia.one.app.tools.health.HealthHabitDetailInfoActivity;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.HealthHabitRecordChangeEvent;
import com.veldatia.one.model.HealthHabit;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.ui.fragment.HealthHabitToastFragment;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class HealthHabitViewBinder extends ItemViewBinder<HealthHabit, SimpleRcvViewHolder> {

    /**
     * Full habit list supplied by the owner; its size is the denominator of the completion
     * percentage, and its regrouped order gives a row's target position.
     */
    private List<HealthHabit> mOriginalHealthHabitDataList;

    public HealthHabitViewBinder(List<HealthHabit> originalHealthHabitDataList) {
        mOriginalHealthHabitDataList = originalHealthHabitDataList;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_health_habit, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder,
                                    @NonNull final HealthHabit item) {
        final CheckBox cbCheckIn = holder.getView(R.id.cb_finish);
        cbCheckIn.setChecked(item.checked);

        // A non-empty alias_name wins; a null or "" alias falls back to name.
        if (TextUtils.isEmpty(item.alias_name)) {
            TextUtil.safeSetText(holder.<TextView>getView(R.id.tv_health_habit_name), item.name);
        } else {
            TextUtil.safeSetText(holder.<TextView>getView(R.id.tv_health_habit_name), item.alias_name);
        }

        TextUtil.safeSetText(holder.<TextView>getView(R.id.tv_days), String.format("已坚持 %d 天", item.total_days));

        ImageLoaderProxy.load(item.category_cover, holder.<ImageView>getView(R.id.iv_healthy_habit));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                HealthHabitDetailInfoActivity.comeOnBaby(v.getContext(), item.id, item.name, item.alias_name, item.habit_type);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cbCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A rapid repeat tap is only tracked, and no API call is started for it.
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The CheckBox toggles itself on click, so it is reset to the stored state; it
                // changes only when a successful call updates the model and moveItemView rebinds
                // the row.
                cbCheckIn.setChecked(item.checked);
                // The direction comes from the model: a checked habit is un-recorded and an
                // unchecked one is recorded.
                if (item.checked) {
                    deleteHealthHabitRecord(holder.itemView.getContext(), item);
                } else {
                    recordHealthHabit(holder.itemView.getContext(), item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void deleteHealthHabitRecord(Context context, final HealthHabit healthHabit) {
        RecordApi.deleteUserHabitRecords(context, healthHabit.id, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                // Local state changes only after the server confirms; the fail path just toasts
                // the message and leaves the row as it was.
                healthHabit.checked = false;
                // Example: 5 days becomes 4; the increment in recordHealthHabit turns 5 into 6.
                healthHabit.total_days = --healthHabit.total_days;
                moveItemView(healthHabit);
                EventBus.getDefault().post(new HealthHabitRecordChangeEvent());
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    public void recordHealthHabit(final Context context, final HealthHabit healthHabit) {
        RecordApi.healthHabitCheck(context, healthHabit.id, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                healthHabit.checked = true;
                healthHabit.total_days = ++healthHabit.total_days;
                moveItemView(healthHabit);
                // Runs after the flag is set and the row is moved, so this habit is already
                // counted as checked.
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

    private void moveItemView(HealthHabit healthHabit) {
        MoveData moveData = getMoveData(healthHabit);

        // Any position lookup that found nothing leaves the list untouched.
        if (moveData.fromPosition == -1 || moveData.toPosition == -1 || moveData.healthHabit == null) {
            return;
        }
        // The move is announced first, then the backing list is reordered to match by removing and
        // reinserting the same object at toPosition. The indexed add needs the adapter's items to
        // be an ArrayList. notifyItemChanged then rebinds the row so the checkbox and day count
        // show the new values.
        getAdapter().notifyItemMoved(moveData.fromPosition, moveData.toPosition);
        getAdapter().getItems().remove(moveData.healthHabit);
        ((ArrayList<HealthHabit>) getAdapter().getItems()).add(moveData.toPosition, moveData.healthHabit);
        getAdapter().notifyItemChanged(moveData.toPosition);
    }

    /**
     * fromPosition is the habit's current adapter index. toPosition is its index in
     * HealthHabitActivity.getListGroupByCheck of the original list, plus the index of the first
     * habit row, which skips any leading non-habit rows. Example: a header at 0, habits from 1,
     * and the habit at index 2 of the grouped list gives toPosition 3.
     */
    private MoveData getMoveData(HealthHabit originHealthHabit) {
        MoveData moveData = new MoveData();
        // position of the first HealthHabit in the adapter, used as offset
        int from = -1;
        for (int i = 0; i < getAdapter().getItems().size(); i++) {
            Object object = getAdapter().getItems().get(i);
            if (object instanceof HealthHabit) {
                if (from == -1) {
                    from = i;
                }
                if (((HealthHabit) object).id == originHealthHabit.id) {
                    moveData.fromPosition = i;  //获取from的位置
                    moveData.healthHabit = (HealthHabit) object;  //获取HealthHabit
                    // Copies the new flag and day count onto the instance the adapter holds, which
                    // matters when that is a different object with the same id.
                    moveData.healthHabit.checked = originHealthHabit.checked;
                    moveData.healthHabit.total_days = originHealthHabit.total_days;
                    break;
                }
            }
        }

        // With no habit rows the offset is 0; fromPosition then stays -1, so moveItemView returns
        // early.
        if (from == -1) {
            from = 0;
        }

        List<HealthHabit> list = HealthHabitActivity.getListGroupByCheck(mOriginalHealthHabitDataList);
        int to = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == originHealthHabit.id) {
                to = i;
                break;
            }
        }

        moveData.toPosition = to + from;

        return moveData;
    }

    private void showRecordAlert(Context context) {

        // Only checked HealthHabit rows count; header or other row types are skipped.
        int finishedCount = 0;

        for (Object o : getAdapter().getItems()) {
            if (o instanceof HealthHabit && ((HealthHabit) o).checked) {
                finishedCount++;
            }
        }

        // Integer percentage of the original list size: 3 of 4 checked gives 75 and nothing is
        // shown, and only 4 of 4 reaches 100.
        int recordPercent = (finishedCount * 100 / mOriginalHealthHabitDataList.size());

        if (recordPercent >= 100) {
            // The context must be an AppCompatActivity so the fragment can be shown through its
            // support fragment manager.
            HealthHabitToastFragment.newInstance(recordPercent, false).show(((AppCompatActivity) context).getSupportFragmentManager());
            final Context thisContext = context;
            // The sound starts 500 ms after the toast fragment. MediaPlayer.create may return
            // null, and then no sound plays; a created player releases itself when playback
            // completes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MediaPlayer mediaPlayer = MediaPlayer.create(thisContext, R.raw.done);
                    if (mediaPlayer != null) {
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        mediaPlayer.start();
                    }
                }
            }, 500);
        }
    }

    /**
     * Result of getMoveData; a -1 position or a null habit means the lookup failed.
     */
    private class MoveData {
        int fromPosition = -1;
        int toPosition = -1;
        HealthHabit healthHabit;
    }

}
