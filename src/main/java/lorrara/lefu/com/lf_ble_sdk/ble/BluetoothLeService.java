/*
 * A bound Android service that owns one GATT connection to a BLE device. It scans through a
 * BluetoothLeScannerL, connects by MAC address, discovers services, turns on notifications, and
 * sends each notification out as a hex string in a package-local broadcast. The GATT callback
 * hands work to ServiceHandler through STATE_ message codes. The handler stops scanning on connect
 * or disconnect, rebroadcasts data, and connects to a Device carried by STATE_DEVICE_INFO or
 * STATE_ERROR messages. Connection progress is kept in connectionState and announced through
 * broadcasts whose action strings LFBluetoothLeManager's receiver compares against. The write
 * characteristic exists only after service discovery.
 */
package lorrara.lefu.com.lf_ble_sdk.ble;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import lorrara.lefu.com.lf_ble_sdk.ble.scanner.BluetoothLeScannerL;
import lorrara.lefu.com.lf_ble_sdk.ble.scanner.IBluetoothScanner;
import lorrara.lefu.com.lf_ble_sdk.dataParser.DataParserUtil;
import lorrara.lefu.com.lf_ble_sdk.dataParser.Device;
import lorrara.lefu.com.lf_ble_sdk.utils.Tools;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothLeService extends Service implements IBluetooth {

    /**
     * Every client gets this binder from onBind. LFBluetoothLeManager casts it to LocalBinder to
     * reach this service instance directly.
     */
    private final IBinder binder = new LocalBinder();

    private BluetoothManager bluetoothManager;

    private BluetoothAdapter bluetoothAdapter;
    //蓝牙连接管理
    private BluetoothGatt bluetoothGatt;
    //蓝牙扫描
    private IBluetoothScanner scanner;
    //上一次连接设备mac
    private String deviceAddress;
    //蓝牙连接状态
    private int connectionState = STATE_DISCONNECTED;
    /**
     * These codes are both the values of connectionState and the Handler message 'what' codes, so
     * they must stay distinct from one another.
     */
    private static final int STATE_DISCONNECTED = 0x00000101;
    private static final int STATE_CONNECTED = 0x00000102;
    private static final int STATE_CONNECTING = 0x00000103;
    private static final int STATE_DATA = 0x00000104;
    private static final int STATE_DEVICE_INFO = 0x00000105;
    private static final int STATE_ERROR = 0x00000107;

    //自定义广播
    private static final String ACTION_GATT_CONNECTED =
            "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    /**
     * These action strings must match the literal strings that LFBluetoothLeManager's receiver
     * compares against, or that receiver ignores the broadcasts.
     */
    private static final String ACTION_GATT_DISCONNECTED =
            "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    private static final String ACTION_GATT_SERVICES_DISCOVERED =
            "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    private static final String ACTION_DATA_AVAILABLE =
            "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    private static final String ACTION_GATT_CONNECTING =
            "com.example.bluetooth.le.ACTION_GATT_CONNECTING";
    private static final String EXTRA_DATA =
            "com.example.bluetooth.le.EXTRA_DATA";
    /**
     * DEVICE_INFO is used both as the broadcast action and as the extra key under which the Device
     * travels.
     */
    private static final String DEVICE_INFO =
            "com.example.bluetooth.le.DEVICE_INFO";

    /**
     * The no-argument Handler constructor binds the handler to the looper of the thread that
     * builds the service, which is the main thread for a service the system creates.
     */
    private ServiceHandler handler = new ServiceHandler(this);
    /**
     * Set on each successful service discovery to the characteristic found for "fff1". Until then
     * it is null, and unitConvert does nothing.
     */
    private BluetoothGattCharacteristic writeCharacteristic;

    public BluetoothLeService() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    /**
     * 判断当前手机是否支持蓝牙4.0和安卓蓝牙管理者是否初始化成功
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // stopSelf only requests a stop, so execution still continues into initialize below.
        if (!isBleSupported()) {
            stopSelf();
        }

        boolean initialize = initialize();
        // The scanner is created here only if Bluetooth is already on at this point. Otherwise
        // startScan creates it once Bluetooth has been enabled.
        if (isBluetoothEnabled() && initialize) {
            createScanner();
        }
    }

    /**
     * 释放gatt
     */
    @Override
    public boolean onUnbind(Intent intent) {
        //释放gatt
        releaseGatt();
        //停止扫描
        stopScan();
        // Releasing the GATT and stopping the scan here ends the connection when the last client
        // unbinds. The default super call returns false, so onRebind is not requested.
        return super.onUnbind(intent);
    }

    @Override
    public void openBle(Activity activity) {
        requestEnableBluetooth(activity);
    }

    @Override
    public void startBleScan() {
        // Passes -1 unchanged as the scan period, and the call path creates the scanner on demand
        // if Bluetooth came on after onCreate.
        startScan(-1);
    }

    @Override
    public void stopBleScan() {
        stopScan();
    }

    @Override
    public int connectStatus(int action) {
        // The action argument is ignored. The result is one of the STATE_ codes, and
        // STATE_CONNECTED appears only after enableNotification has set a descriptor value.
        return connectionState;
    }

    /**
     * 地址非空时连接设备
     */
    @Override
    public void connect(String address) {
        // A null or empty address is dropped without any broadcast.
        if (!TextUtils.isEmpty(address)) {
            connectDevice(address);
        }
    }

    @Override
    public void disconnect() {
        // This only disconnects. The GATT object stays open until the callback reports the
        // disconnect and closes it.
        disconnectGatt();
    }

    @Override
    public boolean isOpened() {
        return isBluetoothEnabled();
    }

    @Override
    public boolean isSupport() {
        return isBleSupported();
    }


    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // A failed status, or any new state other than connected, is handled as a disconnect.
            // The state is reset, the GATT is refreshed and closed, the handler is told to stop
            // scanning, and a disconnected broadcast goes out.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // connectionState is not changed on a connect. It becomes STATE_CONNECTED only
                // later, in enableNotification, after discovery succeeds.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    //已连接，获取gatt服务
                    bluetoothGatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    //已断开
                    connectionState = STATE_DISCONNECTED;
                    refreshAndClose(gatt);
                    gatt.disconnect();
                    gatt.close();
                    //发送广播
                    Message msg = handler.obtainMessage(STATE_DISCONNECTED);
                    // This message only makes the handler stop scanning; listeners learn of the
                    // disconnect from the broadcast.
                    handler.sendMessage(msg);
                    broadcastAction(ACTION_GATT_DISCONNECTED);
                } else {
                    connectionState = STATE_DISCONNECTED;
                    refreshAndClose(gatt);
                    gatt.disconnect();
                    gatt.close();
                    //发送广播
                    Message msg = handler.obtainMessage(STATE_DISCONNECTED);
                    handler.sendMessage(msg);
                    broadcastAction(ACTION_GATT_DISCONNECTED);
                }
            } else {
                connectionState = STATE_DISCONNECTED;
                refreshAndClose(gatt);
                gatt.disconnect();
                gatt.close();
                //状态异常，disconnect and close bluetooth
                //发送广播
                Message msg = handler.obtainMessage(STATE_DISCONNECTED);
                handler.sendMessage(msg);
                broadcastAction(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On success the services-discovered broadcast goes out first, then notifications are
            // enabled on "fff4", and then "fff1" is stored as the write characteristic. A failed
            // discovery sends nothing and leaves connectionState as it was.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                //获取服务成功，启动notify特征值
                broadcastAction(ACTION_GATT_SERVICES_DISCOVERED);
                enableNotification("fff4", true);
                writeCharacteristic = DataParserUtil.getCharacteristic(bluetoothGatt.getServices(), "fff1");
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {
            // This runs after the descriptor write started by enableNotification, whatever its
            // status. Device info is read only when the manager's flag asks for a version name,
            // and the result arrives in onCharacteristicRead.
            if (LFBluetoothLeManager.isNeedGetVersionName()) {
                startDeviceInfoIndicate();
            }
        }

        /**
         * 读取成功后广播设备信息
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The value read becomes the version field of a Device built from the remote
                // device's address and name, with a fixed "1.0" as the last argument.
                broadcastDeviceInfo(characteristic,gatt.getDevice());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Raw notification bytes travel on as a hex string. Each notification is broadcast
            // once, when the handler processes STATE_DATA.
            String str = Tools.bytes2HexString(characteristic.getValue());
            Message msg = handler.obtainMessage(STATE_DATA);
                msg.obj = str;
            handler.sendMessage(msg);
        }
    };

    private void startScan(long scanPeriod){
        // A scanner is built only once Bluetooth is on. While Bluetooth is still off, the scan
        // request is dropped without an error.
        if (scanner == null && isBluetoothEnabled()) {
            createScanner();
        }
        if (scanner != null) {
            scanner.scanLeDevice(scanPeriod);
        }
    }

    private static final int ENABLE_BLUETOOTH = 2001;

    private void requestEnableBluetooth(Activity activity) {
        if (isBleSupported()) {
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // This uses the same request code, 2001, as BluetoothLeContext.openBLE, so the
                // activity sees one code whichever path asked.
                activity.startActivityForResult(enableBtIntent, ENABLE_BLUETOOTH);
            }
        }
    }

    /**
     * 断开连接、刷新gatt缓存并关闭gatt
     */
    private void refreshAndClose(BluetoothGatt gatt) {
        if (gatt != null) {
            gatt.disconnect();
            try {
                // refresh is a hidden BluetoothGatt method, reached by reflection, that clears the
                // cached services. If it is missing or throws, the stack trace is printed and
                // close below still runs.
                Method refresh = BluetoothGatt.class.getMethod("refresh");
                refresh.invoke(gatt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            gatt.close();
        }
    }

    /**
     * 发送广播通知客户端
     */
    private void broadcastData(final String action, final String characteristic) {
        final Intent intent = new Intent(action);
        // setPackage limits delivery to receivers in this app's own package, which matches the
        // not-exported receiver that the manager registers.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_DATA, characteristic);
        sendBroadcast(intent);
    }

    private void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void broadcastDeviceInfo(BluetoothGattCharacteristic characteristic,
                                     BluetoothDevice bleDevice){
        String version = DataParserUtil.getDeviceInfo(characteristic.getValue());
        Intent intent =new Intent(DEVICE_INFO);
        intent.setPackage(getPackageName());
        intent.putExtra(DEVICE_INFO,
                new Device(bleDevice.getAddress(),
                        bleDevice.getName(),
                        version,
                        "1.0"));
        sendBroadcast(intent);
    }

    /**
     * Turns on notifications for the characteristic found for "180a"/"2a24" and then reads it. The
     * read result, handled in onCharacteristicRead, is what produces the device-info broadcast.
     * Does nothing when no GATT is held or the characteristic is not found.
     */
    public void startDeviceInfoIndicate(){
        if (bluetoothGatt != null){
            BluetoothGattCharacteristic characteristic =
                    DataParserUtil.getCharacteristic(bluetoothGatt,
                            "180a",
                            "2a24");
            if (characteristic != null){
                bluetoothGatt.setCharacteristicNotification(characteristic, true);
                characteristic.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                characteristic.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bluetoothGatt.readCharacteristic(characteristic);
            }
        }
    }

    /**
     * 最后的设置成功即为启动的notify
     */
    private void enableNotification(String character, boolean enable) {
        // Returns quietly when initialize failed or no GATT is held. A missing characteristic or
        // descriptor also ends the call with no state change and no broadcast.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic =
                DataParserUtil.getCharacteristic(bluetoothGatt.getServices(), character);
        boolean value;
        if (characteristic != null) {
            bluetoothGatt.setCharacteristicNotification(characteristic, enable);
            BluetoothGattDescriptor clientConfig =
                    characteristic.getDescriptor((UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")));
            if (clientConfig != null) {
                value = clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(clientConfig);
                // The connected state is declared as soon as the local descriptor value is set,
                // before the peripheral acknowledges the write. The acknowledgement arrives later
                // in onDescriptorWrite.
                if (value) {
                    connectionState = STATE_CONNECTED;
                    broadcastAction(ACTION_GATT_CONNECTED);
                    Message msg = handler.obtainMessage(STATE_CONNECTED);
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Handles STATE_ codes that come from the GATT callback and from enableNotification, and it is
     * also the handler passed to the scanner. The weak reference only decides whether a message is
     * processed. Each case calls the outer service's members directly.
     */
    private class ServiceHandler extends Handler {

        private WeakReference<BluetoothLeService> serviceRef;

        ServiceHandler(BluetoothLeService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BluetoothLeService service = serviceRef.get();
            if (service == null){
                return;
            }

            switch (msg.what) {
                case STATE_DISCONNECTED:
                    stopScan();
                    break;
                case STATE_CONNECTED:
                    stopScan();
                    break;
                case STATE_DATA:
                    // msg.obj holds the hex string built in onCharacteristicChanged.
                    String str = (String) msg.obj;
                    //分发广播
                    broadcastData(ACTION_DATA_AVAILABLE, str);
                    break;
                case STATE_DEVICE_INFO:
                    final Device device = (Device) msg.obj;
                    // A Device without a MAC address is ignored before anything is broadcast.
                    if (device == null || TextUtils.isEmpty(device.getMacAddress())) {
                        return;
                    }
                    Intent intent = new Intent(DEVICE_INFO);
                    intent.setPackage(getPackageName());
                    intent.putExtra(DEVICE_INFO, device);
                    sendBroadcast(intent);
                    // For any name other than the one checked here, scanning stops and a connect
                    // is tried 100 ms later. A device with that name is only broadcast, never
                    // connected.
                    if (!device.getName().equals("LFScale")){//连接对应广播的体脂秤
                        stopScan();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If connectDevice refuses, the state falls back to disconnected
                                // and listeners get a disconnected broadcast instead of a
                                // connecting one.
                                if (!connectDevice(device.getMacAddress())){
                                    connectionState = STATE_DISCONNECTED;
                                    //发送广播
                                    broadcastAction(ACTION_GATT_DISCONNECTED);
                                }
                            }
                        },100L);
                    }
                    break;
                case STATE_ERROR:
                    // Handled like STATE_DEVICE_INFO, except that no device-info broadcast is sent
                    // before the connect attempt.
                    final Device deviceError = (Device) msg.obj;
                    if (deviceError == null || TextUtils.isEmpty(deviceError.getMacAddress())) {
                        return;
                    }
                    if (!deviceError.getName().equals("LFScale")){//连接对应广播的体脂秤
                        stopScan();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!connectDevice(deviceError.getMacAddress())){
                                    connectionState = STATE_DISCONNECTED;
                                    //发送广播
                                    broadcastAction(ACTION_GATT_DISCONNECTED);
                                }
                            }
                        },100L);
                    }
                    break;
            }
        }
    }

    /**
     * Does the same as BluetoothLeContext.initialize but keeps its own manager and adapter.
     * Initializing one does not initialize the other.
     */
    private boolean initialize() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return false;
            }
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter != null;
    }

    /**
     * A local binder: clients in the same process get the service object itself.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * 建立gatt连接，同一设备再次连接时直接调用bluetoothGatt.connect()
     */
    private boolean connectDevice(String address) {

        if (TextUtils.isEmpty(address)) {
            return false;
        }

        // getRemoteDevice accepts only a well-formed MAC address and throws
        // IllegalArgumentException for any other string.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        // Any earlier GATT is closed before connectGatt, so this field holds at most one
        // connection object.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        // With autoConnect set to false this is a direct connection attempt. Its outcome arrives
        // in gattCallback.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);

        if (bluetoothAdapter == null || address == null) {
            return false;
        }

        //如果再次连接设备
        if (deviceAddress != null && address.equals(deviceAddress) && bluetoothGatt != null) {
            // For the same address as last time, connect() is also called on the new GATT and its
            // result is returned, with no connecting broadcast. A new address is broadcast as
            // connecting and remembered. For example, connecting to A returns true and broadcasts,
            // and connecting to A again returns the result of connect() and sends no broadcast.
            return bluetoothGatt.connect();
        } else {
            connectionState = STATE_CONNECTING;
            broadcastAction(ACTION_GATT_CONNECTING);
            deviceAddress = address;
            return true;
        }
    }

    private boolean isBluetoothEnabled() {
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }

    private boolean isBleSupported() {
        return getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 仅断开连接，不关闭gatt
     */
    private void disconnectGatt() {
        // A null adapter means initialize failed, and then nothing is disconnected.
        if (bluetoothAdapter != null && bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    /**
     * 真正关闭蓝牙连接并销毁gatt
     */
    private void releaseGatt() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            // Clearing the field makes enableNotification, startDeviceInfoIndicate and unitConvert
            // do nothing until the next connectDevice.
            bluetoothGatt = null;
        }
    }

    private void stopScan() {

        if (scanner != null) {
            scanner.stopScan();
        }
    }

    private void createScanner() {
        // The scanner gets this handler and the adapter as it is now. Once created it is not
        // rebuilt here, so it keeps that adapter.
        scanner = new BluetoothLeScannerL(handler, bluetoothAdapter);
    }
    public boolean isConnected(){
        return connectionState == STATE_CONNECTED;
    }
    /**
     * Turns the hex command from DataParserUtil.getSendData into bytes and writes it twice to the
     * "fff1" characteristic, with a 100 ms sleep between the writes that blocks the calling
     * thread. An empty command, no GATT, or no write characteristic means nothing is sent.
     */
    public void unitConvert(int unit){
        if (bluetoothGatt != null && writeCharacteristic != null){
            String sendData = DataParserUtil.getSendData(unit);
            if (!TextUtils.isEmpty(sendData)) {
                final char[] arr = sendData.toCharArray();
                byte[] data = Tools.decodeHex(arr);
                writeCharacteristic.setValue(data);
                bluetoothGatt.writeCharacteristic(writeCharacteristic);
                writeCharacteristic.getProperties();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                writeCharacteristic.setValue(data);
                bluetoothGatt.writeCharacteristic(writeCharacteristic);
                writeCharacteristic.getProperties();
            }
        }
    }
}
