/*
 * Screen where a user enters a reset code and a new password and submits them to the finish-reset
 * endpoint. The single action-bar item reads both trimmed fields, confirmReset validates them in
 * order, and only valid input reaches resetPassword, which posts token and password through
 * PassportClient. A loading indicator is shown before the post and dismissed in onFinish, so it
 * closes after success and failure alike. A successful response without reported errors ends the
 * activity.
 */
package com.veldatia.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.client.PassportClient;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.R;
import com.veldatia.utils.Helper;
import com.veldatia.utils.Keyboard;
import com.veldatia.core.util.TextUtil;
import com.loopj.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends GestureActivity {
    private static final String URL = "/api/v1/users/finish_reset_password";
    private String code;
    @InjectView(R.id.reset_code_edit)
    EditText resetCodeEdit;
    @InjectView(R.id.reset_password_edit)
    EditText resetPasswordEdit;
    private String newPassword;

    public static void comeOn(Context ctx) {
        ctx.startActivity(new Intent(ctx, ResetPasswordActivity.class));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.inject(this);
        setTitle(R.string.reset_password);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id onOptionsItemSelected checks; showAsAction 2 is
        // SHOW_AS_ACTION_ALWAYS, which keeps the item visible in the action bar.
        menu.add(0, 1, 1, "确定").setShowAsAction(2);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // The values are copied into members here because confirmReset and the request body
            // read code and newPassword, not the views.
            this.code = this.resetCodeEdit.getText().toString().trim();
            this.newPassword = this.resetPasswordEdit.getText().toString().trim();
            confirmReset();
        }
        return super.onOptionsItemSelected(item);
    }

    private void confirmReset() {
        if (TextUtil.isNull(this.code)) {
            Helper.showToast("请输入验证码!");
        } else if (TextUtil.isNull(this.newPassword)) {
            Helper.showToast("请输入密码!");
        } else if (this.newPassword.length() < 6 || this.newPassword.length() > 32) {
            Helper.showToast("密码必须为6-32位哦~");
        } else {
            resetPassword();
        }
    }

    private void resetPassword() {
        showLoading();
        JSONObject params = new JSONObject();
        try {
            params.put("token", this.code);
            params.put("password", this.newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PassportClient.post(URL, params, new JsonHttpResponseHandler() {
            public void onSuccess(JSONObject obj) {
                // When the inherited showErrors returns true, the toast and finish are skipped and
                // the user stays on the form.
                if (!ResetPasswordActivity.this.showErrors(obj)) {
                    Helper.showToast("已经成功重置密码,请登录");
                    Keyboard.closeAll(ResetPasswordActivity.this.ctx);
                    ResetPasswordActivity.this.finish();
                }
            }

            public void onFailure(Throwable throwable, String s) {
                Helper.showToast(R.string.loading_failed);
            }

            public void onFinish() {
                ResetPasswordActivity.this.dismissLoading();
            }
        });
    }

    /**
     * Closes the soft keyboard before finishing the activity.
     */
    public void onBackPressed() {
        Keyboard.closeAll(this.ctx);
        finish();
    }
}
