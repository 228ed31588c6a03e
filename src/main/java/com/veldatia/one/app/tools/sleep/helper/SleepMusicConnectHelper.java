/*
 * Wraps the sleep music service in a process-wide singleton. It holds at most one binding at a
 * time, reached through the application context so no activity is held. A caller binds with a
 * listener that receives the service's IPlayer once connected, and unbinds when done. Starting and
 * stopping the service are separate calls, so the service can outlive the binding. It also reports
 * whether a given activity class is at the top of the current task.
 */
package com.veldatia.one.app.tools.sleep.helper;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.veldatia.one.MyApplication;
import com.veldatia.one.app.tools.sleep.service.SleepMusicService;
import com.veldatia.one.app.tools.sleep.util.IPlayer;

import java.util.ArrayList;
import java.util.List;

public class SleepMusicConnectHelper {

    private final String servicePath = "com.veldatia.one.app.tools.sleep.service.SleepMusicService";

    private SleepMusicConnectHelper() {
    }

    /**
     * The holder class is only loaded on the first getInstance call, so the instance is built
     * lazily. The JVM's class initialisation makes that creation happen exactly once.
     */
    private static class SingletonHolder {
        private static final SleepMusicConnectHelper INSTANCE = new SleepMusicConnectHelper();
    }

    public static SleepMusicConnectHelper getInstance() {
        return SleepMusicConnectHelper.SingletonHolder.INSTANCE;
    }

    public interface onGetPlayerListener {

        void getPlayerListener(IPlayer player);

    }

    /**
     * A non-null value means a bind request is active. It also guards against binding twice.
     */
    private ServiceConnection mConnection;

    /**
     * Returns at once when already bound, so a second caller's listener is never called until
     * unbindMusicService has run.
     */
    public void bindMusicService(final onGetPlayerListener listener) {
        if (mConnection != null) {
            return;
        }
        MyApplication.getContext().bindService(new Intent(MyApplication.getContext(),
                SleepMusicService.class), mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast assumes the binder comes from SleepMusicService in this same process.
                SleepMusicService.LocalBinder binder = (SleepMusicService.LocalBinder) service;
                if (listener != null) {
                    listener.getPlayerListener(binder.getService());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Clearing the field lets a later bindMusicService bind again. Calling this when not bound
     * does nothing.
     */
    public void unbindMusicService() {
        if (mConnection == null) {
            return;
        }
        MyApplication.getContext().unbindService(mConnection);
        mConnection = null;
    }

    public void startMusicService() {
        MyApplication.getContext().startService(new Intent(MyApplication.getContext(),
                SleepMusicService.class));
    }

    public void stopMusicService() {
        MyApplication.getContext().stopService(new Intent(MyApplication.getContext(),
                SleepMusicService.class));
    }

    /**
     * Looks only at the single most recent task and compares its top activity's full class name.
     * Empty input, a missing ActivityManager and any thrown exception all give false.
     */
    public boolean isForeground(String className) {
        try {
            if (TextUtils.isEmpty(className))
                return false;
            ActivityManager am = (ActivityManager) MyApplication.getContext().getSystemService
                    (Context.ACTIVITY_SERVICE);
            if (am == null)
                return false;
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null && list.size() > 0) {
                ComponentName cpn = list.get(0).topActivity;
                if (className.equals(cpn.getClassName()))
                    return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private boolean isServiceRun(String className) {
        try {
            if (TextUtils.isEmpty(className))
                return false;
            ActivityManager activityManager = (ActivityManager) MyApplication.getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) activityManager.getRunningServices(100);
            if (!(serviceList.size() > 0)) {
                return false;
            }
            for (int i = 0; i < serviceList.size(); i++) {
                if (className.equals(serviceList.get(i).service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
