/*
 * Draws a row of equal segments across the screen width. The first progress segments use the
 * finished colour and the rest use the unfinished colour. Colours come from resources at
 * construction. setProgressBuilder supplies the segment count, the height and the gap in dp, plus
 * optional colours. config turns these into pixel sizes and a segment width. Until a builder is
 * applied, height and gap are zero, so the segments have no height.
 */
package com.veldatia.one.app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.veldatia.one.R;
import com.belnofen.common_library.utils.ViewUtils;

/**
 * 进度条
 */

public class ProgressView extends View {

    private int totalProgress = 9; //默认九格
    private int height;//高度
    private int intervalWidth;//格子间的间隔
    /**
     * Despite the names, these hold resolved ARGB colour values that go straight to
     * Paint.setColor.
     */
    private int finishColorId = 0;//完成区颜色
    private int unfinishedColorId = 0; //未完成区颜色

    private Paint finishPaint; //完成区
    private Paint unfinishedPaint; //未完成区

    private int progress;//进度
    private int tabWidth;  //每格宽度

    private Context mContext;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        finishColorId = getResources().getColor(R.color.common_color_ffffdb66);
        unfinishedColorId = getResources().getColor(R.color.common_color_fff5f6fa);
        finishPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        finishPaint.setStyle(Paint.Style.FILL);
        unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unfinishedPaint.setStyle(Paint.Style.FILL);
        config();
    }

    private void config() {
        finishPaint.setColor(finishColorId);
        unfinishedPaint.setColor(unfinishedColorId);
        // Converts dp to px in place, so config may only run right after height and intervalWidth
        // were reset from a builder. Otherwise the value would be scaled twice.
        height = ViewUtils.dip2px(mContext, height);
        intervalWidth = ViewUtils.dip2px(mContext, intervalWidth);
        int screenWidth = ViewUtils.getScreenWidth(mContext);
        // The screen width, minus the gaps between segments, is split evenly with integer
        // division. For example, a 1080px screen with a 3px gap and 9 segments gives (1080 - 24) /
        // 9 = 117px.
        tabWidth = (screenWidth - (intervalWidth * (totalProgress - 1))) / totalProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress above the segment count draws nothing at all, not even the unfinished segments.
        if (progress > totalProgress) {
            return;
        }
        for (int i = 0; i < progress; i++) {
            if (i == 0) {
                canvas.drawRect(0, 0, tabWidth, height, finishPaint);
            } else {
                // Segment i spans from i*(tabWidth+intervalWidth) to that value plus tabWidth.
                // With a 117px width and a 3px gap, segment 2 covers 240 to 357. The i == 0 branch
                // gives the same result as this formula.
                canvas.drawRect((i * tabWidth) + (i * intervalWidth), 0, (i * tabWidth) + tabWidth + (i * intervalWidth), height, finishPaint);
            }
        }

        // Segments from index progress up to totalProgress-1 use the unfinished paint. When
        // progress equals totalProgress, none remain.
        if (progress < totalProgress) {
            int i = progress;
            for (; i < totalProgress; i++) {
                if (i == 0) {
                    canvas.drawRect(0, 0, tabWidth, height, unfinishedPaint);
                } else {
                    canvas.drawRect((i * tabWidth) + (i * intervalWidth), 0, (i * tabWidth) + tabWidth + (i * intervalWidth), height, unfinishedPaint);
                }
            }
        }
    }

    /**
     * 设置进度
     */
    public void setProgress(final int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressBuilder(ProgressBuilder builder) {
        // All three sizes are always replaced, even when the builder kept its defaults of 9, 5 and
        // 1.
        totalProgress = builder.totalProgress;
        height = builder.height;
        intervalWidth = builder.intervalWidth;
        // Builder colors replace the init colors only when set on the builder.
        if (builder.finishColorSet) {
            finishColorId = builder.finishColorId;
        }
        if (builder.unfinishedColorSet) {
            unfinishedColorId = builder.unfinishedColorId;
        }
        // config must follow the assignments above, because it converts these fresh dp values and
        // reapplies the colours before the redraw.
        config();
        invalidate();
    }


    public static class ProgressBuilder {
        private int totalProgress = 9; //默认九格
        private int height = 5;//高度
        private int intervalWidth = 1;//格子间的间隔
        private int finishColorId = 0;//完成区颜色
        private int unfinishedColorId = 0; //未完成区颜色
        private boolean finishColorSet = false;
        private boolean unfinishedColorSet = false;

        public ProgressBuilder setTotalProgress(int totalProgress) {
            this.totalProgress = totalProgress;
            return this;
        }

        public ProgressBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public ProgressBuilder setIntervalWidth(int intervalWidth) {
            this.intervalWidth = intervalWidth;
            return this;
        }

        /**
         * The value is passed to Paint.setColor as a colour, not as a resource id.
         */
        public ProgressBuilder setFinishColorId(int finishColorId) {
            this.finishColorId = finishColorId;
            this.finishColorSet = true;
            return this;
        }

        public ProgressBuilder setUnfinishedColorId(int unfinishedColorId) {
            this.unfinishedColorId = unfinishedColorId;
            this.unfinishedColorSet = true;
            return this;
        }
    }

}
