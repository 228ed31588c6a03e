package com.veldatia.one.ui;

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
import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.OnePreference;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.BabyVaccineReminderChangeEvent;
import com.veldatia.one.ui.base.BaseDialogFragment;
import com.veldatia.one.ui.fragment.BabyVaccineReminderDatePickFragment;
import com.veldatia.one.ui.fragment.BabyVaccineReminderTimePickFragment;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.AnimCheckBox;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * Settings for one baby's vaccine reminder. The on/off switch is saved through the server; lead
 * days and time of day are read from OnePreference.
 */
public class BabyVaccineReminderActivity extends BaseActivity {

    private static final String EXTRA_BABY_ID = "extra_baby_id";
    private static final String EXTRA_REMINDER_CHECKED = "extra_reminder_checked";

    @BindView(R.id.tv_reminder_date)
    TextView     tvReminderDate;
    @BindView(R.id.ll_reminder_date)
    LinearLayout llReminderDate;
    @BindView(R.id.cb_reminder)
    AnimCheckBox cbReminder;
    @BindView(R.id.tv_reminder_time)
    TextView     tvReminderTime;
    @BindView(R.id.ll_reminder_time)
    LinearLayout llReminderTime;

    private int babyId;
    private boolean reminderChecked;

    /**
     * When a picker finishes, the matching label is redrawn from OnePreference and a change event
     * is posted.
     */
    @OnClick({R.id.tv_reminder_date, R.id.tv_reminder_time})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reminder_date:
                BabyVaccineReminderDatePickFragment datePickFragment = BabyVaccineReminderDatePickFragment.newInstance();
                datePickFragment.show(getSupportFragmentManager(), "BabyVaccineReminderDatePickFragment");
                datePickFragment.setChangeListener(new BaseDialogFragment.onChangeListener() {
                    @Override
                    public void onFinish() {
                        refreshReminderDateView();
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
                        refreshReminderTimeView();
                        EventBus.getDefault().post(new BabyVaccineReminderChangeEvent());
                    }
                });
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_vaccine_reminder);
        ButterKnife.bind(this);

        setNavigatorBgColor(AppResourcesManager.INSTANCE.getBabyThemeColor(1));

        initData();
        initView();
    }

    private void initData() {
        babyId = getIntent().getIntExtra(EXTRA_BABY_ID, 0);
        // babyId defaults to 0, and a missing checked extra defaults to enabled.
        reminderChecked = getIntent().getBooleanExtra(EXTRA_REMINDER_CHECKED, true);
    }

    private void initView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cbReminder.setChecked(reminderChecked);
            }
        },50);

        cbReminder.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Rapid repeat taps send no request but are still tracked.
                if (ViewUtils.isFastDoubleClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick (v);
                    return;
                }
                // Any toggle caused by the tap is undone. The box keeps the stored state until the
                // server accepts the change.
                cbReminder.setChecked(reminderChecked);
                setVaccineReminder();
                SensorsDataAutoTrackHelper.trackViewOnClick (v);
            }
        });
        refreshUI();
    }

    private void setVaccineReminder() {
        showLoading();
        // Requests the opposite of the current state. Local state flips only when the response has
        // success == 1.
        RecordApi.putBabyVaccineReminder(this, babyId, !reminderChecked, new JsonCallback() {
            @Override
            public void ok(JSONObject object) {
                if (object == null) {
                    return;
                }
                // Any other response leaves the switch and the rows unchanged.
                if (object.optInt("success") == 1) {
                    reminderChecked = !reminderChecked;
                    cbReminder.setChecked(reminderChecked);
                    refreshUI();
                    EventBus.getDefault().post(new BabyVaccineReminderChangeEvent());
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    private void refreshUI() {
        // Skips drawing if the views are not bound.
        if(llReminderDate == null){
            return;
        }
        // The date and time rows are shown only while the reminder is on.
        if (reminderChecked) {
            this.llReminderDate.setVisibility(View.VISIBLE);
            this.llReminderTime.setVisibility(View.VISIBLE);
            refreshReminderDateView();
            refreshReminderTimeView();
        } else {
            this.llReminderDate.setVisibility(View.GONE);
            this.llReminderTime.setVisibility(View.GONE);
        }
    }

    private void refreshReminderDateView() {
        // 0 days shows the same-day label. Any other value is shown as a count, e.g. 3 gives "提前 3
        // 天".
        int days = OnePreference.getBabyVaccineReminderDate();
        if (days == 0) {
            tvReminderDate.setText("当天");
        } else {
            tvReminderDate.setText("提前 " + days + " 天");
        }
    }


    private void refreshReminderTimeView() {
        // Expects "hour:minute". Empty text or anything other than exactly two parts leaves the
        // label unchanged. "8:5" shows "08 : 05".
        String val = OnePreference.getBabyVaccineReminderTime();
        if (TextUtils.isEmpty(val)) {
            return;
        }
        String[] splitValue = val.split(":");
        if (splitValue.length != 2) {
            return;
        }
        String hour = formatHourOrMinute(NumberUtils.safeParseInt(splitValue[0]));
        String minute = formatHourOrMinute(NumberUtils.safeParseInt(splitValue[1]));
        tvReminderTime.setText(hour + " : " + minute);
    }


    /**
     * Pads to at least two digits: 7 becomes "07", while 123 stays "123".
     */
    private String formatHourOrMinute(int value) {
        DecimalFormat df = new DecimalFormat("00");
        return df.format(value);
    }


    /**
     * A null context is ignored.
     */
    public static void start(Context context, int babyId, boolean checked) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BabyVaccineReminderActivity.class);
        intent.putExtra(EXTRA_BABY_ID, babyId);
        intent.putExtra(EXTRA_REMINDER_CHECKED, checked);
        context.startActivity(intent);
    }
}
