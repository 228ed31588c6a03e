/*
 * Swipe-back activity base that hands subclasses the shared ImageLoader singleton as a field.
 */
package com.belnofen.common_library.base;

import android.annotation.SuppressLint;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldatia.one.widgets.swipeback.SwipeBackActivity;

@SuppressLint("Registered")
public class GestureActivity extends SwipeBackActivity {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
}
