package lorrara.lefu.com.lf_ble_sdk.constant;

/**
 * 字段文件
 */
public interface Constant {

    /**
     * 测试指令
     */
    String ERROR_CODE = "fd31000000000031"; //查询设备异常
    /**
     * ERROR_CODE_TEST and ERROR_CODE_GETDATE hold the same command, so they cannot be told apart
     * by value.
     */
    String ERROR_CODE_TEST = "fd33000000000033"; //查询设备异常
    String ERROR_CODE_GETDATE = "fd33000000000033"; //查询设备异常
    /**
     * Each command is 16 hex characters, which is 8 bytes.
     */
    String SCALE_ORDER_SHUTDOWN = "fd35000000000035"; //关机


    /**
     * KG
     */
    String UNIT_KG = "kg";
    /**
     * 公斤 KG
     */
    String UNIT_KG_ZH = "公斤";
    /**
     * g
     */
    String UNIT_G = "g";
    /**
     * 斤
     */
    String UNIT_JIN = "斤";
    /**
     * lb
     */
    String UNIT_LB = "lb";


    /**
     * st
     */
    String UNIT_ST = "st:lb";

    /**
     * lb:oz
     */
    String UNIT_FATLB = "lb:oz";

    /**
     * floz 单位
     */
    String UNIT_FLOZ = "oz";
    /**
     * ml 单位
     */
    String UNIT_ML = "ml";
    /**
     * ml2 单位
     */
    String UNIT_ML2 = "ml(milk)";

    /**
     * 选择称重单位，公斤
     */
    String CHOICE_KG = "公斤";

    /**
     * 蓝牙秤
     */
    String BATHROOM_SCALE = "CE";
    /**
     * Scale type codes are two upper-case letters and match only in that case.
     */
    String KITCHEN_SCALE = "CA";
    String BABY_SCALE = "CB";
    String BODY_SCALE = "CF";


}
