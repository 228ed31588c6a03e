/*
 * Extends the guide library's RelativeGuide so that calling code can act on the guide layout once
 * it is inflated: after the base class handles the view, it is passed to a listener set through
 * the chaining setter.
 */
package com.veldatia.one.widgets;

import android.view.View;

import com.app.hubert.guide.model.RelativeGuide;

public class NewbieRelativeGuide extends RelativeGuide {

    private OnLayoutInflatedListener onLayoutInflatedListener;

    public NewbieRelativeGuide(int layout, int gravity, int padding) {
        super(layout, gravity, padding);
    }

    @Override
    protected void onLayoutInflated(View view) {
        super.onLayoutInflated(view);
        // Skipped when no listener is set or the view is null.
        if (null != onLayoutInflatedListener && null != view) {
            onLayoutInflatedListener.onLayoutInflated(view);
        }
    }

    public NewbieRelativeGuide setOnLayoutInflatedListener(OnLayoutInflatedListener
                                                                   onLayoutInflatedListener) {
        this.onLayoutInflatedListener = onLayoutInflatedListener;
        return this;
    }

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(View view);
    }
}
