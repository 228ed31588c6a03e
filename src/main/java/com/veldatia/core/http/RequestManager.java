package com.veldatia.core.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.veldatia.core.app.AppBuild;

/**
 * The queue of the old JSON requests. Each request is tagged with the screen (context) that made
 * it, so that the screen cancels its requests when it closes (cancelAll(this)).
 */
public class RequestManager {

    private static RequestQueue sRequestQueue;

    private static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(AppBuild.getApplication());
        }
        return sRequestQueue;
    }

    public static void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    public static void cancelAll(Object tag) {
        if (tag == null || sRequestQueue == null) {
            return;
        }
        sRequestQueue.cancelAll(tag);
    }
}
