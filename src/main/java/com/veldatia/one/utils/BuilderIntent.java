package com.veldatia.one.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Chained start of a screen: new BuilderIntent(context, Screen.class).putExtra(..).startActivity().
 */
public class BuilderIntent {

    private final Context mContext;
    private final Intent mIntent;

    public BuilderIntent(Context context, Class<?> cls) {
        mContext = context;
        mIntent = new Intent(context, cls);
    }

    public BuilderIntent putExtra(String name, String value) {
        mIntent.putExtra(name, value);
        return this;
    }

    public BuilderIntent putExtra(String name, int value) {
        mIntent.putExtra(name, value);
        return this;
    }

    /**
     * From a context that is not an activity the screen starts in a new task.
     */
    public void startActivity() {
        if (!(mContext instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(mIntent);
    }
}
