// Stand-in for the wearable OMS SDK's ContextHolder: the SDK's application context.
package com.heytap.wearable.oms.internal;

import android.content.Context;

final class ContextHolder {

    private static Context context;

    private ContextHolder() {
    }

    static void init(Context c) {
        context = c.getApplicationContext();
    }

    static Context get() {
        return context;
    }
}
