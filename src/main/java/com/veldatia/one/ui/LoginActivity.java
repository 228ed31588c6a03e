/*
 * Phone-and-password login screen. onCreate clears the need-login preference, which onDestroy sets
 * again, so the flag stays false only while this screen exists. Two text watchers keep the clear
 * icons and the login button in step with the fields. Clicks clear a field, open the
 * forgot-password or register flow, or pass the typed credentials to LoginHelper.
 */
package com.veldatia.one.ui;

import com.veldatia.one.app.account.ui.activity.ChangeEnvironmentActivity;
import com.veldatia.one.app.account.ui.activity.ForgetPasspordActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.utils.LoginHelper;
import com.veldatia.one.utils.NetErrorUIHelper;
import com.belnofen.common_library.widgets.SettingItemView;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.edit_cellphone)
    EditText      editCellphone;
    @BindView(R.id.img_close)
    ImageView     imgClose;
    @BindView(R.id.edit_password)
    EditText      editPassword;
    @BindView(R.id.img_close1)
    ImageView     imgClose1;
    @BindView(R.id.btn_login)
    Button        btnLogin;
    @BindView(R.id.tv_register)
    TextView      tvRegister;
    @BindView(R.id.clv_change_environment)
    SettingItemView clvChangeEnvironment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boohee_login);
        ButterKnife.bind(this);
        // Cleared while this screen is open and restored to true in onDestroy.
        OnePreference.setNeedLogin(false);
        init();
    }

    private void init() {
        // NetErrorUIHelper is attached to the login button through the support fragment manager.
        NetErrorUIHelper.create(getSupportFragmentManager()).setUp(btnLogin);
        editCellphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the phone field has text.
                imgClose.setVisibility(TextUtil.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login needs a non-empty phone and a password longer than 5 characters. A
                // 5-character password such as "abcde" leaves the button disabled, and "abcdef"
                // enables it.
                btnLogin.setEnabled(s.length() > 0 &&
                        !TextUtil.isEmpty(editPassword.getText()) &&
                        editPassword.getText().length() > 5);

            }
        });
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon for the password field follows the same rule as the phone
                // field's.
                imgClose1.setVisibility(TextUtil.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the phone watcher, checked from the password side, so typing in
                // either field re-evaluates the button.
                btnLogin.setEnabled(s.length() > 0 &&
                        !TextUtil.isEmpty(editCellphone.getText()) &&
                        editPassword.getText().length() > 5);

            }
        });

        //改变服务器环境
        clvChangeEnvironment.setVisibility(View.GONE);

        // The listener is attached even though the row is set to GONE just above; it only fires if
        // the row is made visible.
        clvChangeEnvironment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeEnvironmentActivity.comeOnBaby(LoginActivity.this);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back always returns to the login menu, opened as a new instance, instead of whatever
        // lies below in the stack.
        startActivity(new Intent(this, LoginMenuActivity.class));
        finish();
    }

    @OnClick({R.id.img_close, R.id.img_close1, R.id.tv_forget_password,
            R.id.btn_login, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                editCellphone.setText("");
                break;
            case R.id.img_close1:
                editPassword.setText("");
                break;
            case R.id.tv_forget_password:
                // The forgot-password screen opens on top, and this screen stays in the back
                // stack.
                ForgetPasspordActivity.comeOnBaby(this);
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_register:
                // Registration replaces this screen, so it is finished right after the next one
                // starts.
                startActivity(new Intent(this, RegisterFirstStepActivity.class));
                finish();
                break;
        }
    }

    private void doLogin() {
        // The raw field text is passed as-is, with no trimming or format checks here beyond the
        // button's enable rule.
        LoginHelper.doLogin(this, editCellphone.getText().toString(),
                editPassword.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the need-login flag back to true once this screen is gone.
        OnePreference.setNeedLogin(true);
    }


}
