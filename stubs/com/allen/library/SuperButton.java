// Stand-in for SuperButton (com.allen.library, a fork), not on Maven Central: a TextView whose background is a shape of the set colours, stroke, corners and gradient.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SuperButton extends TextView {

    private int solidColor = 0x20000000;
    private int strokeColor;
    private int strokeWidth;
    private float cornersRadius;
    private int gradientStartColor = -1;
    private int gradientEndColor = -1;
    private int gradientAngle;
    private int sizeWidth;
    private int sizeHeight;

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Of the XML attributes, only android:gravity is looked at, and the text is centred when
        // it is absent. The library reads its own shape attributes from XML, but here the shape
        // comes only from the setters followed by setUseShape.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "gravity") == null) {
            setGravity(Gravity.CENTER);
        }
    }

    public SuperButton setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public SuperButton setShapeStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    /** In dp. */
    public SuperButton setShapeStrokeWidth(int widthDp) {
        strokeWidth = (int) (widthDp * getResources().getDisplayMetrics().density + 0.5f);
        return this;
    }

    /** In dp. */
    public SuperButton setShapeCornersRadius(float radiusDp) {
        cornersRadius = radiusDp * getResources().getDisplayMetrics().density;
        return this;
    }

    public SuperButton setShapeGradientStartColor(int color) {
        gradientStartColor = color;
        return this;
    }

    public SuperButton setShapeGradientEndColor(int color) {
        gradientEndColor = color;
        return this;
    }

    /** 0, 45, 90 ... 315 degrees. */
    public SuperButton setShapeGradientAngle(int angle) {
        gradientAngle = angle;
        return this;
    }

    /** In dp; 0 leaves the width to the view. */
    public SuperButton setShapeSizeWidth(int widthDp) {
        sizeWidth = (int) (widthDp * getResources().getDisplayMetrics().density + 0.5f);
        return this;
    }

    /** In dp; 0 leaves the height to the view. */
    public SuperButton setShapeSizeHeight(int heightDp) {
        sizeHeight = (int) (heightDp * getResources().getDisplayMetrics().density + 0.5f);
        return this;
    }

    /** Builds the shape from what was set and makes it the background. */
    public SuperButton setUseShape() {
        GradientDrawable shape = new GradientDrawable();
        if (gradientStartColor != -1 && gradientEndColor != -1) {
            shape.setOrientation(orientation(gradientAngle));
            shape.setColors(new int[]{gradientStartColor, gradientEndColor});
        } else {
            shape.setColor(solidColor);
        }
        shape.setCornerRadius(cornersRadius);
        if (sizeWidth > 0 || sizeHeight > 0) {
            shape.setSize(sizeWidth > 0 ? sizeWidth : -1, sizeHeight > 0 ? sizeHeight : -1);
        }
        if (strokeWidth > 0 || strokeColor != 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }
        setBackground(shape);
        return this;
    }

    private static GradientDrawable.Orientation orientation(int angle) {
        switch (((angle % 360) + 360) % 360) {
            case 45:
                return GradientDrawable.Orientation.BL_TR;
            case 90:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135:
                return GradientDrawable.Orientation.BR_TL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.TR_BL;
            case 270:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }
}
