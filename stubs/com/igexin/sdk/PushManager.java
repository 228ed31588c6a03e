// Stand-in for the Getui push SDK's PushManager: initialize() makes and keeps a client id; the id and the messages a test sends reach the app's GTIntentService subclass declared in the manifest.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private String clientId;
    private boolean pushOn = true;
    private IUserLoggerInterface logger;
    private final List<String> feedback = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    /** Registers: the client id is made once and kept, then handed to the app's intent service. */
    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = this.context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        clientId = prefs.getString("client_id", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", clientId).apply();
        }
        log("initialize, cid=" + clientId);
        deliver(GTIntentService.KIND_CLIENT_ID, clientId);
    }

    /** The client id, or null before initialize(). */
    public synchronized String getClientid(Context context) {
        return clientId;
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
    }

    public synchronized void turnOffPush(Context context) {
        pushOn = false;
    }

    /** Reports what the user did with a message (actionId); kept in memory, nothing is sent. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedback.add(taskId + "/" + messageId + "/" + actionId);
        return clientId != null;
    }

    /** Feedback reported so far, as "taskId/messageId/actionId". */
    public synchronized List<String> getFeedback() {
        return new ArrayList<>(feedback);
    }

    // ---- stand-in controls, for tests: a message arriving from the push server ----

    /** A pass-through message; false when it can't be delivered (not initialized, push off, no intent service). */
    public synchronized boolean sendTransmitMessage(String taskId, String messageId, byte[] payload) {
        if (clientId == null || !pushOn) {
            return false;
        }
        return deliver(GTIntentService.KIND_TRANSMIT, new GTTransmitMessage(
                "stand-in", taskId, messageId, context.getPackageName(), clientId, payload));
    }

    /** A notification the user tapped, with its content (JSON). */
    public synchronized boolean sendNotificationClick(String taskId, String messageId, String title, String content) {
        if (clientId == null || !pushOn) {
            return false;
        }
        return deliver(GTIntentService.KIND_CLICKED, new GTNotificationMessage(taskId, messageId, title, content));
    }

    private boolean deliver(String kind, Serializable value) {
        Class<?> service = intentService(context);
        if (service == null) {
            log("no GTIntentService in the manifest, dropped " + kind);
            return false;
        }
        context.startService(new Intent(context, service)
                .putExtra(GTIntentService.EXTRA_KIND, kind)
                .putExtra(GTIntentService.EXTRA_VALUE, value));
        return true;
    }

    private static Class<?> intentService(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo s : info.services) {
                try {
                    Class<?> c = Class.forName(s.name);
                    if (GTIntentService.class.isAssignableFrom(c)) {
                        return c;
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return null;
    }

    private void log(String line) {
        if (logger != null) {
            logger.log(line);
        }
    }
}
