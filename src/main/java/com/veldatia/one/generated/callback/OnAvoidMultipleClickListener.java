/*
 * Adapts the core avoid-multiple-click callback to one Listener method. Each call is tagged with
 * the integer source id given at construction, so one listener can serve many bindings.
 */
package com.veldatia.one.generated.callback;

import android.view.View;

public final class OnAvoidMultipleClickListener implements com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener {
        final Listener mListener;
        final int mSourceId;
        public OnAvoidMultipleClickListener(Listener listener, int sourceId) {
                this.mListener = listener;
                this.mSourceId = sourceId;
        }
        @Override
    public void avoidMultipleClickListener(View callbackArg_0) {
                    // The stored id goes first so the listener can tell which binding fired.
                    mListener._internalCallbackAvoidMultipleClickListener(this.mSourceId, callbackArg_0);
        }

    public interface Listener {
         void _internalCallbackAvoidMultipleClickListener(int sourceId ,View callbackArg_0);
    }
}
