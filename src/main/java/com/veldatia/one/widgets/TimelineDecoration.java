/*
 * Draws a vertical timeline in a left gutter beside RecyclerView items: one dot per item at a
 * fixed distance below the item's top edge, joined by line segments running through each item's
 * height. A nested Builder gathers colours, radii, optional drawables, margins and the position
 * range, and the private constructor copies them and works out the gutter's dot width once.
 * getItemOffsets reserves that gutter on every item, and onDraw recomputes the axis x coordinate
 * before drawTimeline walks the visible children. The item at activePosition gets the active
 * colour, radius or drawable instead of the ordinary ones.
 */
package com.veldatia.one.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.core.widgets.recycleview.LayoutManagerUtil;

public class TimelineDecoration extends RecyclerView.ItemDecoration {

    /**
     * Shared by dots and lines; its colour is reset before each dot and each set of segments, and
     * its stroke width on every draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @ColorInt
    private int activeDotColor;
    private float activeDotRadius;
    /**
     * Adapter position that gets the active dot; if it lies outside the drawn range, no item shows
     * the active style.
     */
    private int activePosition;

    @ColorInt
    private int dotColor;
    private float dotRadius;
    /**
     * Vertical offset from an item's top, including its top margin, to the dot centre.
     */
    private float dotTopDistance;

    @ColorInt
    private int lineColor;
    private int lineWidth;

    /**
     * First adapter position that is drawn.
     */
    private int startPosition;
    /**
     * Number of trailing items left undrawn, so with 10 items and a value of 2 the last drawn
     * position is 7.
     */
    private int offEndPosition;

    private float dotMarginLeft;
    private float dotMarginRight;
    /**
     * Together with dotMarginBottom, the gap left between the dot and the line segments above and
     * below it.
     */
    private float dotMarginTop;
    private float dotMarginBottom;

    /**
     * x coordinate of the timeline axis, recomputed in each onDraw from the parent's left padding.
     */
    private float baseLineX;

    /**
     * Widest dot diameter, fixed at construction; it sizes the left gutter and centres the axis in
     * it.
     */
    private float itemMaxDrawWidth;

