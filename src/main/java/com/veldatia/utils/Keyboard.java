package com.veldatia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.veldatia.core.util.KeyBoardUtils;

/**
 * The older screens' soft keyboard calls, through core's KeyBoardUtils.
 */
public class Keyboard {

    /**
     * Hides the keyboard of the activity given (nothing for another context).
     */
    public static void closeAll(Context context) {
        if (context instanceof Activity) {
            KeyBoardUtils.hideSoftInput((Activity) context);
        }
    }

    public static void close(Context context, View view) {
        KeyBoardUtils.hideSoftInput(view);
    }

    public static void open(Context context, View view) {
        KeyBoardUtils.showSoftInput(view);
    }
}
