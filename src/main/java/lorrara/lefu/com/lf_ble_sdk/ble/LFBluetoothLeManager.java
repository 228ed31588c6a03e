/*
 * A static facade that apps call to reach the BLE service. init stores the context, and
 * registerBLE asks for location permissions and checks Bluetooth before binding BluetoothLeService
 * and registering a receiver for its broadcasts. The receiver turns each broadcast into a
 * listener.dealData call whose last argument is a status code from 0 to 3, and it tracks connected
 * and the current Device. Scan, disconnect and unit calls that go through the service do nothing
 * until onServiceConnected has stored it. All state is static, so one manager serves the whole
 * process, and unregisterBLE undoes the binding and the receiver.
 */
package lorrara.lefu.com.lf_ble_sdk.ble;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import lorrara.lefu.com.lf_ble_sdk.dataParser.Device;
import lorrara.lefu.com.lf_ble_sdk.permissionManager.PermissionCallback;
import lorrara.lefu.com.lf_ble_sdk.permissionManager.PermissionManager;
import lorrara.lefu.com.lf_ble_sdk.utils.Tools;

import java.util.List;

public final class LFBluetoothLeManager {
    /**
     * 全局唯一的context
     */
    private static Context context;
    /**
     * 管理器单例
     */
    private static LFBluetoothLeManager instance;
    /**
     * 蓝牙管理后台服务
     */
    private static BluetoothLeService service;
    /**
     * 已绑定设备地址list
     */
    private static List<String> bindDevices;
    /**
     * 注册监听器
     */
    private static boolean started = false;
    /**
     * 是否已经绑定设备
     */
    private static boolean bindStatus = false;
    /**
     * 是否需要获取固件版本号
     */
    private static boolean needGetVersionName = false;
    /**
     * 注册广播
     */
    private static boolean registered = false;
    /**
     * 当前设备信息
     */
    private static Device device;


    private static String bleName = "";
    /**
     * 是否为新版体脂秤
     */
    private static boolean isNewVersionScale = false;
    /**
     * 当前连接状态
     */
    private static boolean connected = false;
    /**
     * 数据回调监听
     */
    private static IBluetoothLeListener listener;


