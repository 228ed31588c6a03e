/*
 * Draws one or more horizontally scrolling lines, curved or straight, over a y-axis grid, with x
 * labels taken from the first line's values. setData stores the series, and a short post later
 * calculate derives the chart rectangle, the y scale (calculateYMark), the point spacing, the
 * scroll bounds and which x values get labels (caculateXMark). drawChart then renders only the
 * indices that can be on screen. The shared field scrollX positions everything: onScroll and the
 * Scroller fling clamp it to scrollXMax..0, and addData shifts it. Dragging to the left edge asks
 * OnLoadMoreListener for earlier points, which addData inserts at the head of a line. setYAxisMark
 * and setXAxisMark must be called before layout runs, because calculate and drawChart dereference
 * both.
 */
package com.veldatia.chart.widget.line;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.veldatia.chart.utils.DensityUtil;
import com.veldatia.chart.utils.FontUtil;
import com.veldatia.chart.widget.BaseChart;
import com.veldatia.chart.widget.XAxisMark;
import com.veldatia.chart.widget.YAxisMark;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 曲线图
 */

public class LineChart extends BaseChart implements View.OnTouchListener
{

    /**
     * Length of the longest line, recomputed by each calculate; drawChart clamps its index range
     * to this length minus one.
     */
    private int maxPointNum;
    private YAxisMark yAxisMark;
    private XAxisMark xAxisMark;
    /**
     * Number of points that fit across the chart width; zero or a negative value is replaced by
     * maxPointNum at the next calculate, so the whole series then fits without scrolling.
     */
    private int pageShowNum;
    private float lineWidth = DensityUtil.dip2px(getContext(), 1);
    /**
     * Horizontal pixel distance between neighbouring points, set by calculate from the chart width
     * and pageShowNum.
     */
    private float pointWidth;

    /**
     * Stroke colour for each line, indexed by the line's position in lineData, so it needs at
     * least as many entries as there are lines; the default holds one.
     */
    private int[] lineColor = new int[] { Color.parseColor("#D6F1E0") };
    private boolean isCurve = true;
    /**
     * X values chosen to carry a label. drawChart matches each point's x string against this list,
     * so every point whose x text equals a chosen entry gets a label (first line only) and a dot.
     */
    public List<String> xlables = new ArrayList<>();
    protected Scroller mScroller;

    protected GestureDetector mGestureDetector;
    /**
     * Set when onLoadMore is called and cleared by addData, so a drag that stays at the left edge
     * requests data only once per load.
     */
    private boolean isLoading = false;
    /**
     * Offset added to every point's x: 0 puts the first point at the left edge, and negative
     * values reveal later points.
     */
    private float scrollX;
    /**
     * Most negative scrollX that drag and fling allow; it keeps its previous value (initially 0)
     * while all points fit on one page.
     */
    private float scrollXMax;

