package com.veldatia.one.widgets.loadmoreui;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Load-more footer of LoadMoreRcvAdapterWrapper2: the same spinner and text states as DefLoadUI.
 */
public class DefLoadUI2 extends DefLoadUI {

    public DefLoadUI2(@NonNull Context context) {
        super(context);
    }
}
