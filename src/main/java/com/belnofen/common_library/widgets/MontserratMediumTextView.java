/*
 * Every constructor ends in the three-argument one, and the shorter ones pass the platform
 * textViewStyle so default TextView styling applies. setTypeface runs after super, so the
 * sans-serif-medium family replaces any font family or style given in XML.
 */
package com.belnofen.common_library.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text in the medium weight used for numbers.
 */
public class MontserratMediumTextView extends AppCompatTextView {

    public MontserratMediumTextView(Context context) {
        this(context, null);
    }

    public MontserratMediumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MontserratMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
