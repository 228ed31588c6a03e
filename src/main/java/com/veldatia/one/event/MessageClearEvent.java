package com.veldatia.one.event;

import com.belnofen.common_library.model.account.NotificationsClearBody;

/**
 * Asks to mark the notifications of the types in body as read.
 */
public class MessageClearEvent {
    public NotificationsClearBody body;
}
