// Stand-in for PlayerBase's SuperContainer: the frame that holds the render area and the covers' views.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class SuperContainer extends FrameLayout {

    private boolean gestureEnable = true;

    public SuperContainer(Context context) {
        super(context);
    }

    public void setGestureEnable(boolean enable) {
        gestureEnable = enable;
    }
}
