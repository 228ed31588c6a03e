/*
 * Runs a screen for one health check-in where the user turns a daily reminder on or off, picks its
 * time, or leaves the check-in. The punch id and type come from the launching intent. Type 0 uses
 * the regular repository calls, type 1 the gamble variants, and any other type makes no request.
 * Server replies update isReminder, reminderHour and reminderMinute, then refreshUI redraws the
 * time row and may ask for notification permission. Leaving deletes the check-in on the server,
 * posts a join-status event on EventBus and finishes the screen.
 */
package com.veldatia.one.app.tools.punch_group.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.HealthCheckInRepository;
import com.veldatia.one.event.HealthPunchJoinStatusChangeEvent;
import com.veldatia.one.ui.fragment.HealthPunchReminderTimePickFragment;
import com.veldatia.one.widgets.dialog.CommonDialogFragmentV2;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.utils.NotificationsUtils;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.widgets.AnimCheckBox;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class HealthPunchSettingActivity extends BaseActivity {
    /**
     * Intent extra keys shared by start and initView, so both sides must use the same strings.
     */
    private static final String EXTRA_PUNCH_ID   = "extra_punch_id";
    private static final String EXTRA_PUNCH_TYPE = "extra_punch_type";
    private static final String EXTRA_PUNCH_NAME = "extra_punch_name";

    @BindView(R.id.cb_reminder)
    AnimCheckBox cbReminder;
    @BindView(R.id.rl_reminder_time)
    RelativeLayout rlReminderTime;
    @BindView(R.id.tv_reminder_time)
    TextView tvReminderTime;

    /**
     * Defaults to -1 when the launching intent carries no id.
     */
    private int                      id;
    /**
     * 0 selects the regular reminder calls and 1 the gamble ones; it defaults to 0 when the extra
     * is missing.
     */
    private int                      punchType;
    private int                      reminderHour;
    private int                      reminderMinute;
    /**
     * Holds the reminder state last confirmed by the server; the checkbox is reset to it until a
     * request succeeds.
     */
    private boolean                  isReminder;
    /**
     * Time before the latest picker change, restored by setHealthPunchReminderTime if saving the
     * new time fails.
     */
    private int                      previousHour;
    private int                      previousMinute;
    /**
     * Built on first need in showNotifyDialog and reused afterwards.
     */
    private CommonDialogFragmentV2   mDialog;

    @OnClick({R.id.tv_reminder_time, R.id.btn_quit})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reminder_time:
                // The picker opens at the current reminder time, which is 00:00 until the server
                // returns a time.
                HealthPunchReminderTimePickFragment timePickFragment = HealthPunchReminderTimePickFragment.newInstance(
                        reminderHour, reminderMinute);
                timePickFragment.show(this, getSupportFragmentManager(), "HealthPunchReminderTimePickFragment");
                // Picking the time already set returns early, so no request is sent.
                timePickFragment.setOnTimePickListener((hour, minute) -> {
                    if (reminderHour == hour && reminderMinute == minute) {
                        return;
                    }
                    // The old time is saved before it is overwritten so the error handler can roll
                    // it back.
                    previousHour = reminderHour;
                    previousMinute = reminderMinute;
                    reminderHour = hour;
                    reminderMinute = minute;
                    setHealthPunchReminderTime();
                });
                break;
            case R.id.btn_quit:
                // The positive button is labelled cancel and only dismisses the dialog; the
                // negative button confirms leaving and calls deleteHealthPunch.
                new AlertDialog.Builder(activity)
                        .setMessage("退出后，打卡记录将会清除，打卡动态不会丢失，可在「我-动态」里查看。请谨慎操作。")
                        .setPositiveButton("取消", null)
                        .setNegativeButton("确定退出", (dialog, which) -> {
                            deleteHealthPunch();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                        .show();
                break;
            default:
                break;
        }
        // Runs after the switch, so every click on either view is tracked for analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_punch_setting);
        // Views must be bound before initView, which sets a listener on cbReminder.
        ButterKnife.bind(this);
        initView();
        // Runs after initView so that id and punchType are already read from the intent.
        getHealthPunchReminder();
    }

    private void initView() {
        id = getIntent().getIntExtra(EXTRA_PUNCH_ID, -1);
        punchType = getIntent().getIntExtra(EXTRA_PUNCH_TYPE, 0);
        cbReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A fast repeat click is tracked but sends no request.
                if (ViewUtils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The checkbox has toggled itself on the tap, so it is put back to the confirmed
                // state; the success callback flips it once the server agrees.
                cbReminder.setChecked(isReminder);
                setHealthPunchReminderState();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void refreshUI() {
        // The reply can arrive when the views are no longer bound; the null check then skips the
        // redraw.
        if (tvReminderTime == null) {
            return;
        }
        if (isReminder) {
            rlReminderTime.setVisibility(View.VISIBLE);
            // Hours and minutes are zero-padded, so hour 7 and minute 5 show as 每日07:05.
            tvReminderTime.setText(String.format("每日%1$s:%2$s", formatHourOrMinute(reminderHour), formatHourOrMinute(reminderMinute)));
        } else {
            rlReminderTime.setVisibility(View.GONE);
        }
        // Only an enabled reminder can trigger the permission prompt.
        checkShowNotifyDialog(isReminder);
    }

    /**
     * 获取打卡提醒
     */
    @SuppressLint("CheckResult")
    private void getHealthPunchReminder() {
        if (punchType == 0) {
            HealthCheckInRepository.INSTANCE.getHealthPunchReminder(id)
                    .subscribe(info -> {
                        // Only notify_state 1 counts as on; every other value is off.
                        isReminder = info.notify_state == 1;
                        cbReminder.setChecked(isReminder);
                        if (!TextUtils.isEmpty(info.notify_at)) {
                            // A value such as "21:30" splits into 21 and 30; a value without
                            // exactly one colon leaves the hour and minute unchanged.
                            String[] time = info.notify_at.split(":");
                            if (time.length == 2) {
                                reminderHour = NumberUtils.safeParseInt(time[0]);
                                reminderMinute = NumberUtils.safeParseInt(time[1]);
                            }
                        }
                        refreshUI();
                    }, new HttpErrorConsumer());
        } else if (punchType == 1) {
            HealthCheckInRepository.INSTANCE.getGambleHealthPunchReminder(id)
                    .subscribe(info -> {
                        isReminder = info.notify_state == 1;
                        cbReminder.setChecked(isReminder);
                        if (!TextUtils.isEmpty(info.notify_at)) {
                            String[] time = info.notify_at.split(":");
                            if (time.length == 2) {
                                reminderHour = NumberUtils.safeParseInt(time[0]);
                                reminderMinute = NumberUtils.safeParseInt(time[1]);
                            }
                        }
                        refreshUI();
                    }, new HttpErrorConsumer());
        }
    }

    /**
     * 设置打卡提醒状态，开关
     */
    @SuppressLint("CheckResult")
    private void setHealthPunchReminderState() {
        // The request asks for the opposite of the confirmed state: 0 turns the reminder off when
        // it is on, and 1 turns it on otherwise.
        int notifyState = isReminder ? 0 : 1;
        // The time is reset to 10:00 before the request, and "10:00" is sent whether the reminder
        // is being turned on or off.
        reminderHour = 10;
        reminderMinute = 0;
        if (punchType == 0) {
            HealthCheckInRepository.INSTANCE.setHealthPunchReminder(id, notifyState, "10:00")
                    .subscribe(() -> {
                        // isReminder flips only on success; on error the checkbox keeps the state
                        // restored in the click handler.
                        isReminder = !isReminder;
                        cbReminder.setChecked(isReminder);
                        refreshUI();
                    }, new HttpErrorConsumer());
        } else if (punchType == 1) {
            HealthCheckInRepository.INSTANCE.setGambleHealthPunchReminder(id, notifyState, "10:00")
                    .subscribe(() -> {
                        isReminder = !isReminder;
                        cbReminder.setChecked(isReminder);
                        refreshUI();
                    }, new HttpErrorConsumer());
        }
    }

    /**
     * 设置打卡提醒时间
     */
    @SuppressLint("CheckResult")
    private void setHealthPunchReminderTime() {
        // The time is built with zero padding, so 8 and 0 become "08:00".
        String time = String.format("%1$s:%2$s", formatHourOrMinute(reminderHour), formatHourOrMinute(reminderMinute));
        if (punchType == 0) {
            // State 1 is sent because the time row is only visible while the reminder is on.
            HealthCheckInRepository.INSTANCE.setHealthPunchReminder(id, 1, time)
                    .subscribe(() -> {
                        refreshUI();
                        BHToastUtil.show("提醒时间设置成功");
                    }, error -> {
                        // The label still shows the old time because refreshUI runs only on
                        // success, so restoring the fields keeps state and screen in step.
                        reminderHour = previousHour;
                        reminderMinute = previousMinute;
                        new HttpErrorConsumer().accept(error);
                    });
        } else if (punchType == 1) {
            HealthCheckInRepository.INSTANCE.setGambleHealthPunchReminder(id, 1, time)
                    .subscribe(() -> {
                        refreshUI();
                        BHToastUtil.show("提醒时间设置成功");
                    }, error -> {
                        reminderHour = previousHour;
                        reminderMinute = previousMinute;
                        new HttpErrorConsumer().accept(error);
                    });
        }
    }

    @SuppressLint("CheckResult")
    private void deleteHealthPunch() {
        // The loading indicator is dismissed on both success and error.
        showLoading();
        HealthCheckInRepository.INSTANCE.deleteHealthPunch(id)
                .subscribe(() -> {
                    dismissLoading();
                    // The event is posted before finish so subscribers see the join-status change.
                    EventBus.getDefault().post(new HealthPunchJoinStatusChangeEvent());
                    finish();
                }, error -> {
                    dismissLoading();
                    new HttpErrorConsumer().accept(error);
                });
    }

    /**
     * Pads any value to two digits, for hours as well as minutes: 5 gives "05" and 23 gives "23".
     */
    private String formatHourOrMinute(int minute) {
        DecimalFormat format = new DecimalFormat("00");
        return format.format(minute);
    }

    public static void start(Context context, int id, int punchType, String punchName) {
        // A null context returns without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HealthPunchSettingActivity.class);
        intent.putExtra(EXTRA_PUNCH_ID, id);
        intent.putExtra(EXTRA_PUNCH_TYPE, punchType);
        intent.putExtra(EXTRA_PUNCH_NAME, punchName);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_bottom_top, R.anim.activity_close_exit);
    }


    /**
     * 开启了打卡提醒但没有通知权限时
     * 就弹窗进行提示，打开通知
     */
    private void checkShowNotifyDialog(boolean isChecked) {
        // Nothing is shown while the reminder is off.
        if (!isChecked) return;
        if (!NotificationsUtils.isNotificationEnabled(this)) {

            showNotifyDialog();
        }

    }

    private void showNotifyDialog() {
        // The dialog is built once, and its button calls NotificationsUtils.openPush for this
        // screen.
        if (mDialog == null) {
            mDialog = new CommonDialogFragmentV2.Builder()
                    .setImgUrl(R.drawable.img_punch_notification_lock)
                    .setTitle("你还没有开启通知权限哦")
                    .setSubTitle("开启后不再错过打卡提醒")
                    .setButtonContent("立即开启")
                    .setListener(() -> NotificationsUtils.openPush(this))
                    .build(getSupportFragmentManager());
        }
        mDialog.show();
    }
}
