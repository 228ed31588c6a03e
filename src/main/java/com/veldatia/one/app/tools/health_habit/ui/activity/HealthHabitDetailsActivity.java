/*
 * Shows one habit's check-ins for a month on a calendar, with running and total day counts, and
 * lets the user fill in a recently missed day. start() launches it with the habit id and name.
 * onCreate reads them, sets record_on to the current month, and requestHabitInfo loads that
 * month's records, either for the current baby role (using its token) or for the user. The success
 * callback fills mRecords and the counters, and the finish callback rebuilds the calendar adapter.
 * The tap listener then queries that adapter to decide whether the repair button is enabled and
 * what repairDate holds. The month buttons move record_on and reload, and a successful repair
 * reloads and posts a statistics refresh event.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.AppResourcesManager;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.RefreshHabitStatisticsInfo;
import com.veldatia.one.widgets.NoScrollGridView;
import com.veldatia.one.widgets.calendar.HabitCalendarAdapter;
import com.veldatia.one.model.RecordsDate;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper;
import com.belnofen.common_library.utils.family.FamilyRoleHelper;
import com.veldatia.one.widgets.swipeback.SwipeBackActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HealthHabitDetailsActivity extends SwipeBackActivity {
    private static final String PARAM_HABIT_ID   = "habit_id";
    private static final String PARAM_HABIT_NAME = "habit_name";

    /**
     * Records for the month in record_on, in reverse of the server's order. Each new
     * HabitCalendarAdapter receives this same list, so it is cleared and refilled in place instead
     * of being replaced.
     */
    private List<RecordsDate.RecordsBean> mRecords = new ArrayList<>();

    private String  mTitle;
    private long    mHabitId;
    /**
     * yyyy-MM-dd date of the last tapped cell that qualified for repair, sent by
     * repairHealthHabit. The enabled state of btnRepair, not this value, decides whether a repair
     * can be sent.
     */
    private String  repairDate = "";
    /**
     * Set once in onCreate. It picks the theme colours and which RecordApi overload is called,
     * namely the one that carries the family role token.
     */
    private boolean isBaby     = false;

    @BindView(com.veldatia.core.R.id.txt_date)
    TextView               txtDate;
    @BindView(R.id.tv_continue_day)
    TextView               tvContinueDay;
    @BindView(R.id.tv_all_day)
    TextView               tvAllDay;
    @BindView(R.id.calendar)
    NoScrollGridView       calendar;
    @BindView(com.veldatia.boohee_shop.R.id.view_line)
    View                   view_line;
    @BindView(R.id.btn_repair)
    Button                 btnRepair;
    /**
     * The displayed month as yyyyMM. Every request, header text and adapter is derived from it.
     */
    private String              record_on;
    /**
     * Null until the first request finishes. Until then the tap listener ignores the calendar.
     */
    private HabitCalendarAdapter adapter;

    public static void start(Context ctx, long habitId, String habitName) {
        // A missing context or a habit id below 1 means nothing is launched.
        if (ctx == null || habitId < 1) {
            return;
        }
        Intent intent = new Intent(ctx, HealthHabitDetailsActivity.class);
        intent.putExtra(PARAM_HABIT_ID, habitId);
        intent.putExtra(PARAM_HABIT_NAME, habitName);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_habit_details);
        ButterKnife.bind(this);
        // Only a role type equal to "baby" counts; a null type leaves isBaby false.
        isBaby = FacadeHomeCurrentRoleHelper.Companion.getCurrentRole().getType() != null &&
                FacadeHomeCurrentRoleHelper.Companion.getCurrentRole().getType().equals("baby");
        if (isBaby) {
            setNavigatorBgColor(AppResourcesManager.INSTANCE.getBabyThemeColor(1.0f));
        }
        mTitle = getIntent().getStringExtra(PARAM_HABIT_NAME);
        // Defaults to -1 when the extra is missing. requestHabitInfo and repairHealthHabit then
        // return early, so no request is made.
        mHabitId = getIntent().getLongExtra(PARAM_HABIT_ID, -1L);
        initView();
        initListener();
        requestHabitInfo();
    }

    private void initView() {
        if (!TextUtil.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        if (isBaby) {
            tvContinueDay.setTextColor(ContextCompat.getColor(this, R.color.common_color_8CD7D1));
            tvAllDay.setTextColor(ContextCompat.getColor(this, R.color.common_color_8CD7D1));
            btnRepair.setBackground(ContextCompat.getDrawable(this, R.drawable.global_baby_corner));
            view_line.setBackgroundColor(ContextCompat.getColor(this, R.color.common_color_8CD7D1));
        }
        // Starts on the current month. The header shows the same month reparsed and formatted with
        // the year and an unpadded month number.
        record_on = DateFormatUtils.date2string(new Date(), "yyyyMM");
        txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
    }

    private void initListener() {
        calendar.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter == null) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            // Taps before the adapter exists, or outside the range from startPosition up to but
            // not including endPosition, change nothing. Every exit path still reports the tap to
            // the analytics helper.
            if (position < adapter.startPosition() || position >= adapter.endPosition()) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            Date day = adapter.getDate(position);
            Date now = new Date();

            // A future day turns repair off and leaves the highlighted cell unchanged.
            if (day.after(now)) {
                btnRepair.setEnabled(false);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            //只有今天之前两天内且未打卡的日期可以补卡
            long countDay = DateFormatUtils.countDay(adapter.getDateString(position), DateFormatUtils.date2string(now, "yyyy-MM-dd"));
            // For example, countDay 1 or 2 on an unchecked cell enables repair and stores that
            // date. countDay 0 or 3, or a cell that is already checked, disables it.
            if (countDay > 0 && countDay <= 2 && !adapter.isChecked(position)) {
                btnRepair.setEnabled(true);
                repairDate = adapter.getDateString(position);
            } else {
                btnRepair.setEnabled(false);
            }
            // Only cells with a positive countDay move the highlight, so tapping a cell with
            // countDay 0 keeps the earlier selection.
            if (countDay > 0) {
                adapter.setCurrentPosition(position);
                adapter.notifyDataSetChanged();
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
    }


    private void requestHabitInfo() {
        if (mHabitId < 0) {
            return;
        }
        showLoading();
        // The server receives the month in record_on written as a yyyy-MM-dd day.
        String day = DateFormatUtils.date2string(DateFormatUtils.parseFromString(record_on, "yyyyMM"), "yyyy-MM-dd");
        // Both branches share the same callbacks. The baby branch differs only in passing the
        // current family role's token.
        if (isBaby) {
            RecordApi.getHealthHabitMonthRecords(day, mHabitId, FamilyRoleHelper.INSTANCE.getCurrentRole().token, ctx, new OkHttpCallback() {
                @Override
                @SuppressLint("SetTextI18n")
                public void ok(JSONObject object) {
                    super.ok(object);
                    getHealthHabitMonthRecordsOk(object);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    getHealthHabitMonthRecordsOkFinish();
                }
            });
        } else {
            RecordApi.getHealthHabitMonthRecords(day, mHabitId, ctx, new OkHttpCallback() {
                @Override
                @SuppressLint("SetTextI18n")
                public void ok(JSONObject object) {
                    super.ok(object);
                    getHealthHabitMonthRecordsOk(object);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    getHealthHabitMonthRecordsOkFinish();
                }
            });
        }
    }

    /**
     * Clears mRecords, then refills it in reverse order, then sets the two counters. When the
     * object is null, the previous records and counters stay in place.
     */
    private void getHealthHabitMonthRecordsOk(JSONObject object) {
        if (object != null) {
            RecordsDate recordsDate = FastJsonUtils.fromJson(object, RecordsDate.class);
            mRecords.clear();
            // An empty or absent records list leaves mRecords empty, so the calendar shows no
            // check-ins for the month.
            if (recordsDate != null && recordsDate.getRecords() != null && recordsDate.getRecords().size() > 0) {
                mRecords.addAll(recordsDate.getRecords());
                Collections.reverse(mRecords);
            }
            if (recordsDate != null) {
                tvContinueDay.setText("" + recordsDate.getRunning_days());
                tvAllDay.setText("" + recordsDate.getTotal_days());
            }
        }
    }

    /**
     * Runs from each request's onFinish. It hides the loading view and attaches a fresh adapter
     * built from record_on and the current mRecords, which gives later taps a non-null adapter.
     */
    private void getHealthHabitMonthRecordsOkFinish() {
        dismissLoading();
        if (!TextUtils.isEmpty(record_on)) {
            adapter = new HabitCalendarAdapter(ctx, DateFormatUtils.string2date(record_on, "yyyyMM"), mRecords);
            calendar.setAdapter(adapter);
        }
    }

    /**
     * Sends repairDate for this habit. On failure the server message is shown as a toast, and on
     * success the screen reloads.
     */
    private void repairHealthHabit() {
        if (mHabitId < 0) {
            return;
        }
        if (isBaby) {
            RecordApi.postRepairHealthHabit(this, mHabitId, repairDate, FamilyRoleHelper.INSTANCE.getCurrentRole().token, new OkHttpCallback() {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    repairHealthHabitOk();
                }

                @Override
                public void fail(String message) {
                    BHToastUtil.show(message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else {
            RecordApi.postRepairHealthHabit(this, mHabitId, repairDate, new OkHttpCallback() {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    repairHealthHabitOk();
                }

                @Override
                public void fail(String message) {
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
     * Reloads the month so the repaired day shows as checked. It disables the button so the same
     * date is not resubmitted until another qualifying tap, and it posts an event for other
     * screens that show habit statistics.
     */
    private void repairHealthHabitOk() {
        requestHabitInfo();
        btnRepair.setEnabled(false);
        EventBus.getDefault().post(new RefreshHabitStatisticsInfo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_pre_month, R.id.btn_next_month, R.id.btn_repair})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The month buttons shift record_on by one month with getYM, update the header and reload.
        // The repair button sends the stored repairDate. Every click is then reported to
        // analytics.
        switch (view.getId()) {
            case R.id.btn_pre_month:
                record_on = DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, -1), "yyyyMM");
                txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
                requestHabitInfo();
                break;
            case R.id.btn_next_month:
                record_on = DateFormatUtils.date2string(DateFormatUtils.getYM(record_on, 1), "yyyyMM");
                txtDate.setText(DateFormatUtils.date2string(DateFormatUtils.string2date(record_on, "yyyyMM"), "yyyy年M月"));
                requestHabitInfo();
                break;
            case R.id.btn_repair:
                repairHealthHabit();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
