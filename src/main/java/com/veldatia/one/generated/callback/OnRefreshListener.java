/*
 * Forwards SwipeRefreshLayout refresh requests to one Listener method, adding the source id fixed
 * at construction so one listener can tell several refresh bindings apart.
 */
package com.veldatia.one.generated.callback;

import android.support.v4.widget.SwipeRefreshLayout;

public final class OnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        final Listener mListener;
        final int mSourceId;
        public OnRefreshListener(Listener listener, int sourceId) {
                this.mListener = listener;
                this.mSourceId = sourceId;
        }
        @Override
    public void onRefresh() {
                    mListener._internalCallbackOnRefresh(this.mSourceId);
        }

    public interface Listener {
         void _internalCallbackOnRefresh(int sourceId );
    }
}
