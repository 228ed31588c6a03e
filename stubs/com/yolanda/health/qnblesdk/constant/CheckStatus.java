// Stand-in for the QN scale SDK's CheckStatus: result codes of its calls.
package com.yolanda.health.qnblesdk.constant;

public enum CheckStatus {
    OK(0, "success"),
    ERROR_LISTENER_NOT_SET(1001, "listener not set"),
    ERROR_ILLEGAL_ARGUMENT(1002, "illegal argument"),
    ERROR_BLE_CONNECT_OVERTIME(1221, "connection timed out"),
    ERROR_START_SERVICE(1222, "service could not start");

    private final int code;
    private final String msg;

    CheckStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
