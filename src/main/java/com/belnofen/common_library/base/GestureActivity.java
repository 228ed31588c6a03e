package com.belnofen.common_library.base;

import android.annotation.SuppressLint;

import com.veldatia.one.widgets.swipeback.SwipeBackActivity;

/**
 * Suppresses the lint warning for an activity missing from the manifest.
 */
@SuppressLint("Registered")
public class GestureActivity extends SwipeBackActivity {
}
