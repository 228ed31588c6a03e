/*
 * Shows one habit's check-in calendar for a single month and lets the user step between months and
 * make up a missed check-in for a recent day. onCreate reads the habit id and name from the
 * intent, sets record_on to the current month and calls requestHabitInfo. That request refills
 * mRecords and the streak counters, then builds a new calendar adapter in onFinish. Tapping a
 * calendar cell enables the repair button only for an unchecked day one or two days back and
 * stores that day in repairDate. repairHealthHabit posts the repair, reloads the month and
 * broadcasts a statistics refresh event.
 */
package com.veldatia.one.app.tools.health;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.HealthHabitRecordChangeEvent;
import com.veldatia.one.event.RefreshHabitStatisticsInfo;
import com.veldatia.one.widgets.NoScrollGridView;
import com.veldatia.one.widgets.calendar.HabitCalendarAdapter;
import com.veldatia.one.widgets.swipeback.SwipeBackActivity;
import com.veldatia.one.model.RecordsDate;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HealthHabitDetailsActivity extends SwipeBackActivity {

    private String mTitle;
    private long mHabitId;
    /**
     * Holds the records for the month shown. The response callback clears and refills this list,
     * and the adapter built in onFinish receives it. The list is stored in reversed response
     * order.
     */
    private List<RecordsDate.RecordsBean> mRecords = new ArrayList<>();
    private HabitCalendarAdapter adapter;
    /**
     * The displayed month in yyyyMM form. Month navigation, the request parameter and the calendar
     * adapter all read it, so it has to be updated before requestHabitInfo runs.
     */
    private String record_on;
    private static final String PARAM_HABIT_ID = "habit_id";
    private static final String PARAM_HABIT_NAME = "habit_name";
    /**
     * The yyyy-MM-dd string of the last day that qualified for repair. It stays empty until a
     * qualifying cell is tapped.
     */
    private String repairDate = "";

    @BindView(R.id.btn_repair)
    Button btnRepair;
    @BindView(R.id.tv_continue_day)
    TextView tvContinueDay;
    @BindView(R.id.tv_all_day)
    TextView tvAllDay;
    @BindView(R.id.calendar)
    NoScrollGridView calendar;
    @BindView(R.id.txt_date)
    TextView txtDate;

    @OnClick({R.id.btn_repair, R.id.iv_date_right, R.id.iv_date_left})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_repair:
                repairHealthHabit();
                break;
            case R.id.iv_date_left:
                // getYM shifts record_on by -1 month, and the result is formatted back to yyyyMM.
                // The label is then redrawn in its year-month form, and the new month is fetched.
                record_on = DateFormatUtils.date2string(
                        DateFormatUtils.getYM(record_on, -1), "yyyyMM");
                txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
                requestHabitInfo();
                break;
            case R.id.iv_date_right:
                record_on = DateFormatUtils.date2string(
                        DateFormatUtils.getYM(record_on, 1), "yyyyMM");
                txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
                requestHabitInfo();
                break;
        }
        // Tracking runs after the switch, so every bound id is reported, whatever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_habit_details);
        ButterKnife.bind(this);

        this.mTitle = getIntent().getStringExtra(PARAM_HABIT_NAME);
        // If the extra is missing, the id is -1. requestHabitInfo and repairHealthHabit both
        // return early for any negative id, so the screen stays empty.
        this.mHabitId = getIntent().getLongExtra(PARAM_HABIT_ID, -1);

        initView();
        initListener();

        requestHabitInfo();
    }

    private void initView() {
        if (!TextUtil.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        // The calendar starts on the current month. record_on must be set here, before onCreate
        // calls requestHabitInfo.
        record_on = DateFormatUtils.date2string(new Date(),
                "yyyyMM");
        txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
    }

    private void initListener() {
        calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before the first load has built an adapter are ignored. Each early return
                // still records the tap, because tracking otherwise happens only at the end.
                if (adapter == null) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Only positions in the adapter's range from startPosition inclusive to
                // endPosition exclusive count as selectable days. Other cells are ignored.
                if (position < adapter.startPosition()
                        || position >= adapter.endPosition()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Tapping a future day disables repair and returns without moving the highlight.
                if (adapter.getDate(position).after(new Date())) {
                    btnRepair.setEnabled(false);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }

                // diffDay counts the days between the tapped date and today. Repair is enabled
                // only for a diffDay of 1 or 2 on an unchecked day. For example, an unchecked cell
                // with diffDay 2 enables the button, but diffDay 3 or an already checked day
                // disables it.
                long diffDay = DateFormatUtils.countDay(adapter.getDateString(position),
                        DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"));
                if (diffDay > 0 && diffDay <= 2 && !adapter.isChecked(position)) {
                    btnRepair.setEnabled(true);
                    repairDate = adapter.getDateString(position);
                } else {
                    btnRepair.setEnabled(false);
                }
                // Only a day with a positive diffDay gets highlighted. With diffDay 0, the button
                // stays disabled and the previous highlight is kept.
                if (diffDay > 0) {
                    adapter.setCurrentPosition(position);
                    adapter.notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void requestHabitInfo() {
        if (mHabitId < 0) return;
        showLoading();
        // The yyyyMM month is reparsed and sent as a yyyy-MM-dd string together with the habit id.
        RecordApi.getHealthHabitMonthRecords(DateFormatUtils.date2string(DateFormatUtils.parseFromString(record_on, "yyyyMM"), "yyyy-MM-dd"), mHabitId, ctx,
                new JsonCallback(ctx) {

                    @Override
                    public void ok(JSONObject response) {
                        super.ok(response);
                        if (response != null) {
                            RecordsDate recordDate = FastJsonUtils.fromJson(response, RecordsDate.class);
                            // The list is cleared before refilling, so a month with no records, or
                            // a response that does not parse, leaves it empty instead of keeping
                            // the earlier month's data.
                            mRecords.clear();
                            if (recordDate != null && recordDate.getRecords() != null && recordDate.getRecords().size() > 0) {
                                mRecords.addAll(recordDate.getRecords());
                                Collections.reverse(mRecords);
                            }

                            if (recordDate != null) {
                                // The empty-string concatenation passes a String to setText, so a
                                // numeric count is shown as text and not taken as a resource id.
                                tvContinueDay.setText("" + recordDate.getRunning_days());
                                tvAllDay.setText("" + recordDate.getTotal_days());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoading();
                        if (!TextUtils.isEmpty(record_on)) {
                            // A new adapter is built and set on every load, which also discards
                            // the previously highlighted cell. It uses whatever mRecords holds
                            // when onFinish runs.
                            adapter = new HabitCalendarAdapter(ctx, DateFormatUtils.string2date(record_on, "yyyyMM"), mRecords);
                            calendar.setAdapter(adapter);
                        }
                    }
                }
        );
    }

    private void repairHealthHabit() {
        if (mHabitId < 0) return;
        // Sends the stored repairDate. On success, it reloads the month to show the new check-in,
        // disables the button and posts RefreshHabitStatisticsInfo for listeners elsewhere.
        RecordApi.postRepairHealthHabit(this, mHabitId, repairDate, new JsonCallback(this) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                requestHabitInfo();
                btnRepair.setEnabled(false);
                EventBus.getDefault().post(new RefreshHabitStatisticsInfo());
            }

            @Override
            public void fail(String message) {
                // A failure only shows the server message. This override does not call super.
                BHToastUtil.show(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void deleteHealthHabit() {
        showLoading();
        RecordApi.deleteHealthHabitRecords(ctx, mHabitId, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                BHToastUtil.show("删除成功");
                EventBus.getDefault().post(new HealthHabitRecordChangeEvent());
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(ctx)
                .setMessage("确定要删除这个习惯吗？删除的话，这个习惯的数据会清空哦。")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteHealthHabit();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                    }
                })
                .setNegativeButton("暂不", null).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void start(Context context, long healthHabitId, String title) {
        // Returns without launching for a null context or for an id below 1.
        if (context == null || healthHabitId < 1) {
            return;
        }
        Intent intent = new Intent(context, HealthHabitDetailsActivity.class);
        intent.putExtra(PARAM_HABIT_ID, healthHabitId);
        intent.putExtra(PARAM_HABIT_NAME, title);
        context.startActivity(intent);
    }
}
