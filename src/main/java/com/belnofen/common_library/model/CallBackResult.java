/*
 * Fields are public and start unset: success is false and data is null.
 */
package com.belnofen.common_library.model;

/**
 * 页面加载结果：success 表示成功，成功时 data 为结果
 */
public class CallBackResult<T> {
    public boolean success;
    public T       data;

    public boolean isSuccess() {
        return success;
    }
}
