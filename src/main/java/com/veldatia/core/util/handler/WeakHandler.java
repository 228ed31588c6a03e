package com.veldatia.core.util.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner weakly and passes messages to it while it exists.
 */
public class WeakHandler<T extends IHandlerMessage> extends Handler {

    private final WeakReference<T> mOwner;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        mOwner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T owner = mOwner.get();
        if (owner != null) {
            owner.handleMessage(msg);
        }
    }
}
