// Stand-in for glide-transformations 2 (jp.wasabeef.glide.transformations), not on Maven Central: rounds all corners of a bitmap, or one.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Only five of the library's corner types exist here; the library also offers TOP, BOTTOM,
     * LEFT, RIGHT and diagonal kinds.
     */
    public enum CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth();
        int h = source.getHeight();
        // The pool goes unused and a new bitmap is made on each call, where the library reuses one
        // from the pool when it can.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(bitmap);
        float right = w - margin;
        float bottom = h - margin;
        float d = radius * 2;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // square off the corners that stay sharp
        if (cornerType != CornerType.ALL) {
            if (cornerType != CornerType.TOP_LEFT) {
                canvas.drawRect(margin, margin, margin + d, margin + d, paint);
            }
            if (cornerType != CornerType.TOP_RIGHT) {
                canvas.drawRect(right - d, margin, right, margin + d, paint);
            }
            if (cornerType != CornerType.BOTTOM_LEFT) {
                canvas.drawRect(margin, bottom - d, margin + d, bottom, paint);
            }
            if (cornerType != CornerType.BOTTOM_RIGHT) {
                canvas.drawRect(right - d, bottom - d, right, bottom, paint);
            }
        }
        return bitmap;
    }

    @Override
    public String getId() {
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType.name() + ")";
    }
}
