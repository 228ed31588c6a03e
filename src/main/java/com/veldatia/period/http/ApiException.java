package com.veldatia.period.http;

/**
 * An error the periods service answered with: its code and message.
 */
public class ApiException extends Exception {

    private int code;

    public ApiException() {
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
