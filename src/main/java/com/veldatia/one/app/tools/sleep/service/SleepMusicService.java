/*
 * A bound Android service that owns one Player and forwards each of its IPlayer methods to it, so
 * clients reach playback through this service instead of through an activity. onCreate builds the
 * player and registers the service as one of the player's callbacks, then subscribes to the
 * default EventBus. An AlarmMusicEvent on that bus pauses playback. When the player reports its
 * countdown has ended, the service stops itself unless SleepRecordActivityV3 is in the foreground.
 * onDestroy leaves the bus, drops all player callbacks and releases the player.
 */
package com.veldatia.one.app.tools.sleep.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.veldatia.core.util.Helper;
import com.veldatia.one.app.tools.sleep.helper.SleepMusicConnectHelper;
import com.veldatia.one.app.tools.sleep.ui.activity.SleepRecordActivityV3;
import com.veldatia.one.app.tools.sleep.util.IPlayer;
import com.veldatia.one.app.tools.sleep.util.Player;
import com.veldatia.one.model.sleep.SleepMusic;
import com.veldatia.one.model.sleep.SleepMusicSong;
import com.veldatia.tools_library.sleep_record.entity.AlarmMusicEvent;

import de.greenrobot.event.EventBus;

public class SleepMusicService extends Service implements IPlayer, IPlayer.Callback {

    private static final String TAG = "sleepMusicService";

    /**
     * Returned from onBind for every binding; a client in the same process can cast it to
     * LocalBinder and call getService to use this instance directly.
     */
    private Binder mBinder = new LocalBinder();
    /**
     * Set only in init during onCreate; every delegating method below dereferences it, so none of
     * them may run before onCreate.
     */
    private IPlayer mPlayer;

    public class LocalBinder extends Binder {
        public SleepMusicService getService() {
            return SleepMusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        // The isRegistered check keeps a second register call on the same subscriber from reaching
        // the bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void init() {
        mPlayer = new Player();
        // Registering the service itself is what routes onCountdownEnd below to this class;
        // without it the service would never stop on its own.
        mPlayer.addCallback(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void setMusicsData(SleepMusic data) {
        mPlayer.setMusicsData(data);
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
    public void play(int index) {
        mPlayer.play(index);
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
    public void addCallback(Callback cb) {
        // Callbacks added by clients share the player's list with the service's own entry, so
        // removeAllCallback clears this service's registration too.
        mPlayer.addCallback(cb);
    }

    @Override
    public void removeCallback(Callback cb) {
        mPlayer.removeCallback(cb);
    }

    @Override
    public void removeAllCallback() {
        mPlayer.removeAllCallback();
    }

    /**
     * 倒计时结束后如果没有在入睡打卡页面则销毁自己
     */
    @Override
    public void onCountdownEnd() {
        Helper.showLog(TAG, "倒计时结束");
        // The service stays alive while the sleep check-in activity is in front, and stops only
        // when the countdown ends with that activity in the background.
        boolean foreground = SleepMusicConnectHelper.getInstance().isForeground(SleepRecordActivityV3.class.getName());
        if (!foreground) {
            Helper.showLog(TAG, "销毁service");
            stopSelf();
        }
    }

    /**
     * Song completion and the other player notifications below take no action; only onCountdownEnd
     * changes the service's state.
     */
    @Override
    public void onComplete(SleepMusicSong song) {
        //播放完成
    }

    @Override
    public void onPlayStatusChanged(boolean playWhenReady) {
        //播放状态发生变化
    }

    @Override
    public void onCountdownChange(long second) {
        //倒计时剩余时间更新
    }

    @Override
    public void onCountdownSwitch(long countdownSwitch) {
        //倒计时切换
    }

    @Override
    public void onSwitchMusic(SleepMusicSong song, int furtherIndex) {
        //切歌
    }


    @Override
    public void onSwitchNext(SleepMusicSong song, int currentIndex) {
        //下一首

    }

    @Override
    public void onSwitchPrevious(SleepMusicSong song, int currentIndex) {
        //上一首
    }


    /**
     * EventBus calls this on the main thread for each AlarmMusicEvent posted; it pauses through
     * the same delegate path clients use.
     */
    public void onEventMainThread(AlarmMusicEvent event) {
        this.pause();
    }

    @Override
    public void onDestroy() {
        // Leaving the bus first means a late AlarmMusicEvent cannot call pause after the player
        // below has been released.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        Helper.showLog(TAG, "onDestroy");
        // Callbacks are dropped before the player is released, and both steps follow
        // super.onDestroy.
        removeAllCallback();
        releasePlayer();
    }
}
