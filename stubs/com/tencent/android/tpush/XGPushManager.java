// Stand-in for the Tencent XG push SDK's XGPushManager: registration makes and keeps a token; results and the messages a test sends reach the app's XGPushBaseReceiver subclass declared in the manifest, on the main thread.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Nothing here contacts Tencent's push servers, unlike the SDK, and every result this stub
 * delivers reports error code 0.
 */
public class XGPushManager {

    private interface Delivery {
        void to(XGPushBaseReceiver receiver, Context context);
    }

    public static void registerPush(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xg_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        // The token is made locally once and then reused from SharedPreferences, so it stays the
        // same until the app's data is cleared.
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        final XGPushRegisterResult result = new XGPushRegisterResult(token);
        deliver(context, new Delivery() {
            @Override
            public void to(XGPushBaseReceiver receiver, Context c) {
                receiver.onRegisterResult(c, 0, result);
            }
        });
    }

    public static void unregisterPush(Context context) {
        deliver(context, new Delivery() {
            @Override
            public void to(XGPushBaseReceiver receiver, Context c) {
                receiver.onUnregisterResult(c, 0);
            }
        });
    }

    public static void setTag(Context context, final String tag) {
        deliver(context, new Delivery() {
            @Override
            public void to(XGPushBaseReceiver receiver, Context c) {
                receiver.onSetTagResult(c, 0, tag);
            }
        });
    }

    public static void deleteTag(Context context, final String tag) {
        deliver(context, new Delivery() {
            @Override
            public void to(XGPushBaseReceiver receiver, Context c) {
                receiver.onDeleteTagResult(c, 0, tag);
            }
        });
    }

    // ---- stand-in control, for tests: a notification the user tapped ----

    public static boolean sendNotificationClick(Context context, String customContent) {
        final XGPushClickedResult result = new XGPushClickedResult(0L, customContent);
        return deliver(context, new Delivery() {
            @Override
            public void to(XGPushBaseReceiver receiver, Context c) {
                receiver.onNotifactionClickedResult(c, result);
            }
        });
    }

    private static boolean deliver(Context context, final Delivery delivery) {
        final Context app = context.getApplicationContext();
        final List<XGPushBaseReceiver> receivers = receivers(app);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (XGPushBaseReceiver r : receivers) {
                    delivery.to(r, app);
                }
            }
        });
        return !receivers.isEmpty();
    }

    private static List<XGPushBaseReceiver> receivers(Context context) {
        List<XGPushBaseReceiver> found = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers != null) {
                for (ActivityInfo r : info.receivers) {
                    try {
                        Class<?> c = Class.forName(r.name);
                        if (XGPushBaseReceiver.class.isAssignableFrom(c)) {
                            // Each delivery builds new receiver instances by reflection and calls
                            // them directly, rather than sending a broadcast to onReceive as the
                            // SDK does.
                            found.add((XGPushBaseReceiver) c.newInstance());
                        }
                    } catch (ReflectiveOperationException ignored) {
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return found;
    }
}
