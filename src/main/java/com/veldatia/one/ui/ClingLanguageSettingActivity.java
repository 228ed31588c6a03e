/*
 * Shows which of two band display languages is active and lets the user switch it. initView reads
 * the current type from the proxy, where 1 marks the Chinese row and 0 the English row, and gives
 * both rows click handlers. A switch is sent to the device only when Bluetooth is on and the band
 * is connected. Otherwise a toast explains which condition failed and the ticks stay as they were.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.one.R;
import com.veldatia.one.home.ClingProxy;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.utils.BHToastUtil;
import com.veldatia.core.util.permission.BleUtil;

public class ClingLanguageSettingActivity extends GestureActivity {

    @InjectView(R.id.rl_set_chinese)     RelativeLayout rlSetChinese;
    @InjectView(R.id.iv_select_chinese)  ImageView      ivSelectChinese;
    @InjectView(R.id.rl_set_english)     RelativeLayout rlSetEnglish;
    @InjectView(R.id.iv_select_english)  ImageView      ivSelectEnglish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cling_language_setting);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        int languageType = ClingProxy.getInstance().getLanguageType();
        // Any value other than 0 or 1 changes neither icon, leaving the layout's default
        // visibility.
        if (languageType == 1) {
            ivSelectChinese.setVisibility(View.VISIBLE);
            ivSelectEnglish.setVisibility(View.GONE);
        } else if (languageType == 0) {
            ivSelectEnglish.setVisibility(View.VISIBLE);
            ivSelectChinese.setVisibility(View.GONE);
        }
        rlSetChinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bluetooth is checked before the connection, so the toast names the first missing
                // requirement.
                if (!BleUtil.isBleOpen()) {
                    BHToastUtil.show("请先开启蓝牙，等待App与手环完成连接后重试");
                } else if (!ClingProxy.getInstance().isClingDeviceConnected()) {
                    BHToastUtil.show("手环与App未连接，请连接后重试");
                } else {
                    // The tick moves only after setLanguageType has been called, keeping the icons
                    // matched to the last type requested.
                    ClingProxy.getInstance().setLanguageType(1);
                    ivSelectChinese.setVisibility(View.VISIBLE);
                    ivSelectEnglish.setVisibility(View.GONE);
                }
            }
        });
        rlSetEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BleUtil.isBleOpen()) {
                    BHToastUtil.show("请先开启蓝牙，等待App与手环完成连接后重试");
                } else if (!ClingProxy.getInstance().isClingDeviceConnected()) {
                    BHToastUtil.show("手环与App未连接，请连接后重试");
                } else {
                    ClingProxy.getInstance().setLanguageType(0);
                    ivSelectEnglish.setVisibility(View.VISIBLE);
                    ivSelectChinese.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Starts the screen; a null context is ignored.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, ClingLanguageSettingActivity.class);
            context.startActivity(intent);
        }
    }
}
