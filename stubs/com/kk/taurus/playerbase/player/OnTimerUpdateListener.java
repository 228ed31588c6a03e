// Stand-in for PlayerBase's OnTimerUpdateListener: covers implementing it get the position every second while playing.
package com.kk.taurus.playerbase.player;

public interface OnTimerUpdateListener {
    void onTimerUpdate(int curr, int duration, int bufferPercentage);
}