    /**
     * 控制服务启停
     */
    private static final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName componentName, IBinder iBinder) {
            // The cast works only because the service runs in this process and returns a
            // LocalBinder. Every forwarding method below checks this reference for null.
            service = ((BluetoothLeService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(final ComponentName componentName) {
            // The system calls this when the service's process dies unexpectedly, not when
            // unbindService is called.
            service.disconnect();
            service.stopBleScan();
            service = null;
        }
    };


    /**
     * 广播监听器
     */
    private static BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String ble_action = intent.getAction();
            //断开连接
            if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(ble_action)) {
                // A disconnect passes a null Device with status 0, while the other events pass the
                // last known device.
                connected = false;
                if (listener != null) {
                    listener.dealData("", null, 0);
                }
            }
            //正在连接
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTING".equals(ble_action)) {
                // This starts a separate if chain from the disconnect check above. Each action
                // still matches at most one branch, because the action strings differ.
                connected = false;
                if (listener != null) {
                    listener.dealData("", device, 1);
                }
            }
            //已连接
            else if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(ble_action)) {
                connected = true;
                if (listener != null) {
                    listener.dealData("", device, 2);
                }
            }
            //返回数据
            else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(ble_action)) {
                String str = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
                if (listener == null) {
                    return;
                }
                // Data is tagged 2 while connected and 0 otherwise. For example, data that arrives
                // after services-discovered but before the connected broadcast is reported with 0.
                if (connected) {
                    listener.dealData(str, device, 2);
                } else
                    listener.dealData(str, device, 0);
            }
            //gatt连接并获取服务
            else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(ble_action)) {
                // Services-discovered resets connected to false. The connected broadcast sent from
                // enableNotification sets it back to true.
                connected = false;
                if (listener != null)
                    listener.dealData("", device, 3);
            }
            //DEVICE_INFO
            else if ("com.example.bluetooth.le.DEVICE_INFO".equals(ble_action)) {
                // Device info counts as connected and replaces the stored device, so later
                // dealData calls carry this Device.
                connected = true;
                device = (Device) intent.getParcelableExtra("com.example.bluetooth.le.DEVICE_INFO");
                if (listener != null)
                    listener.dealData("", device, 2);

            }
        }
    };

    private LFBluetoothLeManager() {
    }

    /**
     * 新建蓝牙管理器单例
     */
    public static LFBluetoothLeManager getInstance() {
        // Creates the instance on first use, but init replaces it every time it runs.
        if (instance == null) {
            synchronized (LFBluetoothLeManager.class) {
                if (instance == null) {
                    instance = new LFBluetoothLeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化蓝牙管理器，需要注册以后使用
     */
    public static void init(Context cx){
        context = cx;
        // Call init before registerBLE, because bindAndRegister binds and registers through this
        // stored context.
        instance = new LFBluetoothLeManager();
        BluetoothLeContext.getInstance().initialize(cx);
    }

    private static void openBluetooth(Activity activity){
        BluetoothLeContext.getInstance().openBLE(activity);
    }

    public static void disconnect() {
        if (service != null)
            service.disconnect();
    }

    /**
     * bind并且注册广播接收器
     */
    private static void bindAndRegister() {
        // started is set even if binding fails, so unregisterBLE still tries to unregister the
        // receiver and unbind.
        started = true;
        Intent gattService = new Intent(context, BluetoothLeService.class);
        if (!registered) {
            // registered records whether bindService succeeded. If binding fails, registered stays
            // false, and a later call registers the receiver again.
            registered = context.bindService(gattService, serviceConnection, Context.BIND_AUTO_CREATE);
            // From Android 13 a receiver for app broadcasts must declare whether it is exported.
            // Not exported fits broadcasts that the service limits to this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(gattReceiver, Tools.makeGattUpdateIntentFilter(),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(gattReceiver, Tools.makeGattUpdateIntentFilter());
            }
        }
        // The listener learns the bind result through onAllGranted.
        if (listener != null)
            listener.onAllGranted(registered);
    }

    /**
     * 解除绑定并注销广播接收器
     */
    public static void unregisterBLE() {
        try {
            // Runs only after bindAndRegister has set started. An exception from unregistering or
            // unbinding is caught and printed.
            if (started) {
                if (gattReceiver != null)
                    context.unregisterReceiver(gattReceiver);
                if (serviceConnection != null)
                    context.unbindService(serviceConnection);
                registered = false;
                started = false;
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    public static String getBleName() {
        return bleName;
    }

    public static void setBleName(String bleName) {
        LFBluetoothLeManager.bleName = bleName;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isBluetoothOn() {
        return BluetoothLeContext.getInstance().isBluetoothOn();
    }

    /**
     * return true 表示是新版体脂秤，false表示旧版
     */
    public static boolean isBoohee() {
        return isNewVersionScale;
    }

    /**
     * @param newVersionScale true:新版体脂秤；false:旧版体脂秤
     */
    public static void setIsBoohee(boolean newVersionScale) {
        isNewVersionScale = newVersionScale;
    }

    public static void registerBLE(final Activity activity) {
        // Above Android 5.1 permissions are granted at runtime, so coarse and fine location are
        // requested before anything is bound.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            //请求权限
            PermissionManager.with(activity).
                    permissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION).
                    request(new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // When Bluetooth is off, only the enable prompt is shown. Nothing in
                            // this class binds after the prompt, so registerBLE must be called
                            // again.
                            if (isBluetoothOn()) {
                                bindAndRegister();
                            } else {
                                openBluetooth(activity);
                            }
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions, List<String> permanentlyDeniedPermissions) {
                            // A denial clears started, so unregisterBLE skips unregistering and
                            // unbinding.
                            started = false;
                        }
                    });
        } else {
            if (isBluetoothOn()) {
                bindAndRegister();
            } else {
                openBluetooth(activity);
            }
        }
    }


    public static boolean isIsRegister() {
        return registered;
    }

    public static boolean isIsBindStatus() {
        return bindStatus;
    }

    public static void setBindStatus(boolean bindStatus) {
        LFBluetoothLeManager.bindStatus = bindStatus;
    }

    public static boolean isNeedGetVersionName() {
        return needGetVersionName;
    }

    public static void setIsNeedGetVersionName(boolean isNeedGetVersionName) {
        LFBluetoothLeManager.needGetVersionName = isNeedGetVersionName;
    }

    public static void setBind(List<String> list) {
        bindDevices = list;
    }

    /**
     * Looks for an exact, case-sensitive match of the address in the list given to setBind. A null
     * or empty list means no device is bound.
     */
    public static boolean isBind(String address) {
        if (bindDevices == null || bindDevices.isEmpty())
            return false;
        for (int i = 0; i < bindDevices.size(); i++) {
            if (bindDevices.get(i).equals(address)) {
                return true;
            }
        }
        return false;
    }

    public static void startBleScan() {
        if (service != null)
            service.startBleScan();
    }

    public static void stopBleScan() {
        if (service != null)
            service.stopBleScan();
    }

    public static void unitConvert(int unit, Device device){
        if (device == null || TextUtils.isEmpty(device.getName())){
            return;
        }
        // Devices with this name get the unit command through ScaleDataSender, built by
        // Tools.sendScaleData from the MAC address and a unit code. Other devices get it written
        // over GATT by the service.
        if (device.getName().equals("LFScale")){
            // Below Android 5.0 nothing is sent for these devices.
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP){
                // Units 0, 1 and 2 map to the codes "00", "01" and "02". Any other unit leaves
                // sendData empty, and the empty string is still passed to send.
                String sendData = "";
                if (unit == 0)
                    sendData = Tools.sendScaleData(device.getMacAddress(), "00");
                else if (unit == 1){
                    sendData = Tools.sendScaleData(device.getMacAddress(), "01");
                }
                else if (unit == 2){
                    sendData = Tools.sendScaleData(device.getMacAddress(), "02");
                }
                ScaleDataSender.getInstance(context).send(sendData);
            }

        }
        else {
            if (service != null){
                service.unitConvert(unit);
            }
        }
    }

    /**
     * 回调回来设备实体
     */
    public static void setOnIBluetoothLeListener(IBluetoothLeListener listener) {
        // Only one listener is kept, and setting a new one replaces the previous one.
        LFBluetoothLeManager.listener = listener;
    }

    public static void removeIBluetoothLeListener(){
        listener = null;
    }
}
