/*
 * Builds one SpannableStringBuilder piece by piece. Styles set after an append wait in a pending
 * list. They are attached to the piece that append began once the next append or create() runs. A
 * piece's span runs from its start to the builder's end at that moment, so each style covers
 * exactly that piece.
 */
package com.veldatia.core.util;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import com.veldatia.core.app.AppBuild;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds styled text piece by piece: each append starts a piece, and the set... calls after it
 * style that piece. create() returns the text and, for with(textView), also shows it.
 */
public final class SpanUtils {

    public static final int ALIGN_BOTTOM = ImageSpan.ALIGN_BOTTOM;
    public static final int ALIGN_BASELINE = ImageSpan.ALIGN_BASELINE;

    private final TextView mTextView;
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    /**
     * This is where the current piece starts. It is -1 when there is no piece, for example after a
     * null image, and then the pending styles are dropped.
     */
    private int mStart = -1;
    private final List<Object> mPending = new ArrayList<>();

    public SpanUtils() {
        this(null);
    }

    private SpanUtils(TextView textView) {
        mTextView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        // Styles set so far are applied before the new text is added, so they cover the previous
        // piece and not this one.
        applyPending();
        mStart = mBuilder.length();
        mBuilder.append(text == null ? "" : text);
        return this;
    }

    public SpanUtils appendImage(Drawable drawable) {
        return appendImage(drawable, ALIGN_BOTTOM);
    }

    public SpanUtils appendImage(Drawable drawable, int align) {
        applyPending();
        if (drawable == null) {
            mStart = -1;
            return this;
        }
        // ImageSpan draws a drawable within its bounds, so empty bounds are given the drawable's
        // intrinsic size.
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        mStart = mBuilder.length();
        // The image replaces a single non-breaking space added as its place in the text.
        mBuilder.append("\u00a0");
        mBuilder.setSpan(new ImageSpan(drawable, align), mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils appendImage(int resourceId, int align) {
        return appendImage(ContextCompat.getDrawable(AppBuild.getApplication(), resourceId), align);
    }

    public SpanUtils setForegroundColor(int color) {
        mPending.add(new ForegroundColorSpan(color));
        return this;
    }

    public SpanUtils setBackgroundColor(int color) {
        mPending.add(new BackgroundColorSpan(color));
        return this;
    }

    public SpanUtils setBold() {
        mPending.add(new StyleSpan(Typeface.BOLD));
        return this;
    }

    /**
     * Size in pixels.
     */
    public SpanUtils setFontSize(int size) {
        return setFontSize(size, false);
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        mPending.add(new AbsoluteSizeSpan(size, isDp));
        return this;
    }

    public SpanUtils setTypeface(final Typeface typeface) {
        // Both overrides set the given typeface without calling the parent class, so the family
        // name passed to the constructor does not take effect.
        mPending.add(new TypefaceSpan("sans-serif") {
            @Override
            public void updateDrawState(android.text.TextPaint paint) {
                paint.setTypeface(typeface);
            }

            @Override
            public void updateMeasureState(android.text.TextPaint paint) {
                paint.setTypeface(typeface);
            }
        });
        return this;
    }

    public SpanUtils setSpans(Object... spans) {
        if (spans != null) {
            for (Object span : spans) {
                mPending.add(span);
            }
        }
        return this;
    }

    public SpannableStringBuilder create() {
        applyPending();
        if (mTextView != null) {
            mTextView.setText(mBuilder);
        }
        return mBuilder;
    }

    private void applyPending() {
        // Styles are applied only when a non-empty piece exists. After append(""), mStart equals
        // the length, so the pending styles are cleared unused.
        if (mStart >= 0 && mStart < mBuilder.length()) {
            for (Object span : mPending) {
                // EXCLUSIVE_EXCLUSIVE keeps text appended later from extending this piece's
                // styles.
                mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mPending.clear();
    }
}
