/*
 * Renders a line chart onto an Android canvas and turns touches into selections. A data provider
 * supplies the lines, and the base class's computator maps data coordinates to pixels.
 * onChartDataChanged caches the base value and recomputes the viewport, and onChartSizeChanged
 * allocates an off-screen bitmap. draw() paints an optional horizontal target line with a badge,
 * then each line as a straight, stepped or cubic path with optional fill. drawUnclipped() then
 * paints points and value labels straight onto the real canvas. One Path and several Paints are
 * reused and reconfigured per line, and pointIndex links drawing to checkTouch until
 * resetPointIndex clears it.
 */
package lecho.lib.hellocharts.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.provider.LineChartDataProvider;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.BabyLineChartView;
import lecho.lib.hellocharts.view.Chart;

public class BabyLineChartRenderer extends AbstractChartRenderer {
    /**
     * Fraction of the neighbouring-point span used to place Bézier control points in
     * drawSmoothPath; 0 would give straight segments.
     */
    private static final float LINE_SMOOTHNESS = 0.16f;
    /**
     * Modes passed to drawPoints; any other value makes it throw IllegalStateException.
     */
    private static final int MODE_DRAW = 0;
    private static final int MODE_HIGHLIGHT = 1;
    private static final int DEFAULT_LINE_STROKE_WIDTH_DP = 3;
    private static final int DEFAULT_TOUCH_TOLERANCE_MARGIN_DP = 4;
    // 白色实心圆的半径
    private static final int DEFAULT_WHITE_CIRCLE_RADIUS = 1;

    /**
     * Source of the LineChartData read on every draw, touch and viewport calculation.
     */
    private LineChartDataProvider dataProvider;

    /**
     * Shared by all three path builders and by drawArea; each builder resets it after drawing so
     * the next line starts empty.
     */
    private Path path = new Path();
    private Paint linePaint = new Paint();
    private Paint pointPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint weightLinePaint = new Paint();
    private Paint weightStrPaint = new Paint();

    /**
     * Stays null until the chart has a positive width and height, and while null draw() paints
     * directly on the view's canvas.
     */
    private Bitmap softwareBitmap;
    private Canvas softwareCanvas = new Canvas();

    /**
     * Reused buffer for the data bounds, so no Viewport is allocated each time the viewport is
     * recalculated.
     */
    private Viewport tempMaximumViewport = new Viewport();

    /**
     * Pixel tolerance (2dp) used when deciding whether a point lies inside the content rect and
     * should be drawn.
     */
    private int checkPrecision;

    /**
     * Extra pixels added to a point's radius when hit-testing a touch.
     */
    private int touchToleranceMargin;

    /**
     * Y value that fills are closed down to and that decides whether a label sits above or below
     * its point; refreshed only in onChartDataChanged.
     */
    private float baseValue;

    /**
     * Index of the last value of the first line with labels, set lazily in drawPoints; -1 means
     * not yet chosen.
     */
    private int pointIndex = -1;

    /**
     * Read from the view on every draw; values of 0 or below suppress the target line.
     */
    private float targetWeight = 0;


    private BabyLineChartView lineChartView;

    /**
     * All sizes are given in dp and converted to pixels with the base class's density, so the
     * paints must be set up after super() has run.
     */
    public BabyLineChartRenderer(Context context, Chart chart, LineChartDataProvider dataProvider, BabyLineChartView lineChartView) {
        super(context, chart);
        this.dataProvider = dataProvider;
        this.lineChartView = lineChartView;
        this.touchToleranceMargin = ChartUtils.dp2px(density, DEFAULT_TOUCH_TOLERANCE_MARGIN_DP);

        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(ChartUtils.dp2px(density, DEFAULT_LINE_STROKE_WIDTH_DP));

        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.WHITE);

        weightStrPaint.setAntiAlias(true);
        weightStrPaint.setColor(Color.WHITE);
        weightStrPaint.setTextSize(ChartUtils.dp2px(density, 12));

