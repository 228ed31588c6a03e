// Stand-in for NewbieGuide (com.app.hubert.guide), not on Maven Central: a layout placed on one side of a highlighted view.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.core.Controller;

public class RelativeGuide {

    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
    }

    public int layout;
    public int padding;
    public int gravity;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /** Inflates the layout and places it above, below, left or right of the highlight. */
    void attach(ViewGroup overlay, RectF highlight, View highLightView, Controller controller) {
        View view = LayoutInflater.from(overlay.getContext()).inflate(layout, overlay, false);
        MarginInfo info = new MarginInfo();
        switch (gravity) {
            case Gravity.TOP:
                info.gravity = Gravity.BOTTOM;
                info.bottomMargin = (int) (overlay.getHeight() - highlight.top + padding);
                info.leftMargin = (int) highlight.left;
                break;
            case Gravity.LEFT:
                info.gravity = Gravity.RIGHT;
                info.rightMargin = (int) (overlay.getWidth() - highlight.left + padding);
                info.topMargin = (int) highlight.top;
                break;
            case Gravity.RIGHT:
                info.leftMargin = (int) (highlight.right + padding);
                info.topMargin = (int) highlight.top;
                break;
            default:
                info.topMargin = (int) (highlight.bottom + padding);
                info.leftMargin = (int) highlight.left;
                break;
        }
        offsetMargin(info, overlay, highLightView);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, info.gravity == 0 ? Gravity.TOP | Gravity.LEFT : info.gravity);
        lp.setMargins(info.leftMargin, info.topMargin, info.rightMargin, info.bottomMargin);
        overlay.addView(view, lp);
        onLayoutInflated(view, controller);
    }

    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
    }

    protected void onLayoutInflated(View view, Controller controller) {
        onLayoutInflated(view);
    }

    protected void onLayoutInflated(View view) {
    }
}
