package com.veldatia.one.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts plain text on the clipboard.
 */
public class ClipboardUtils {

    private ClipboardUtils() {
        throw new AssertionError();
    }

    public static void copyText(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }
}
