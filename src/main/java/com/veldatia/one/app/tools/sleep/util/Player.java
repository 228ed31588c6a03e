/*
 * Plays the songs of a SleepMusic list through MediaPlayer and runs a sleep countdown that stops
 * playback when it reaches zero. Once a song is prepared and started, a second MediaPlayer is
 * prepared for the same ready song and linked with setNextMediaPlayer. onCompletion swaps it in,
 * so the track repeats without a gap until the user switches. The pause flag and the chained
 * player are shared state that play, previous, next, stop and onCompletion reset or replace. The
 * countdown is a Runnable reposted every second on a main-looper Handler, and every change is
 * broadcast to registered callbacks.
 */
package com.veldatia.one.app.tools.sleep.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.veldatia.core.util.Helper;
import com.veldatia.one.datalayer.database.SleepPreference;
import com.veldatia.one.model.sleep.SleepMusic;
import com.veldatia.one.model.sleep.SleepMusicSong;

import java.util.ArrayList;
import java.util.List;

public class Player implements IPlayer, MediaPlayer.OnCompletionListener {

    private final String           TAG       = "Player";
    private       SleepMusic       mSleepMusic;
    private       MediaPlayer      mPlayer;
    /**
     * Successor prepared for the same song and linked to mPlayer, so playback continues without a
     * gap when mPlayer completes.
     */
    private       MediaPlayer      mNextPlayer;
    /**
     * True only after mNextPlayer has finished preparing and been linked; onCompletion uses it to
     * decide whether to swap players.
     */
    private       boolean          mNextChained = false;
    /**
     * mRunnable is built on the first countdownStart and reused; mHandler runs it on the main
     * looper.
     */
    private       Handler          mHandler;
    private       Runnable         mRunnable;
    /**
     * Lets play() resume the current MediaPlayer instead of reloading the song from its URL.
     */
    private       boolean          isPause   = false;
    private       List<Callback>   callbacks = new ArrayList<>();

    public Player() {
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        // Countdown ticks go to the main looper, so onCountdownChange and onCountdownEnd reach
        // listeners on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setMusicsData(SleepMusic sleepMusic) {
        // Incomplete data is ignored, and any earlier list stays in place.
        if (sleepMusic == null || sleepMusic.sleepMusics == null
                || sleepMusic.header == null) {
            return;
        }
        mSleepMusic = sleepMusic;
    }

    @Override
    public SleepMusic getMusicsData() {
        return mSleepMusic;
    }

    @Override
    public SleepMusicSong getReadyPlaySong() {
        if (mSleepMusic == null) {
            return null;
        }
        return mSleepMusic.getReadyPlayMusic();
    }

