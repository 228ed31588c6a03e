package com.belnofen.common_library.widgets.spannable;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A one-line text that ends in an ellipsis when it does not fit.
 */
public class BHNotLongTextView extends AppCompatTextView {

    public BHNotLongTextView(Context context) {
        this(context, null);
    }

    public BHNotLongTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BHNotLongTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
