// Stand-in for the Umeng push SDK's PushAgent: counts app starts; a message a test sends reaches the app's UmengMessageService subclass declared in the manifest.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private int appStarts;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    /** Called from every screen's onCreate; the SDK counts app starts with it. */
    public synchronized void onAppStart() {
        appStarts++;
    }

    public synchronized int getAppStarts() {
        return appStarts;
    }

    // ---- stand-in control, for tests: a message arriving from the push server ----

    /** Hands the message JSON to the app's message service; false when the manifest declares none. */
    public boolean sendMessage(String messageJson) {
        Class<?> service = messageService();
        if (service == null) {
            return false;
        }
        context.startService(new Intent(context, service).putExtra("body", messageJson));
        return true;
    }

    private Class<?> messageService() {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo s : info.services) {
                try {
                    Class<?> c = Class.forName(s.name);
                    if (UmengMessageService.class.isAssignableFrom(c)) {
                        return c;
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }
}
