// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), published only on JitPack: a pie chart: slices by share of the total, a hole with centre text, a tap selects a slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {

    private final RectF mCircleBox = new RectF();
    private CharSequence mCenterText = "";
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mUsePercentValues;
    private float mRotationAngle = 270f;
    private boolean mRotateEnabled = true;
    private boolean mDrawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Unlike the library's PieChart, which calls super.init() before making its renderer, this
     * stub never calls super.init().
     */
    @Override
    protected void init() {
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
        setCenterTextSize(12f);
    }

    private PieChartRenderer pieRenderer() {
        return mRenderer instanceof PieChartRenderer ? (PieChartRenderer) mRenderer : null;
    }

    /**
     * Empty in this stub, so changing the data recomputes nothing here; the library recomputes the
     * slice angles and the chart offsets.
     */
    @Override
    public void notifyDataSetChanged() {
    }

    public RectF getCircleBox() {
        return mCircleBox;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    /** In dp. */
    public void setCenterTextSize(float sizeDp) {
        PieChartRenderer r = pieRenderer();
        if (r != null) {
            r.getPaintCenterText().setTextSize(Utils.convertDpToPixel(sizeDp));
        }
    }

    public float getCenterTextSize() {
        PieChartRenderer r = pieRenderer();
        return r == null ? 0 : r.getPaintCenterText().getTextSize();
    }

    public void setCenterTextColor(int color) {
        PieChartRenderer r = pieRenderer();
        if (r != null) {
            r.getPaintCenterText().setColor(color);
        }
    }

    public int getCenterTextColor() {
        PieChartRenderer r = pieRenderer();
        return r == null ? 0 : r.getPaintCenterText().getColor();
    }

    public void setCenterTextTypeface(Typeface t) {
        PieChartRenderer r = pieRenderer();
        if (r != null) {
            r.getPaintCenterText().setTypeface(t);
        }
    }

    public Typeface getCenterTextTypeface() {
        PieChartRenderer r = pieRenderer();
        return r == null ? null : r.getPaintCenterText().getTypeface();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    /**
     * Keeps the angle as given in this stub, while the library also normalizes the stored rotation
     * to the 0 to 360 range.
     */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public float getRadius() {
        return mCircleBox.width() / 2f;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calculateOffsets(0, 0, 0, 0);
        RectF content = mViewPortHandler.getContentRect();
        float shift = mData.getDataSet() == null ? 0 : mData.getDataSet().getSelectionShift();
        float radius = Math.max(0, Math.min(content.width(), content.height()) / 2f - shift);
        mCircleBox.set(content.centerX() - radius, content.centerY() - radius, content.centerX() + radius, content.centerY() + radius);
        mRenderer.drawData(canvas);
        if (mRenderer instanceof PieChartRenderer) {
            ((PieChartRenderer) mRenderer).drawExtras(canvas);
        }
        mRenderer.drawValues(canvas);
    }

    /** The slice under the tap, outside the hole; x of the highlight is the slice index. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null) {
            return null;
        }
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        double distance = Math.sqrt(dx * dx + dy * dy);
        float radius = mCircleBox.width() / 2f;
        if (distance > radius || (mDrawHole && distance < radius * mHoleRadiusPercent / 100f)) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        float total = mData.getYValueSum();
        float start = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total == 0 ? 0 : set.getEntryForIndex(i).getY() / total * 360f;
            if (angle >= start && angle < start + sweep) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        PieDataSet set = mData == null ? null : mData.getDataSet();
        int i = (int) h.getX();
        return set == null || i < 0 || i >= set.getEntryCount() ? null : set.getEntryForIndex(i);
    }

    /**
     * Gives the pie's centre for every slice in this stub; the library places the marker partway
     * out along the selected slice's middle angle.
     */
    @Override
    protected float[] markerPosition(Highlight h) {
        return new float[]{mCircleBox.centerX(), mCircleBox.centerY()};
    }
}
