package com.veldatia.one.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The weight goal progress as a ring, run the same way as CircleProgressView.
 */
public class WeightHalfCircleProgressView extends CircleProgressView {

    public WeightHalfCircleProgressView(Context context) {
        super(context);
    }

    public WeightHalfCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
