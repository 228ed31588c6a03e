/*
 * Lets the user turn each push notification category on or off. requestData fetches the current
 * switches from StatusApi, and initView rebuilds one row with a label and a Switch per category.
 * Each toggle makes sendData post the full set of switch states back. After the first successful
 * load, the screen checks whether any category is on while notifications are off for the app at
 * system level, and if so offers a dialog that leads to the push settings. A failed load hides the
 * rows and shows a refresh view whose click reloads.
 */
package com.veldatia.one.app.account.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.veldatia.core.http.JsonParams;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.widgets.dialog.CommonDialogFragmentV2;
import com.belnofen.common_library.base.GestureActivity;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.utils.NotificationsUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

/**
 * 推送设置
 */
public class NotifySettingActivity extends GestureActivity implements View.OnClickListener {


    private TextView tvRefresh;
    private LinearLayout viewContent;
    private CommonDialogFragmentV2 mDialog;
    /**
     * Limits the permission check to the first successful load; later reloads through the refresh
     * view do not bring the dialog back.
     */
    private boolean showNotify = true;

    /**
     * Parallel to KEYS_ID: index i pairs a server key with its label string. The order sets the
     * row order, which sendData reads back by child index.
     */
    public static final String[] KEYS_NAME = {"mention", "comment", "diamonds", "friendship",
            "repost", "broadcast", "system_message", "feedback",};

    public static final int[] KEYS_ID = {R.string.notify_setting_at_me,
            R.string.notify_setting_comment, R.string.notify_setting_diamond,
            R.string.notify_setting_fans, R.string.notify_setting_recommend,
            R.string.notify_setting_broadcast, R.string.notify_setting_system_message,
            R.string.notify_setting_service,};

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The refresh view is the only view this listener is set on, so any click here reloads the
        // switches.
        requestData();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_setting);

        viewContent = (LinearLayout) findViewById(R.id.view_content);
        tvRefresh = (TextView) findViewById(R.id.view_refresh);
        tvRefresh.setOnClickListener(this);

        requestData();
    }

    private void checkShowDialog(JSONObject jsonObject) {
        if (showNotify) {
            showNotify = false;
            if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
                return;
            }

            // This is a plain text match on the whole JSON, so any true value counts as at least
            // one category switched on. For example, {"mention":true,"comment":false} matches.
            if (jsonObject.toString().contains("true")) {
                if (!NotificationsUtils.isNotificationEnabled(this)) {
                    showNotifyDialog();
                }
            }
        }

    }

    private void showNotifyDialog() {
        // The dialog is built once, lazily, and the same instance is shown on later calls.
        if (mDialog == null) {
            mDialog = new CommonDialogFragmentV2.Builder()
                    .setImgUrl(R.drawable.img_notification_lock)
                    .setTitle("你还没有开启通知权限哦")
                    .setSubTitle("开启后不再错过设置接收的消息")
                    .setButtonContent("立即开启")
                    .setListener(() -> {
                        SensorsUtils.app_click_turnon_push("message_setting_pop");
                        NotificationsUtils.openPush(this);
                    })
                    .build(getSupportFragmentManager());
        }

        mDialog.show();
    }


    private void requestData() {
        showLoading();
        StatusApi.getPushSwitch(activity, new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                initView(jsonObject);
                checkShowDialog(jsonObject);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
                // On failure the rows are hidden and the refresh view is shown so the user can
                // retry.
                tvRefresh.setVisibility(View.VISIBLE);
                viewContent.setVisibility(View.GONE);
            }
        });
    }

    private void initView(JSONObject json) {
        tvRefresh.setVisibility(View.GONE);
        viewContent.setVisibility(View.VISIBLE);
        // Clearing first keeps a reload from stacking a second set of rows, which would also break
        // the index match that sendData relies on.
        viewContent.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < KEYS_ID.length; ++i) {
            final String key = KEYS_NAME[i];
            View v = inflater.inflate(R.layout.item_notify_setting, null);
            TextView tvKey = (TextView) v.findViewById(com.veldatia.boohee_shop.R.id.tv_title);
            tvKey.setText(getString(KEYS_ID[i]));
            Switch cb = (Switch) v.findViewById(R.id.check_box_setting);
            // optBoolean yields false for a missing key. The switch is set before its listener is
            // attached, so filling in the stored state does not send an update.
            cb.setChecked(json.optBoolean(key));
            cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                sendData();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });
            viewContent.addView(v);
        }
    }

    private void sendData() {
        try {
            JsonParams params = new JsonParams();
            // Sends the current state of every category, not just the toggled one. Child i must be
            // the row built for KEYS_NAME[i].
            for (int i = 0, length = KEYS_NAME.length; i < length; i++) {
                View v = viewContent.getChildAt(i);
                Switch cb = (Switch) v.findViewById(R.id.check_box_setting);
                params.put(KEYS_NAME[i], cb.isChecked());
            }

            StatusApi.setPushSwitch(this, params, new OkHttpCallback() {
                @Override
                public void ok(JSONObject json) {
                    super.ok(json);
                }

                @Override
                public void fail(String message) {
                    super.fail(message);
                    BHToastUtil.show(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
