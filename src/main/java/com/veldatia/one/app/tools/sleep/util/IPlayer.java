/*
 * Contract for a playlist music player with a sleep countdown. Callers hand it a SleepMusic list
 * and drive playback by index or by previous and next. They start, pause or switch a timer, and
 * register Callback listeners that hear about song switches, play state and timer progress.
 */
package com.veldatia.one.app.tools.sleep.util;

import com.veldatia.one.model.sleep.SleepMusic;
import com.veldatia.one.model.sleep.SleepMusicSong;

/**
 * 音乐播放器的控制接口
 */

public interface IPlayer {

    void setMusicsData(SleepMusic sleepMusic);

    SleepMusic getMusicsData();

    SleepMusicSong getReadyPlaySong();

    void play();

    void play(int startIndex);

    void previous();

    void next();

    void pause();

    void stop();

    void releasePlayer();

    boolean isPlaying();

    void countdownStart();

    void countdownPause();

    void countdownSwitch();

    void countdownEnd();

    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    void removeAllCallback();

    /**
     * Events a player reports to each registered listener.
     */
    interface Callback {

        void onSwitchPrevious(SleepMusicSong song, int startIndex);

        void onSwitchNext(SleepMusicSong song, int startIndex);

        void onSwitchMusic(SleepMusicSong song, int startIndex);

        void onComplete(SleepMusicSong song);

        void onPlayStatusChanged(boolean isPlaying);

        void onCountdownChange(long remainTime);

        void onCountdownEnd();

        void onCountdownSwitch(long time);

    }
}
