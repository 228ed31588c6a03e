/*
 * Draws a 1dp light-grey dashed horizontal line through the vertical centre of the view, using the
 * view's current width and height.
 */
package com.veldatia.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A grey dashed line across the middle of the view (a divider between rows).
 */
public class DashedLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DashedLineView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(density);
        // Dashes of 4dp with 2dp gaps. At density 3 that is 12px on, 6px off, with a 3px stroke.
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 2 * density}, 0));
        // A software layer makes the dash effect render; under hardware acceleration dashed paths
        // can be drawn solid.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Resetting each draw keeps segments from piling up and follows size changes.
        path.reset();
        path.moveTo(0, getHeight() / 2f);
        path.lineTo(getWidth(), getHeight() / 2f);
        canvas.drawPath(path, paint);
    }
}
