package com.belnofen.common_library.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.smtt.sdk.WebView;
import android.widget.ScrollView;

/**
 * Pictures of views for sharing. Each method gives null when the view has no size or the
 * bitmap does not fit in memory.
 */
public class BitmapUtils_V2 {

    private BitmapUtils_V2() {
    }

    /**
     * The view as it is laid out; a ScrollView gives its whole content, not only the visible part.
     */
    public static Bitmap getBitmapByView(View view) {
        if (view == null) {
            return null;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (view instanceof ScrollView && ((ViewGroup) view).getChildCount() > 0) {
            height = ((ViewGroup) view).getChildAt(0).getHeight();
        }
        return draw(view, width, height);
    }

    /**
     * A view that is not on screen: it is measured and laid out at its own wanted size first.
     */
    public static Bitmap loadBitmapFromView(View view) {
        if (view == null) {
            return null;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthSpec = view.getLayoutParams() != null && view.getLayoutParams().width > 0
                ? View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width, View.MeasureSpec.EXACTLY)
                : spec;
        view.measure(widthSpec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return draw(view, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * The whole page of the web view, at its current zoom.
     */
    public static Bitmap getBitmapFromWebView(WebView webView) {
        if (webView == null) {
            return null;
        }
        int height = Math.round(webView.getContentHeight() * webView.getScale());
        return draw(webView, webView.getWidth(), Math.max(height, webView.getHeight()));
    }

    private static Bitmap draw(View view, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
