/*
 * Renders an empty-state row with an image and a text. Their look and click handling are fixed
 * when the binder is built and are not taken from the EmptyViewModel item. Builder collects the
 * settings, and build passes all of them to the seven-argument constructor. onBindViewHolder
 * applies each setting only when it is non-zero or non-empty; otherwise the layout's default
 * stays. Clicks on the image and the text go to the optional listeners.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * func: 空白页面样式展示
 */
public class ImageAndTextViewEmptyViewBinder extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {

    /**
     * Zero, the int default, means no drawable was chosen, and the layout's own background stays.
     */
    @DrawableRes
    private int mImageDrawable;

    private String mText;
    @DrawableRes
    private int mTextDrawable;
    /**
     * Passed to TextView.setTextSize(float), which reads it in scaled pixels. 0 keeps the layout's
     * size.
     */
    private int mTextSize;
    /**
     * A color resource id, not a color value. onBindViewHolder resolves it through the application
     * context.
     */
    private int mTextColor;
    private OnTextClickListener mTextListener;
    private OnImageClickListener mImageListener;

    /**
     * The no-argument form leaves every setting at zero or null. Bound rows then show the layout
     * unchanged and ignore clicks.
     */
    public ImageAndTextViewEmptyViewBinder() {
    }

    @SuppressWarnings({"SameParameterValue", "unused"})
    public ImageAndTextViewEmptyViewBinder(@DrawableRes int imageDrawable, String text, @DrawableRes
            int textDrawable, int textSize, @ColorRes int textColor, OnTextClickListener
                                                   textListener, OnImageClickListener imageListener) {
        this.mImageDrawable = imageDrawable;
        this.mText = text;
        this.mTextDrawable = textDrawable;
        this.mTextSize = textSize;
        this.mTextColor = textColor;
        this.mTextListener = textListener;
        this.mImageListener = imageListener;
    }

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_image_and_text_empty, parent, false);
        return new SimpleRcvViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull EmptyViewModel
            item) {
        ImageView ivEmpty = (ImageView) holder.getView(R.id.iv_empty);
        TextView tvEmpty = (TextView) holder.getView(R.id.tv_empty);

        if (mImageDrawable != 0) {
            ivEmpty.setBackgroundResource(mImageDrawable);
        }

        // Listeners are attached even when no callback was given. The null check runs at click
        // time instead.
        ivEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImageListener != null) {
                    mImageListener.imageClickListener((ImageView) v);
                }
            }
        });

        // An empty mText leaves the layout's own text in place instead of clearing it.
        if (!TextUtils.isEmpty(mText)) {
            tvEmpty.setText(mText);
        }

        if (mTextDrawable != 0) {
            tvEmpty.setBackgroundResource(mTextDrawable);
        }

        if (mTextSize != 0) {
            tvEmpty.setTextSize(mTextSize);
        }

        if (mTextColor != 0) {
            tvEmpty.setTextColor(MyApplication.getContext().getResources().getColor(mTextColor));
        }

        tvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTextListener != null) {
                    mTextListener.textClickListener((TextView) v);
                }
            }
        });
    }

    /**
     * Each setter stores one value and returns this for chaining. Any setting that is never called
     * stays zero or null.
     */
    public static class Builder {
        private int mImageDrawable;
        private String mText;
        private int mTextDrawable;
        private int mTextSize;
        private int mTextColor;
        private OnTextClickListener mTextListener;
        private OnImageClickListener mImageListener;

        public Builder text(String text) {
            this.mText = text;
            return this;
        }

        /**
         * The resource string is resolved at once through the application context. A later
         * text(String) call replaces it.
         */
        public Builder text(int resId) {
            mText = MyApplication.getContext().getResources().getString(resId);
            return this;
        }

        public Builder imageDrawable(@DrawableRes int imageDrawable) {
            this.mImageDrawable = imageDrawable;
            return this;
        }

        public Builder textDrawable(@DrawableRes int textDrawable) {
            this.mTextDrawable = textDrawable;
            return this;
        }

        public Builder textSize(int textSize) {
            this.mTextSize = textSize;
            return this;
        }

        public Builder textColor(@ColorRes int textColor) {
            this.mTextColor = textColor;
            return this;
        }

        public Builder textListener(OnTextClickListener listener) {
            this.mTextListener = listener;
            return this;
        }

        public Builder imageListaner(OnImageClickListener listener) {
            this.mImageListener = listener;
            return this;
        }

        /**
         * Every call creates a new binder from the values held at that moment.
         */
        public ImageAndTextViewEmptyViewBinder build() {
            return new ImageAndTextViewEmptyViewBinder(mImageDrawable, mText, mTextDrawable,
                    mTextSize, mTextColor, mTextListener, mImageListener);
        }
    }

    /**
     * Package-private, so only classes in this package can supply the click callbacks.
     */
    interface OnTextClickListener {
        void textClickListener(TextView textView);
    }

    interface OnImageClickListener {
        void imageClickListener(ImageView imageView);
    }
}
