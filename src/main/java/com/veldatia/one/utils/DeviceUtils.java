/*
 * Mutes or unmutes the music stream through the system AudioManager and keeps a static flag
 * holding the last requested state. Muting also requests audio focus with a listener that does
 * nothing, and unmuting abandons focus for that same listener instance.
 */
package com.veldatia.one.utils;

import android.content.Context;
import android.media.AudioManager;

import com.veldatia.one.MyApplication;

public class DeviceUtils {

    /**
     * Holds the last value passed to setMuteEnabled; being public and static, any code can read or
     * overwrite it.
     */
    public static boolean isMute = false;

    private static final AudioManager.OnAudioFocusChangeListener focusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {

                }
            };

    public static void setMuteEnabled(boolean enabled) {
        // A repeated mute call returns early, so focus is requested once per mute; repeated unmute
        // calls still run every step.
        if (isMute && enabled) {
            return;
        }
        isMute = enabled;

        AudioManager audioManager = (AudioManager) MyApplication.getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, enabled);
        // Audio focus is requested on mute and abandoned on unmute, and focus changes are ignored.
        if (enabled) {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            // Abandoning matches on the listener object, so this must be the same instance passed
            // to requestAudioFocus.
            audioManager.abandonAudioFocus(focusListener);
        }
    }

}
