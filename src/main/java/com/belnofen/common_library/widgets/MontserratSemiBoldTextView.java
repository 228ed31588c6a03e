/*
 * Every constructor ends in the three-argument one, and the shorter ones pass the platform
 * textViewStyle. Typeface.DEFAULT_BOLD is set after super, so it replaces any font family or text
 * style given in XML.
 */
package com.belnofen.common_library.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text in the semi-bold weight used for numbers.
 */
public class MontserratSemiBoldTextView extends AppCompatTextView {

    public MontserratSemiBoldTextView(Context context) {
        this(context, null);
    }

    public MontserratSemiBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MontserratSemiBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
