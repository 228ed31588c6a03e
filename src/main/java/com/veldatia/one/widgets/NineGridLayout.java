package com.veldatia.one.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belnofen.common_library.model.tools.Photo;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.List;

/**
 * The nine-grid of a timeline post's photos: lays them out with an {@link ImageFlexLayout} and
 * reports taps on a photo with its position.
 */
public class NineGridLayout extends FrameLayout {

    public interface OnItemClickListener extends ImageFlexLayout.OnItemClickListener {
    }

    private final ImageFlexLayout mFlexLayout;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFlexLayout = new ImageFlexLayout(context);
        addView(mFlexLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Whether the photo, scaled to cover the screen, is a long image (gets a top-aligned crop). */
    public static boolean isLongLargeImage(Context context, Photo img) {
        return ViewUtils.isLongLargeImage(context, img);
    }

    public void setImagesData(List<Photo> photos) {
        mFlexLayout.setData(photos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mFlexLayout.setOnItemClickListener(listener);
    }
}
