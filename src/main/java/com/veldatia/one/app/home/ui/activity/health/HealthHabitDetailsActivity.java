/*
 * Shows one health habit's month calendar of check-ins with its running and total day counts, and
 * lets the user move between months and repair a recently missed day. onCreate reads the habit id
 * and name from the intent and sets the current month into record_on. requestHabitInfo then
 * fetches that month, and its onFinish rebuilds the calendar adapter from mRecords. A calendar tap
 * decides whether the repair button is enabled and stores repairDate, which repairHealthHabit
 * posts before reloading the month and broadcasting a statistics refresh. record_on, mRecords,
 * adapter and repairDate are shared between these callbacks.
 */
package com.veldatia.one.app.home.ui.activity.health;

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
import com.veldatia.one.model.RecordsDate;
import com.veldatia.one.widgets.NoScrollGridView;
import com.veldatia.one.widgets.calendar.HabitCalendarAdapter;
import com.veldatia.one.widgets.swipeback.SwipeBackActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HealthHabitDetailsActivity extends SwipeBackActivity {
    private static final String PARAM_HABIT_ID = "habit_id";
    private static final String PARAM_HABIT_NAME = "habit_name";

    private HabitCalendarAdapter adapter;
    /**
     * Check-in records for the month in record_on; cleared and refilled by each month response
     * that has a body.
     */
    private List<RecordsDate.RecordsBean> mRecords = new ArrayList<>();
    @BindView(R.id.tv_continue_day)
    TextView tvContinueDay;
    @BindView(R.id.tv_all_day)
    TextView tvAllDay;
    @BindView(R.id.calendar)
    NoScrollGridView calendar;
    @BindView(R.id.btn_repair)
    Button btnRepair;
    @BindView(R.id.txt_date)
    TextView txtDate;
    private long mHabitId;
    private String mTitle;
    /**
     * Selected month as a "yyyyMM" string; both the header label and the request date are derived
     * from it.
     */
    private String record_on;
    /**
     * Date string of the last tapped cell that qualified for repair, taken from
     * adapter.getDateString.
     */
    private String repairDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_habit_details);
        ButterKnife.bind(this);
        mTitle = getIntent().getStringExtra(PARAM_HABIT_NAME);
        // Defaults to -1 when the extra is missing, and with that value requestHabitInfo and
        // repairHealthHabit do nothing.
        mHabitId = getIntent().getLongExtra(PARAM_HABIT_ID, -1);
        initView();
        initListener();
        requestHabitInfo();
    }

    private void initView() {
        if (!TextUtil.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        // Starts on the current month; the label is produced by parsing record_on back, so the
        // label and record_on stay in step.
        record_on = DateFormatUtils.date2string(new Date(), "yyyyMM");
        txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on,
                "yyyyMM"), "yyyy年M月"));
    }

    private void initListener() {
        calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps before any adapter exists and on cells outside the adapter's
                // startPosition to endPosition range, with the end excluded.
                if (adapter == null || position < adapter.startPosition() || position >= adapter
                        .endPosition()) {
                    return;
                }
                // A date after now always disables repair and leaves the highlighted cell
                // unchanged.
                if (adapter.getDate(position).after(new Date())) {
                    btnRepair.setEnabled(false);
                } else {
                    // dayCount is countDay between the tapped cell's date and today. Repair is
                    // enabled only for a count of 1 or 2 on an unchecked cell: a count of 2
                    // enables it, while 3 or 0 disables it. A checked cell disables repair
                    // whatever its count.
                    long dayCount = DateFormatUtils.countDay(adapter.getDateString(position),
                            DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"));
                    if (dayCount > 0L && dayCount <= 2L && !adapter.isChecked(position)) {
                        btnRepair.setEnabled(true);
                        repairDate = adapter.getDateString(position);
                    } else {
                        btnRepair.setEnabled(false);
                    }
                    // The highlight moves for any positive count, even when repair stays disabled,
                    // such as a count of 3.
                    if (dayCount > 0) {
                        adapter.setCurrentPosition(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void requestHabitInfo() {
        if (mHabitId >= 0) {
            showLoading();
            // The API takes the month as a "yyyy-MM-dd" string, so record_on is parsed and
            // reformatted.
            String strDate = DateFormatUtils.date2string(DateFormatUtils
                            .parseFromString(record_on, "yyyyMM"),
                    "yyyy-MM-dd");
            RecordApi.getHealthHabitMonthRecords(strDate, mHabitId, ctx, new JsonCallback(ctx) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    if (object != null) {
                        RecordsDate recordsDate = FastJsonUtils.fromJson(object, RecordsDate.class);
                        // Clearing before the null checks means a body without records leaves the
                        // calendar empty instead of showing the previous month.
                        mRecords.clear();
                        if (recordsDate != null && recordsDate.getRecords() != null && recordsDate
                                .getRecords().size() > 0) {
                            mRecords.addAll(recordsDate.getRecords());
                            // Server order is reversed before the list reaches the calendar
                            // adapter.
                            Collections.reverse(mRecords);
                        }
                        if (recordsDate != null) {
                            tvContinueDay.setText("" + recordsDate.getRunning_days());
                            tvAllDay.setText("" + recordsDate.getTotal_days());
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                    if (!TextUtils.isEmpty(record_on)) {
                        // Rebuilt in onFinish, so the calendar is redrawn after both success and
                        // failure, using whatever mRecords holds at that point.
                        adapter = new HabitCalendarAdapter(ctx, DateFormatUtils.string2date
                                (record_on, "yyyyMM"), mRecords);
                        calendar.setAdapter(adapter);
                    }
                }
            });
        }
    }

    private void repairHealthHabit() {
        if (mHabitId >= 0) {
            // Sends repairDate, which comes from the last qualifying calendar tap.
            RecordApi.postRepairHealthHabit(this, mHabitId, repairDate, new JsonCallback(this) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    // On success the month is reloaded so the repaired day shows its new state,
                    // the button is disabled until another qualifying tap, and other screens are
                    // told to refresh their statistics.
                    requestHabitInfo();
                    btnRepair.setEnabled(false);
                    EventBus.getDefault().post(new RefreshHabitStatisticsInfo());
                }

                @Override
                public void fail(String message) {
                    // On failure the server message is shown and nothing is reloaded.
                    BHToastUtil.show(message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Deletes the whole habit; on success it posts HealthHabitRecordChangeEvent for other screens
     * and closes this one.
     */
    private void deleteHealthHabit() {
        showLoading();
        RecordApi.deleteHealthHabitRecords(ctx, mHabitId, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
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
        // Only the positive button starts deletion; the negative button just dismisses the dialog.
        new AlertDialog.Builder(ctx)
                .setMessage("确定要删除这个习惯吗？删除的话，这个习惯的数据会清空哦。")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        deleteHealthHabit();
                    }
                })
                .setNegativeButton("暂不", null)
                .show();
    }

    @OnClick({R.id.rl_left, R.id.rl_right, R.id.btn_repair})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                // Left and right pass -1 and 1 to getYM to shift record_on, update the label, then
                // start a new request on every tap.
                record_on = DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, -1),
                        "yyyyMM");
                txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on,
                        "yyyyMM"), "yyyy年M月"));
                requestHabitInfo();
                break;
            case R.id.rl_right:
                record_on = DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, 1),
                        "yyyyMM");
                txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on,
                        "yyyyMM"), "yyyy年M月"));
                requestHabitInfo();
                break;
            case R.id.btn_repair:
                repairHealthHabit();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void start(Context context, long healthHabitId, String mTitle) {
        // Refuses a null context or an id below 1, so ids 0 and -1 never open this screen.
        if (context == null || healthHabitId < 1) {
            return;
        }
        Intent starter = new Intent(context, HealthHabitDetailsActivity.class);
        starter.putExtra(PARAM_HABIT_ID, healthHabitId);
        starter.putExtra(PARAM_HABIT_NAME, mTitle);
        context.startActivity(starter);
    }
}
