package com.yolanda.health.qnblesdk.listener;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;
import com.yolanda.health.qnblesdk.out.QNBleProtocolHandler;
import com.yolanda.health.qnblesdk.out.QNConfig;
import com.yolanda.health.qnblesdk.out.QNUser;
import com.yolanda.health.qnblesdk.out.QNWiFiConfig;

import java.net.URI;
import java.util.Date;

/**
 * Public SDK entry point for discovery, connection, WiFi setup and user building. The build
 * methods return their object and also report the outcome through a QNResultCallback.
 */
public interface BaseBleApi {

    /**
     * 获取配置信息
     *
     * @return QNConfig
     */
    QNConfig getConfig();

    /**
     * 蓝牙相关
     */

    /**
     * 启动蓝牙秤设备搜索
     *
     * @param listener 返回结果的监听回调
     */
    void startBleDeviceDiscovery(QNResultCallback listener);

    /**
     * 停止蓝牙秤设备搜索
     *
     * @param listener 返回结果的监听回调
     */
    void stopBleDeviceDiscovery(QNResultCallback listener);

    /**
     * 造蓝牙秤设备
     *
     * @param bluetoothDevice BluetoothDevice
     * @param rssi            信号强度
     * @param scanRecord      scanRecord数据
     * @param callback        构造btdevice结果回调
     * @return QNBleDevice
     */
    QNBleDevice buildDevice(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord, QNResultCallback callback);

    /**
     * 造广播秤设备
     *
     * @param bluetoothDevice BluetoothDevice
     * @param rssi            信号强度
     * @param scanRecord      scanRecord数据
     * @param callback        构造结果回调
     * @return QNBleBroadcastDevice
     */
    QNBleBroadcastDevice buildBroadcastDevice(@NonNull BluetoothDevice bluetoothDevice, int rssi, @NonNull byte[] scanRecord, @NonNull QNResultCallback callback);

    /**
     * 蓝牙秤链接
     *
     * @param device   蓝牙秤设备对象 btdevice
     * @param user     蓝牙秤对象 user
     * @param callback 链接结果的监听回调
     */
    void connectDevice(QNBleDevice device, QNUser user, QNResultCallback callback);

    /**
     * 蓝牙秤链接 配网
     *
     * @param device       蓝牙秤设备对象 btdevice
     * @param user         蓝牙秤对象 user
     * @param config       网络配置
     * @param qnResultCallback 链接结果的监听回调
     */
    void connectDeviceSetWiFi(QNBleDevice device, QNUser user, QNWiFiConfig config, QNResultCallback qnResultCallback);

    /**
     * 蓝牙秤断开链接
     *
     * @param device   蓝牙秤设备对象
     * @param listener 链接结果的监听回调
     */
    void disconnectDevice(QNBleDevice device, QNResultCallback listener);

    /**
     * 蓝牙秤断开链接
     *
     * @param macAddress mac地址
     * @param listener   链接结果的监听回调
     */
    void disconnectDevice(String macAddress, QNResultCallback listener);

    /**
     * 注册WiFi蓝牙设备
     *
     * @param device   设备
     * @param callback 结果回调
     */
    void registerWiFiBleDevice(@NonNull QNBleDevice device, @NonNull QNResultCallback callback);


    /**
     * 支持体脂秤功能
     */

    /**
     * 设置通知消息
     *
     * @param title    消息标题
     * @param content  通知消息
     * @param listener 监听回调
     */
    void setNotificationInfo(@NonNull String title, @NonNull String content, @NonNull QNResultCallback listener);

    /**
     * 造User基础信息
     *
     * @param userIndex int用户识别号
     * @param gender    int性别 QNGender
     * @param userName  用户昵称
     * @param birthDay  Date生日
     * @param callback  创建user结果回调
     * @return QNUser
     */
    QNUser buildUser(String userIndex, int gender, String userName, Date birthDay, QNResultCallback callback);