    private Drawable activeDotDrawable;
    private Drawable dotDrawable;

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        paint.setStrokeWidth(lineWidth);
        // Centres the axis in the gutter: with zero padding, dotMarginLeft 30 and the default
        // radii 20 and 10, itemMaxDrawWidth is 40 and the axis sits at x = 50.
        baseLineX = parent.getPaddingLeft() + dotMarginLeft + itemMaxDrawWidth / 2;
        drawTimeline(c, parent);
    }

    /**
     * Takes the larger half-width of the active and ordinary dot, using half the drawable's
     * intrinsic width when a drawable is set and the radius otherwise, and doubles it; with the
     * default radii 20 and 10 it returns 40. The halving is integer division, so a 41-pixel
     * drawable counts as 20.
     */
    private float getItemMaxDrawWidth() {
        float itemMaxDrawWidth = 0;
        //球最大的直径
        itemMaxDrawWidth = activeDotRadius;
        if (activeDotDrawable != null) {
            itemMaxDrawWidth = activeDotDrawable.getIntrinsicWidth() / 2;
        }
        float dotSize = dotRadius;
        if (dotDrawable != null) {
            dotSize = dotDrawable.getIntrinsicWidth() / 2;
        }
        itemMaxDrawWidth = Math.max(itemMaxDrawWidth, dotSize);
        return itemMaxDrawWidth * 2;
    }

    /**
     * Same calculation as getItemMaxDrawWidth, but on the drawables' intrinsic heights.
     */
    private float getItemMaxDrawHeight() {
        float itemMaxDrawWidth = 0;
        //球最大的直径
        itemMaxDrawWidth = activeDotRadius;
        if (activeDotDrawable != null) {
            itemMaxDrawWidth = activeDotDrawable.getIntrinsicHeight() / 2;
        }
        float dotSize = dotRadius;
        if (dotDrawable != null) {
            dotSize = dotDrawable.getIntrinsicHeight() / 2;
        }
        itemMaxDrawWidth = Math.max(itemMaxDrawWidth, dotSize);
        return itemMaxDrawWidth * 2;
    }

    /**
     * Maps each child index to an adapter position by adding the first visible position, so it
     * relies on the children being laid out in adapter order from that position.
     */
    private void drawTimeline(Canvas canvas, RecyclerView parent) {
        int childCount = parent.getChildCount();
        int firstVisiblePosition = LayoutManagerUtil.getFirstVisibleItemPosition(parent.getLayoutManager());
        // Last adapter position drawn; a child whose position falls before startPosition or after
        // this one gets no dot and no line.
        int offEnd = parent.getLayoutManager().getItemCount() - 1 - offEndPosition;
        for (int i = 0; i < childCount; i++) {

            int adapterPosition = i + firstVisiblePosition;
            if (adapterPosition < startPosition || adapterPosition > offEnd) {
                continue;
            }

            int dotColor = this.dotColor;
            Drawable dotDrawable = this.dotDrawable;
            float dotRadius = this.dotRadius;

            View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bounds include the item's margins so that consecutive segments meet across the
            // gap between items.
            float top = child.getTop() - lp.topMargin;
            float bottom = child.getBottom() + lp.bottomMargin;

            // The active item swaps in the active colour, drawable and radius; working on local
            // copies leaves the fields untouched for later items.
            if (adapterPosition == activePosition) {
                dotColor = activeDotColor;
                dotDrawable = activeDotDrawable;
                dotRadius = activeDotRadius;
            }

            paint.setColor(dotColor);
            // A drawable takes precedence over the painted circle; it is centred on the axis at
            // dotTopDistance below the item's top, at its intrinsic size.
            if (dotDrawable != null) {
                dotDrawable.setBounds((int) (baseLineX - dotDrawable.getIntrinsicWidth() / 2),
                        (int) (dotTopDistance + top - dotDrawable.getIntrinsicHeight() / 2),
                        (int) (baseLineX + dotDrawable.getIntrinsicWidth() / 2),
                        (int) (dotTopDistance + top + dotDrawable.getIntrinsicHeight() / 2));
                dotDrawable.draw(canvas);
            } else {
                canvas.drawCircle(baseLineX, dotTopDistance + top, dotRadius, paint);
            }

            paint.setColor(lineColor);
            // The first drawn item gets only the segment below its dot, the last drawn item only
            // the segment above, and every other item both; if startPosition equals the last drawn
            // position, only the lower segment is drawn.
            if (adapterPosition == startPosition) {
                //绘制第一个球到主球直径底部的线
                //判断主球大小
                if (activePosition == startPosition) {
                    dotRadius = activeDotRadius;
                    dotDrawable = activeDotDrawable;
                }
                // With a drawable, the gap is measured from half its intrinsic height rather than
                // from the radius.
                if (dotDrawable != null) {
                    dotRadius = dotDrawable.getIntrinsicHeight() / 2;
                }
                canvas.drawLine(baseLineX, top + dotTopDistance + dotRadius + dotMarginBottom,
                        baseLineX, bottom, paint);
            } else if (adapterPosition == offEnd) {
                //绘制最后一个球顶部到球的距离线
                if (activePosition == offEnd) {
                    dotRadius = activeDotRadius;
                    dotDrawable = activeDotDrawable;
                }
                if (dotDrawable != null) {
                    dotRadius = dotDrawable.getIntrinsicHeight() / 2;
                }
                canvas.drawLine(baseLineX, top, baseLineX,
                        dotTopDistance + top - dotRadius - dotMarginTop, paint);
            } else {
                //其余绘制两条线
                //绘制起点到球底部的线
                if (activePosition == adapterPosition) {
                    dotRadius = activeDotRadius;
                    dotDrawable = activeDotDrawable;
                }
                if (dotDrawable != null) {
                    dotRadius = dotDrawable.getIntrinsicHeight() / 2;
                }
                canvas.drawLine(baseLineX, top, baseLineX,
                        dotTopDistance + top - dotRadius - dotMarginTop, paint);
                //绘制球底部到终点的线
                canvas.drawLine(baseLineX, top + dotTopDistance + dotMarginBottom + dotRadius,
                        baseLineX, bottom, paint);
            }
        }
    }

    /**
     * Sets only a left inset equal to both dot margins plus the widest dot, for example 30 + 40 +
     * 30 = 100 with the defaults, and it does so for every item, including items outside the drawn
     * range.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        //空出球最大的宽度
        outRect.set((int) (dotMarginLeft + itemMaxDrawWidth + dotMarginRight), 0, 0, 0);
    }

    /**
     * Defaults: a green active dot of radius 20 at position 0, grey dots of radius 10, grey
     * 2-pixel lines, dots 50 below each item's top, margins of 30 on each side, and the whole list
     * drawn.
     */
    public static class Builder {
        private int activePosition = 0;
        private int activeDotColor = Color.GREEN;
        private float activeDotRadius = 20f;
        private Drawable activeDotDrawable;
        private int dotColor = Color.LTGRAY;
        private float dotRadius = 10f;
        private Drawable dotDrawable;
        private float dotTopDistance = 50f;
        private int lineColor = Color.LTGRAY;
        private int lineWidth = 2;
        private int startPosition = 0;
        private int offEndPosition = 0;
        private float dotMarginLeft = 30f;
        private float dotMarginRight = 30f;
        private float dotMarginTop = 0f;
        private float dotMarginBottom = 0f;

        public Builder activePosition(int activePosition) {
            this.activePosition = activePosition;
            return this;
        }

        public Builder activeDotColor(@ColorInt int activeDotColor) {
            this.activeDotColor = activeDotColor;
            return this;
        }

        public Builder activeDotRadius(float activeDotRadius) {
            this.activeDotRadius = activeDotRadius;
            return this;
        }

        public Builder activeDotDrawable(Drawable draw) {
            this.activeDotDrawable = draw;
            return this;
        }

        public Builder dotColor(@ColorInt int dotColor) {
            this.dotColor = dotColor;
            return this;
        }

        public Builder dotRadius(float dotRadius) {
            this.dotRadius = dotRadius;
            return this;
        }

        public Builder dotDrawable(Drawable draw) {
            this.dotDrawable = draw;
            return this;
        }

        public Builder dotTopDistance(float dotTopDistance) {
            this.dotTopDistance = dotTopDistance;
            return this;
        }

        public Builder lineColor(@ColorInt int lineColor) {
            this.lineColor = lineColor;
            return this;
        }

        public Builder lineWidth(int lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public Builder startPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public Builder offEndPosition(int offEndPosition) {
            this.offEndPosition = offEndPosition;
            return this;
        }

        /**
         * The margin setters take ints and store them as floats.
         */
        public Builder dotMarginLeft(int dotMarginLeft) {
            this.dotMarginLeft = dotMarginLeft;
            return this;
        }

        public Builder dotMarginTop(int dotMarginTop) {
            this.dotMarginTop = dotMarginTop;
            return this;
        }

        public Builder dotMarginRight(int dotMarginRight) {
            this.dotMarginRight = dotMarginRight;
            return this;
        }

        public Builder dotMarginBottom(int dotMarginBottom) {
            this.dotMarginBottom = dotMarginBottom;
            return this;
        }

        public TimelineDecoration create() {
            return new TimelineDecoration(this);
        }
    }

    /**
     * itemMaxDrawWidth is computed last because it reads the radii and drawables copied above; no
     * method here changes the settings afterwards.
     */
    private TimelineDecoration(Builder builder) {
        this.activePosition = builder.activePosition;
        this.activeDotColor = builder.activeDotColor;
        this.activeDotRadius = builder.activeDotRadius;
        this.activeDotDrawable = builder.activeDotDrawable;

        this.dotColor = builder.dotColor;
        this.dotRadius = builder.dotRadius;
        this.dotDrawable = builder.dotDrawable;
        this.dotTopDistance = builder.dotTopDistance;

        this.lineColor = builder.lineColor;
        this.lineWidth = builder.lineWidth;
        this.startPosition = builder.startPosition;
        this.offEndPosition = builder.offEndPosition;
        this.dotMarginLeft = builder.dotMarginLeft;
        this.dotMarginRight = builder.dotMarginRight;
        this.dotMarginTop = builder.dotMarginTop;
        this.dotMarginBottom = builder.dotMarginBottom;

        this.itemMaxDrawWidth = getItemMaxDrawWidth();
    }
}
