/*
 * Turns Bluetooth broadcast intents into QNBleConnectionChangeListener callbacks for one current
 * device, and records a small status code that getCurStatus exposes. The device, listener and
 * Wi-Fi config come in through setters, and the device must be set first, because every intent is
 * ignored while it is null. On a connected event, when a decoder adapter and a Wi-Fi config are
 * both present, it sends the SSID and password 2000 ms later through a main-looper Handler.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.config.DoubleDecoderAdapter;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNWiFiConfig;

public class BleEventReceiver extends BroadcastReceiver {
    private static final String TAG = "BleEventReceiver";
    private QNBleConnectionChangeListener mConnectListener;
    private QNBleDevice mCurDevice;
    /**
     * Bound to the main looper, so the delayed Wi-Fi send runs on the main thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private QNWiFiConfig mQnWiFiConfig;
    /**
     * Delay in milliseconds passed to postDelayed.
     */
    private final long DELAYTIME = 2000;

    public void setmConnectListener(QNBleConnectionChangeListener mConnectListener) {
        this.mConnectListener = mConnectListener;
    }

    public void setCurDevice(QNBleDevice mCurDevice) {
        this.mCurDevice = mCurDevice;
    }

    public void setmQnWiFiConfig(QNWiFiConfig mQnWiFiConfig) {
        this.mQnWiFiConfig = mQnWiFiConfig;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (mCurDevice == null) {
            QNLogUtils.logAndWrite(TAG, "当前绑定的设备为null");
            return;
        }
        // Reset on every processed intent. The adapter-state, timeout and unknown actions leave it
        // at 0.
        curStatus = 0;
        // A switch on a String needs a non-null action.
        switch (intent.getAction()) {
            case "android.bluetooth.adapter.action.STATE_CHANGED":
                QNLogUtils.log(TAG, "蓝牙开关状态发生变化");
                break;
            case "com.dravanex.ble.DEVICE_READY":
                curStatus = 1;
                break;
            case "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED":
                curStatus = 2;
                if (mConnectListener != null) {
                    mConnectListener.onServiceSearchComplete(mCurDevice);
                }
                QNLogUtils.log(TAG, "启动扫描服务搜索完成");
                break;
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                // A missing extra defaults to 0 and is handled as disconnected.
                int state = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                switch (state) {
                    // Gives the same onDisconnecting callback as state 3, but records status 0
                    // instead of 3.
                    case -1:
                        curStatus = 0;
                        if (mConnectListener != null) {
                            mConnectListener.onDisconnecting(mCurDevice);
                        }
                        break;
                    case 1:
                        curStatus = 1;
                        if (mConnectListener != null) {
                            mConnectListener.onConnected(mCurDevice);
                        }
                        // The adapter is looked up on each connected event. When it or the Wi-Fi
                        // config is null, nothing is sent.
                        final DoubleDecoderAdapter doubleDecoderAdapter = DecoderAdapterManager.getInstance().getDoubleDecoderAdapter();
                        // 连接后延时下发WiFi配网信息
                        if (doubleDecoderAdapter != null && mQnWiFiConfig != null) {
                            // The runnable reads mQnWiFiConfig when it runs, so a config set
                            // within the 2 s delay is the one that gets sent.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doubleDecoderAdapter.sendWIFIInfo(mQnWiFiConfig.getSsid(), mQnWiFiConfig.getPwd(), 3, 4);
                                }
                            }, DELAYTIME);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤已连接");
                        break;
                    case 2:
                        curStatus = 2;
                        if (mConnectListener != null) {
                            mConnectListener.onConnecting(mCurDevice);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤正在连接");
                        break;
                    case 0:
                        // Here and in case 3, the status is set only when a listener exists.
                        // Without one it stays at the 0 set above, so state 3 then reads as 0.
                        if (mConnectListener != null) {
                            curStatus = 0;
                            mConnectListener.onDisconnected(mCurDevice);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤已断开连接");
                        break;
                    case 3:
                        if (mConnectListener != null) {
                            curStatus = 3;
                            mConnectListener.onDisconnecting(mCurDevice);
                        }
                        QNLogUtils.log(TAG, "蓝牙秤正在断开连接");
                        break;
                    default:
                        break;
                }
                break;
            case "com.dravanex.ble.BROADCAST_ERROR":
                // Errors record 3, the same value as disconnecting.
                curStatus = 3;
                int errorCode = intent.getIntExtra("com.dravanex.ble.EXTRA_ERROR_CODE", 0);
                String msg = intent.getStringExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE");
                QNLogUtils.log(TAG, "出现蓝牙错误: " + errorCode + ";msg:" + msg);
                if (mConnectListener != null) {
                    mConnectListener.onConnectError(mCurDevice, errorCode);
                }
                break;
            case "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME":
                QNLogUtils.log(TAG, "出现连接超时错误");
                if (mConnectListener != null) {
                    // A timeout reports the overtime code from CheckStatus through onConnectError.
                    // The status stays 0.
                    mConnectListener.onConnectError(mCurDevice, CheckStatus.ERROR_BLE_CONNECT_OVERTIME.getCode());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds 0 to 3, and a value means different things by action: 2 is both services discovered
     * and connecting, and 1 is both device ready and connected.
     */
    private int curStatus;

    /**
     * Reflects only the last intent that passed the null and device checks.
     */
    public int getCurStatus() {
        return curStatus;
    }
}
