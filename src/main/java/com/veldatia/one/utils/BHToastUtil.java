/*
 * Shows short messages as toasts near the top of the screen, and skips a message that repeats the
 * last one within the debounce window. The plain and custom-layout entry points share the last
 * text and time. They also share a notification-enabled result, which is looked up once and then
 * cached. That result, or a matching device manufacturer, selects the platform Toast; otherwise
 * the custom toast class is used. All display work is posted through MyApplication.runOnUiThread.
 */
package com.veldatia.one.utils;

import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.TextUtil;
import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.widgets.BooheeToast;

public class BHToastUtil {

    private static long mLastShowTime = 0L;

    private static String mLastMsgString = "";

    private static final long TIME_DEBOUNCE = 4000L;

    private static final String MANUFACTURER_MIUI = "Xiaomi";

    private static final int TAG_IS_NOTIFICATION_ENABLED = 1;
    private static final int TAG_IS_NOTIFICATION_DISABLED = 0;
    /**
     * -1 means not yet checked; the first display stores 1 or 0, and later calls reuse it without
     * reading the setting again.
     */
    private static int isNotificationEnabled = -1;


    public static void show(CharSequence msg) {
        // Null or empty text is dropped here; the String argument then resolves to the private
        // show(String) overload, not back to this method.
        if (!TextUtils.isEmpty(msg)) {
            String msgString = msg.toString();
            show(msgString);
        }
    }

    public static void show(@StringRes int resMsgId) {
        String msgString = MyApplication.getContext().getResources().getString(resMsgId);
        if (!TextUtil.isEmpty(msgString)) {
            show(msgString);
        }
    }

    /**
     * 4 秒內, 保證 TOast 無重複、間隔
     */
    private static void show(String msg) {
        long curTime = System.currentTimeMillis();
        // A different message always shows. The same message shows again only after 4000 ms:
        // "Saved" at 0 ms is shown, at 3000 ms it is skipped, and at 4000 ms it is shown because
        // the test is >=.
        if (!msg.equals(mLastMsgString) || curTime >= mLastShowTime + TIME_DEBOUNCE) {
            // A skipped message does not move the window, so repeats are measured from the last
            // message actually shown.
            mLastShowTime = curTime;
            mLastMsgString = msg;
            if (isNotificationEnabled == -1) {
                isNotificationEnabled =
                        AppUtils.isNotificationEnabled(MyApplication.getContext()) ?
                                TAG_IS_NOTIFICATION_ENABLED : TAG_IS_NOTIFICATION_DISABLED;
            }
            //使用 普通Toast
            if (isNotificationEnabled == TAG_IS_NOTIFICATION_ENABLED || MANUFACTURER_MIUI.equals
                    (Build.MANUFACTURER)) {
                MyApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast
                                .makeText(MyApplication.getContext(), msg, Toast.LENGTH_LONG);
                        // The y offset of 400 is in pixels below the top edge; showTopMsg uses
                        // 200.
                        toast.setGravity(Gravity.TOP, 0, 400);
                        toast.show();
                    }
                });
            } else {
                MyApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BooheeToast toast = BooheeToast
                                .makeText(MyApplication.getContext(), msg, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP, 0, 400);
                        toast.show();
                    }
                });
            }
        }
    }

    /**
     * 在顶部以自定义布局显示消息
     */
    public static void showTopMsg(String msg) {
        final Context mContext = MyApplication.getContext();
        // The layout is built on the calling thread and only handed to the toast inside the posted
        // Runnable.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_toast, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.message);
        tvMsg.setText("" + msg);
        long curTime = System.currentTimeMillis();
        // This uses the same last-message state as show, so a top message and a plain toast with
        // equal text suppress each other within the window.
        if (!msg.equals(mLastMsgString) || curTime >= mLastShowTime + TIME_DEBOUNCE) {
            mLastShowTime = curTime;
            mLastMsgString = msg;
            if (isNotificationEnabled == -1) {
                isNotificationEnabled =
                        AppUtils.isNotificationEnabled(MyApplication.getContext()) ?
                                TAG_IS_NOTIFICATION_ENABLED : TAG_IS_NOTIFICATION_DISABLED;
            }
            //使用 普通Toast
            if (isNotificationEnabled == TAG_IS_NOTIFICATION_ENABLED || MANUFACTURER_MIUI.equals
                    (Build.MANUFACTURER)) {
                MyApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = new Toast(mContext);
                        toast.setView(view);
                        toast.setGravity(Gravity.TOP, 0, 200);
                        toast.show();
                    }
                });
            } else {
                MyApplication.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BooheeToast toast = new BooheeToast(mContext);
                        toast.setView(view);
                        toast.setGravity(Gravity.TOP, 0, 200);
                        toast.show();
                    }
                });
            }
        }
    }
}
