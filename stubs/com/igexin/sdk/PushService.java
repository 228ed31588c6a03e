// Stand-in for the Getui push SDK's PushService (the SDK's connection service): the stand-in keeps no connection, so it only runs and binds to nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
