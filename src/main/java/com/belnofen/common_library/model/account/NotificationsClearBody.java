/*
 * One field: the notification types to clear, sent as an array.
 */
package com.belnofen.common_library.model.account;

/**
 * 清除某些类型消息的请求体
 */
public class NotificationsClearBody {
    public String[] notification_types;
}
