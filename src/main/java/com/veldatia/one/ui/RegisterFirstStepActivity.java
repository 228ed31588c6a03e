/*
 * Runs the first step of sign-up: the user types a phone number, asks for a code by SMS or voice
 * call, waits out a 60-second countdown before asking again, and submits the code for checking.
 * The token returned with the code request is kept in a field and sent along with the check. A
 * successful check hands the phone number and the newly returned token to
 * RegisterSecondStepActivity and closes this screen. CheckTimeHandler drives the countdown with
 * delayed messages that call countdown once per second. OnePreference's need-login flag is cleared
 * while the screen is open and set again in onDestroy.
 */
package com.veldatia.one.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.model.ApiError;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.datalayer.http.api.PassportApi;
import com.veldatia.core.app.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class RegisterFirstStepActivity extends BaseActivity {

    /**
     * Message code for each countdown tick. hasMessages on this code tells whether a countdown is
     * running.
     */
    private static final int UPDATE_TIME = 0x110;

    @BindView(R.id.btn_next_step) Button btnNextStep;
    @BindView(R.id.bt_captcha) Button btCaptcha;
    @BindView(R.id.edit_captcha) EditText editCaptcha;
    @BindView(R.id.tv_voice_captcha) TextView tvVoiceCaptcha;
    @BindView(R.id.tipsText) TextView tipsText;
    @BindView(R.id.dealLayout) LinearLayout dealLayout;
    @BindView(R.id.edit_cellphone) EditText editCellphone;

    private Captcha mCaptcha;
    /**
     * Seconds left on the countdown. runTimer resets it to 60, and the disabled code button shows
     * it.
     */
    private int     mNumber = 60;
    private Handler mCheckHandler;
    /**
     * Token from the last code request. It stays empty until a response carries one, and it is
     * sent with the code check.
     */
    private String  token   = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_first_step);
        // Cleared here and set back to true in onDestroy.
        OnePreference.setNeedLogin(false);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        editCellphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The captcha button needs a phone number and no running countdown. Next needs both
                // a phone number and a code.
                btCaptcha.setEnabled(s.length() > 0 && !mCheckHandler.hasMessages(UPDATE_TIME));
                btnNextStep.setEnabled(s.length() > 0 && !TextUtil.isEmpty(editCaptcha
                        .getText()));
            }
        });
        editCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnNextStep.setEnabled(s.length() > 0 && !TextUtil.isEmpty
                        (editCellphone.getText()));
            }
        });
        // Created after the watchers are attached. That works because the watchers only run on
        // later edits, but any code that reads mCheckHandler must run after init.
        mCheckHandler = new CheckTimeHandler(this);
    }


    @Override
    public void onBackPressed() {
        // Back opens the login screen and finishes this one instead of simply closing it.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @OnClick({R.id.bt_captcha, R.id.tv_voice_captcha, R.id.btn_next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_captcha:
                // The channel must be set before requestCaptcha, which sends its enum name as the
                // captcha type.
                mCaptcha = Captcha.sms;
                requestCaptcha();
                break;
            case R.id.tv_voice_captcha:
                mCaptcha = Captcha.voice;
                requestCaptcha();
                break;
            case R.id.btn_next_step:
                checkCaptcha();
                break;
            default:
                break;
        }
    }

    private void requestCaptcha() {
        final String cellPhone = editCellphone.getText().toString().trim();
        // An invalid number only shows a toast, with no request and no countdown.
        if ( !TextUtil.isPhoneNumber(cellPhone) ) {
            BHToastUtil.show(R.string.mobile_check_mobile_check);
        } else {
            showLoading();
            PassportApi.getCellphoneCaptcha(this, cellPhone, mCaptcha.name(), new JsonCallback
                    (this) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    // The countdown starts only when a token comes back, so a failed request
                    // leaves the button usable.
                    if ( object.has("token") ) {
                        token = object.opt("token").toString();
                        runTimer();
                    }
                }

                @Override
                public void ok(JSONObject object, boolean ok) {
                    super.ok(object, ok);
                    Helper.showLog("NewLoginAndRegisterActivity : ", object
                            .toString());
                    // Error code 107 is the only error handled here. It opens the dialog that
                    // offers password recovery because the number is already bound to another
                    // account.
                    if ( object.has("errors") ) {
                        int errorCode = ApiError.getErrorCode(object);
                        if ( errorCode == 107 ) {
                            showAlertDialog();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    dismissLoading();
                }

                @Override
                public void fail(String msg) {
                    BHToastUtil.show(msg);
                }
            });
        }
    }


    /**
     * The disabled button shows 60 seconds right away. The first tick comes one second later and
     * drops it to 59, and the tick that reaches 0 re-enables it, so the wait lasts 60 seconds in
     * all.
     */
    private void runTimer() {
        mNumber = 60;
        setCaptchaBtnEnable(false);
        mCheckHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
    }

    /**
     * Enabled shows the green get-code style. Disabled greys the button and shows the seconds left
     * from mNumber, so mNumber must be set before this call.
     */
    private void setCaptchaBtnEnable(boolean enable) {
        btCaptcha.setEnabled(enable);
        if ( enable ) {
            btCaptcha.setBackgroundResource(R.drawable.bg_green_corner_stroke);
            btCaptcha.setTextColor(getResources().getColor(R.color.home_green));
            btCaptcha.setText("获取验证码");
        } else {
            btCaptcha.setBackgroundColor(getResources().getColor(R.color.divider_color));
            btCaptcha.setTextColor(getResources().getColor(R.color.light_font_color));
            btCaptcha.setText(String.valueOf(mNumber) + "秒");
        }
    }

    private void checkCaptcha() {
        // Disabled at once so repeated taps don't send duplicate checks. onFinish re-enables it,
        // but after either early return below it stays off until a text watcher turns it back on
        // with the next edit.
        btnNextStep.setEnabled(false);
        final String cellPhone = editCellphone.getText().toString().trim();
        if ( !TextUtil.isPhoneNumber(cellPhone) ) {
            BHToastUtil.show(R.string.mobile_check_mobile_check);
            return;
        }
        String captcha = editCaptcha.getText().toString().trim();
        if ( TextUtils.isEmpty(captcha) ) {
            BHToastUtil.show(R.string.mobile_check_null_captcha);
            return;
        }
        showLoading();

        PassportApi.checkCellphoneCaptcha(this, cellPhone, captcha, token, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Without a token in the reply, the user stays on this screen.
                if ( object.has("token") ) {
                    RegisterSecondStepActivity.comeOnBaby(RegisterFirstStepActivity.this, cellPhone,
                            object.opt("token").toString());
                    finish();
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
                btnNextStep.setEnabled(true);
            }

            @Override
            public void fail(String msg) {
                BHToastUtil.show(msg);
            }
        });
    }

    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage("此手机号已与其他账号绑定，是否找回密码？");
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Opens password recovery. This screen is not finished and stays behind it.
                ForgetPasspordActivity.comeOnBaby(RegisterFirstStepActivity.this);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Holds the activity weakly so tick messages still queued don't keep a closed activity in
     * memory. Once the activity is gone, a tick is ignored.
     */
    static class CheckTimeHandler extends Handler {

        WeakReference<RegisterFirstStepActivity> activityWeakReference;

        CheckTimeHandler(RegisterFirstStepActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterFirstStepActivity activity = activityWeakReference.get();
            if ( activity != null ) {
                activity.countdown();
            }
        }
    }

    private void countdown() {
        // Each tick takes one second off and redraws. refreshTimeView decides whether to schedule
        // the next tick.
        mNumber--;
        refreshTimeView();
    }

    private void refreshTimeView() {
        // At zero, the voice link and code button come back and any queued tick is dropped.
        // Otherwise the voice link stays off and the next tick is posted one second later.
        if ( mNumber <= 0 ) {
            tvVoiceCaptcha.setText(R.string.mobile_check_voice_captcha);
            tvVoiceCaptcha.setEnabled(true);
            mCheckHandler.removeMessages(UPDATE_TIME);
            setCaptchaBtnEnable(true);
        } else {
            tvVoiceCaptcha.setEnabled(false);
            mCheckHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
            setCaptchaBtnEnable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnePreference.setNeedLogin(true);
        // Pending ticks are removed so no countdown message runs after the screen is destroyed.
        if ( mCheckHandler != null ) {
            mCheckHandler.removeMessages(UPDATE_TIME);
        }
    }

    /**
     * The constant names are sent to the server as the captcha type, so renaming them changes the
     * request.
     */
    enum Captcha {
        sms,
        voice
    }

}
