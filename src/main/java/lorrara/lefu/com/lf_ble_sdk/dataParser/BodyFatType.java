package lorrara.lefu.com.lf_ble_sdk.dataParser;

import com.holtek.libHTBodyfat.HTPeopleGeneral;

/**
 * function: 解析蓝牙广播数据抽象类
 */

public interface BodyFatType {

    /**
     * Called for frames the scale has not locked. Weight arrives as a display string already
     * converted to unit.
     */
    void measureUnstable(String weight, String unit, String scaleType);

    /**
     * Called for locked readings. htPeopleGeneral has been run through getBodyfatParameters even
     * when that reported an error.
     */
    void measureStable(HTPeopleGeneral htPeopleGeneral, String weight, String unit, String scaleType);

    /**
     * 解析蓝牙广播数据（主板）
     *
     * @param advertBuff 设备广播数据
     * @param status     当秤是否震动有数据返回时会有返回{@link Status}
     * @param sex        {@link lorrara.lefu.com.lf_ble_sdk.utils.Contents.SEX}
     * @param age        年龄
     * @param height     身高(cm)
     */
    void dealData(String advertBuff, Device mDevice, int status, int sex, int age, int height);

    /**
     * 后台定义的协议，当设备状态出现异常的时候会有返回，具体的可以在{@link lorrara.lefu.com.lf_ble_sdk.utils.Contents}中查看
     */
    void measureError(int errorType);

    /**
     * 秤连接状态,主板回调
     *
     * @param flag 是否连接秤
     */
    void connectStatus(int flag);

    /**
     * 新设备的信息
     */
    void measureDeviceInfo(Device device);
}
