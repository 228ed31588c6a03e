/*
 * Builds a hellocharts growth chart from four record lists: three smooth reference curves
 * (standard, low, high) and one measured curve with labelled points. initLine stores the context,
 * view, requested window and growth type in fields. It then derives the vertical bounds from the
 * records inside that window. setLineData assembles the lines, axes, label styling and month-keyed
 * lookups, and finishes by calling setViewport. The growth type picks the Y-axis range, the colors
 * and the vertical padding, and setViewport only gets meaningful bounds after initLine has run
 * with non-empty lists.
 */
package com.veldatia.one.utils.chart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.veldatia.core.util.DataUtils;
import com.veldatia.one.R;
import com.belnofen.common_library.model.other.BRecord;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.BabyLineChartView;

/**
 * Description：宝宝折线图帮助类
 */
public class BabyChartHelper {

    /**
     * Vertical padding, in Y-axis units, added above maxY and below minY; getExtraSpace picks one
     * of these by growth type.
     */
    private static final int EXTRA_SPACE_WEIGHT = 10;
    private static final int EXTRA_SPACE_TALL = 20;
    private static final int EXTRA_SPACE_HEAD_LENGTH = 12;

    private BabyLineChartView lineChart;
    private int exraSpace;

    /**
     * Requested visible X window in months; setViewport may replace both values before applying
     * them.
     */
    private float mViewportLeft = 0;
    private float mViewportRight = 0;

    private int babyGrowthType;
    /**
     * Taken from standardList at the last visible index, while minY comes from highList at the
     * first visible index.
     */
    private float maxY;//峰值上限
    private float minY;//峰值下限
    /**
     * Number of standard records, used as the X extent of the maximum viewport.
     */
    private int length;
    private Context mContext;

    public void initLine(Context context, BabyLineChartView lineChartView,
                         @BabyGrowthType int babyGrowthType,
                         List<BRecord> realList,
                         List<BRecord> standardList, List<BRecord> lowList, List<BRecord> highList, float mViewportLeft,
                         float mViewportRight) {
        this.mContext = context;
        this.lineChart = lineChartView;
        this.mViewportLeft = mViewportLeft;
        this.mViewportRight = mViewportRight;
        this.babyGrowthType = babyGrowthType;
        // Any empty list stops here after the fields are stored, so no data is set on the chart
        // and length and the bounds keep their previous values.
        if (DataUtils.isEmpty(realList) || DataUtils.isEmpty(standardList) || DataUtils.isEmpty(lowList) || DataUtils
                .isEmpty(highList)) {
            return;
        }
        length = standardList.size();
        // A window ending before PER_PAGE reads the first page: minY from highList[0] and maxY
        // from standardList[6], so standardList must then hold at least PER_PAGE records.
        if (mViewportRight < PER_PAGE) {
            minY = highList.get(0).value;
            maxY = standardList.get(PER_PAGE - 1).value;
        } else {
            // Example: left 3.6, right 10 and length 20 give startIndex 3 and endIndex 9. A right
            // edge of 25 exceeds length and clamps endIndex to 19. Out-of-range indices fall back
            // to the first or last record.
            int startIndex = mViewportLeft < 0 ? 0 : (int) mViewportLeft;
            if (startIndex < 0 || startIndex >= length) {
                startIndex = 0;
            }
            minY = highList.get(startIndex).value;
            int endIndex = mViewportRight > length ? length - 1 : (int) mViewportRight - 1;
            if (endIndex < 0 || endIndex >= length) {
                endIndex = length - 1;
            }
            maxY = standardList.get(endIndex).value;
        }
        exraSpace = getExtraSpace(babyGrowthType);
        setLineData(realList, standardList, lowList, highList);
    }

