/*
 * Settings screen with one checkbox that toggles a local HTTPS switch kept in BlackTech. The box
 * starts from the current setting. Each change writes the new value back, resets BlackTech's
 * timeout counter when HTTPS is turned on, and shows a snackbar with the new state.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.BlackTech;
import com.veldatia.one.R;
import com.belnofen.common_library.base.GestureActivity;

public class NetworkSettingActivity extends GestureActivity {

    @BindView(R.id.cb_open_https)
    CheckBox cbOpenHttps;

    /**
     * The context must be non-null, since it is used without a check.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, NetworkSettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_setting);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // Set before the listener is attached, so the initial state causes no write or message.
        cbOpenHttps.setChecked(BlackTech.isLocalhttps());
        cbOpenHttps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BlackTech.setLocalHttps(isChecked);
                if (isChecked) {
                    // Turning HTTPS on starts the timeout count again from zero; turning it off
                    // leaves the count as it is.
                    BlackTech.sTimeoutCount = 0;
                }
                String showStr = String.format("本地 HTTPS 已%s", isChecked ? "开启" : "关闭");
                showMessage(cbOpenHttps, showStr);

            }
        });
    }

    private void showMessage(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
    }
}
