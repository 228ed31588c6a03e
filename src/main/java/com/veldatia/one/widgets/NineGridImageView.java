/*
 * Image tile that loads a URL as a rounded image and draws an optional decoration drawable at a
 * pixel offset over it. A URL given while the view is detached is only stored, and
 * onAttachedToWindow replays setData with the stored values so loading starts once the view is
 * attached. The load flag and mUrl together stop the same URL from loading twice. While the view
 * is pressed, the image is tinted gray.
 */
package com.veldatia.one.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.bumptech.glide.Glide;

import java.util.Random;

public class NineGridImageView extends AppCompatImageView {
    private String     mUrl;
    private Drawable   mDecorationDrawable;
    private boolean    load                    = false;
    private int        drawableX;
    private int        drawableY;
    /**
     * Color resource ids; one of them is picked at random for each load and passed to loadRounded.
     */
    protected final int[] PREVIEW_COLORS = {
            R.color.core_holo_blue_light, R.color.core_holo_green_light,
            R.color.core_holo_orange_light, R.color.core_holo_purple_light,
            R.color.core_holo_red_light
    };

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NineGridImageView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDecorationDrawable != null) {
            // Bounds are recomputed on every draw from the stored offset and the drawable's own
            // size, so x 10 and y 20 with a 16x16 drawable cover 10..26 by 20..36.
            mDecorationDrawable.setBounds(drawableX, drawableY,
                    drawableX + mDecorationDrawable.getIntrinsicWidth(),
                    drawableY + mDecorationDrawable.getIntrinsicHeight());
            mDecorationDrawable.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press is tinted; returning the superclass result keeps the normal click
        // handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                break;
            case MotionEvent.ACTION_UP:
                clearColorFilter();
                break;
            case MotionEvent.ACTION_CANCEL:
                clearColorFilter();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setDecorationDrawable(Drawable drawable, int x, int y) {
        mDecorationDrawable = drawable;
        drawableX = x;
        drawableY = y;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void setData(String url, Drawable drawable, int x, int y) {
        // A null or empty URL is ignored entirely, including the decoration arguments, so the
        // replay from onAttachedToWindow does nothing before any URL was set.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mDecorationDrawable = drawable;
        drawableX = x;
        drawableY = y;
        if (!ViewCompat.isAttachedToWindow(this)) {
            mUrl = url;
        } else {
            // Loads when nothing has loaded yet or the URL has changed. mUrl is updated right
            // away, but load becomes true only once the posted runnable runs.
            if (!load || mUrl == null || !(mUrl.equals(url))) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoaderProxy.loadRounded(getContext(), url, 11, PREVIEW_COLORS[new Random().nextInt(PREVIEW_COLORS.length)], NineGridImageView.this);
                        load = true;
                    }
                });
                mUrl = url;
            }
        }
    }

    public void setData(Bitmap bitmap, Drawable drawable, int x, int y) {
        mDecorationDrawable = drawable;
        drawableX = x;
        drawableY = y;
        // The bitmap path leaves mUrl and load untouched.
        setImageBitmap(bitmap);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replays the stored URL and decoration, so a URL saved while the view was detached starts
        // loading here.
        setData(mUrl, mDecorationDrawable, drawableX, drawableY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears Glide's whole memory cache, not just this view's image, every time any instance
        // is detached.
        Glide.get(getContext()).clearMemory();
    }
}
