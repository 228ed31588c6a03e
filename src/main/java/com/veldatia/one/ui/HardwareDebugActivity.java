/*
 * Debug screen for a body-fat scale. While in the foreground it scans, stops at the first scale
 * reporting itself on, connects with fixed profile values, and logs each connection, weight and
 * error event as a timestamped line. Events from any thread go through sendMessage(String) into
 * mHandler, which appends to the log on the main thread. Scanning restarts on resume, after the
 * enable-Bluetooth request returns, one second after the adapter turns on, and on disconnect;
 * onPause stops scanning and onDestroy disconnects. The send button uploads the whole log through
 * the messaging API under category "app".
 */
package com.veldatia.one.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.datalayer.http.api.MessengerApi;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.utils.BHToastUtil;
import com.veldatia.core.util.permission.BleUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.Helper;
import com.torvavio.ble.QNApiManager;
import com.torvavio.ble.QNBleApi;
import com.torvavio.ble.QNBleCallback;
import com.torvavio.ble.QNBleDevice;
import com.torvavio.ble.QNBleScanCallback;
import com.torvavio.ble.QNData;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HardwareDebugActivity extends GestureActivity {
    /**
     * Prefix of in-progress weight lines; the handler looks for it to decide whether to append
     * only the number.
     */
    private static final String UNSTEADY_WEIGHT = "测量中：";
    /**
     * Request code for the enable-Bluetooth dialog; onActivityResult ignores it and rescans for
     * any result.
     */
    private static final int REQUEST_OPEN_BLE = 1;
    @BindView(R.id.tv_log)
    TextView tvLog;
    @BindView(R.id.sv_content)
    ScrollView svContent;

    private QNBleApi bleApi;

    @OnClick(R.id.btn_send)
    public void OnClick(View view) {
        // 发送给 app
        sendMessage("app", tvLog.getText());
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = msg.obj.toString();
            // Once any in-progress line is anywhere in the log, later in-progress messages append
            // only the part after the full-width colon. The time uses ASCII colons, so "\n12:00:01
            // 测量中：60.5" splits into two parts and only "60.5" is added, with no newline or time.
            if (tvLog.getText().toString().contains(UNSTEADY_WEIGHT)) {
                if (data.contains(UNSTEADY_WEIGHT)) {
                    String weight = data.split("：")[1];
                    tvLog.append(weight);
                } else {
                    tvLog.append(data);
                }
            } else {
                tvLog.append(data);
            }
            // The scroll waits 500 ms so the TextView has laid out the new text and its height
            // includes it.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    svContent.scrollTo(0, tvLog.getHeight());
                }
            }, 500);
        }
    };

    private QNBleCallback mScaleCallback = new QNBleCallback() {

        @Override
        public void onLowPower() {
            //电量过低
        }

        @Override
        public void onConnectStart(QNBleDevice device) {
            Helper.simpleLog("BLE", "onConnectStart");
            sendMessage("开始连接");
        }

        @Override
        public void onConnected(QNBleDevice device) {
            Helper.simpleLog("BLE", "onConnected");
            sendMessage("连接成功");
        }

        @Override
        public void onDisconnected(QNBleDevice device, int reason) {
            Helper.simpleLog("BLE", "onDisconnected");
            sendMessage("断开连接");
            // Scanning restarts on every disconnect while the page stays open, so it reconnects the
            // next time a scale is seen; leaving the page disconnects without scanning again.
            if (!isFinishing()) {
                startScan();
            }
        }

        @Override
        public void onUnsteadyWeight(QNBleDevice device, float weight) {
            Helper.simpleLog("BLE", "onUnsteadyWeight");
            // Uses the same prefix as UNSTEADY_WEIGHT so the handler recognises these lines.
            sendMessage("测量中：" + weight);
        }

        @Override
        public void onReceivedData(QNBleDevice device, QNData data) {
            Helper.simpleLog("BLE", "onReceivedData");
            sendMessage("接收数据：" + data.getWeight());
        }

        @Override
        public void onReceivedStoreData(QNBleDevice device, List<QNData> list) {
            Helper.simpleLog("BLE", "onReceivedStoreData");
            sendMessage("接收历史数据：" + list.size());
        }

        @Override
        public void onDeviceModelUpdate(QNBleDevice device) {
            String format = "设备信息: %s %s";
            sendMessage(String.format(format, device.getDeviceName(), device.getModel()));
        }

        @Override
        public void onCompete(int code) {
            Helper.simpleLog("BLE", "onCompete");
            // BleUtil turns the numeric completion code into log text.
            sendMessage(BleUtil.getErrorMsg(code));
        }
    };

    private BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only STATE_ON acts; every other state is ignored. The scan is posted on mHandler, so
            // onDestroy cancels it if the page closes within the second.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (blueState) {
                case BluetoothAdapter.STATE_ON:
                    sendMessage("蓝牙已打开");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startScan();
                        }
                    }, 1000);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware_debug);
        ButterKnife.bind(this);

        bleApi = QNApiManager.getApi(this);

        IntentFilter filter = new IntentFilter();
        // 用 Filter 监听蓝牙的状态
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(mBleReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rescans; the isScanning check in startScan stops a second scan from
        // starting.
        startScan();
    }

    private void startScan() {
        // With Bluetooth off, an indefinite snackbar offers the system enable dialog, and the scan
        // is retried from onActivityResult or the adapter receiver.
        if (!BleUtil.isBleOpen()) {
            sendMessage("手机的蓝牙已关闭");
            Snackbar.make(tvLog, "请先打开蓝牙", Snackbar.LENGTH_INDEFINITE)
                    .setAction("打开蓝牙", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendMessage("手机的蓝牙已开启");
                            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(mIntent, REQUEST_OPEN_BLE);
                        }
                    }).show();
        } else {
            // 判断是否是在扫描状态
            if (!bleApi.isScanning()) {
                bleApi.startLeScan(null, null, new QNBleScanCallback() {
                    @Override
                    public void onScan(QNBleDevice qnBleDevice) {
                        // A scale that reports itself on ends the scan and is connected 150 ms
                        // later; any result, on or off, logs its state value.
                        if (qnBleDevice.getDeviceState() == QNBleDevice.DEVICE_STATE_ON) {
                            bleApi.stopScan();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startMeasure(qnBleDevice);
                                }
                            }, 150);
                        }
                        sendMessage("寻找设备：" + qnBleDevice.getDeviceState());
                    }

                    @Override
                    public void onCompete(int code) {
                        sendMessage(BleUtil.getErrorMsg(code));
                    }
                });
            }
        }
    }

    public void startMeasure(QNBleDevice device) {
        if (device != null) {
            // The scale gets a fixed profile (birthday 1990-01-01, height 180, gender 0 and a
            // fixed user id), not real user data.
            Date birthday = DateFormatUtils.string2date("1990-01-01", "yyyy-MM-dd");
            bleApi.connectDevice(device, "Boohee", 180, 0, birthday, mScaleCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only scanning stops here; an open connection stays until onDestroy.
        bleApi.stopScan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the scale connection and its callback, which hold this activity.
        bleApi.disconnectAll();
        // Drops pending scroll, scan, connect and log messages so none of them touch the views
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mBleReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rescans for any result, including cancel; if Bluetooth is still off, the snackbar
        // appears again.
        startScan();
    }

    private void sendMessage(String category, CharSequence content) {
        // An empty log shows a toast and sends no request.
        if (TextUtils.isEmpty(content)) {
            BHToastUtil.show("请先检测");
        } else {
            content = "体脂秤Debug\n" + content;
            showLoading();
            MessengerApi.v2SendMessage(ctx, content.toString(), category, null, new JsonCallback(this) {
                @Override
                public void ok(JSONObject object) {
                    BHToastUtil.show("发送成功");
                    // After a successful send, opens CommonQuestionActivity with argument 0.
                    CommonQuestionActivity.start(ctx, 0);
                }

                @Override
                public void onFinish() {
                    // Hides the loading shown before the request started.
                    dismissLoading();
                }
            });
        }
    }

    private void sendMessage(String msg) {
        Message message = new Message();
        // Each entry starts on a new line with an HH:mm:ss time of day.
        message.obj = String.format("\n%s %s", getDateTime(), msg);
        mHandler.sendMessage(message);
    }

    private String getDateTime() {
        return DateFormatUtils.date2string(new Date(), "HH:mm:ss");
    }

    /**
     * Does nothing for a null context.
     */
    public static void comeOnBaby(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, HardwareDebugActivity.class);
            context.startActivity(intent);
        }
    }
}
