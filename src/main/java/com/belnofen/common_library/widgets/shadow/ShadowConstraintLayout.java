package com.belnofen.common_library.widgets.shadow;

import android.content.Context;
import android.util.AttributeSet;
import android.support.constraint.ConstraintLayout;

/**
 * A card-like ConstraintLayout raised above its background, so the platform draws its shadow.
 */
public class ShadowConstraintLayout extends ConstraintLayout {

    public ShadowConstraintLayout(Context context) {
        this(context, null);
    }

    public ShadowConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setElevation(4 * getResources().getDisplayMetrics().density);
    }
}
