// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting), published only on JitPack: turns values into pixels within the content rectangle.
package com.github.mikephil.charting.utils;

/**
 * Only x zoom is applied, about the content's left edge; the library's matrices also apply pan
 * offsets and y zoom.
 */
public class Transformer {
    protected ViewPortHandler mViewPortHandler;
    private float xMin;
    private float xRange = 1;
    private float yMin;
    private float yRange = 1;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        xMin = xChartMin;
        xRange = deltaX == 0 ? 1 : deltaX;
        yMin = yChartMin;
        yRange = deltaY == 0 ? 1 : deltaY;
    }

    public float pixelX(float x) {
        float scale = mViewPortHandler.getScaleX() == 0 ? 1 : mViewPortHandler.getScaleX();
        return mViewPortHandler.contentLeft() + (x - xMin) / xRange * mViewPortHandler.contentWidth() * scale;
    }

    public float pixelY(float y) {
        return mViewPortHandler.contentBottom() - (y - yMin) / yRange * mViewPortHandler.contentHeight();
    }

    public float valueX(float px) {
        float scale = mViewPortHandler.getScaleX() == 0 ? 1 : mViewPortHandler.getScaleX();
        return xMin + (px - mViewPortHandler.contentLeft()) / (mViewPortHandler.contentWidth() * scale) * xRange;
    }

    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = pixelX(pts[i]);
            pts[i + 1] = pixelY(pts[i + 1]);
        }
    }
}
