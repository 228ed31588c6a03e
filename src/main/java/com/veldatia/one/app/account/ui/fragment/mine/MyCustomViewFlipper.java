/*
 * ViewFlipper whose window-visibility hook can be triggered from outside.
 * setOnWindowVisibilityChanged passes the given value straight to the protected
 * onWindowVisibilityChanged.
 */
package com.veldatia.one.app.account.ui.fragment.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class MyCustomViewFlipper extends ViewFlipper {

    public MyCustomViewFlipper(Context context) {
        super(context);
    }

    public MyCustomViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets a holder simulate a window visibility change, which ViewFlipper uses to decide whether
     * automatic flipping runs.
     */
    public void setOnWindowVisibilityChanged(int visibility) {
        this.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
}
