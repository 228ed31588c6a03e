/*
 * Turns WIFI-setup and WSP user-management broadcasts into onScaleEventChange codes for one bound
 * device and user. The device and user come from the constructor or setters. onReceive drops every
 * broadcast while either is null, then switches on the intent action. Connection states 20 to 22
 * and the register, visit and delete results each map to their own event code, together covering 1
 * to 9. A successful registration with a QNWspScaleDataListener also writes the scale's user index
 * into the bound user and hands that user back through wspRegisterUserComplete.
 */
package com.yolanda.health.qnblesdk.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.listener.QNWspScaleDataListener;

public class ScaleEventReceiver extends BroadcastReceiver {
    private QNBleDevice device;
    /**
     * Bound user. A successful registration changes its user index in place rather than replacing
     * the object.
     */
    private QNUser user;
    /**
     * May be null. The register branch also checks whether it is a QNWspScaleDataListener to
     * decide on the extra callback.
     */
    private QNScaleDataListener listener;

    public ScaleEventReceiver(@NonNull QNBleDevice device, @NonNull QNUser user, QNScaleDataListener listener) {
        this.device = device;
        this.user = user;
        this.listener = listener;
    }

    public void setDevice(QNBleDevice device) {
        this.device = device;
    }

    public void setUser(QNUser user) {
        this.user = user;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Both checks run before the action is read, so every action is dropped, with a written
        // log entry, until a device and a user are bound.
        if (device == null) {
            QNLogUtils.logAndWrite(new Object[]{"ScaleEventReceiver", "当前绑定的设备为null"});
            return;
        }
        if (user == null) {
            QNLogUtils.logAndWrite(new Object[]{"ScaleEventReceiver", "当前绑定的用户为null"});
            return;
        }
        // The action must be non-null, since a switch on a null String throws
        // NullPointerException. Unmatched actions do nothing.
        switch (intent.getAction()) {
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE": {
                int blueToothState = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                // Only raw states 20, 21 and 22 are handled, as events 1, 3 and 2 respectively.
                // Other states, including the 0 default, are ignored.
                switch (blueToothState) {
                    case 20:
                        // 蓝牙秤正在设置WIFI
                        if (listener != null) {
                            listener.onScaleEventChange(device, 1);
                        }
                        QNLogUtils.logAndWrite(new Object[]{"ScaleEventReceiver","蓝牙秤正在设置WIFI"});
                        break;
                    case 22:
                        // 蓝牙秤设置WIFI成功
                        if (listener != null) {
                            listener.onScaleEventChange(device, 2);
                        }
                        QNLogUtils.logAndWrite(new Object[]{"ScaleEventReceiver","蓝牙秤设置WIFI成功"});
                        break;
                    case 21:
                        // 蓝牙秤设置WIFI失败
                        if (listener != null) {
                            listener.onScaleEventChange(device, 3);
                        }
                        QNLogUtils.logAndWrite(new Object[]{"ScaleEventReceiver","蓝牙秤设置WIFI失败"});
                        break;
                }
                break;
            }
            case "com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA":
                // WSP秤注册用户结果
                UserRegisterResult userRegisterResult = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER_REGISTER_DATA");
                // A missing result is logged and returns with no event and no user update.
                if (userRegisterResult == null) {
                    QNLogUtils.logAndWrite(new Object[]{"ScaleEventReceiver", "WSP秤注册用户结果: userRegisterResult对象为null"});
                    return;
                }
                if (listener != null) {
                    // Success maps to 4 and failure to 5. This event fires before the user index
                    // is updated and before wspRegisterUserComplete.
                    listener.onScaleEventChange(device, userRegisterResult.isSuccess() ? 4 : 5);

                    // The index is written only inside the listener check. With no listener, or
                    // one of another type, the bound user keeps its previous index even on
                    // success.
                    if (listener instanceof QNWspScaleDataListener && userRegisterResult.isSuccess()) {
                        if (device != null && user != null) {
                            // The scale-assigned index is stored on the bound user object itself,
                            // so the user handed to the callback carries the new index.
                            user.setUserIndex(userRegisterResult.getUserIndex());
                            ((QNWspScaleDataListener)listener).wspRegisterUserComplete(device, user);
                        }
                    }

                }
                QNLogUtils.log("ScaleEventReceiver", "WSP秤注册用户结果: " + userRegisterResult.isSuccess());
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA":
                // 处理读取用户结果
                UserVisitResult userVisitResult = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER_VISIT_DATA");
                if (userVisitResult == null) {
                    QNLogUtils.logAndWrite(new Object[]{"ScaleEventReceiver", "WSP秤注册用户结果: userVisitResult 对象为null"});
                    return;
                }
                if (listener != null) {
                    // A visit result of exactly 1 gives event 6; any other value gives 7.
                    listener.onScaleEventChange(device, userVisitResult.getVisitResult() == 1 ?
                            6 : 7);
                }
                QNLogUtils.logAndWrite(new Object[]{"ScaleEventReceiver", "WSP秤用户访问结果: " + userVisitResult.getVisitResult()});
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA":
                // 处理删除用户结果
                UserDeleteResult userDeleteResult = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER_DELETE_DATA");
                if (userDeleteResult == null) {
                    QNLogUtils.logAndWrite(new Object[]{"ScaleEventReceiver", "WSP秤注册用户结果: UserDeleteResult 对象为null"});
                    return;
                }
                if (listener != null) {
                    // A delete result of exactly 1 gives event 8; any other value gives 9.
                    listener.onScaleEventChange(device, userDeleteResult.getDeleteResult() == 1 ?
                            8 : 9);
                }
                QNLogUtils.logAndWrite(new Object[]{"ScaleEventReceiver", "WSP秤删除用户结果: " + userDeleteResult.getDeleteResult()});
                break;
        }
    }
}
