/*
 * Binds an EmptyViewModel row to a layout holding one image and one text view, styled from values
 * fixed when the binder is built. The Builder collects optional settings and passes them all to
 * the full constructor. In that set, a zero or empty value means the layout's own image, text,
 * background, size or colour is left as it is. Taps on the image or text go to optional listeners
 * and are then reported to Sensors Data click tracking.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.model.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class ImageAndTextViewEmptyViewBinder extends
        ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {

    /**
     * Drawable resource id set as the image background; 0 means no background is applied.
     */
    private int             mImageDrawable;
    private String          mText;
    private int             mTextDrawable;
    /**
     * Text size in sp, because it is passed to the one-argument setTextSize; 0 keeps the layout's
     * size.
     */
    private int             mTextSize;
    /**
     * Colour resource id, not an ARGB value, since onBindViewHolder resolves it with getColor; 0
     * keeps the layout's colour.
     */
    private int             mTextColor;
    private OnTextClickListener  mTextListener;
    private OnImageClickListener mImageListener;


    /**
     * With every field left at 0 or null, binding changes no styling and only installs click
     * handlers that track taps.
     */
    public ImageAndTextViewEmptyViewBinder() {

    }

    /**
     * Stores each argument unchanged; any of them may be 0 or null to skip that setting when
     * binding.
     */
    public ImageAndTextViewEmptyViewBinder(int imageDrawable, String text, int textDrawable, int
            textSize, int textColor, OnTextClickListener textListaner, OnImageClickListener
                                                   imageListaner) {
        mImageDrawable = imageDrawable;
        mText = text;
        mTextDrawable = textDrawable;
        mTextSize = textSize;
        mTextColor = textColor;
        mTextListener = textListaner;
        mImageListener = imageListaner;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_image_and_text_empty, parent,
                false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull EmptyViewModel item) {
        ImageView imageView = holder.getView(R.id.iv_empty);
        TextView textView = holder.getView(R.id.tv_empty);
        // A zero id would not name a drawable, so the image is only touched when a resource was
        // supplied.
        if (mImageDrawable != 0) {
            imageView.setBackgroundResource(mImageDrawable);
        }
        // A new handler replaces the previous one on every bind; the tap is tracked even when no
        // image listener is set.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mImageListener != null) {
                    mImageListener.imageClickListener((ImageView) v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Null or "" leaves the layout's text in place, so the Builder may omit text entirely.
        if (!TextUtils.isEmpty(mText)) {
            textView.setText(mText);
        }
        if (mTextDrawable != 0) {
            textView.setBackgroundResource(mTextDrawable);
        }
        if (mTextSize != 0) {
            // Example: a value of 14 gives 14sp; 0 is skipped rather than shrinking the text to
            // nothing.
            textView.setTextSize(mTextSize);
        }
        if (mTextColor != 0) {
            // Resolves the colour resource through the application context at bind time.
            textView.setTextColor(MyApplication.getContext().getResources().getColor(mTextColor));
        }
        // As with the image, tracking runs whether or not a text listener was given.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mTextListener != null) {
                    mTextListener.textClickListener((TextView) v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fields start at 0 or null, meaning "not set". Setters may be called in any order; a later
     * call for the same field overwrites an earlier one, and text(String) and text(int) share one
     * field.
     */
    public static class Builder {
        private int             mImageDrawable;
        private String          mText;
        private int             mTextDrawable;
        private int             mTextSize;
        private int             mTextColor;
        private OnTextClickListener  mTextListener;
        private OnImageClickListener mImageListener;

        public Builder text(String text) {
            this.mText = text;
            return this;
        }

        public Builder text(int textResId) {
            // Looks up the string resource at once through the application context, so the text is
            // fixed when this call runs, not at bind time.
            this.mText = MyApplication.getContext().getResources().getString(textResId);
            return this;
        }

        public Builder imageDrawable(int imageDrawable) {
            this.mImageDrawable = imageDrawable;
            return this;
        }

        public Builder textDrawable(int textDrawable) {
            this.mTextDrawable = textDrawable;
            return this;
        }

        public Builder textSize(int textSize) {
            this.mTextSize = textSize;
            return this;
        }

        /**
         * Takes a colour resource id; onBindViewHolder resolves it.
         */
        public Builder textColor(int colorRes) {
            this.mTextColor = colorRes;
            return this;
        }

        public Builder textListener(OnTextClickListener listener) {
            this.mTextListener = listener;
            return this;
        }

        public Builder imageListaner(OnImageClickListener listaner) {
            this.mImageListener = listaner;
            return this;
        }

        /**
         * Each call makes a new binder from the current values, so one Builder can produce several
         * binders.
         */
        public ImageAndTextViewEmptyViewBinder build() {
            return new ImageAndTextViewEmptyViewBinder(mImageDrawable, mText, mTextDrawable,
                    mTextSize, mTextColor, mTextListener, mImageListener);
        }
    }

    /**
     * Declared without a modifier, so it is visible only inside this package even though the
     * Builder's setters are public.
     */
    interface OnTextClickListener {
        void textClickListener(TextView textView);
    }

    interface OnImageClickListener {
        void imageClickListener(ImageView imageView);
    }
}
