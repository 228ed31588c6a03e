/*
 * Mutes or unmutes the music stream and requests or abandons audio focus in one call. On API 26
 * and above it uses an AudioFocusRequest, and below that the older listener-based calls. A static
 * flag remembers the last isRequest value, so repeated calls with the same value do nothing.
 */
package com.veldatia.one.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.veldatia.one.MyApplication;

public class DeviceUtilsV2 {
    private static boolean isMute;

    public static void setMuteEnabled(boolean muteEnabled, boolean isRequest,
                                      AudioManager.OnAudioFocusChangeListener listener) {
        // A null listener returns before the flag changes.
        if (listener == null) {
            return;
        }

        // The check compares isRequest, not muteEnabled. A second call with isRequest true returns
        // early even if it asks for a different mute state.
        if (isMute == isRequest) {
            return;
        }

        // The flag is updated before the service lookup, so it changes even if no AudioManager is
        // returned.
        isMute = isRequest;

        AudioManager audioManager = (AudioManager) MyApplication.getContext().getSystemService
                (Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }

        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muteEnabled);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Asks for transient focus for media playback and accepts a delayed grant; changes are
            // reported to the caller's listener.
            AudioFocusRequest request = new AudioFocusRequest.Builder(
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(new AudioAttributes
                    .Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
                    .setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(listener)
                    .build();
            if (isRequest) {
                audioManager.requestAudioFocus(request);
            } else {
                audioManager.abandonAudioFocusRequest(request);
            }
        } else {
            // Below API 26, focus is requested or abandoned with the caller's listener.
            if (isRequest) {
                // Here full AUDIOFOCUS_GAIN is requested, whereas the API 26 path asks for
                // transient gain.
                audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            } else {
                audioManager.abandonAudioFocus(listener);
            }
        }
    }
}
