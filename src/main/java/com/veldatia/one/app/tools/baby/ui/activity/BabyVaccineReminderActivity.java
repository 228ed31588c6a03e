/*
 * Lets the user switch a baby's vaccine reminder on or off and shows the stored reminder day
 * offset and time. start passes the baby id and the initial switch state as extras; onCreate binds
 * the views, reads those extras, and then initView sets the switch and shows or hides the date and
 * time rows. Tapping the switch sends the opposite state to the server and flips reminderChecked
 * only after a successful response. Tapping the date or time text opens a picker dialog whose
 * finish callback redraws that row from OnePreference. Each confirmed change posts a
 * BabyVaccineReminderChangeEvent on the default EventBus.
 */
package com.veldatia.one.app.tools.baby.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.AppResourcesManager;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.BabyVaccineReminderChangeEvent;
import com.veldatia.one.ui.fragment.BabyVaccineReminderDatePickFragment;
import com.veldatia.one.ui.fragment.BabyVaccineReminderTimePickFragment;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.AnimCheckBox;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class BabyVaccineReminderActivity extends BaseActivity {
    private static final String EXTRA_BABY_ID = "extra_baby_id";
    private static final String EXTRA_REMINDER_CHECKED = "extra_reminder_checked";
    @BindView(R.id.cb_reminder)
    AnimCheckBox cbReminder;
    @BindView(R.id.ll_reminder_date)
    LinearLayout llReminderDate;
    @BindView(R.id.ll_reminder_time)
    LinearLayout llReminderTime;
    @BindView(R.id.tv_reminder_date)
    TextView     tvReminderDate;
    @BindView(R.id.tv_reminder_time)
    TextView     tvReminderTime;
    /**
     * Falls back to 0 when the starting intent carries no baby id.
     */
    private int babyId;
    /**
     * This is the state the screen trusts: the switch is redrawn from it, and it changes only when
     * the server reports success.
     */
    private boolean reminderChecked;

    @OnClick({R.id.tv_reminder_date, R.id.tv_reminder_time})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the two bound text views reach this switch, and the click is tracked for both after
        // the case has run.
        switch (view.getId()) {
            case R.id.tv_reminder_date:
                BabyVaccineReminderDatePickFragment datePickFragment = BabyVaccineReminderDatePickFragment.newInstance();
                datePickFragment.show(getSupportFragmentManager(), "BabyVaccineReminderDatePickFragment");
                // The refresh reads the value back from OnePreference, so the row shows whatever
                // is stored there once the dialog reports it has finished.
                datePickFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {
                    @Override
                    public void onFinish() {
                        BabyVaccineReminderActivity.this.refreshReminderDateView();
                        EventBus.getDefault().post(new BabyVaccineReminderChangeEvent());
                    }
                });
                break;
            case R.id.tv_reminder_time:
                BabyVaccineReminderTimePickFragment timePickFragment = BabyVaccineReminderTimePickFragment.newInstance();
                timePickFragment.show(getSupportFragmentManager(), "BabyVaccineReminderTimePickFragment");
                timePickFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {
                    @Override
                    public void onFinish() {
                        BabyVaccineReminderActivity.this.refreshReminderTimeView();
                        EventBus.getDefault().post(new BabyVaccineReminderChangeEvent());
                    }
                });
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_vaccine_reminder);
        ButterKnife.bind(this);
        setNavigatorBgColor(AppResourcesManager.INSTANCE.getBabyThemeColor(1.0f));
        // initData must run before initView, because initView and refreshUI read reminderChecked.
        initData();
        initView();
        // The calendar permission request is made on every creation of the screen, whatever the
        // switch state is.
        PermissionUtils.requestCalendarPermission(this);
    }

    private void initData() {
        this.babyId = getIntent().getIntExtra(EXTRA_BABY_ID, 0);
        // Without the extra, the reminder is treated as on, so both rows are shown.
        this.reminderChecked = getIntent().getBooleanExtra(EXTRA_REMINDER_CHECKED, true);
    }

    private void initView() {
        // The switch gets its initial state 50 ms later through a main-thread Handler, while
        // refreshUI below runs at once, so the rows can appear before the switch shows its state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BabyVaccineReminderActivity.this.cbReminder.setChecked(BabyVaccineReminderActivity.this.reminderChecked);
            }
        }, 50);
        this.cbReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A rapid second tap is only tracked and does not send another request.
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Keep the old state until the server confirms the change
                BabyVaccineReminderActivity.this.cbReminder.setChecked(BabyVaccineReminderActivity.this.reminderChecked);
                BabyVaccineReminderActivity.this.setVaccineReminder();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        refreshUI();
    }

    private void setVaccineReminder() {
        showLoading();
        // Sends the negation of the current state; for example, with reminderChecked true the
        // request asks for false, and on success the field becomes false and both rows are hidden.
        RecordApi.putBabyVaccineReminder(this, this.babyId, !this.reminderChecked, new OkHttpCallback() {
            @Override
            public void ok(JSONObject data) {
                // If data is null or success is anything other than 1, the state and switch stay
                // as they were and no message is shown; only fail shows a toast.
                if (data != null && data.optInt("success") == 1) {
                    BabyVaccineReminderActivity.this.reminderChecked = !BabyVaccineReminderActivity.this.reminderChecked;
                    BabyVaccineReminderActivity.this.cbReminder.setChecked(BabyVaccineReminderActivity.this.reminderChecked);
                    BabyVaccineReminderActivity.this.refreshUI();
                    EventBus.getDefault().post(new BabyVaccineReminderChangeEvent());
                }
            }

            @Override
            public void onFinish() {
                // The loading indicator is dismissed here rather than in ok or fail.
                BabyVaccineReminderActivity.this.dismissLoading();
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    private void refreshUI() {
        // The binding's unbind nulls these fields, so this guard keeps a late server callback from
        // touching released views.
        if (this.llReminderDate == null) {
            return;
        }
        // When the reminder is on, both rows are shown and refilled from preferences; when it is
        // off, they are hidden and their old text is left as is.
        if (this.reminderChecked) {
            this.llReminderDate.setVisibility(View.VISIBLE);
            this.llReminderTime.setVisibility(View.VISIBLE);
            refreshReminderDateView();
            refreshReminderTimeView();
            return;
        }
        this.llReminderDate.setVisibility(View.GONE);
        this.llReminderTime.setVisibility(View.GONE);
    }

    private void refreshReminderDateView() {
        int reminderDate = OnePreference.getBabyVaccineReminderDate();
        // A stored offset of 0 shows the same-day label; any other value N shows the N-days-ahead
        // label, for example 3 gives "提前 3 天".
        if (reminderDate == 0) {
            this.tvReminderDate.setText("当天");
        } else {
            this.tvReminderDate.setText("提前 " + reminderDate + " 天");
        }
    }

    private void refreshReminderTimeView() {
        String reminderTime = OnePreference.getBabyVaccineReminderTime();
        // The stored time is expected as "hour:minute"; for example, "8:5" is shown as "08 : 05".
        // An empty value, or one without exactly one colon, leaves the previous text unchanged.
        if (!TextUtils.isEmpty(reminderTime)) {
            String[] split = reminderTime.split(":");
            if (split.length == 2) {
                String hour = formatHourOrMinute(NumberUtils.safeParseInt(split[0]));
                String minute = formatHourOrMinute(NumberUtils.safeParseInt(split[1]));
                this.tvReminderTime.setText(hour + " : " + minute);
            }
        }
    }

    private String formatHourOrMinute(int hourOrMinute) {
        // The "00" pattern pads to at least two digits, so 7 becomes "07", while a value of 100 or
        // more prints in full.
        return new DecimalFormat("00").format(hourOrMinute);
    }

    public static void start(Context context, int babyId, boolean reminderChecked) {
        // A null context is ignored silently, and nothing is started.
        if (context != null) {
            Intent intent = new Intent(context, BabyVaccineReminderActivity.class);
            intent.putExtra(EXTRA_BABY_ID, babyId);
            intent.putExtra(EXTRA_REMINDER_CHECKED, reminderChecked);
            context.startActivity(intent);
        }
    }
}
