/*
 * Holds a sleep-music playlist, the selected track index and a countdown kept in the shared header
 * object. Callers check prepare() before the other methods, because those use header and
 * sleepMusics without null checks. updateReadyPlayMusic wraps the index around the list and copies
 * that song's image URL into header.coverUrl. The countdown is loaded from SleepPreference by
 * resetCountdown and is lowered by one on each updateCountdownRemainTime call.
 */
package com.veldatia.one.model.sleep;

import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.datalayer.database.SleepPreference;

import java.util.List;

public class SleepMusic {
    public boolean                 isPlaying;
    public SleepMusicHeader        header;
    public List<SleepMusicSong>    sleepMusics;
    /**
     * Starts at -1, so getReadyPlayMusic fails until updateReadyPlayMusic has set a valid index.
     */
    public int                     startIndex    = -1;

    public boolean prepare() {
        return header != null && sleepMusics != null && sleepMusics.size() != 0;
    }

    /**
     * Wraps only one step past either end: with 5 songs, -1 becomes 4 and 5 becomes 0, but 7 also
     * becomes 0 and -3 becomes 4.
     */
    public void updateReadyPlayMusic(int index) {
        if (index < 0) {
            index = sleepMusics.size() - 1;
        } else if (index > sleepMusics.size() - 1) {
            index = 0;
        }

        startIndex = index;

        header.coverUrl = getReadyPlayMusic().img_url;
    }

    public void updatePlayStatus(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public SleepMusicSong getReadyPlayMusic() {
        return sleepMusics.get(startIndex);
    }

    public String getReadyPlayMusicJson() {
        return FastJsonUtils.toJson(getReadyPlayMusic());
    }

    public void updateCountdownRemainTime() {
        header.countDownRemainingTime--;
    }

    public long getCountdownRemainTime() {
        return header.countDownRemainingTime;
    }

    public long getCountdownTotalTime() {
        return header.countDownTotalTime;
    }

    public void resetCountdown() {
        header.countDownRemainingTime =
                header.countDownTotalTime = SleepPreference.getInstance().getSleepMusicCountdownTime();
    }

    /**
     * Cycles the stored time 1200 to 2400 to 3600 and back to 1200; any other stored value
     * restarts at 1200, then both header times take the new value.
     */
    public void switchCountdown() {
        long oldTime = SleepPreference.getInstance().getSleepMusicCountdownTime();
        long newTime;
        if (oldTime == 1200) {
            newTime = 2400;
        } else if (oldTime == 2400) {
            newTime = 3600;
        } else {
            newTime = 1200;
        }

        SleepPreference.getInstance().setSleepMusicCountdownTime(newTime);
        resetCountdown();
    }
}
