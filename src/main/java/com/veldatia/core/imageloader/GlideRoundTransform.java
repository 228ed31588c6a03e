/*
 * Draws an image through a bitmap shader into a fresh ARGB_8888 bitmap. The result is clipped to a
 * rounded rectangle or, for circle(), to an oval over the centred square. Every factory path ends
 * in the private six-argument constructor, which stores the radii in pixels. transform() reads
 * those radii, and getId() also reports them, since Glide uses that id as the cache key.
 */
package com.veldatia.core.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners of an image. The public constructor takes one radius in dp for all four
 * corners; pixels() gives each corner its own radius in pixels (0 keeps it square); circle()
 * crops to a centred circle instead.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float topLeft;
    private final float topRight;
    private final float bottomLeft;
    private final float bottomRight;
    private final boolean circle;

    public GlideRoundTransform(Context context, int radiusDp) {
        // Example: 4 dp at a density of 3 gives 12 px on every corner. The system display metrics
        // are used, not the context's.
        this(context, radiusDp * Resources.getSystem().getDisplayMetrics().density);
    }

    private GlideRoundTransform(Context context, float radiusPx) {
        this(context, radiusPx, radiusPx, radiusPx, radiusPx, false);
    }

    private GlideRoundTransform(Context context, float topLeftPx, float topRightPx, float bottomLeftPx,
                                float bottomRightPx, boolean circle) {
        super(Glide.get(context).getBitmapPool());
        // Negative radii are clamped to 0, which leaves a square corner.
        this.topLeft = Math.max(topLeftPx, 0);
        this.topRight = Math.max(topRightPx, 0);
        this.bottomLeft = Math.max(bottomLeftPx, 0);
        this.bottomRight = Math.max(bottomRightPx, 0);
        this.circle = circle;
    }

    public static GlideRoundTransform pixels(Context context, int topLeft, int topRight, int bottomLeft, int bottomRight) {
        return new GlideRoundTransform(context, topLeft, topRight, bottomLeft, bottomRight, false);
    }

    public static GlideRoundTransform circle(Context context) {
        return new GlideRoundTransform(context, 0, 0, 0, 0, true);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int left = 0;
        int top = 0;
        if (circle) {
            // Example: a 300 by 200 image gives size 200, left 50 and top 0, so the middle 200 by
            // 200 is kept.
            int size = Math.min(width, height);
            left = (width - size) / 2;
            top = (height - size) / 2;
            width = size;
            height = size;
        }
        // A pooled bitmap is reused when one is available. ARGB_8888 keeps the cut-away corners
        // transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (left != 0 || top != 0) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // Shifting the shader by the offsets moves the centred square to the output's origin.
            matrix.setTranslate(-left, -top);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        RectF rect = new RectF(0, 0, width, height);
        if (circle) {
            canvas.drawOval(rect, paint);
        } else {
            Path path = new Path();
            // addRoundRect takes x and y radius pairs clockwise from the top-left, hence the order
            // top-left, top-right, bottom-right, bottom-left.
            path.addRoundRect(rect, new float[]{topLeft, topLeft, topRight, topRight,
                    bottomRight, bottomRight, bottomLeft, bottomLeft}, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Each radius and the circle flag are part of the id, so differently shaped results are
        // cached apart.
        return "GlideRoundTransform(" + topLeft + "," + topRight + "," + bottomLeft + ","
                + bottomRight + "," + circle + ")";
    }
}
