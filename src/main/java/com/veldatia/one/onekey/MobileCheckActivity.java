/*
 * Verifies a phone number by sending a code by SMS or voice and then checking the code the user
 * enters. Asking for a code starts a 60-second countdown, driven by delayed Handler messages, that
 * keeps both request buttons disabled. The next button posts the number, the code and a force
 * flag. An answer with error 107 opens a dialog, and choosing to continue sets force to 1 and
 * resubmits. Success posts a refresh event, opens UserEvaluateActivity and finishes this screen.
 */
package com.veldatia.one.onekey;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.veldatia.core.model.ApiError;
import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.JsonParams;
import com.veldatia.one.http.client.BingoClient;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.utils.Helper;
import com.veldatia.core.util.TextUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class MobileCheckActivity extends BaseActivity {

    @InjectView(R.id.bt_next)
    Button btNext;
    @InjectView(R.id.bt_captcha)
    Button btCaptcha;
    @InjectView(R.id.tv_voice_captcha)
    TextView tvVoiceCaptcha;
    @InjectView(R.id.et_mobile)
    EditText etMobile;
    @InjectView(R.id.et_captcha)
    EditText etCaptcha;

    /**
     * The message code for countdown ticks. refreshTimeView and onDestroy remove pending ticks by
     * this code.
     */
    private static final int UPDATE_TIME = 0x110;
    /**
     * The seconds left before a new code may be requested. It is reset to 60 on each valid
     * request.
     */
    private int mNumber = 60;
    private Handler mCheckHandler;
    private Captcha mCaptcha;
    /**
     * Starts at 0. It becomes 1 only after the user confirms in the dialog, and then stays 1 for
     * later checks on this screen.
     */
    private int force = 0;

    @OnClick({R.id.bt_captcha, R.id.tv_voice_captcha, R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_captcha:
                mCaptcha = Captcha.sms;
                requestCaptcha();
                break;
            case R.id.tv_voice_captcha:
                mCaptcha = Captcha.voice;
                requestCaptcha();
                break;
            case R.id.bt_next:
                checkCaptcha();
                break;
        }
    }

    /**
     * At zero the labels are restored, both buttons are enabled again and any queued tick is
     * dropped. Above zero the remaining seconds are shown and the next tick is queued one second
     * later.
     */
    private void refreshTimeView() {
        if (mNumber <= 0) {
            btCaptcha.setText(R.string.mobile_check_captcha);
            btCaptcha.setEnabled(true);
            tvVoiceCaptcha.setText(R.string.mobile_check_voice_captcha);
            tvVoiceCaptcha.setEnabled(true);
            mCheckHandler.removeMessages(UPDATE_TIME);
        } else {
            btCaptcha.setText(String.valueOf(mNumber));
            tvVoiceCaptcha.setText(String.valueOf(mNumber));
            mCheckHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ok_mobile_check);
        ButterKnife.inject(this);
        initTimeCheck();
    }

    private void initTimeCheck() {
        mCheckHandler = new CheckTimeHandler();
    }

    /**
     * Each tick takes one off mNumber and then redraws, and the redraw queues the next tick while
     * time remains. For example, 60 becomes 59 after the first second and reaches 0 after sixty
     * ticks.
     */
    class CheckTimeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            mNumber--;
            refreshTimeView();
        }
    }

    private void requestCaptcha() {
        String mobile = etMobile.getText().toString().trim();
        // For an invalid number nothing is sent and no countdown starts.
        if (!TextUtil.isPhoneNumber(mobile)) {
            Helper.showToast(R.string.mobile_check_mobile_check);
            return;
        }
        //重置时间
        mNumber = 60;
        btCaptcha.setText(String.valueOf(mNumber));
        // Disabling both request views stops a second request, and a second tick chain that would
        // double the countdown speed, while one is running.
        btCaptcha.setEnabled(false);
        tvVoiceCaptcha.setText(String.valueOf(mNumber));
        tvVoiceCaptcha.setEnabled(false);

        // The first tick is queued before the request is sent, so the countdown runs whatever the
        // server answers.
        mCheckHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
        showLoading();
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("cellphone", mobile);
        // The value sent is the enum constant's name, either "sms" or "voice".
        jsonParams.put("method", mCaptcha.name());
        BingoClient.post("/api/v1/cellphone_verification", jsonParams, new JsonCallback(this) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String msg) {
                Helper.showToast(msg);
            }
        }, this);
    }

    private void checkCaptcha() {
        // Next is disabled at once to block repeat submissions. Each early return enables it
        // again, and so does onFinish.
        btNext.setEnabled(false);
        final String mobile = etMobile.getText().toString().trim();

        if (!TextUtil.isPhoneNumber(mobile)) {
            Helper.showToast(R.string.mobile_check_mobile_check);
            btNext.setEnabled(true);
            return;
        }

        String captcha = etCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            Helper.showToast(R.string.mobile_check_null_captcha);
            btNext.setEnabled(true);
            return;
        }
        showLoading();

        JsonParams jsonParams = new JsonParams();
        jsonParams.put("cellphone", mobile);
        jsonParams.put("code", captcha);
        // Sends 0 on a first attempt and 1 once the user has chosen to continue despite the
        // existing binding.
        jsonParams.put("force", force);
        BingoClient.post("/api/v1/cellphone_verification/check", jsonParams, new JsonCallback(this) {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                // error code 107: number is already bound to another account
                if (json.has("errors") && ApiError.getErrorCode(json) == 107) {
                    showAlertDialog();
                } else {
                    Helper.showToast(R.string.mobile_check_set_succeed);
                    EventBus.getDefault().post("refresh_one_key_status");
                    UserEvaluateActivity.comeOnBaby(MobileCheckActivity.this);
                    MobileCheckActivity.this.finish();
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
                // Enables next again after any answer, including the one that opens the dialog.
                btNext.setEnabled(true);
            }

            @Override
            public void fail(String msg) {
                Helper.showToast(msg);
            }
        }, this);
    }

    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("提示").setMessage("此手机号已与其他账号绑定，是否继续？");
        // The dialog cannot be cancelled, so the user must choose to continue or cancel.
        builder.setCancelable(false);
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Sets force before resubmitting. checkCaptcha reads the number and code fields
                // again and posts them with force 1.
                force = 1;
                checkCaptcha();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The constant names are sent as the "method" value in the code request.
     */
    enum Captcha {
        sms,
        voice
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued ticks so the handler does not update the buttons after the screen is
        // destroyed.
        mCheckHandler.removeMessages(UPDATE_TIME);
    }

    /**
     * A null context does nothing. Otherwise the screen starts with no extras.
     */
    public static void comeOnBaby(Context ctx) {
        if (ctx != null) {
            Intent intent = new Intent(ctx, MobileCheckActivity.class);
            ctx.startActivity(intent);
        }
    }
}
