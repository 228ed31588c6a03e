package com.veldatia.one.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list the app's list screens lay out (blv_content); callers use it as a ListView.
 */
public class BooheeListView extends ListView {

    public BooheeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
