/*
 * Wraps the system vibrator for one-shot and patterned vibration and for cancelling vibration.
 * Each call looks up the vibrator service from the given context. Any exception thrown during the
 * lookup or the call is caught and printed, so callers never see a failure.
 */
package com.veldatia.core.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Vibrator;

public class VibrateUtils {

    public static void vibrate(Context context, long milliseconds) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // From API 21 the one-shot vibration carries audio attributes that mark it as alarm
            // usage with sonification content; older devices use the plain duration overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vibrator.vibrate(milliseconds, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build());
            } else {
                vibrator.vibrate(milliseconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context Context
     * @param pattern 自定义震动模式
     *                数组中数字的含义依次是 [静止时长，震动时长，静止时长，震动时长。。。]
     *                时长的单位是毫秒
     * @param repeat  从 pattern 的哪个下标开始重复，-1 表示不重复
     */
    public static void vibrate(Context context, long[] pattern, int repeat) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Only the pattern and cancel methods check hasVibrator first; the one-shot method
            // calls vibrate directly.
            if (vibrator.hasVibrator()) {
                // A repeat index other than -1 keeps the pattern looping from that index until
                // cancel is called.
                vibrator.vibrate(pattern, repeat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void virateCancle(Context context) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
