/*
 * A text view that stays square by measuring its height from the width spec.
 */
package com.veldatia.one.app.tools.dineDiary.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class WidthEqualsHeightButton extends AppCompatTextView {

    public WidthEqualsHeightButton(Context context) {
        super(context);
    }

    public WidthEqualsHeightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidthEqualsHeightButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The height spec passed in is ignored, so a height set in the layout has no effect on the
     * measured size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows the width spec so the view stays square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
