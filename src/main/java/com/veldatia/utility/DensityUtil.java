package com.veldatia.utility;

import android.content.Context;

/**
 * dp to pixels for the older screens.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
