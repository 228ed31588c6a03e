/*
 * Shows short toast messages from any thread by posting to the application handler, and drops a
 * repeat of the same text shown less than four seconds earlier. Both show paths share the last
 * message and its time. They also share a lazily cached notification-permission flag that picks
 * how the toast is drawn: the ToastCompat wrapper when notifications are on, on Xiaomi devices, or
 * on API 23+, and otherwise a BooheeToast near the top. showTopMsg does the same with a custom
 * inflated layout placed at the top of the screen.
 */
package com.veldatia.core.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.veldatia.core.R;
import com.veldatia.core.app.AppBuild;
import com.veldatia.core.widgets.BooheeToast;
import com.veldatia.core.widgets.ToastCompat;

/**
 * 防抖动
 * 当四秒内弹出多个内容一致的 Toast 时，只会弹出最早的 Toast
 */
public class BHToastUtil {
    /**
     * -1 means not yet checked; it is set once from AppUtils.isNotificationEnabled on the first
     * show and never reset here, so a later permission change is not seen while the process lives.
     */
    private static       int           isNotificationEnabled = -1;
    private static final int           TAG_IS_NOTIFICATION_ENABLED  = 1, TAG_IS_NOTIFICATION_DISABLED = 0;
    /**
     * Created lazily on the first showToast call and reused for every later toast.
     */
    private static ToastCompat mToastCompat          = null;
    private final static String MANUFACTURER_MIUI = "Xiaomi";
    /**
     * Debounce window in milliseconds: 4 * 1000 = 4000.
     */
    private static final long TIME_DEBOUNCE = 4 * 1000L;
    /**
     * Shared with mLastMsgString by show and showTopMsg, so the same text sent through either path
     * within the window is dropped.
     */
    private static long       mLastShowTime;
    private static String mLastMsgString = "";

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        show(text.toString());
    }

    public static void show(@StringRes int resID) {
        String text = AppBuild.getApplication().getResources().getString(resID);
        if (TextUtil.isEmpty(text)) {
            return;
        }
        show(text);
    }

    /**
     * Example: "Saved" shown at t=10000 ms; another "Saved" at t=12000 is dropped because 12000 <
     * 10000 + 4000, while one at 14000, or a different text at 12000, is shown and becomes the new
     * reference.
     */
    private static void show(final String msg) {
        long curTime = System.currentTimeMillis();
        if (msg.equals(mLastMsgString)) {
            if (curTime < mLastShowTime + TIME_DEBOUNCE) {
                return;
            }
        }
        // Reached only when the message is not dropped, so a dropped repeat never extends the
        // window; the window runs from the last toast actually posted.
        mLastShowTime = curTime;
        mLastMsgString = msg;
        if (isNotificationEnabled == -1) {
            boolean isEnabled = AppUtils.isNotificationEnabled(AppBuild.getApplication());
            isNotificationEnabled = isEnabled ? TAG_IS_NOTIFICATION_ENABLED : TAG_IS_NOTIFICATION_DISABLED;
        }
        if (isNotificationEnabled == TAG_IS_NOTIFICATION_ENABLED) {
            //通知权限打开
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(msg);
                }
            });
        } else {
            //通知权限被关闭
            if (MANUFACTURER_MIUI.equals(Build.MANUFACTURER)) {
                //小米手机
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(msg);
                    }
                });
            } else {
                //其它手机若是23以下使用BooheeToast在屏幕上方弹出
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This check runs inside the posted runnable; on API 23+ ToastCompat is
                        // used even with notifications off, and below that a BooheeToast is placed
                        // 400 px below the top.
                        if (Build.VERSION.SDK_INT >= 23) {
                            showToast(msg);
                        } else {
                            try {
                                BooheeToast toast = BooheeToast.makeText(AppBuild.getApplication(),
                                        msg, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP, 0, 400);
                                toast.show();
                            } catch (WindowManager.BadTokenException e) {
                                //窗口 token 已失效，忽略
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs from the runnables posted through runOnUiThread; skips empty text and reuses the single
     * ToastCompat instance.
     */
    private static void showToast(String msg) {
        try {
            if (TextUtils.isEmpty(msg))
                return;
            if (mToastCompat == null) {
                mToastCompat = new ToastCompat();
            }
            mToastCompat.showToast(AppBuild.getApplication(), msg, Toast.LENGTH_SHORT);
        } catch (WindowManager.BadTokenException e) {
            //窗口 token 已失效，忽略
        }
    }

    /**
     * Posts action to the application's handler; when the application or its handler is null the
     * action is silently dropped, with no toast and no error.
     */
    public static void runOnUiThread(Runnable action) {
        if (AppBuild.getApplication() != null) {
            Handler h = AppBuild.getApplicationHandler();
            if (h != null) {
                h.post(action);
            }
        }
    }

    /**
     * Unlike show, the layout is inflated and the text set on the calling thread before the
     * debounce check. On API 23+ it goes straight to showToast, which skips the debounce and
     * leaves the shared last message and time untouched.
     */
    public static void showTopMsg(String msg) {
        final Context context = AppBuild.getApplication();
        if (Build.VERSION.SDK_INT >= 23) {
            showToast(msg);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.core_layout_custom_toast, null);
        final TextView textView = (TextView) view.findViewById(R.id.message);
        textView.setText(msg + "");
        long curTime = System.currentTimeMillis();
        if (msg.equals(mLastMsgString)) {
            if (curTime < mLastShowTime + TIME_DEBOUNCE) {
                return;
            }
        }
        mLastShowTime = curTime;
        mLastMsgString = msg;
        if (isNotificationEnabled == -1) {
            boolean isEnabled = AppUtils.isNotificationEnabled(AppBuild.getApplication());
            isNotificationEnabled = isEnabled ? TAG_IS_NOTIFICATION_ENABLED : TAG_IS_NOTIFICATION_DISABLED;
        }

        // With notifications on, or on Xiaomi, a plain Toast carrying the inflated view is shown
        // 200 px from the top; otherwise a BooheeToast uses the same view and offset.
        if (isNotificationEnabled == TAG_IS_NOTIFICATION_ENABLED) {
            //通知权限打开
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Toast toast = new Toast(context);
                        toast.setView(view);
                        toast.setGravity(Gravity.TOP, 0, 200);
                        toast.show();
                    } catch (WindowManager.BadTokenException e) {
                        //窗口 token 已失效，忽略
                    }

                }
            });
        } else {
            //通知权限关闭
            if (MANUFACTURER_MIUI.equals(Build.MANUFACTURER)) {
                //小米手机
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Toast toast = new Toast(context);
                            toast.setView(view);
                            toast.setGravity(Gravity.TOP, 0, 200);
                            toast.show();
                        } catch (WindowManager.BadTokenException e) {
                            //窗口 token 已失效，忽略
                        }
                    }
                });
            } else {
                //非小米手机使用BooheeToast 在屏幕上方弹出
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        BooheeToast toast = new BooheeToast(context);
                        toast.setView(view);
                        toast.setGravity(Gravity.TOP, 0, 200);
                        toast.show();
                    }
                });
            }
        }
    }
}
