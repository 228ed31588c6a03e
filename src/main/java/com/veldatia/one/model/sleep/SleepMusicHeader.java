/*
 * Cover URL and countdown times, which SleepMusic reads and changes in place.
 */
package com.veldatia.one.model.sleep;

public class SleepMusicHeader {
    public String coverUrl;
    public long   countDownTotalTime;
    public long   countDownRemainingTime;
}
