/*
 * An image view with rounded corners; both constructors end in the one that sets the radius.
 */
package com.veldatia.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The older screens' image with rounded corners (avatars).
 */
public class RoundedCornersImage extends RoundedImageView {

    public RoundedCornersImage(Context context) {
        this(context, null);
    }

    public RoundedCornersImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 5dp radius, for example 15px at density 3.
        setCornerRadius(5 * getResources().getDisplayMetrics().density);
    }
}
