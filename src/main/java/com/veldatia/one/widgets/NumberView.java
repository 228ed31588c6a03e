/*
 * Text view whose constructors all chain to the three-argument one, which sets a bold font loaded
 * from the app's assets.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class NumberView extends AppCompatTextView {

    public NumberView(Context context) {
        this(context, null);
    }

    public NumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomTypeface();
    }

    private void setCustomTypeface() {
        // A new Typeface is created from the asset for every instance; if the asset is missing,
        // createFromAsset throws at construction.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Bold.otf");
        setTypeface(typeface);
    }
}
