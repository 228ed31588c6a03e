/*
 * Draws one column: inflates view_column, keeps its two bars and date label, and lets ColumnLayout
 * set bar heights, backgrounds and label text, colour and size.
 */
package com.veldatia.one.widgets.columnlayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldatia.one.R;

/**
 * 左右滑动时间轴自定义View
 */

public class ColumnView extends FrameLayout {

    private View column_1;
    private View column_2;
    private TextView tv_date;

    public ColumnView(Context context) {
        this(context, null);
    }

    public ColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null parent the root's XML layout parameters are not applied; addView gives it
        // this FrameLayout's defaults.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_column, null);
        column_1 = mView.findViewById(R.id.view_1);
        column_2 = mView.findViewById(R.id.view_2);
        tv_date = (TextView) mView.findViewById(R.id.tv_date);
        addView(mView);
    }

    public void setValue(@NonNull String xValue) {
        tv_date.setText(xValue);
    }

    /**
     * Identical to setNormalTextColor; only the colour passed in sets the two states apart.
     */
    public void setSelectedTextColor(int color) {
        tv_date.setTextColor(color);
    }

    public void setNormalTextColor(int color) {
        tv_date.setTextColor(color);
    }

    public void setTextSize(float size) {
        tv_date.setTextSize(size);
    }

    /**
     * Takes a drawable or colour resource id, not a colour value.
     */
    public void setColumnFrontBackground(int redId) {
        column_2.setBackgroundResource(redId);
    }

    public void setColumnBehindBackground(int redId) {
        column_1.setBackgroundResource(redId);
    }

    /**
     * Edits the existing layout params without requesting layout, so the height applies at the
     * next layout pass; ColumnLayout calls it before adding the column to the strip.
     */
    public void setColumnBehindHeight(int height) {
        column_1.getLayoutParams().height = height;
    }

    public void setColumnFrontHeight(int height) {
        column_2.getLayoutParams().height = height;
    }


}
