/*
 * Binds the daily check-in header of the health habit list. It shows today's check-in state and
 * the streak length, labelled automatic or manual from a preference, and lets a user who has not
 * checked in do so by tapping the box. A tap posts the check-in through StatusRepository. The
 * result is written back into the same DailyCheckData, the row is rebound, a milestone or toast
 * dialog is shown, and a HealthHabitRecordChangeEvent is posted. The checkingIn field is shared by
 * every row this binder binds, and it blocks a second request until the first succeeds or fails.
 */
package com.veldatia.one.ui.adapter.binder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.health_habit.HealthHabitToolsRouter;
import com.veldatia.one.event.HealthHabitRecordChangeEvent;
import com.veldatia.one.ui.fragment.EverydayCheckInToastFragment;
import com.veldatia.one.ui.fragment.PunchCardMilepostFragment;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.community.CheckInResult;
import com.belnofen.common_library.net.StatusRepository;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import me.drakeet.multitype.ItemViewBinder;

public class DailyCheckViewBinder extends ItemViewBinder<DailyCheckViewBinder.DailyCheckData,
        SimpleRcvViewHolder> {

    /**
     * Used with fm to host the milestone dialog. The daily toast instead uses the support fragment
     * manager of the row's AppCompatActivity context.
     */
    private Activity activity;

    private FragmentManager fm;

    /**
     * True while a check-in request is waiting for its response.
     */
    private boolean checkingIn;

    public DailyCheckViewBinder(Activity activity, FragmentManager fm) {
        this.activity = activity;
        this.fm = fm;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.header_health_habit, parent,
                false));
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull DailyCheckData item) {
        // Tapping anywhere else on the header opens the diamond sign screen.
        holder.itemView.setOnClickListener(v -> {
            HealthHabitToolsRouter.toDiamondSignActivity(holder.itemView.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        CheckBox cbDailyCheck = holder.getView(R.id.cb_check_in);
        TextView tvCheckDays = holder.getView(R.id.tv_check_in_days);
        CheckBox cbCheckIn = holder.getView(R.id.cb_check_in);
        cbCheckIn.setChecked(item.todayChecked);
        if (OnePreference.getPrefDiamondSignAutomatic()) {
            tvCheckDays.setText(String.format("连续 %d 天（自动）", item.checkDays));
        } else {
            tvCheckDays.setText(String.format("连续 %d 天（手动）", item.checkDays));
        }
        // Once today is checked, the box is made unclickable and no new listener is attached.
        if (item.todayChecked) {
            cbDailyCheck.setClickable(false);
        } else {
            cbDailyCheck.setClickable(true);
            cbDailyCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!item.todayChecked && !checkingIn) {
                        // Reverses the checkbox's own toggle. The box becomes checked only after
                        // the response sets todayChecked and the row is rebound.
                        cbDailyCheck.setChecked(false);
                        // The position is looked up at click time. It is the row notified once the
                        // response arrives.
                        int position = getAdapter().getItems().indexOf(item);
                        postCheckIn(position, item, holder.itemView.getContext());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Updates the bound DailyCheckData in place, then rebinds that row. Failures go to
     * HttpErrorConsumer, and the subscription is disposed when the screen is destroyed.
     */
    private void postCheckIn(int position, DailyCheckData data, Context context) {
        // Set before subscribing and cleared in both callbacks, so the onClick guard drops taps
        // while a request is pending.
        checkingIn = true;
        RxJavaExtKt.addToOwner(StatusRepository.INSTANCE
                .checkInToday("health_habit")
                .subscribe(new Consumer<CheckInResult>() {
                    @Override
                    public void accept(CheckInResult result) throws Exception {
                        checkingIn = false;
                        OnePreference.setPrefSignRecord();
                        boolean todayChecked = result.getChecked();
                        int checkDays = result.getCheckin_days();
                        // The bound item is changed in place, so the rebind triggered by
                        // notifyItemChanged reads the new values.
                        data.todayChecked = todayChecked;
                        data.checkDays = checkDays;
                        getAdapter().notifyItemChanged(position);
                        MobclickAgent.onEvent(context, "bingo_clickCheckin");
                        // Every hundredth day, such as 100 or 200, shows the milestone dialog,
                        // while 101 shows the daily toast. A count of 0 also passes this test.
                        if (result.getCheckin_days() % 100 == 0) {
                            PunchCardMilepostFragment.newInstance(result.getCheckin_days())
                                    .show(activity, fm, "PunchCardMilepostFragment");
                        } else {
                            EverydayCheckInToastFragment.newInstance(checkDays)
                                    .show(((AppCompatActivity) context).getSupportFragmentManager());
                        }
                        // Posted after a successful check-in so that subscribers on the default
                        // EventBus can react to the changed habit record.
                        EventBus.getDefault().post(new HealthHabitRecordChangeEvent());
                    }
                }, throwable -> {
                    checkingIn = false;
                    new HttpErrorConsumer().accept(throwable);
                }), (AppCompatActivity) context);
    }

    /**
     * Mutable header state. postCheckIn overwrites both fields from the server result.
     */
    public static class DailyCheckData {
        public boolean todayChecked;
        public int checkDays;
    }
}
