/*
 * Binds a phone number to the stored user through a verify-then-submit flow with a 60-second
 * resend countdown. The code button calls getCode, which checks the number, starts a TimeThread
 * and requests a code. A failure with code 107 opens a dialog whose confirm button sets force to 1
 * and requests again. The menu item calls bindPhone, which submits number, code and force, saves
 * the number on the stored User, posts BindPhoneEvent and closes the screen. The timeThread and
 * force fields carry state between these paths.
 */
package com.veldatia.one.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.http.api.PassportApi;
import com.veldatia.one.event.BindPhoneEvent;
import com.veldatia.one.model.User;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.phone) EditText phone;
    @BindView(R.id.passWord) EditText passWord;
    @BindView(R.id.verifyCode) Button verifyCode;

    /**
     * Starts at 0 and is set to 1 only by the dialog's confirm button. Both API calls send it, and
     * it is never reset while this activity lives.
     */
    private int force = 0;
    private TimeThread timeThread;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 1 is the one onOptionsItemSelected checks for, and 2 is
        // MenuItem.SHOW_AS_ACTION_ALWAYS.
        menu.add(0, 1, 0, "完成").setShowAsAction(2);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches report the item to analytics after handling it, so the return value is
        // kept and returned afterwards.
        if (item.getItemId() == 1) {
            this.bindPhone();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return handled;
        }
    }

    @OnClick(R.id.verifyCode)
    public void onViewClicked() {
        this.getCode();
    }

    private void bindPhone() {
        final String cellPhone = this.phone.getText().toString().trim();
        // Only the length of the trimmed text is checked (exactly 11 characters). Digits are not
        // checked.
        if (TextUtils.isEmpty(cellPhone) || cellPhone.length() != 11) {
            BHToastUtil.show("请输入正确的号码~~");
            return;
        }

        String code = this.passWord.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            BHToastUtil.show("请输入正确的验证码~~");
            return;
        }
        this.showLoading();

        PassportApi.verifyCellphone(cellPhone, code, this.force, this, new JsonCallback() {
            public void ok(JSONObject object) {
                super.ok(object);
                BHToastUtil.show("验证成功！");
                User user = UserRepository.getUser();
                user.cellphone = cellPhone;
                user.cellphone_state = true;
                UserRepository.setUser(user);
                // Stops any running countdown before finishing, so the thread no longer posts text
                // to a closed screen.
                BindPhoneActivity.this.stopTimer();
                EventBus.getDefault().post(new BindPhoneEvent());
                BindPhoneActivity.this.finish();
            }

            public void onFinish() {
                super.onFinish();
                BindPhoneActivity.this.dismissLoading();
            }
        });
    }

    private void getCode() {
        String cellPhone = this.phone.getText().toString().trim();
        if (!TextUtils.isEmpty(cellPhone) && cellPhone.length() == 11) {
            // The countdown starts before the request so the button is disabled at once. fail()
            // stops it again.
            this.startTimer(60);
            PassportApi.sendCellphoneVerification(cellPhone, this.force, this, new JsonCallback() {
                public void ok(JSONObject object, boolean fromCache) {
                    BHToastUtil.show("验证码获取成功，请稍后！");
                }

                public void fail(String message, boolean fromCache, int code) {
                    // 107: the number is already bound to another account
                    if (code == 107) {
                        BindPhoneActivity.this.showAlertDialog();
                    }

                    // Runs for every failure code, including 107. If the user then confirms the
                    // dialog, getCode starts a fresh timer with force set to 1.
                    BindPhoneActivity.this.stopTimer();
                }
            });
        } else {
            BHToastUtil.show("请输入正确的号码~~");
        }
    }

    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("提示").setMessage("此手机号已与其他账号绑定，是否继续？");
        builder.setCancelable(false);
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                BindPhoneActivity.this.force = 1;
                BindPhoneActivity.this.getCode();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.stopTimer();
    }

    private void startTimer(int seconds) {
        // The thread is created under this activity's lock only when none exists. start() is then
        // called on whatever instance the field holds.
        if (this.timeThread == null) {
            synchronized (this) {
                if (this.timeThread == null) {
                    this.timeThread = this.createTimeThread(seconds);
                }
            }
        }

        this.timeThread.start();
        this.verifyCode.setEnabled(false);
    }

    private void stopTimer() {
        if (this.timeThread != null) {
            synchronized (this) {
                if (this.timeThread != null) {
                    this.timeThread.stopTimer();
                }

                // Cleared even if it was already null, so the next startTimer always builds a new
                // thread.
                this.timeThread = null;
            }
        }

        this.verifyCode.setText("获取验证码");
        this.verifyCode.setEnabled(true);
    }

    private TimeThread createTimeThread(int seconds) {
        return new TimeThread(seconds);
    }

    /**
     * An interrupt from TimeThread.stopTimer only cuts this sleep short. The countdown loop ends
     * because time was set to 0, not because of the exception.
     */
    private void delay() {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Counts down once per second off the UI thread and posts each label change through
     * runOnUiThread.
     */
    private class TimeThread extends Thread {
        private volatile int time;

        public TimeThread(int time) {
            this.time = time;
        }

        public void run() {
            // The post-decrement reads the old value. With time 60: remaining is 60 and time
            // becomes 59, so the first label shows 59. When remaining is 1, time becomes 0 and 0
            // is shown. The next read gives 0 and the loop ends after about 60 seconds. Setting
            // time to 0 from stopTimer makes the next read 0.
            int remaining = this.time--;

            while (remaining > 0) {
                this.setTime(this.time);
                BindPhoneActivity.this.delay();
                remaining = this.time--;
            }

            this.revertUI();
        }

        private void revertUI() {
            // activity comes from BaseActivity. When it is null, the button is not restored and
            // timeThread is not cleared here.
            if (BindPhoneActivity.this.activity != null) {
                BindPhoneActivity.this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        BindPhoneActivity.this.verifyCode.setEnabled(true);
                        BindPhoneActivity.this.verifyCode.setText("获取验证码");
                        BindPhoneActivity.TimeThread.this.time = 0;
                        // Lets the next getCode create a new thread after a countdown that ran to
                        // the end.
                        BindPhoneActivity.this.timeThread = null;
                    }
                });
            }
        }

        public void stopTimer() {
            this.time = 0;
            this.interrupt();
        }

        /**
         * seconds is captured as a final copy because time keeps changing before the posted
         * Runnable runs.
         */
        private void setTime(final int seconds) {
            if (BindPhoneActivity.this.activity != null) {
                BindPhoneActivity.this.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        BindPhoneActivity.this.verifyCode.setText(seconds + "秒后获取");
                    }
                });
            }
        }
    }

}