    private List<PointValue> getYVals(List<BRecord> list) {
        List<PointValue> values = new ArrayList<PointValue>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                BRecord record = list.get(i);
                values.add(new PointValue(record.month, record.value));
            }
        }
        return values;
    }

    private List<AxisValue> getXals(List<BRecord> list) {
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                BRecord record = list.get(i);
                String str = (((int) record.month % 12) + "个月");
                // The X value is the month truncated to int, and its label comes from getX.
                axisValues.add(new AxisValue((int) record.month, getX((int) record.month)));
            }
        }
        return axisValues;
    }

    private char[] getX(int month) {
        // Example: 0 gives 出生, 5 gives 5个月, 24 gives 2岁, and 18 gives 18个月, since only whole years
        // switch to the 岁 form.
        if (month == 0) {
            return "出生".toCharArray();
        } else if (month < 12) {
            return (month + "个月").toCharArray();
        } else if (month % 12 == 0) {
            return (month / 12 + "岁").toCharArray();
        } else {
            return (month + "个月").toCharArray();
        }
    }

    public void setViewport() {
        int w = length;
        // Both edges at zero means no window was requested, so the first PER_PAGE months are
        // shown, or all months when there are fewer.
        if (mViewportLeft == 0 && mViewportRight == 0) {
            if (w < PER_PAGE) {
                mViewportLeft = 0;
                mViewportRight = w;
            } else {
                mViewportLeft = 0;
                mViewportRight = PER_PAGE;
            }
        }
        // Any window ending before PER_PAGE is reset to the first page. With length 5, the block
        // above sets right to 5 and this one raises it to 7.
        if (mViewportRight < PER_PAGE) {
            mViewportRight = PER_PAGE;
            mViewportLeft = 0;
        }
        // Arguments are left, top, right, bottom. Example: weight with minY 3 and maxY 14 gives
        // bottom -7 and top 24, spanning months 0 to max(length, PER_PAGE).
        Viewport viewport = new Viewport(0, maxY + exraSpace, w >= PER_PAGE ? w : PER_PAGE, minY - exraSpace);
        // Same vertical bounds, with the right edge extended half a unit past mViewportRight.
        Viewport curViewport = new Viewport(mViewportLeft, maxY + exraSpace, mViewportRight + 0.5f, minY - exraSpace);
        lineChart.setMaximumViewport(viewport);
        lineChart.setCurrentViewport(curViewport);
    }

    private void setLineData(List<BRecord> realList,
                             List<BRecord> standardList, List<BRecord> lowList, List<BRecord> highList) {
        LineChartData data = new LineChartData(getLines(realList, standardList, lowList, highList));
        Axis axisX = new Axis(getXals(standardList)).setHasLines(false);
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(getAxis(babyGrowthType));
        data.setValueLabelBackgroundAuto(false);
        int transparent = ContextCompat.getColor(mContext, R.color.transparent);
        data.setValueLabelBackgroundColor(transparent);
        data.setValueLabelsTextColor(getLineColor(babyGrowthType));
        data.setSparseArray97(getSparseArray(standardList));
        data.setSparseArray3(getSparseArray(highList));
        data.setExtraSpace(exraSpace);
        lineChart.setPadding(0, 0, 0, ViewUtils.dip2px(mContext, 20));
        // With automatic viewport calculation and zoom turned off, the bounds that setViewport
        // applies after the data decide what is visible.
        lineChart.setViewportCalculationEnabled(false);
        lineChart.setZoomEnabled(false);
        lineChart.setLineChartData(data);
        setViewport();
    }

    private SparseArray getSparseArray(List<BRecord> standardList) {
        SparseArray sparseArray = new SparseArray();
        if (!DataUtils.isEmpty(standardList)) {
            for (BRecord localRecord : standardList) {
                // The month is truncated to int, and a later record with the same month replaces
                // the earlier value.
                sparseArray.put((int) localRecord.month, localRecord.value);
            }
        }
        return sparseArray;
    }

    /**
     * init lines
     */
    private List<Line> getLines(List<BRecord> realList, List<BRecord> standardList, List<BRecord> lowList, List<BRecord>
            highList) {
        List<Line> lines = new ArrayList<Line>();
        // Reference curves go in first, in the order standard, low, high, followed by the measured
        // curve. The standard curve is filled with the area color, the low curve is unfilled, and
        // the high curve is filled white at width 2.
        Line min = createBaseLine(getYVals(standardList), true, getAreaColor(babyGrowthType), 1);
        lines.add(min);
        Line max = createBaseLine(getYVals(lowList), false, ContextCompat.getColor(mContext, R.color.transparent), 1);
        lines.add(max);
        Line ave = createBaseLine(getYVals(highList), true, ContextCompat.getColor(mContext, R.color.white), 2);
        lines.add(ave);
        Line real = createLine(getYVals(realList));
        lines.add(real);
        return lines;
    }

    @NonNull
    private Line createBaseLine(List<PointValue> list, boolean filled, int color, int strokeWidth) {
        Line line = new Line(list);
        line.setColor(getLineColor(babyGrowthType));
        line.setLabelColor(getLineColor(babyGrowthType));
        line.setAreaColor(color);
        line.setPointRadius(2);
        line.setStrokeWidth(strokeWidth);
        line.setHasLabels(false);
        line.setHasPoints(false);
        line.setHasLines(true);
        line.setFilled(filled);
        line.setCubic(true);
        line.setFormatter(new SimpleLineChartValueFormatter().setDecimalDigitsNumber(1));
        return line;
    }

    @NonNull
    private Line createLine(List<PointValue> list) {
        Line line = new Line(list);
        line.setColor(getLineColor(babyGrowthType));
        line.setLabelColor(getLineColor(babyGrowthType));
        line.setPointRadius(4);
        line.setHasLabels(true);
        line.setHasPoints(true);
        line.setHasLines(true);
        line.setFilled(false);
        line.setStrokeWidth(3);
        line.setCubic(false);
        line.setFormatter(new SimpleLineChartValueFormatter().setDecimalDigitsNumber(1));
        return line;
    }

    private Axis getAxis(@BabyGrowthType int type) {
        if (type == BabyChartHelper.BABY_TALL) {
            // Ticks run 40–130 by 5 for height, 0–25 by 3 for weight and 30–55 by 3 for head
            // length; any other type gets an axis without generated values.
            return Axis.generateAxisFromRange(40, 130, 5).setHasLines(true).setMaxLabelChars(4);
        } else if (type == BabyChartHelper.BABY_WEIGHT) {
            return Axis.generateAxisFromRange(0, 25, 3).setHasLines(true).setMaxLabelChars(4);
        } else if (type == BabyChartHelper.BABY_HEAD_LENGTH) {
            return Axis.generateAxisFromRange(30, 55, 3).setHasLines(true).setMaxLabelChars(4);
        }
        return new Axis().setHasLines(true).setMaxLabelChars(4);
    }

    private int getLineColor(@BabyGrowthType int type) {
        if (type == BabyChartHelper.BABY_TALL) {
            return ContextCompat.getColor(mContext, R.color.primary_green_color);
        } else if (type == BabyChartHelper.BABY_WEIGHT) {
            return ContextCompat.getColor(mContext, R.color.primary_blue_color);
        } else if (type == BabyChartHelper.BABY_HEAD_LENGTH) {
            return ContextCompat.getColor(mContext, R.color.primary_orange_color);
        }
        // Unknown types fall back to a separate chart color, while getAreaColor falls back to the
        // height area color.
        return ContextCompat.getColor(mContext, R.color.weight_chart_color);
    }

    private int getAreaColor(@BabyGrowthType int type) {
        if (type == BabyChartHelper.BABY_TALL) {
            return ContextCompat.getColor(mContext, R.color.baby_tall_area_color);
        } else if (type == BabyChartHelper.BABY_WEIGHT) {
            return ContextCompat.getColor(mContext, R.color.baby_weight_area_color);
        } else if (type == BabyChartHelper.BABY_HEAD_LENGTH) {
            return ContextCompat.getColor(mContext, R.color.baby_head_lenght_area_color);
        }
        return ContextCompat.getColor(mContext, R.color.baby_tall_area_color);
    }

    private int getExtraSpace(@BabyGrowthType int type) {
        if (type == BabyChartHelper.BABY_TALL) {
            return EXTRA_SPACE_TALL;
        } else if (type == BabyChartHelper.BABY_WEIGHT) {
            return EXTRA_SPACE_WEIGHT;
        } else if (type == BabyChartHelper.BABY_HEAD_LENGTH) {
            return EXTRA_SPACE_HEAD_LENGTH;
        }
        return EXTRA_SPACE_HEAD_LENGTH;
    }

    /**
     * Smallest window width in months, and the page size initLine reads bounds from.
     */
    public static final int PER_PAGE = 7;


    public @interface BabyGrowthType {
    }

    /**
     * Growth-type selectors used by the axis, color and padding lookups.
     */
    public static final int BABY_WEIGHT = 1;
    public static final int BABY_TALL = 2;
    public static final int BABY_HEAD_LENGTH = 3;

}
