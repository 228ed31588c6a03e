/*
 * Binds a DailyCheckData header into header_health_habit. It shows the consecutive-day count,
 * labelled by the automatic check-in preference, and sets the checkbox from todayChecked. Tapping
 * the row calls DiamondSignActivity.comeOnBaby. Tapping an unchecked box calls postCheckIn, which
 * asks StatusRepository to check in; on success it records the sign preference, copies the
 * server's values into the item, refreshes the row, logs an analytics event and shows a milestone
 * or toast fragment. The checkingIn flag is shared between the click handler and both callbacks to
 * block overlapping requests. The context must be an AppCompatActivity, since it is cast for the
 * subscription owner and the toast.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.health_habit.ui.activity.DiamondSignActivity;
import com.veldatia.one.datalayer.StatusRepository;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.datalayer.utils.HttpErrorConsumer;
import com.veldatia.one.status.model.CheckInResult;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.ui.fragment.EverydayCheckInToastFragment;
import com.veldatia.one.ui.fragment.PunchCardMilepostFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import me.drakeet.multitype.ItemViewBinder;

public class DailyCheckViewBinder extends ItemViewBinder<DailyCheckViewBinder.DailyCheckData, SimpleRcvViewHolder> {

    /**
     * Only the milestone fragment uses this manager; the daily toast uses the activity's own
     * support fragment manager.
     */
    private FragmentManager fm;

    /**
     * True while a check-in request is waiting for its response.
     */
    private boolean checkingIn;

    public DailyCheckViewBinder(FragmentManager fm) {
        this.fm = fm;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View headerView = inflater.inflate(R.layout.header_health_habit, parent, false);
        return new SimpleRcvViewHolder(headerView);
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final DailyCheckData item) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DiamondSignActivity.comeOnBaby(holder.itemView.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        final CheckBox cbDaily = holder.getView(R.id.cb_check_in);
        final TextView tvContent = holder.getView(R.id.tv_check_in_days);
        // cb and cbDaily look up the same id, so both refer to one CheckBox.
        CheckBox cb = holder.getView(R.id.cb_check_in);
        cb.setChecked(item.todayChecked);

        // The preference is read on every bind, so a change shows up the next time the row is
        // bound. For example, 7 days with automatic check-in on shows "连续 7 天（自动）".
        final boolean isOpenAutomaticCheckIn = OnePreference.getPrefDiamondSignAutomatic();
        final String str = isOpenAutomaticCheckIn ? "连续 %d 天（自动）" : "连续 %d 天（手动）";
        tvContent.setText(String.format(str, item.checkDays));
        if (item.todayChecked) {
            // A non-clickable box receives no clicks, which keeps a listener left over from an
            // earlier unchecked bind from firing.
            cbDaily.setClickable(false);
        } else {
            cbDaily.setClickable(true);
            cbDaily.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // A CompoundButton toggles itself before onClick runs. Resetting it to false
                    // keeps the box unchecked until the server's answer rebinds the row.
                    if (!item.todayChecked && !checkingIn) {
                        // 等打卡结果返回后再刷新勾选状态
                        cbDaily.setChecked(false);
                        // The position is looked up at click time, so it matches the adapter's
                        // list at that moment rather than at bind time.
                        postCheckIn(getAdapter().getItems().indexOf(item), item, holder.itemView.getContext());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void postCheckIn(final int position, final DailyCheckData data, final Context context) {
        // The flag is set before subscribing, and both callbacks clear it.
        checkingIn = true;
        final HttpErrorConsumer errorConsumer = new HttpErrorConsumer();
        RxJavaExtKt.addToOwner(StatusRepository.INSTANCE
                .checkInToday()
                .subscribe(new Consumer<CheckInResult>() {
                    @Override
                    public void accept(final CheckInResult result) throws Exception {
                        checkingIn = false;
                        OnePreference.setPrefSignRecord();

                        boolean isCheckIn = result.getChecked();
                        int checkInCount = result.getCheckin_days();
                        // The server's values replace the local ones, and notifyItemChanged
                        // rebinds the row so that the checkbox and day count show them.
                        data.todayChecked = isCheckIn;
                        data.checkDays = checkInCount;
                        getAdapter().notifyItemChanged(position);

                        // 友盟打卡事件
                        MobclickAgent.onEvent(context, "bingo_clickCheckin");
                        // A day count that is a multiple of 100 shows the milestone fragment
                        // through fm; for example, 200 shows the milestone and 101 shows the
                        // toast. A count of 0 also satisfies the test.
                        if (result.getCheckin_days() % 100 == 0) {
                            PunchCardMilepostFragment
                                    .newInstance(result.getCheckin_days())
                                    .show(fm, "PunchCardMilepostFragment");
                        } else {
                            EverydayCheckInToastFragment
                                    .newInstance(checkInCount)
                                    .show(((AppCompatActivity) context).getSupportFragmentManager());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The flag is cleared before the error is handled so that another tap can
                        // retry.
                        checkingIn = false;
                        errorConsumer.accept(throwable);
                    }
                }), (AppCompatActivity) context);
    }

    /**
     * A mutable holder: the binder reads both fields on bind, and the check-in success callback
     * overwrites them.
     */
    public static class DailyCheckData {
        /**
         * 今天是否已签到
         */
        public boolean todayChecked;
        /**
         * 连续签到n天
         */
        public int checkDays;
    }
}