        weightLinePaint.setAntiAlias(true);
        weightLinePaint.setStyle(Paint.Style.STROKE);
        weightLinePaint.setStrokeWidth(ChartUtils.dp2px(density, 1));
        weightLinePaint.setColor(ChartUtils.DEFAULT_TARGET_COLOR);

        // Set once here and reused for every content-rect check in drawPoints.
        this.checkPrecision = ChartUtils.dp2px(density, 2);

    }

    @Override
    public void onChartSizeChanged() {
        int defaultInternalMargin = calculateContentRectInternalMargin();
        computator.insetContentRectByInternalMargins(defaultInternalMargin, defaultInternalMargin, defaultInternalMargin, defaultInternalMargin);
        // A zero-sized chart would make Bitmap.createBitmap throw, so the bitmap is replaced only
        // when both sides are positive; otherwise the previous one, or null, stays.
        if (computator.getChartWidth() > 0 && computator.getChartHeight() > 0) {
            softwareBitmap = Bitmap.createBitmap(computator.getChartWidth(), computator.getChartHeight(), Bitmap.Config.ARGB_8888);
            softwareCanvas.setBitmap(softwareBitmap);
        }
    }

    @Override
    public void onChartDataChanged() {
        super.onChartDataChanged();
        int defaultInternalMargin = calculateContentRectInternalMargin();
        computator.insetContentRectByInternalMargins(defaultInternalMargin, defaultInternalMargin, defaultInternalMargin, defaultInternalMargin);
        this.baseValue = this.dataProvider.getLineChartData().getBaseValue();
        onChartViewportChanged();
    }

    @Override
    public void onChartViewportChanged() {
        // When calculation is on, the current viewport is reset to the full data bounds on every
        // call, so any earlier zoom or scroll is dropped.
        if (isViewportCalculationEnabled) {
            calculateMaxViewport();
            computator.setMaxViewport(tempMaximumViewport);
            computator.setCurrentViewport(computator.getMaximumViewport());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        LineChartData data = dataProvider.getLineChartData();
        Canvas drawCanvas;
        if (softwareBitmap != null) {
            drawCanvas = softwareCanvas;
            // CLEAR wipes the previous frame from the reused bitmap; without it old paths would
            // pile up.
            drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            drawCanvas = canvas;
        }

        targetWeight = lineChartView.getTargetWeight();
        if (targetWeight > 0) {
            drawTargetWeightPath(drawCanvas);
        }

        for (Line line : data.getLines()) {
            // Lines without line drawing still get their points in drawUnclipped.
            if (line.hasLines()) {
                if (line.isCubic()) {
                    drawSmoothPath(drawCanvas, line);
                } else if (line.isSquare()) {
                    drawSquarePath(drawCanvas, line);
                } else {
                    drawPath(drawCanvas, line);
                }
            }
        }

        if (softwareBitmap != null) {
            canvas.drawBitmap(softwareBitmap, 0, 0, null);
        }

    }

    /**
     * Draws a 1dp horizontal line across the current viewport at the target value, with a centered
     * badge holding the value and a "kg" suffix. The badge uses weightLinePaint switched to FILL,
     * which prepareWeightLinePaint switches back to STROKE on the next call.
     */
    private void drawTargetWeightPath(Canvas canvas) {
        float value = targetWeight;
        int padding = ChartUtils.dp2px(density, 2);
        prepareWeightLinePaint();
        Viewport port = computator.getCurrentViewport();
        float startX = 0;
        float endX = 0;
        // With no viewport both ends map from x = 0, giving a zero-length line.
        if (port != null) {
            startX = port.left;
            endX = port.right;
        }
        float leftX = computator.computeRawX(startX);
        float rightX = computator.computeRawX(endX);
        float y = computator.computeRawY(value);
        Path path = new Path();
        path.moveTo(leftX, y);
        path.lineTo(rightX, y);
        canvas.drawPath(path, weightLinePaint);
        String showText = "目标: " + value + "kg";
        float textWidth = weightStrPaint.measureText(showText);
        // Centers the text horizontally: for edges 100 and 300 px and 60 px of text, drawing
        // starts at 200 - 30 = 170.
        float startXOfTextReckon = (leftX + rightX) / 2f - textWidth / 2f;
        // Baseline just below the line, so the text sits roughly centered on it.
        float startYOfTextReckon = y + getTextHeight() / 4;
        weightLinePaint.setStyle(Paint.Style.FILL);
        // Padded box around the text, truncated to whole pixels; with a text height of 21 and 2dp
        // padding it spans y - 10.5 - padding to y + 10.5 + padding before truncation.
        RectF rectF = new RectF((int) (startXOfTextReckon - padding),
                (int) (y - getTextHeight() / 2 - padding),
                (int) (textWidth + startXOfTextReckon + padding),
                (int) (y + getTextHeight() / 2 + padding));
        float cornerRudix = ChartUtils.dp2px(density, 3);
        canvas.drawRoundRect(rectF, cornerRudix, cornerRudix, weightLinePaint);
        canvas.drawText(showText, startXOfTextReckon, startYOfTextReckon, weightStrPaint);
    }

    /**
     * Needed because drawTargetWeightPath leaves the paint in FILL style after drawing the badge.
     */
    private void prepareWeightLinePaint() {
        weightLinePaint.setStyle(Paint.Style.STROKE);
        weightLinePaint.setStrokeWidth(ChartUtils.dp2px(density, 1));
    }

    /**
     * Height from the font's top to its descent, rounded up, plus 2 px; for a top of -14.3 and a
     * descent of 3.8 it gives ceil(18.1) + 2 = 21.
     */
    private float getTextHeight() {
        Paint.FontMetrics fm = weightStrPaint.getFontMetrics();
        return (float) Math.ceil(fm.descent - fm.top) + 2;
    }

    @Override
    public void drawUnclipped(Canvas canvas) {
        LineChartData data = dataProvider.getLineChartData();
        int lineIndex = 0;
        for (Line line : data.getLines()) {
            drawPoints(canvas, line, lineIndex, MODE_DRAW);
            ++lineIndex;
        }

        // Highlighting is limited to a selection whose fourth argument in checkTouch was 0,
        // meaning the point itself was hit.
        if (isTouched() && selectedValue.getSelectedType() == 0) {
            highlightPoints(canvas);
        }
    }

    /**
     * A single-value line has no visible path, so it counts as having points even if point drawing
     * is off.
     */
    private boolean checkIfShouldDrawPoints(Line line) {
        return line.hasPoints() || line.getValues().size() == 1;
    }

    @Override
    public boolean checkTouch(float touchX, float touchY) {
        selectedValue.clear();
        LineChartData lineChartData = dataProvider.getLineChartData();
        int lineIndex = 0;

        // Y position 30dp above the view's bottom edge, paired with each point's x to form the
        // second hit zone.
        float adjustHeight = lineChartView.getMeasuredHeight() - ChartUtils.dp2px(density, 30);

        // Radius of the second hit zone: the data's image radius converted to pixels plus 10 px.
        int delImgRadiusWithMagin = ChartUtils.dp2px(density, lineChartData.getImgRadius()) + 10;


        for (Line line : lineChartData.getLines()) {
            final int pointRadius = ChartUtils.dp2px(density, line.getPointRadius());
            int valueIndex = 0;

            for (PointValue pointValue : line.getValues()) {
                final float rawValueX = computator.computeRawX(pointValue.getX());
                final float rawValueY = computator.computeRawY(pointValue.getY());
                // Hit on the point itself (type 0), which takes precedence over the lower zone
                // (type 1) and the zone above the point (type 2).
                if (isInArea(rawValueX, rawValueY, touchX, touchY, pointRadius + touchToleranceMargin)) {
                    selectedValue.set(lineIndex, valueIndex, SelectedValue.SelectedValueType.LINE, 0);
                } else if (isInArea(rawValueX, adjustHeight, touchX, touchY, delImgRadiusWithMagin)) {
                    selectedValue.set(lineIndex, valueIndex, SelectedValue.SelectedValueType.LINE, 1);
                } else if (isInArea(rawValueX, rawValueY - ChartUtils.dp2px(density, 40), touchX, touchY, ChartUtils.dp2px(density, 40))) {
                    // 点击当前标记点上方的区域
                    if (pointIndex == valueIndex) {
                        selectedValue.set(lineIndex, valueIndex, SelectedValue.SelectedValueType.LINE, 2);
                    }
                }
                valueIndex++;
            }
            lineIndex++;
        }

        // The base class's isTouched() reports whether any zone above set the selection.
        return isTouched();
    }

    /**
     * Scans every value of every line and stretches left/right to the x range and bottom/top to
     * the y range of the data, writing the result into tempMaximumViewport.
     */
    private void calculateMaxViewport() {
        tempMaximumViewport.set(Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MAX_VALUE);

        for (Line line : dataProvider.getLineChartData().getLines()) {
            for (PointValue pointValue : line.getValues()) {
                if (pointValue.getX() < tempMaximumViewport.left) {
                    tempMaximumViewport.left = pointValue.getX();
                }

                if (pointValue.getX() > tempMaximumViewport.right) {
                    tempMaximumViewport.right = pointValue.getX();
                }

                if (pointValue.getY() < tempMaximumViewport.bottom) {
                    tempMaximumViewport.bottom = pointValue.getY();
                }

                if (pointValue.getY() > tempMaximumViewport.top) {
                    tempMaximumViewport.top = pointValue.getY();
                }
            }
        }

    }

    /**
     * Returns the largest of 4 + pointRadius over lines that draw points, in pixels; radii 6 and 3
     * give max(10, 7) = 10dp. With no such lines it returns 0.
     */
    private int calculateContentRectInternalMargin() {
        int contentRectMargin = 0;

        for (Line line : dataProvider.getLineChartData().getLines()) {
            if (checkIfShouldDrawPoints(line)) {
                final int localRectMargin = 4 + line.getPointRadius();
                if (localRectMargin > contentRectMargin) {
                    contentRectMargin = localRectMargin;
                }
            }
        }

        return ChartUtils.dp2px(density, contentRectMargin);
    }

    /**
     * Straight polyline: moves to the first point and draws straight segments to each later one.
     * With no values the path is empty and nothing is drawn.
     */
    private void drawPath(Canvas canvas, Line line) {
        prepareLinePaint(line);

        int valueIndex = 0;
        for (PointValue pointValue : line.getValues()) {
            float rawValueX = computator.computeRawX(pointValue.getX());
            float rawValueY = computator.computeRawY(pointValue.getY());

            if (valueIndex == 0) {
                path.moveTo(rawValueX, rawValueY);
            } else {
                path.lineTo(rawValueX, rawValueY);
            }

            valueIndex++;
        }

        canvas.drawPath(path, linePaint);

        // drawArea extends the still-open line path, so it must run before the reset below.
        if (line.isFilled()) {
            drawArea(canvas, line);
        }

        path.reset();
    }

    /**
     * Stepped line: each new point is reached by a horizontal move at the previous height, then a
     * vertical move. Raw points (0,10) and (5,20) give moveTo(0,10), lineTo(5,10), lineTo(5,20).
     */
    private void drawSquarePath(Canvas canvas, Line line) {
        prepareLinePaint(line);

        int valueIndex = 0;
        float previousRawY = 0;
        for (PointValue pointValue : line.getValues()) {
            float rawValueX = computator.computeRawX(pointValue.getX());
            float rawValueY = computator.computeRawY(pointValue.getY());

            if (valueIndex == 0) {
                path.moveTo(rawValueX, rawValueY);
            } else {
                path.lineTo(rawValueX, previousRawY);
                path.lineTo(rawValueX, rawValueY);
            }
            previousRawY = rawValueY;
            valueIndex++;
        }

        canvas.drawPath(path, linePaint);

        if (line.isFilled()) {
            drawArea(canvas, line);
        }

        path.reset();
    }

    /**
     * Builds a cubic Bézier segment from the previous point to each current point. It reuses the
     * pixel coordinates of the last three points by shifting them at the end of each pass, so the
     * computator is called for a point only when its slot is still NaN.
     */
    private void drawSmoothPath(Canvas canvas, Line line) {
        prepareLinePaint(line);

        int numValues = line.getValues().size();
        float prePreviousRawX = Float.NaN;
        float prePreviousRawY = Float.NaN;
        float previousRawX = Float.NaN;
        float previousRawY = Float.NaN;
        float currentRawX = Float.NaN;
        float currentRawY = Float.NaN;

        for (int valueIndex = 0; valueIndex < numValues; ++valueIndex) {
            if (Float.isNaN(currentRawX)) {
                PointValue pointValue = line.getValues().get(valueIndex);
                currentRawX = computator.computeRawX(pointValue.getX());
                currentRawY = computator.computeRawY(pointValue.getY());
            }

            if (Float.isNaN(previousRawX)) {
                // At the first point the missing previous point becomes the point itself, which
                // removes its term from the control-point offsets.
                if (valueIndex > 0) {
                    PointValue pointValue = line.getValues().get(valueIndex - 1);
                    previousRawX = computator.computeRawX(pointValue.getX());
                    previousRawY = computator.computeRawY(pointValue.getY());
                } else {
                    // 否则画布抽噶是出现尖头
                    previousRawX = currentRawX;
                    previousRawY = currentRawY;
                }
            }

            if (Float.isNaN(prePreviousRawX)) {
                if (valueIndex > 1) {
                    PointValue pointValue = line.getValues().get(valueIndex - 2);
                    prePreviousRawX = computator.computeRawX(pointValue.getX());
                    prePreviousRawY = computator.computeRawY(pointValue.getY());
                } else {
                    // 否则画布抽噶是出现尖头
                    prePreviousRawX = previousRawX;
                    prePreviousRawY = previousRawY;
                }
            }

            // 获取下一个点
            float nextRawX;
            float nextRawY;
            // At the last point the missing next point also becomes the point itself.
            if (valueIndex < numValues - 1) {
                PointValue pointValue = line.getValues().get(valueIndex + 1);
                nextRawX = computator.computeRawX(pointValue.getX());
                nextRawY = computator.computeRawY(pointValue.getY());
            } else {
                nextRawX = currentRawX;
                nextRawY = currentRawY;
            }

            // 贝塞尔曲线的控制点
            float firstDiffX = currentRawX - prePreviousRawX;
            float firstDiffY = currentRawY - prePreviousRawY;
            float secondDiffX = nextRawX - previousRawX;
            float secondDiffY = nextRawY - previousRawY;
            final float firstControlPointX = previousRawX + (LINE_SMOOTHNESS * firstDiffX);
            final float firstControlPointY = previousRawY + (LINE_SMOOTHNESS * firstDiffY);
            float secondControlPointX = currentRawX - (LINE_SMOOTHNESS * secondDiffX);
            float secondControlPointY = currentRawY - (LINE_SMOOTHNESS * secondDiffY);

            // The first pass only positions the pen; curves start from the second point.
            if (valueIndex == 0) {
                path.moveTo(currentRawX, currentRawY);
            } else {
                path.cubicTo(firstControlPointX, firstControlPointY, secondControlPointX, secondControlPointY, currentRawX, currentRawY);
            }

            // Shifts the window so the next pass reuses these values instead of recomputing them.
            prePreviousRawX = previousRawX;
            prePreviousRawY = previousRawY;
            previousRawX = currentRawX;
            previousRawY = currentRawY;
            currentRawX = nextRawX;
            currentRawY = nextRawY;
        }

        canvas.drawPath(path, linePaint);

        if (line.isFilled()) {
            drawArea(canvas, line);
        }


        path.reset();
    }

    /**
     * Paints are shared between lines, so width (dp converted to px), color and path effect must
     * be reset for every line.
     */
    private void prepareLinePaint(Line line) {
        linePaint.setStrokeWidth(ChartUtils.dp2px(density, line.getStrokeWidth()));
        linePaint.setColor(line.getColor());
        linePaint.setPathEffect(line.getPathEffect());


    }

    /**
     * Draws markers and labels for a line's values that fall inside the content rect, allowing
     * checkPrecision pixels of slack.
     */
    private void drawPoints(Canvas canvas, Line line, int lineIndex, int mode) {
        pointPaint.setColor(line.getColor());
        // 最后一个值的index
        if (pointIndex == -1 && line.hasLabels()) {
            pointIndex = line.getValues().size() - 1;
        }
        for (PointValue pointValue : line.getValues()) {
            final int pointRadius = ChartUtils.dp2px(density, line.getPointRadius());
            final float rawX = computator.computeRawX(pointValue.getX());
            final float rawY = computator.computeRawY(pointValue.getY());

            if (computator.isWithinContentRect(rawX, rawY, checkPrecision)) {
                switch (mode) {
                    case MODE_DRAW:
                        if (line.hasPoints()) {
                            drawPoint(canvas, line, pointValue, rawX, rawY, pointRadius);
                            // The label is pushed away from the point by its radius plus the base
                            // label offset, so it clears the marker.
                            drawLabel(canvas, line, pointValue, rawX, rawY, pointRadius + labelOffset);
                        }
                        break;

                    case MODE_HIGHLIGHT:
                        break;

                    default:
                        throw new IllegalStateException("Cannot process points in mode: " + mode);
                }
            }
        }
    }

    /**
     * Draws the marker in pointPaint's current color. The CIRCLE case paints a white disc 1dp
     * smaller on top, leaving a 1dp colored ring; this relies on circlePaint being white.
     */
    private void drawPoint(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, float pointRadius) {
        if (ValueShape.SQUARE.equals(line.getShape())) {
            canvas.drawRect(rawX - pointRadius, rawY - pointRadius, rawX + pointRadius, rawY + pointRadius, pointPaint);
        } else if (ValueShape.CIRCLE.equals(line.getShape())) {
            canvas.drawCircle(rawX, rawY, pointRadius, pointPaint);
             //画白色的实心圆
             canvas.drawCircle(rawX, rawY, pointRadius - ChartUtils.dp2px(density, 1), circlePaint);
        } else if (ValueShape.DIAMOND.equals(line.getShape())) {
            // Rotates a square 45° about the point to make a diamond; save/restore keeps the
            // rotation from affecting later drawing.
            canvas.save();
            canvas.rotate(45f, rawX, rawY);
            canvas.drawRect(rawX - pointRadius, rawY - pointRadius, rawX + pointRadius, rawY + pointRadius, pointPaint);
            canvas.restore();
        } else {
            throw new IllegalArgumentException("Invalid point shape: " + line.getShape());
        }
    }

    /**
     * Emphasized marker. For circles it paints a halo in the line's shadow color 4dp wider, a
     * colored ring 2dp wider and a white center at the point radius.
     */
    private void drawFirstPoint(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, float pointRadius) {
        if (ValueShape.SQUARE.equals(line.getShape())) {
            canvas.drawRect(rawX - pointRadius, rawY - pointRadius, rawX + pointRadius, rawY + pointRadius, pointPaint);
        } else if (ValueShape.CIRCLE.equals(line.getShape())) {
            // 画光圈
            circlePaint.setColor(line.getCircleShadowColor());
            canvas.drawCircle(rawX, rawY, pointRadius + ChartUtils.dp2px(density, 4), circlePaint);
            // 画外圈颜色
            canvas.drawCircle(rawX, rawY, pointRadius + ChartUtils.dp2px(density, 2), pointPaint);
            // 画内圈
            circlePaint.setColor(Color.WHITE);
            canvas.drawCircle(rawX, rawY, pointRadius, circlePaint);
        } else if (ValueShape.DIAMOND.equals(line.getShape())) {
            canvas.save();
            canvas.rotate(45f, rawX, rawY);
            canvas.drawRect(rawX - pointRadius, rawY - pointRadius, rawX + pointRadius, rawY + pointRadius, pointPaint);
            canvas.restore();
        } else {
            throw new IllegalArgumentException("Invalid point shape: " + line.getShape());
        }
    }

    private void highlightPoints(Canvas canvas) {
        final int lineIndex = selectedValue.getFirstIndex();
        Line line = dataProvider.getLineChartData().getLines().get(lineIndex);
        drawPoints(canvas, line, lineIndex, MODE_HIGHLIGHT);
    }

    /**
     * Acts only on the selected line and value, redrawing the marker in the darker color and
     * enlarged by the touch tolerance.
     */
    private void highlightPoint(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, int lineIndex, int valueIndex) {
        if (selectedValue.getFirstIndex() == lineIndex && selectedValue.getSecondIndex() == valueIndex) {
            final int pointRadius = ChartUtils.dp2px(density, line.getPointRadius());

            pointPaint.setColor(line.getDarkenColor());
            if (line.hasPoints()) {
                drawPoint(canvas, line, pointValue, rawX, rawY, pointRadius + touchToleranceMargin);
            }
            // Note no label and area are drawn for highlighted point, if you want them implement it here.
        }
    }

    /**
     * Draws two stacked bubbles: the point's data text at the label position and the formatted
     * value one text height plus margin above it. Placement follows drawLabel, except that flips
     * use twice the offset.
     */
    private void drawFirstLabel(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, float offset) {
        Rect rect = computator.getContentRectMinusAllMargins();
        // The formatter writes the characters at the end of labelBuffer and returns how many; 0
        // means there is no label.
        int charsNumber = line.getFormatter().formatChartValue(labelBuffer, pointValue);
        if (charsNumber == 0) {
            return;
        }
        float rawValue = labelPaint.measureText(labelBuffer, labelBuffer.length - charsNumber, charsNumber);
        int labelHeight = Math.abs(fontMetrics.ascent);

        float left = rawX - rawValue / 2 - labelMargin;
        float right = rawX + rawValue / 2 + labelMargin;
        float top;
        float bottom;
        if (pointValue.getY() >= baseValue) {
            bottom = rawY - offset;
            top = bottom - labelHeight - labelMargin * 2;
        } else {
            top = rawY + offset;
            bottom = top + labelHeight + labelMargin * 2;
        }

        if (top < rect.top) {
            top = rawY + offset * 2;
            bottom = top + labelHeight + labelMargin * 2;
        }

        if (bottom > rect.bottom) {
            bottom = rawY - offset * 2;
            top = bottom - labelHeight - labelMargin * 2;
        }
        String label = pointValue.getData().toString();
        float dataWidth = labelPaint.measureText(label);
        int dataHeight = Math.abs(fontMetrics.ascent);
        float dataLeft;
        // Both branches put the left edge at rawX - dataWidth/2 - labelMargin; for rawX 100, width
        // 40 and margin 4 that is 76.
        if (dataWidth > rawValue) {
            // 文案比金额宽
            dataLeft = rawX - (dataWidth / 2) - labelMargin;
        } else {
            // 文案比金额短
            dataLeft = left + (rawValue - dataWidth) / 2;
        }
        float dataRight = rawX + (dataWidth / 2) + labelMargin;
        labelBackgroundRect.set(dataLeft, top, dataRight, bottom);
        drawLabelTextAndBackground(canvas, label.toCharArray(), 0, label.toCharArray().length, line.getLabelColor());
        // Moves the box up by one text height plus margin for the value bubble stacked above.
        top = top - dataHeight - labelMargin;
        bottom = bottom - dataHeight - labelMargin;
        labelBackgroundRect.set(left, top, right, bottom);
        drawLabelTextAndBackground(canvas, labelBuffer, labelBuffer.length - charsNumber, charsNumber, line.getLabelColor());
    }

    /**
     * Places the value bubble above a point at or over the base value and below one under it, then
     * moves it to the other side if it leaves the content rect. For rawY 20, offset 10, text
     * height 12 and margin 4, the box above spans -10..10; with the rect top at 0 it moves to
     * 30..50.
     */
    private void drawLabel(Canvas canvas, Line line, PointValue pointValue, float rawX, float rawY, float offset) {
        Rect rect = computator.getContentRectMinusAllMargins();
        // 获取金额显示文案，对数字做了format处理
        int charsNumber = line.getFormatter().formatChartValue(labelBuffer, pointValue);
        if (charsNumber == 0) {
            return;
        }
        // Measures only the tail of labelBuffer that the formatter filled.
        float rawValue = labelPaint.measureText(labelBuffer, labelBuffer.length - charsNumber, charsNumber);
        int labelHeight = Math.abs(fontMetrics.ascent);

        float left = rawX - rawValue / 2 - labelMargin;
        float right = rawX + rawValue / 2 + labelMargin;
        float top, bottom;
        if (pointValue.getY() >= baseValue) {
            bottom = rawY - offset;
            top = bottom - labelHeight - labelMargin * 2;
        } else {
            top = rawY + offset;
            bottom = top + labelHeight + labelMargin * 2;
        }

        if (top < rect.top) {
            top = rawY + offset;
            bottom = top + labelHeight + labelMargin * 2;
        }

        if (bottom > rect.bottom) {
            bottom = rawY - offset;
            top = bottom - labelHeight - labelMargin * 2;
        }
        labelBackgroundRect.set(left, top, right, bottom);
        drawLabelTextAndBackground(canvas, labelBuffer, labelBuffer.length - charsNumber, charsNumber, line.getLabelColor());
    }

    /**
     * Closes the current line path down to the base-value level and fills it with the area color,
     * so it must run while the path still holds the line's geometry.
     */
    private void drawArea(Canvas canvas, Line line) {
        int pointCount = line.getValues().size();
        if (pointCount < 2) {
            // Area can't be drawn for lines with only one value.
            return;
        }
        Rect contentRect = computator.getContentRectMinusAllMargins();
        float firstX = 0;
        float lastX = 0;

        // If line have at least 2 values I assume that X values are already sorted.
        // Calculate area start and stop points.
        float rawY = Math.max(computator.computeRawY(baseValue), contentRect.top);
        rawY = Math.min(rawY, contentRect.bottom);

        // 填充处理
        float rawX = computator.computeRawX(line.getValues().get(0).getX());
        // Fill edges are the first and last values' x positions, clamped to the content rect.
        rawX = Math.max(rawX, contentRect.left);
        firstX = Math.max(rawX, contentRect.left);
        rawX = computator.computeRawX(line.getValues().get(pointCount - 1).getX());
        rawX = Math.min(rawX, contentRect.right);
        lastX = Math.min(rawX, contentRect.right);

        path.lineTo(lastX, rawY);
        path.lineTo(firstX, rawY);
        path.close();

        // Switches the shared paint to fill style; it is set back to STROKE below so later lines
        // are stroked.
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAlpha(line.getAreaTransparency());
        linePaint.setColor(line.getAreaColor());
        canvas.drawPath(path, linePaint);

        // Restore paint's style.
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Compares the squared distance with twice the squared radius, so the accepted distance is
     * radius × √2; radius 10 accepts touches up to about 14.1 px away.
     */
    private boolean isInArea(float x, float y, float touchX, float touchY, float radius) {
        return Math.pow(touchX - x, 2) + Math.pow(touchY - y, 2) <= Math.pow(radius, 2) * 2;
    }

    /**
     * Makes the next drawPoints pass pick the last index again, which also changes which point's
     * upper zone checkTouch accepts.
     */
    public void resetPointIndex() {
        this.pointIndex = -1;
    }
}
