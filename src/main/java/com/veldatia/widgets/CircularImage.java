/*
 * A round image with CircleImageView's drawing. It adds only the code and layout constructors.
 */
package com.veldatia.widgets;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The older screens' round image (avatars, thumbnails).
 */
public class CircularImage extends CircleImageView {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
