/*
 * A RecyclerView subclass with no behaviour of its own; each constructor passes its arguments to
 * the matching RecyclerView constructor.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class OneRecycleView extends RecyclerView {

    public OneRecycleView(Context context) {
        super(context);
    }

    public OneRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OneRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
