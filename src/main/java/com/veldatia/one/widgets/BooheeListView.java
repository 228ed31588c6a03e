package com.veldatia.one.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list view the older screens declare in their layouts (UploadAdapter takes it to handle its
 * item clicks).
 */
public class BooheeListView extends ListView {

    public BooheeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
