package com.veldatia.core.util.handler;

import android.os.Message;

/**
 * Receives the messages of a WeakHandler.
 */
public interface IHandlerMessage {
    void handleMessage(Message message);
}
