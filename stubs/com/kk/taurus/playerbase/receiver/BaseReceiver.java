// Stand-in for PlayerBase's BaseReceiver: gets the player's events; sends its own events and requests (pause, resume, seek, replay, stop) to the player it is bound to.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseReceiver {

    /** The player side of a bound receiver. */
    public interface Host {
        /**
         * This Host offers only state, position and duration, unlike PlayerBase's state getter,
         * which also reports buffering.
         */
        void onReceiverEvent(int eventCode, Bundle bundle);

        int getState();

        int getCurrentPosition();

        int getDuration();
    }

    public static final int EVENT_REQUEST_PAUSE = -66001;
    public static final int EVENT_REQUEST_RESUME = -66003;
    public static final int EVENT_REQUEST_SEEK = -66005;
    public static final int EVENT_REQUEST_STOP = -66007;
    public static final int EVENT_REQUEST_REPLAY = -66013;
    /** Bundle key of a seek request's position (ms). */
    public static final String KEY_INT_DATA = "int_data";

    private final Context context;
    private String key;
    private ReceiverGroup group;
    private Host host;

    public BaseReceiver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public GroupValue getGroupValue() {
        return group != null ? group.getGroupValue() : null;
    }

    /** The player's state and clock, or null while unbound. */
    public Host getPlayerStateGetter() {
        return host;
    }

    public void onReceiverBind() {
    }

    public void onReceiverUnBind() {
    }

    public abstract void onPlayerEvent(int eventCode, Bundle bundle);

    public abstract void onErrorEvent(int eventCode, Bundle bundle);

    public abstract void onReceiverEvent(int eventCode, Bundle bundle);

    protected final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (host != null) {
            host.onReceiverEvent(eventCode, bundle);
        }
    }

    public final void requestPause(Bundle bundle) {
        notifyReceiverEvent(EVENT_REQUEST_PAUSE, bundle);
    }

    public final void requestResume(Bundle bundle) {
        notifyReceiverEvent(EVENT_REQUEST_RESUME, bundle);
    }

    public final void requestSeek(Bundle bundle) {
        notifyReceiverEvent(EVENT_REQUEST_SEEK, bundle);
    }

    public final void requestStop(Bundle bundle) {
        notifyReceiverEvent(EVENT_REQUEST_STOP, bundle);
    }

    public final void requestReplay(Bundle bundle) {
        notifyReceiverEvent(EVENT_REQUEST_REPLAY, bundle);
    }

    void attachGroup(String key, ReceiverGroup group) {
        this.key = key;
        this.group = group;
    }

    void bindHost(Host host) {
        this.host = host;
        if (host != null) {
            onReceiverBind();
        } else {
            onReceiverUnBind();
        }
    }
}