    @Override
    public void play() {
        if (mPlayer == null || mSleepMusic == null || !mSleepMusic.prepare()) {
            return;
        }
        // Resume path: the paused MediaPlayer still holds the song, so it continues from where it
        // stopped.
        if (isPause) {
            mPlayer.start();
            Helper.showLog(TAG, "开始播放:" + mSleepMusic.getReadyPlayMusic().name);
            updatePauseStatus(false);
            notifyPlayStatusChanged(true);
        } else {
            // Fresh path: reset drops the old source, the ready song's file_url is set, and
            // preparation runs asynchronously; playback starts in onPrepared.
            try {
                mPlayer.reset();
                mPlayer.setDataSource(mSleepMusic.getReadyPlayMusic().file_url);
                mPlayer.prepareAsync();
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mPlayer != null) {
                            mPlayer.start();
                        }
                        Helper.showLog(TAG, "开始播放:" + mSleepMusic.getReadyPlayMusic().name);
                        notifyPlayStatusChanged(true);
                        // Stores the ready song as JSON in SleepPreference as the most recently
                        // played track.
                        SleepPreference.getInstance().setSleepRecordLateMusic(mSleepMusic.getReadyPlayMusicJson());
                        // The gapless successor is prepared only after the main player has
                        // started.
                        createNextPlayer();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A failed source or prepare leaves the player reset and idle, and no play status
                // change is reported.
                mPlayer.reset();
            }
        }
    }

    /**
     * Replaces any existing successor with a new MediaPlayer for the ready song; it is chained
     * only once its own asynchronous prepare completes.
     */
    private void createNextPlayer() {
        try {
            destroyNextPlay();
            mNextPlayer = new MediaPlayer();
            mNextPlayer.reset();
            mNextPlayer.setDataSource(mSleepMusic.getReadyPlayMusic().file_url);
            mNextPlayer.prepareAsync();
            mNextPlayer.setOnCompletionListener(this);
            mNextPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        if (mPlayer != null) {
                            // mNextPlayer is read when preparation finishes, and mNextChained is
                            // set only if the link call does not throw.
                            mPlayer.setNextMediaPlayer(mNextPlayer);
                            mNextChained = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mNextPlayer.reset();
        }
    }

    /**
     * The chained flag is cleared even when no successor exists, so onCompletion falls back to
     * restarting mPlayer.
     */
    private void destroyNextPlay() {
        mNextChained = false;
        if (mNextPlayer == null) {
            return;
        }
        mNextPlayer.release();
        mNextPlayer = null;
    }

    @Override
    public void play(int startIndex) {
        if (mSleepMusic == null) {
            return;
        }
        // Dropping the successor first stops a chain prepared for the old song from taking over.
        destroyNextPlay();
        // Clearing the flag makes play() load the new song rather than resume the old one.
        updatePauseStatus(false);
        mSleepMusic.updateReadyPlayMusic(startIndex);
        Helper.showLog(TAG, "切换歌曲到:" + mSleepMusic.getReadyPlayMusic().name);
        notifySwitchMusic(mSleepMusic.getReadyPlayMusic(), startIndex);
        play();
    }

    @Override
    public void previous() {
        if (mSleepMusic == null) {
            return;
        }
        destroyNextPlay();
        updatePauseStatus(false);
        // Listeners get the index read back after the update. For example, from index 2 the list
        // is asked for index 1, and onSwitchPrevious gets whatever startIndex the list then holds.
        mSleepMusic.updateReadyPlayMusic(mSleepMusic.startIndex - 1);
        Helper.showLog(TAG, "上一曲:" + mSleepMusic.getReadyPlayMusic().name);
        notifySwitchPrevious(mSleepMusic.getReadyPlayMusic(), mSleepMusic.startIndex);
        play();
    }

    @Override
    public void next() {
        if (mSleepMusic == null) {
            return;
        }
        destroyNextPlay();
        updatePauseStatus(false);
        mSleepMusic.updateReadyPlayMusic(mSleepMusic.startIndex + 1);
        Helper.showLog(TAG, "下一曲:" + mSleepMusic.getReadyPlayMusic().name);
        notifySwitchNext(mSleepMusic.getReadyPlayMusic(), mSleepMusic.startIndex);
        play();
    }

    @Override
    public void pause() {
        if (mPlayer == null) {
            return;
        }
        if (!isPause) {
            Helper.showLog(TAG, "暂停播放");
            mPlayer.pause();
            updatePauseStatus(true);
            notifyPlayStatusChanged(false);
        }
    }

    @Override
    public void stop() {
        if (mPlayer == null) {
            return;
        }
        try {
            Helper.showLog(TAG, "停止播放");
            mPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            destroyNextPlay();
            updatePauseStatus(false);
            notifyPlayStatusChanged(false);
        }
    }

    @Override
    public void releasePlayer() {
        Helper.showLog(TAG, "释放播放器");
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mHandler != null) {
            // Removing queued messages stops the countdown runnable before the handler is dropped.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        destroyNextPlay();
        mRunnable = null;
        // With the list cleared, later play, next, previous and countdown calls return early.
        mSleepMusic = null;
    }

    @Override
    public boolean isPlaying() {
        return (mPlayer != null && mPlayer.isPlaying());
    }

    @Override
    public void countdownStart() {
        if (mHandler == null) {
            return;
        }
        // The tick dereferences mSleepMusic, so a list must be set before the countdown starts.
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    mSleepMusic.updateCountdownRemainTime();
                    Helper.showLog(TAG, "倒计时剩余时间:" + mSleepMusic.getCountdownRemainTime() + "秒");
                    notifyCountdownChange(mSleepMusic.getCountdownRemainTime());
                    // At 0 the loop stops reposting, and countdownEnd clears the queue and stops
                    // playback.
                    if (mSleepMusic.getCountdownRemainTime() == 0) {
                        countdownEnd();
                    } else {
                        mHandler.postDelayed(this, 1000);
                    }
                }
            };
        }
        // countdownPause and countdownSwitch empty the queue, so a later call reposts the same
        // runnable without resetting the list's countdown, unlike countdownEnd.
        if (!mHandler.hasMessages(0)) {
            Helper.showLog(TAG, "开始倒计时");
            mHandler.post(mRunnable);
        }
    }

    @Override
    public void countdownPause() {
        Helper.showLog(TAG, "暂停倒计时");
        countDownWait();
    }

    @Override
    public void countdownSwitch() {
        if (mSleepMusic == null) {
            return;
        }
        // Pending ticks are cleared before switching so the old timer cannot tick afterwards; the
        // new timer restarts only while music is playing.
        countDownWait();
        mSleepMusic.switchCountdown();
        Helper.showLog(TAG, "切换倒计时到:" + mSleepMusic.getCountdownTotalTime() + "秒");
        notifyCountdownSwitch(mSleepMusic.getCountdownTotalTime());
        if (isPlaying()) {
            countdownStart();
        }
    }

    @Override
    public void countdownEnd() {
        if (mSleepMusic == null) {
            return;
        }
        Helper.showLog(TAG, "倒计时结束");
        // Order matters: ticks are cleared and the countdown reset before stop() reports play
        // status false, and only then do listeners get onCountdownEnd.
        countDownWait();
        mSleepMusic.resetCountdown();
        stop();
        notifyCountdownEnd();
    }

    private void countDownWait() {
        if (mHandler == null) {
            return;
        }
        // Removes every queued message and runnable of this handler, which here are only countdown
        // ticks.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void addCallback(Callback callback) {
        if (callback == null || callbacks == null) {
            return;
        }
        // Duplicates are found with contains, so adding the same listener twice has no effect.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(Callback callback) {
        if (callback == null || callbacks == null) {
            return;
        }
        callbacks.remove(callback);
    }

    @Override
    public void removeAllCallback() {
        callbacks.clear();
    }

    private void updatePauseStatus(boolean b) {
        isPause = b;
    }

    public void notifySwitchPrevious(SleepMusicSong song, int startIndex) {
        for (Callback callback : callbacks) {
            callback.onSwitchPrevious(song, startIndex);
        }
    }

    public void notifySwitchNext(SleepMusicSong song, int startIndex) {
        for (Callback callback : callbacks) {
            callback.onSwitchNext(song, startIndex);
        }
    }

    public void notifySwitchMusic(SleepMusicSong song, int startIndex) {
        for (Callback callback : callbacks) {
            callback.onSwitchMusic(song, startIndex);
        }
    }

    public void notifyPlayComplete(SleepMusicSong song) {
        for (Callback callback : callbacks) {
            callback.onComplete(song);
        }
    }

    public void notifyPlayStatusChanged(boolean isPlaying) {
        // mSleepMusic is null until music data has been set.
        if (mSleepMusic != null) {
            mSleepMusic.updatePlayStatus(isPlaying);
        }
        for (Callback callback : callbacks) {
            callback.onPlayStatusChanged(isPlaying);
        }
    }

    public void notifyCountdownChange(long time) {
        for (Callback callback : callbacks) {
            callback.onCountdownChange(time);
        }
    }

    public void notifyCountdownEnd() {
        for (Callback callback : callbacks) {
            callback.onCountdownEnd();
        }
    }

    public void notifyCountdownSwitch(long time) {
        for (Callback callback : callbacks) {
            callback.onCountdownSwitch(time);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Helper.showLog(TAG, "播放完成 切换到下个Player");
        // Releases the finished player and promotes the chained one, then prepares a new one.
        // Without a chained player the finished one starts again from the beginning.
        if (mNextPlayer == null || !mNextChained) {
            destroyNextPlay();
            if (mPlayer != null) {
                mPlayer.start();
            }
            createNextPlayer();
            return;
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
        // The promoted player already has this class as its completion listener from
        // createNextPlayer, so its completion repeats the swap.
        mPlayer = mNextPlayer;
        mNextPlayer = null;
        createNextPlayer();
    }
}
