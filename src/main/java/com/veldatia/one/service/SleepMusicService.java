/*
 * Bound Android service that owns one player and forwards every playback, countdown and
 * callback-registration call to it. Clients reach the service through its LocalBinder, so playback
 * follows the service's lifetime rather than that of a screen. The player is created in onCreate,
 * and the service registers itself on it as a callback. Of the callback methods, only
 * onCountdownEnd acts: it stops the service when the sleep record screen is not in the foreground.
 * On destroy, callbacks are cleared before the player is released.
 */
package com.veldatia.one.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.veldatia.core.util.Helper;
import com.veldatia.one.app.tools.sleep.SleepRecordActivityV3;
import com.veldatia.one.model.sleep.SleepMusic;
import com.veldatia.one.model.sleep.SleepMusicSong;
import com.veldatia.one.app.tools.sleep.helper.SleepMusicConnectHelper;
import com.veldatia.one.app.tools.sleep.util.IPlayer;
import com.veldatia.one.app.tools.sleep.util.Player;

/**
 * service中持有player，对外的播放操作都转交给它
 */
public class SleepMusicService extends Service implements IPlayer, IPlayer.Callback {
    private static final String TAG = "sleepMusicService";

    /**
     * getService returns the enclosing instance itself, so this binder only serves clients in the
     * same process, which then call the IPlayer methods on it directly.
     */
    public class LocalBinder extends Binder {
        public SleepMusicService getService() {
            return SleepMusicService.this;
        }
    }

    /**
     * The one binder handed back by every onBind call.
     */
    private Binder mBinder = new LocalBinder();

    /**
     * Null until onCreate runs, and every forwarding method below dereferences it, so none of them
     * may be called before the service is created.
     */
    private IPlayer mPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() {
        mPlayer = new Player();
        // Registering the service itself is what lets onCountdownEnd below be called.
        mPlayer.addCallback(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Helper.showLog(TAG, "onDestroy");
        // Clearing goes through the player, so it drops the service's own registration from init
        // along with every callback a client added through addCallback.
        removeAllCallback();
        releasePlayer();
    }

    @Override
    public void setMusicsData(SleepMusic mMusic) {
        mPlayer.setMusicsData(mMusic);
    }

    @Override
    public SleepMusic getMusicsData() {
        return mPlayer.getMusicsData();
    }

    @Override
    public SleepMusicSong getReadyPlaySong() {
        return mPlayer.getReadyPlaySong();
    }

    @Override
    public void play() {
        mPlayer.play();
    }

    @Override
    public void play(int songPosition) {
        mPlayer.play(songPosition);
    }

    @Override
    public void previous() {
        mPlayer.previous();
    }

    @Override
    public void next() {
        mPlayer.next();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void releasePlayer() {
        mPlayer.releasePlayer();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void countdownStart() {
        mPlayer.countdownStart();
    }

    @Override
    public void countdownPause() {
        mPlayer.countdownPause();
    }

    @Override
    public void countdownSwitch() {
        mPlayer.countdownSwitch();
    }

    @Override
    public void countdownEnd() {
        mPlayer.countdownEnd();
    }

    @Override
    public void addCallback(Callback callback) {
        // Clients add callbacks to the player's own list, the same list the service registered
        // itself on.
        mPlayer.addCallback(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        mPlayer.removeCallback(callback);
    }

    @Override
    public void removeAllCallback() {
        mPlayer.removeAllCallback();
    }

    /**
     * Left empty, so the service ignores countdown ticks; clients get them through the callbacks
     * they add.
     */
    @Override
    public void onCountdownChange(long length) {
    }

    @Override
    public void onCountdownEnd() {
        Helper.showLog(TAG, "倒计时结束");
        // The foreground check is made by SleepRecordActivityV3's class name, and its result is
        // negated, so true means that screen is not in front.
        boolean isAppInBackground = !SleepMusicConnectHelper.getInstance().isForeground(SleepRecordActivityV3.class.getName());
        if (isAppInBackground) {
            //后台 销毁service
            Helper.showLog(TAG, "销毁service");
            // stopSelf ends the started state; Android does not destroy the service while clients
            // remain bound, so onDestroy then waits until they unbind.
            stopSelf();
        }
    }

    @Override
    public void onCountdownSwitch(long time) {
    }

    /**
     * Song-completion, track-switch and play-state events are likewise ignored here and reach
     * clients only through their own callbacks.
     */
    @Override
    public void onComplete(SleepMusicSong song) {
    }

    @Override
    public void onSwitchPrevious(SleepMusicSong song, int position) {
    }

    @Override
    public void onSwitchNext(SleepMusicSong song, int position) {
    }

    @Override
    public void onSwitchMusic(SleepMusicSong song, int position) {
    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying) {
    }
}