    /**
     * 造User信息
     * 见参考 {@link #buildUser(String, int, String, Date, int, QNResultCallback)}
     *
     * @param userIndex int用户识别号
     * @param gender    int性别 QNGender
     * @param userName  用户昵称
     * @param birthDay  Date生日
     * @param shape     当前状态（宽体、加重）
     * @param goal      锻炼目标，
     * @param callback  创建user结果回调
     * @return QNUser
     */
    QNUser buildUser(String userIndex, int gender, String userName, Date birthDay, @NonNull UserShape shape, @NonNull UserGoal goal,
                     QNResultCallback callback);

    /**
     * 造User基础体重信息
     *
     * @param userIndex int用户识别号
     * @param gender    用户性别 QNGender
     * @param userName  用户昵称
     * @param birthDay  用户生日
     * @param height    用户身高
     * @param callback  创建user结果回调
     * @return QNUser
     */
    QNUser buildUser(String userIndex, int gender, String userName, Date birthDay, int height, QNResultCallback callback);

    /**
     * 造User信息
     *
     * @param userIndex    int用户识别号
     * @param gender       int性别 QNGender
     * @param userName     用户昵称
     * @param birthDay     Date生日
     * @param height       身高
     * @param shape        当前状态（宽体、加重）
     * @param goal         锻炼目标，
     * @param targetWeight 目标体重
     * @param callback     创建user结果回调
     * @return QNUser
     */
    QNUser buildUser(@NonNull String userIndex, int gender, @NonNull String userName, @NonNull Date birthDay, int height,
                     @NonNull UserShape shape, @NonNull UserGoal goal, double targetWeight, @NonNull QNResultCallback callback);

    /**
     * 造User信息
     *
     * @param userIndex int用户识别号
     * @param gender    int性别 QNGender
     * @param userName  用户昵称
     * @param birthDay  Date生日
     * @param height    身高
     * @param shape     当前状态（宽体、加重）
     * @param goal      锻炼目标，
     * @param callback  创建user结果回调
     * @return QNUser
     */
    QNUser buildUser(@NonNull String userIndex, int gender, @NonNull String userName, @NonNull Date birthDay, int height, @NonNull UserShape shape,
                     @NonNull UserGoal goal, @NonNull QNResultCallback callback);


    /**
     * 造厨房秤设备
     *
     * @param bluetoothDevice BluetoothDevice
     * @param rssi            信号强度
     * @param scanRecord      scanRecord数据
     * @param callback        构造结果回调
     * @return QNBleKitchenDevice
     */
    QNBleKitchenDevice buildKitchenDevice(@NonNull BluetoothDevice bluetoothDevice, int rssi, @NonNull byte[] scanRecord, @NonNull QNResultCallback callback);

    /**
     * 手动传入用户信息请求测量方案
     *
     * @param device           秤信息
     * @param user             用户
     * @param protocolDelegate 协议代理
     * @param callback         结果回调
     * @return 秤指令交互类
     */
    QNBleProtocolHandler buildProtocolHandler(QNBleDevice device, QNUser user, QNBleProtocolDelegate protocolDelegate, @NonNull QNResultCallback callback);

    /**
     * Returns the weight as text in the target unit rather than as a number.
     */
    String convertWeightWithTargetUnit(double weight, int targetUnit);


    /**
     * 接收蓝牙连接变化监听
     *
     * @param bleConnectionChangeListener 蓝牙变化监听
     */
    void setBleConnectionChangeListener(QNBleConnectionChangeListener bleConnectionChangeListener);

    /**
     * Receives measurement data from connected scales.
     */
    void setDataListener(QNScaleDataListener qnDataListener);

    /**
     * Receives devices found while discovery is running.
     */
    void setBleDeviceDiscoveryListener(QNBleDeviceDiscoveryListener bleDeviceDiscoveryListener);

    /**
     * Receives SDK log output.
     */
    void setLogListener(QNLogListener qnDataListener);
    /**
     * 初始化服务 初始化设备
     *
     * @param appId    appid
     * @param secret   秘钥
     * @param callback 结果回调
     */
    void initSdk(String appId, String secret, QNResultCallback callback);

    /**
     * 初始化服务
     *
     * @param appId     渠道id
     * @param serverUri 服务域名
     * @param callback  结果回调
     */
    void initSdk(String appId, URI serverUri, QNResultCallback callback);
}