    public LineChart(Context context)
    {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override public void init(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // The view listens to its own touches so that onTouch can feed the gesture detector; the
        // Scroller drives flings through computeScroll.
        this.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(getContext(), new MyOnGestureListener());
        mScroller = new Scroller(context);
    }

    public void setYAxisMark(YAxisMark yAxisMark)
    {
        this.yAxisMark = yAxisMark;

    }

    public void setXAxisMark(XAxisMark xAxisMark)
    {
        this.xAxisMark = xAxisMark;

    }

    private boolean scrollAble = true;
    /**
     * Chooses the starting end of the series: true opens at the first point and picks labels from
     * index 0, false opens at the last page and picks labels counting back from the last index.
     */
    private boolean showBegin = true;

    public void setShowBegin(boolean showBegin)
    {
        this.showBegin = showBegin;
    }

    /**
     * Takes effect at the next calculate, which runs from setData or addData.
     */
    public void setPageShowNum(int pageShowNum)
    {
        this.pageShowNum = pageShowNum;

    }

    public void setLineColor(int[] lineColor)
    {
        this.lineColor = lineColor;
    }

    private int pointColor = Color.parseColor("#79D399");

    public void setScrollAble(boolean scrollAble)
    {
        this.scrollAble = scrollAble;
    }

    /**
     * 在指定曲线的头部插入更早的数据
     */
    public void addData(final int lineIndex, final List<LinePoint> linePoints)
    {
        // Insertion happens only when lineIndex names an existing line. The recalculation then
        // passes true, so the top inset is not applied again and scrollX moves left by the
        // inserted count. Clearing isLoading lets the next arrival at the left edge request more
        // data.
        isLoading = false;
        if (this.lineData.size() > lineIndex)
        {
            this.lineData.get(lineIndex).addAll(0, linePoints);
        }

        calculate(true, linePoints.size());
        postInvalidate();
    }

    /**
     * Lays out the chart rectangle from the measured size and text metrics, then the point
     * spacing, scroll bounds and x labels. With addData true the current scroll is kept and
     * shifted by pointSize points; with false it is reset to one end.
     */
    private void calculate(boolean addData, final int pointSize)
    {
        //计算x轴坐标
        paintText.setTextSize(this.xAxisMark.textSize);
        this.xAxisMark.textHeight = (int) FontUtil.getFontHeight(paintText);
        xAxisMark.textLead = (int) FontUtil.getFontLeading(paintText);

        // The bottom edge leaves room for one row of x labels plus their gap, and drawPointY is
        // the baseline of that row.
        this.rectChart.bottom =
                getMeasuredHeight() - getPaddingBottom() - xAxisMark.textHeight - xAxisMark.textSpace;
        this.xAxisMark.drawPointY = rectChart.bottom + xAxisMark.textSpace + xAxisMark.textLead;

        //计算y轴坐标
        this.calculateYMark();//计算y轴所占宽度
        paintText.setTextSize(yAxisMark.textSize);
        this.yAxisMark.textHeight = FontUtil.getFontHeight(paintText);
        this.yAxisMark.textLead = FontUtil.getFontLeading(paintText);
        // The left edge is sized from the width of the text for cal_mark_max, the top y mark that
        // calculateYMark just set.
        String str = this.yAxisMark.getMarkText(this.yAxisMark.cal_mark_max);
        this.rectChart.left =
                (int) (getPaddingLeft() + this.yAxisMark.textSpace + FontUtil.getFontlength(paintText, str));
        // rectChart.top grows from its current value, so repeating this on every addData would
        // push the top down again with each load.
        if (!addData)

        {
            //顶部预留半个文字高度，设置了单位时再加上（文字高度+文字间距）
            this.rectChart.top =
                    this.rectChart.top + this.yAxisMark.textHeight / 2 + (TextUtils.isEmpty(yAxisMark.unit) ? 0 :
                            this.yAxisMark.textHeight + this.yAxisMark.textSpace);
        }
        maxPointNum = 0;
        for (List<LinePoint> linePoints : lineData)
        {

            // maxPointNum is the length of the longest line.
            maxPointNum = Math.max(maxPointNum, linePoints.size());
        }

        // With no page size set, the whole longest line fits in the width.
        if (pageShowNum <= 0)
        {
            pageShowNum = maxPointNum;
        }

        Log.w(TAG, "计算pageShowNum=" + pageShowNum);

        // pageShowNum points span the width with pageShowNum - 1 gaps; for example, 600 px and 7
        // points give 100 px per gap.
        pointWidth = rectChart.width() / (pageShowNum - 1);
        // Example: 20 points at 100 px need 1900 px, so in a 600 px chart scrollXMax becomes
        // -1300, which puts the last point on the right edge.
        if (pageShowNum < maxPointNum)
        {
            scrollXMax = -(pointWidth * (maxPointNum - 1) - rectChart.width());
        }
        if (addData)
        {
            // For example, 5 added points at 100 px move it 500 px left.
            this.scrollX -= pointSize * pointWidth;

        }
        else
        {

            // A fresh layout starts either at the first point (0) or at the last page
            // (scrollXMax).
            scrollX = showBegin ? 0 : scrollXMax;
        }
        caculateXMark();
        Log.w(TAG, "计算scrollXMax=" + scrollXMax + "   scrollX=" + scrollX);
    }

    /**
     * Fixed labels from xAxisMark.lables are used as given. Otherwise about lableNum labels are
     * picked from the first line's x values, one every step points.
     */
    private void caculateXMark()
    {
        //计算需要展示的标签量
        xlables.clear();
        if (xAxisMark.lables != null)
        {
            xlables.addAll(Arrays.asList(xAxisMark.lables));
        }
        else
        {
            // Example: 600 px and lableNum 4 give 200 px between labels, and with 50 px per point
            // step is 4. A point spacing wider than the label spacing makes the quotient 0, so
            // step is held at 1.
            float lab_space = rectChart.width() / (float) (xAxisMark.lableNum - 1);
            //每隔多少个数据展示一个标签

            int step = Math.max((int) (lab_space / pointWidth), 1);
            //极端 等于0 显示所有
            if (showBegin)
            {
                // With step 4 and 10 points this takes indices 0, 4 and 8.
                for (int i = 0; i < lineData.get(0).size(); i++)
                {

                    if (((i - 0) % step) == 0)
                    {
                        xlables.add(lineData.get(0).get(i).getValuex());
                    }
                }
            }
            else
            {
                // Counting from the last index keeps the final point labelled; with 10 points and
                // step 4 it takes indices 9, 5 and 1.
                for (int i = lineData.get(0).size() - 1; i >= 0; i--)
                {

                    if (((i - (lineData.get(0).size() - 1)) % step) == 0)
                    {
                        xlables.add(lineData.get(0).get(i).getValuex());
                    }
                }
            }

            Log.w(TAG, "矩形区域需要展示" + this.xAxisMark.lableNum + "个标签，单个标签间距" + lab_space + "  每隔" + step + "个数据展示一个:" + xlables
                    .size() + "   " + xlables.toString());
        }
    }

    public interface OnLoadMoreListener
    {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener)
    {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private List<List<LinePoint>> lineData;

    public void setData(final List<List<LinePoint>> lineData)
    {
        this.lineData = lineData;
        // The layout is computed 100 ms later on the UI thread rather than here, reading
        // getMeasuredHeight and the first line's size at that moment, so lineData must hold at
        // least one line.
        postDelayed(new Runnable()
        {
            @Override public void run()
            {
                calculate(false, lineData.get(0).size());
                setLoading(false);
            }
        }, 100);
    }

    /**
     * 计算y轴需要展示的数据范围
     */

    private void calculateYMark()
    {
        // Points with a null y are skipped here, just as they are when drawing.
        this.yAxisMark.cal_mark_max = Float.MIN_VALUE;
        this.yAxisMark.cal_mark_min = Float.MAX_VALUE;
        for (List<LinePoint> linePoints : lineData)
        {
            for (LinePoint p : linePoints)
            {
                if (p.getValuey() == null)
                {
                    continue;
                }
                this.yAxisMark.cal_mark_max = Math.max(this.yAxisMark.cal_mark_max, p.getValuey().floatValue());
                this.yAxisMark.cal_mark_min = Math.min(this.yAxisMark.cal_mark_min, p.getValuey().floatValue());
            }
        }
        // Integer marks always start at 0 and use a step rounded up to a whole number, so every
        // label is an integer.
        if (this.yAxisMark.markType == YAxisMark.MarkType.Integer)
        {

            int val_max = (int) this.yAxisMark.cal_mark_max;
            int val_min = 0;
            // The step is a ceiling division: max 230 with lableNum 5 gives 230 / 4 = 57 remainder
            // 2, so 58.
            int val_max_rem = val_max - val_min;

            //按范围算出每个刻度的间距，不能整除时向上取整
            int val_mark = val_max_rem / (this.yAxisMark.lableNum - 1) + (val_max_rem % (this.yAxisMark.lableNum - 1)
                    > 0 ? 1 : 0);

            // tmp_val is the step's leading digit plus one. A multi-digit step becomes that digit
            // times the matching power of ten, so 58 becomes 60 and even an exact 50 becomes 60.
            // Steps longer than six digits are kept as they are.
            int tmp_val = Integer.parseInt((val_mark + "").substring(0, 1)) + 1;
            if ((val_mark + "").length() == 1)
            {

                // Single-digit steps of 1, 2 and 5 stay as they are; 3 and 4 become 5, and 6 to 9
                // become 10.
                if (val_mark == 3 || val_mark == 4 || val_mark == 6 || val_mark == 7 || val_mark == 8 || val_mark == 9)
                {
                    //丰富刻度区间
                    if (val_mark == 3 || val_mark == 4)
                    {
                        val_mark = 5;
                    }
                    else
                    {
                        val_mark = 10;
                    }
                }
            }
            else if ((val_mark + "").length() == 2)
            {
                val_mark = tmp_val * 10;
            }
            else if ((val_mark + "").length() == 3)
            {
                val_mark = tmp_val * 100;
            }
            else if ((val_mark + "").length() == 4)
            {
                val_mark = tmp_val * 1000;
            }
            else if ((val_mark + "").length() == 5)
            {
                val_mark = tmp_val * 10000;
            }
            else if ((val_mark + "").length() == 6)
            {
                val_mark = tmp_val * 100000;
            }

            this.yAxisMark.cal_mark_min = 0;
            // The top mark is the step times the number of gaps: step 60 with lableNum 5 gives
            // 240, which covers the data max of 230.
            this.yAxisMark.cal_mark_max = val_mark * (this.yAxisMark.lableNum - 1);
            this.yAxisMark.cal_mark = val_mark;
        }
        else
        {
            // Decimal marks pad the data range by about 1% at each end; a positive min is divided
            // by 1.01 and a negative one multiplied, and both move it down. Example: min 10, max
            // 20 and lableNum 5 give about 9.90 to 20.2 and a step of about 2.57.
            this.yAxisMark.cal_mark_max *= 1.01f;
            this.yAxisMark.cal_mark_min = this.yAxisMark.cal_mark_min < 0 ? this.yAxisMark.cal_mark_min * 1.01f
                    : this.yAxisMark.cal_mark_min / 1.01f;
            this.yAxisMark.cal_mark =
                    (this.yAxisMark.cal_mark_max - this.yAxisMark.cal_mark_min) / (this.yAxisMark.lableNum - 1);
        }

    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is the size from each spec, whatever its mode.
        int widthModeY = MeasureSpec.getMode(widthMeasureSpec);
        int widthSizeY = MeasureSpec.getSize(widthMeasureSpec);
        int heightModeY = MeasureSpec.getMode(heightMeasureSpec);
        int heightSizeY = MeasureSpec.getSize(heightMeasureSpec);

        int childWidth = widthSizeY;
        int childHeight = heightSizeY;
        setMeasuredDimension(childWidth, childHeight);
    }

    @Override public void drawChart(Canvas canvas)
    {
        // Spacing between the lableNum horizontal grid lines, which are laid out from the bottom
        // edge upward.
        float lab_y_space = (rectChart.bottom - rectChart.top) / (yAxisMark.lableNum - 1);

        //绘制y轴
        paintText.setTextSize(this.yAxisMark.textSize);
        paintText.setColor(yAxisMark.textColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.yAxisMark.lineWidth);
        paint.setColor(yAxisMark.lineColor);
        for (int i = 0; i < this.yAxisMark.lableNum; i++)
        {
            //绘制水平辅助线
            canvas.drawLine(rectChart.left, rectChart.bottom - (lab_y_space * i), rectChart.right,
                    rectChart.bottom - (lab_y_space * i), paint);

            // Label i shows cal_mark_min + i * cal_mark. It is right-aligned textSpace to the left
            // of the chart and vertically centred on its grid line.
            String markStr = this.yAxisMark.getMarkText(this.yAxisMark.cal_mark_min + (i * this.yAxisMark.cal_mark));
            canvas.drawText(markStr,
                    rectChart.left - this.yAxisMark.textSpace - FontUtil.getFontlength(paintText, markStr),
                    rectChart.bottom - (lab_y_space * i) - (this.yAxisMark.textHeight / 2) + this.yAxisMark.textLead,
                    paintText);
        }
        //绘制单位
        if (!TextUtils.isEmpty(yAxisMark.unit))
        {
            // The unit sits above the top grid line, right-aligned with the y labels, in the space
            // calculate reserved at the top.
            canvas.drawText(yAxisMark.unit,
                    rectChart.left - this.yAxisMark.textSpace - FontUtil.getFontlength(paintText, yAxisMark.unit),
                    rectChart.top - this.yAxisMark.textSpace - this.yAxisMark.textHeight + this.yAxisMark.textLead,
                    paintText);
        }
        paintText.setTextSize(this.xAxisMark.textSize);
        paintText.setColor(xAxisMark.textColor);
        paint.setStrokeWidth(lineWidth);

        float pointRadio = DensityUtil.dip2px(getContext(), 3);
        Path linePath = new Path();
        PointF nextPoint = new PointF();
        PointF tempPoint = new PointF();
        // Only indices that can be on screen are walked. Example: scrollX -250, 100 px per point
        // and a 600 px chart give minIndex 2 and maxIndex 9, clamped to the longest line's last
        // index.
        int minIndex = (int) ((-this.scrollX) / pointWidth);

        int maxIndex = Math.min((int) ((-this.scrollX + this.rectChart.width()) / pointWidth + 1), maxPointNum - 1);
        // The layer is widened on both sides by a dot radius and half a stroke so that dots and
        // lines at the edges are not cut. It extends down to the x-label baseline.
        RectF clip = new RectF(rectChart.left - pointRadio - lineWidth / 2, rectChart.top,
                rectChart.right + pointRadio + lineWidth / 2,
                rectChart.bottom + xAxisMark.textSpace + this.xAxisMark.textLead);
        canvas.saveLayer(clip.left, clip.top, clip.right, clip.bottom, paint, Canvas.ALL_SAVE_FLAG);
        //每条曲线
        for (int i = 0; i < lineData.size(); i++)
        {
            linePath.reset();
            // prevIndex remembers the last drawn non-null point, so the next segment bridges any
            // null gap from there.
            int prevIndex = -1;
            //每个点坐标
            List<LinePoint> linePoints = lineData.get(i);
            for (int j = minIndex; j <= maxIndex && j < linePoints.size(); j++)
            {

                if (linePoints.get(j).getValuey() == null)
                {
                    continue;
                }

                nextPoint.x = this.scrollX + this.rectChart.left + (pointWidth * j);
                // Linear value-to-pixel map: cal_mark_min lands on the bottom edge and
                // cal_mark_max on the top edge.
                nextPoint.y = rectChart.bottom - (rectChart.bottom - rectChart.top) / (this.yAxisMark.cal_mark_max
                        - this.yAxisMark.cal_mark_min) * (linePoints.get(j).getValuey() - this.yAxisMark.cal_mark_min);
                if (linePath.isEmpty())
                {
                    linePath.moveTo(nextPoint.x, nextPoint.y);
                }
                else
                {
                    if (isCurve)
                    {
                        tempPoint.x = this.scrollX + this.rectChart.left + (prevIndex * pointWidth);
                        tempPoint.y = rectChart.bottom - (rectChart.bottom - rectChart.top) / (this.yAxisMark.cal_mark_max
                                - this.yAxisMark.cal_mark_min) * (linePoints.get(prevIndex).getValuey()
                                - this.yAxisMark.cal_mark_min);
                        // Both control points sit at the horizontal midpoint, one at the previous
                        // y and one at the next y, so the curve leaves and enters each point
                        // horizontally.
                        linePath.cubicTo((tempPoint.x + nextPoint.x) / 2, tempPoint.y, (tempPoint.x + nextPoint.x) / 2,
                                nextPoint.y, nextPoint.x, nextPoint.y);
                    }
                    else
                    {
                        linePath.lineTo(nextPoint.x, nextPoint.y);
                    }
                }

                prevIndex = j;

                // Labels and dots appear only at x values picked by caculateXMark; labels come
                // from the first line alone, dots from every line.
                if (xlables.contains(linePoints.get(j).getValuex()))
                {
                    //x轴坐标
                    if (i == 0)
                    {
                        float text_x = nextPoint.x;
                                // The first label starts at its point, the one at index
                                // maxPointNum - 1 ends at its point, and the rest are centred,
                                // which keeps the end labels inside the chart width.
                                if (j == 0)
                                {
                                    //第一个
                                }
                                else if (j == maxPointNum - 1)
                                {
                                    //最后一个
                            text_x =
                                    nextPoint.x - FontUtil.getFontlength(paintText, linePoints.get(j).getValuex());

                                }
                                else
                                {
                                    text_x = nextPoint.x - FontUtil.getFontlength(paintText, linePoints.get(j).getValuex())
                                            / 2;
                                }

                        canvas.drawText(linePoints.get(j).getValuex(),
                                text_x, rectChart.bottom + xAxisMark.textSpace + this.xAxisMark.textLead, paintText);

                    }

                    //圆点
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(pointColor);
                    canvas.drawCircle(nextPoint.x, nextPoint.y, pointRadio, paint);
                }

            }

            //线条
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            paint.setColor(lineColor[i]);
            // DST_OVER paints the line beneath what the layer already holds, so this line's dots
            // and labels and all earlier lines stay on top. The mode is cleared right after so
            // that later drawing blends normally.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            canvas.drawPath(linePath, paint);
            paint.setXfermode(null);
        }
    }

    protected float mDownX;
    protected float mDownY;

    /**
     * While scrolling is enabled, the parent is told not to intercept from the down event onward.
     * It is released on a move whose vertical distance from the down point exceeds 1.5 times the
     * horizontal distance; for example, 30 px down and 10 px across releases it.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev)
    {

        if (scrollAble)
        {
            switch (ev.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);

                    break;
                case MotionEvent.ACTION_MOVE:

                    double xOffset = Math.abs(ev.getY() - mDownY);
                    double yOffset = Math.abs(ev.getX() - mDownX);
                    if (xOffset > yOffset * 1.5)
                    {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {

        return super.onTouchEvent(event);

    }

    /**
     * Always returns true and so consumes every touch; gestures reach the detector only while
     * scrollAble is set.
     */
    @Override public boolean onTouch(View v, MotionEvent event)
    {
        if (scrollAble)
        {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * On each frame of a fling, this copies the Scroller's x into scrollX and invalidates again,
     * repeating until the fling ends; the fling bounds keep that x within scrollXMax..0.
     */
    @Override public void computeScroll()
    {
        super.computeScroll();
        if (scrollAble)
        {

            //如果mScroller.isFinished返回的是true 说明滚动完毕了
            if (!mScroller.isFinished())
            {
                //计算当前应停留的坐标值，x保存在mScroller.getCurrX（）里面
                if (mScroller.computeScrollOffset())
                {
                    this.scrollX = mScroller.getCurrX();

                    postInvalidate();
                }
            }
        }

    }

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener
    {

        /**
         * A new touch stops any running fling so the chart holds still under the finger.
         */
        @Override public boolean onDown(MotionEvent e)
        {
            if (!mScroller.isFinished())
            {
                mScroller.forceFinished(true);
            }
            return true;
        }

        /**
         * distanceX is positive when the finger moves left, so subtracting it moves the points
         * with the finger; the result is then clamped to scrollXMax..0.
         */
        @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            //更新 scrollX
            scrollX -= (distanceX);
            scrollX = Math.min(scrollX, 0);
            scrollX = Math.max(scrollXMax, scrollX);
            postInvalidate();
            //滑到最左端时加载更多数据
            if (scrollX == 0)
            {
                // Dragging to 0, where the first point is at the left edge, requests earlier data
                // once until addData clears isLoading; a fling that stops at 0 does not request
                // it.
                if (onLoadMoreListener != null && !isLoading)
                {
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
            return false;
        }

        @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Flings horizontally from the current offset with x limited to scrollXMax..0 and y
            // fixed at 0; computeScroll then applies the positions frame by frame.
            mScroller.fling((int) scrollX, 0, (int) velocityX, 0, (int) scrollXMax, 0, 0, 0);
            postInvalidate();
            return false;
        }
    }
}
