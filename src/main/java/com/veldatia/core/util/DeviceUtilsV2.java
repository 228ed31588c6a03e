/*
 * Mutes or unmutes the music stream and, in the same call, requests or abandons audio focus for a
 * given listener. It uses AudioFocusRequest on API 26+ and the listener-based calls below that. A
 * static flag remembers the last focus value, so repeated calls with the same focus value do
 * nothing. Separate helpers mute without touching focus and read the current music volume.
 */
package com.veldatia.core.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.veldatia.core.app.AppBuild;

/**
 * 设备相关工具类 audio focus
 */
public class DeviceUtilsV2 {

    /**
     * Holds the last focus argument accepted, not the mute state; it starts false, so a first call
     * with focus false returns early.
     */
    private static boolean isMute = false;

    public static void setMuteEnabled(boolean state, boolean focus,
                                             AudioManager.OnAudioFocusChangeListener listener) {
        if (listener == null) {
            return;
        }

        // Example: setMuteEnabled(true, true, l) followed by setMuteEnabled(false, true, l)
        // returns here on the second call, and the stream stays muted.
        if (isMute == focus) {
            return;
        }

        isMute = focus;

        AudioManager audioManager =
                (AudioManager) AppBuild.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, state);

            // audiofocus 8.0 兼容
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Asks for transient gain with media usage and movie content attributes, and
                // allows delayed gain; a new request object with the same listener is built for
                // abandoning as well.
                AudioFocusRequest focusRequest =
                        new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(
                                new AudioAttributes.Builder().setUsage(
                                        AudioAttributes.USAGE_MEDIA)
                                        .setContentType(
                                                AudioAttributes.CONTENT_TYPE_MOVIE)
                                        .build())
                                .setAcceptsDelayedFocusGain(true)
                                .setOnAudioFocusChangeListener(listener)
                                .build();

                if (focus) {
                    audioManager.requestAudioFocus(focusRequest);
                } else {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
            } else {
                // Below API 26 focus is requested or abandoned with the listener passed in. The
                // request asks for permanent gain.
                if (focus) {
                    audioManager.requestAudioFocus(listener,
                            // Use the music stream.
                            AudioManager.STREAM_MUSIC,
                            // Request permanent focus.
                            AudioManager.AUDIOFOCUS_GAIN);
                } else {
                    audioManager.abandonAudioFocus(listener);
                }
            }
        }
    }

    /**
     * Changes only the mute state and touches neither isMute nor audio focus.
     */
    public static void setMuteEnabled(boolean state) {
        AudioManager audioManager =
                (AudioManager) AppBuild.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, state);
        }
    }

    /**
     * Returns the music stream's current volume index, or 0 when no AudioManager is available.
     */
    public static int getVolumn() {
        AudioManager audioManager =
                (AudioManager) AppBuild.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }
}
