// Stand-in for NewbieGuide (com.app.hubert.guide), not on Maven Central: a highlighted view, its shape, and what its options add around it.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.core.Controller;

public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final int round;
    private final int padding;
    private final HighlightOptions options;

    HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    /** The highlighted view's bounds in the overlay's coordinates, grown by the padding. */
    public RectF getRectF(View overlay) {
        int[] at = new int[2];
        int[] base = new int[2];
        view.getLocationInWindow(at);
        overlay.getLocationInWindow(base);
        float left = at[0] - base[0];
        float top = at[1] - base[1];
        return new RectF(left - padding, top - padding, left + view.getWidth() + padding,
                top + view.getHeight() + padding);
    }

    /** Puts the click target and the relative guide's layout on the overlay. */
    public void attach(ViewGroup overlay, Controller controller) {
        if (options == null) {
            return;
        }
        if (options.onClickListener != null) {
            View target = new View(overlay.getContext());
            RectF r = getRectF(overlay);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams((int) r.width(), (int) r.height());
            lp.leftMargin = (int) r.left;
            lp.topMargin = (int) r.top;
            target.setOnClickListener(options.onClickListener);
            overlay.addView(target, new android.widget.FrameLayout.LayoutParams(lp));
        }
        if (options.relativeGuide != null) {
            options.relativeGuide.attach(overlay, getRectF(overlay), view, controller);
        }
    }
}
