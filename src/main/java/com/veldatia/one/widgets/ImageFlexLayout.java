/*
 * Arranges up to nine photo thumbnails in fixed grid patterns, with a different arrangement for
 * each photo count from one to nine. setData stores the photo list and adds or removes child image
 * views to match its size. onMeasure and onLayout then ask getItemPosition for every cell's
 * rectangle, and onLayout also attaches click callbacks and starts image loading for each child. A
 * single photo is sized from its own pixel dimensions, while multi-photo layouts use cell sizes W2
 * and W3 derived from the screen width. The needLayout flag gates requestLayout, so after a
 * finished layout pass further requests are dropped until setData or a size change sets it again.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.image.WebpUtils;
import com.veldatia.one.R;
import com.belnofen.common_library.model.tools.Photo;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ImageFlexLayout extends ViewGroup {

    /**
     * MARGIN is the left inset of the first column and PADDING the gap between cells; both are
     * converted from dp to pixels once, when the view is created.
     */
    private final int MARGIN = ViewUtils.dip2px(getContext(), 15f);
    private final int PADDING = ViewUtils.dip2px(getContext(), 5f);
    /**
     * totalWidth starts as the screen width and is replaced in onMeasure by the measured width
     * minus horizontal padding; isLongLargeImage reads it, but W2 and W3 below are computed only
     * once, from the initial screen width.
     */
    private int totalWidth = ViewUtils.getScreenWidth(getContext());
    /**
     * W1 is the longest side of a single-photo cell; a photo smaller than W1 in both dimensions is
     * shown at its pixel size instead.
     */
    private int W1 = ViewUtils.dip2px(getContext(), 240f);
    /**
     * W2 is half the width left after two margins and one gap, and W3 a third after two margins
     * and two gaps. With a 1080-pixel screen, MARGIN 45 and PADDING 15, W3 = (1080 - 90 - 30) / 3
     * = 320 and W2 = (1080 - 90 - 15) / 2 = 487, so three W3 cells and two gaps end at 45 + 960 +
     * 30 = 1035.
     */
    private int W2 = (totalWidth - MARGIN * 2 - PADDING) / 2;
    private int W3 = (totalWidth - MARGIN * 2 - PADDING * 2) / 3;

    /**
     * Receives the child's index, which matches its index in mPhotoList as long as the child count
     * equals the list size.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the very list passed to setData, not a copy, so later changes by the caller show up at
     * the next measure or layout.
     */
    private List<Photo> mPhotoList = new ArrayList<>();
    /**
     * While false, requestLayout is ignored; onLayout clears it, and setData and onSizeChanged set
     * it.
     */
    private boolean needLayout = true;


    public ImageFlexLayout(Context context) {
        super(context);
    }

    public ImageFlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageFlexLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call only satisfies the measure contract; children are not measured here,
        // because onLayout places them at fixed rectangles.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // totalWidth is updated before measureHeight runs, so the single-photo long-image test
        // inside getItemPosition uses this view's content width.
        totalWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        setMeasuredDimension(totalWidth, measureHeight());
    }

    @Override
    protected void onLayout(boolean b, int left, int top, int right, int bottom) {
        // Each pass attaches a fresh click listener and reloads the image for every child, so a
        // child kept after setData shows the photo now at its index.
        for (int i = 0; i < getChildCount(); i++) {
            int[] position = getItemPosition(i);
            final View childView = getChildAt(i);
            // Copied into a final local so the anonymous listener captures this child's position.
            final int index = i;
            childView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(v, index);
                            }
                            // The click is also reported to the Sensors Data analytics helper,
                            // whether or not a listener is set.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }
            );
            // mPhotoList.get(i) requires the list to have at least as many entries as there are
            // children.
            if (childView instanceof NineGridImageView) {
                loadImage((NineGridImageView) childView, mPhotoList.get(i));
            }
            // Coordinates are relative to this view: the first column starts at MARGIN and the
            // first row at 0.
            childView.layout(position[0], position[1], position[2], position[3]);
        }
        // From here on requestLayout is a no-op until setData or a size change, including requests
        // forwarded from children.
        needLayout = false;
    }

    /**
     * Height is the bottom edge of the last cell minus the top of the first, plus vertical
     * padding; for nine photos with W3 320 and PADDING 15 that is 3 * 320 + 2 * 15 = 990. With an
     * empty list or more than nine photos getItemPosition returns zeros, so only the padding
     * remains.
     */
    private int measureHeight() {
        int max = getItemPosition(mPhotoList.size() - 1)[3];
        int min = getItemPosition(0)[1];
        return getPaddingTop() + getPaddingBottom() + max - min;
    }

    // Returns {left, top, right, bottom} of the item at position for the current photo count.
    private int[] getItemPosition(int position) {
        // Columns start at x = MARGIN, MARGIN + W3 + PADDING and MARGIN + 2 * W3 + 2 * PADDING,
        // and rows follow the same steps; a count outside 1 to 9, or a position past the count,
        // leaves all four values 0.
        int[] itemPosition = new int[4];
        int size = mPhotoList.size();

        // With W1 720, a 1440 x 720 photo is landscape and gets a 720 x 360 cell, while a 600 x
        // 900 photo is scaled on its longer side to 480 x 720; both values use integer division.
        if (size == 1) {
            itemPosition[0] = MARGIN;
            itemPosition[1] = 0;
            // The small-image test runs first, so a long image under W1 in both sides keeps its
            // pixel size here, although loadImage still gives it the long-image mark.
            if (mPhotoList.get(0).origin_width < W1 && mPhotoList.get(0).origin_height < W1) {
                itemPosition[2] = MARGIN + mPhotoList.get(0).origin_width;
                itemPosition[3] = mPhotoList.get(0).origin_height;
            } else if (isLongLargeImage(getContext(), mPhotoList.get(0))) {
                itemPosition[2] = (int) (MARGIN + W1 * 0.75f);
                itemPosition[3] = W1;
            } else if (mPhotoList.get(0).origin_width > mPhotoList.get(0).origin_height) {
                itemPosition[2] = MARGIN + W1;
                itemPosition[3] = W1 * mPhotoList.get(0).origin_height / mPhotoList.get(0).origin_width;
            } else {
                itemPosition[2] = MARGIN + W1 * mPhotoList.get(0).origin_width / mPhotoList.get(0).origin_height;
                itemPosition[3] = W1;
            }
        }

        // Two photos take the first two cells of a single W3 row, leaving the third column empty.
        if (size == 2) {
            if (position == 0) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3;
                itemPosition[3] = W3;
            }
            if (position == 1) {
                itemPosition[0] = MARGIN + W3 + PADDING;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3 * 2 + PADDING;
                itemPosition[3] = W3;
            }
        }

        if (size == 3) {
            if (position == 0) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3;
                itemPosition[3] = W3;
            }
            if (position == 1) {
                itemPosition[0] = MARGIN + W3 + PADDING;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3 * 2 + PADDING;
                itemPosition[3] = W3;
            }
            if (position == 2) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3;
            }
        }

        // Four photos form a two-by-two block in the first two columns.
        if (size == 4) {
            if (position == 0) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3;
                itemPosition[3] = W3;
            }
            if (position == 1) {
                itemPosition[0] = MARGIN + W3 + PADDING;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3 * 2 + PADDING;
                itemPosition[3] = W3;
            }
            if (position == 2) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = W3 + PADDING;
                itemPosition[2] = MARGIN + W3;
                itemPosition[3] = W3 * 2 + PADDING;
            }
            if (position == 3) {
                itemPosition[0] = MARGIN + W3 + PADDING;
                itemPosition[1] = W3 + PADDING;
                itemPosition[2] = MARGIN + W3 * 2 + PADDING;
                itemPosition[3] = W3 * 2 + PADDING;
            }
        }

        // Five photos: two wide cells spanning two columns stacked on the left, each W2 tall, and
        // three W3 squares in the right column.
        if (size == 5) {
            if (position == 0) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3 * 2 + PADDING;
                itemPosition[3] = W2;
            }
            if (position == 1) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3;
            }
            if (position == 2) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = W3 + PADDING;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3 * 2 + PADDING;
            }
            if (position == 3) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = W2 + PADDING;
                itemPosition[2] = MARGIN + W3 * 2 + PADDING;
                itemPosition[3] = W2 * 2 + PADDING;
            }
            if (position == 4) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = W3 * 2 + PADDING * 2;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3 * 3 + PADDING * 2;
            }
        }

        // Six photos: a square spanning two columns and two rows at top left, two squares down the
        // right column and a full bottom row of three.
        if (size == 6) {
            if (position == 0) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3 * 2 + PADDING;
                itemPosition[3] = W3 * 2 + PADDING;
            }
            if (position == 1) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3;
            }
            if (position == 2) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = W3 + PADDING;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3 * 2 + PADDING;
            }
            if (position == 3) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = W3 * 2 + PADDING * 2;
                itemPosition[2] = MARGIN + W3;
                itemPosition[3] = W3 * 3 + PADDING * 2;
            }
            if (position == 4) {
                itemPosition[0] = MARGIN + W3 + PADDING;
                itemPosition[1] = W3 * 2 + PADDING * 2;
                itemPosition[2] = MARGIN + W3 * 2 + PADDING;
                itemPosition[3] = W3 * 3 + PADDING * 2;
            }
            if (position == 5) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = W3 * 2 + PADDING * 2;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3 * 3 + PADDING * 2;
            }
        }

        // Seven photos: two W2-tall cells in each of the first two columns, one above the other,
        // and three W3 squares on the right; with W2 487 the lower tall cells end at 2 * 487 + 15
        // = 989.
        if (size == 7) {
            if (position == 0) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3;
                itemPosition[3] = W2;
            }
            if (position == 1) {
                itemPosition[0] = MARGIN + W3 + PADDING;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3 * 2 + PADDING;
                itemPosition[3] = W2;
            }
            if (position == 2) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3;
            }
            if (position == 3) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = W3 + PADDING;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3 * 2 + PADDING;
            }
            if (position == 4) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = W2 + PADDING;
                itemPosition[2] = MARGIN + W3;
                itemPosition[3] = W2 * 2 + PADDING;
            }
            if (position == 5) {
                itemPosition[0] = MARGIN + W3 + PADDING;
                itemPosition[1] = W2 + PADDING;
                itemPosition[2] = MARGIN + W3 * 2 + PADDING;
                itemPosition[3] = W2 * 2 + PADDING;
            }
            if (position == 6) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = W3 * 2 + PADDING * 2;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3 * 3 + PADDING * 2;
            }
        }

        // Eight photos: the middle column holds two W2-tall cells while each outer column holds
        // three W3 squares.
        if (size == 8) {
            if (position == 0) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3;
                itemPosition[3] = W3;
            }
            if (position == 1) {
                itemPosition[0] = MARGIN + W3 + PADDING;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3 * 2 + PADDING;
                itemPosition[3] = W2;
            }
            if (position == 2) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3;
            }
            if (position == 3) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = W3 + PADDING;
                itemPosition[2] = MARGIN + W3;
                itemPosition[3] = W3 * 2 + PADDING;
            }
            if (position == 4) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = W3 + PADDING;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3 * 2 + PADDING;
            }
            if (position == 5) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = W3 * 2 + PADDING * 2;
                itemPosition[2] = MARGIN + W3;
                itemPosition[3] = W3 * 3 + PADDING * 2;
            }
            if (position == 6) {
                itemPosition[0] = MARGIN + W3 + PADDING;
                itemPosition[1] = W2 + PADDING;
                itemPosition[2] = MARGIN + W3 * 2 + PADDING;
                itemPosition[3] = W2 * 2 + PADDING;
            }
            if (position == 7) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = W3 * 2 + PADDING * 2;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3 * 3 + PADDING * 2;
            }
        }

        // Nine photos fill a plain three-by-three grid of W3 squares.
        if (size == 9) {
            if (position == 0) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3;
                itemPosition[3] = W3;
            }
            if (position == 1) {
                itemPosition[0] = MARGIN + W3 + PADDING;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3 * 2 + PADDING;
                itemPosition[3] = W3;
            }
            if (position == 2) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = 0;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3;
            }
            if (position == 3) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = W3 + PADDING;
                itemPosition[2] = MARGIN + W3;
                itemPosition[3] = W3 * 2 + PADDING;
            }
            if (position == 4) {
                itemPosition[0] = MARGIN + W3 + PADDING;
                itemPosition[1] = W3 + PADDING;
                itemPosition[2] = MARGIN + W3 * 2 + PADDING;
                itemPosition[3] = W3 * 2 + PADDING;
            }
            if (position == 5) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = W3 + PADDING;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3 * 2 + PADDING;
            }
            if (position == 6) {
                itemPosition[0] = MARGIN;
                itemPosition[1] = W3 * 2 + PADDING * 2;
                itemPosition[2] = MARGIN + W3;
                itemPosition[3] = W3 * 3 + PADDING * 2;
            }
            if (position == 7) {
                itemPosition[0] = MARGIN + W3 + PADDING;
                itemPosition[1] = W3 * 2 + PADDING * 2;
                itemPosition[2] = MARGIN + W3 * 2 + PADDING;
                itemPosition[3] = W3 * 3 + PADDING * 2;
            }
            if (position == 8) {
                itemPosition[0] = MARGIN + W3 * 2 + PADDING * 2;
                itemPosition[1] = W3 * 2 + PADDING * 2;
                itemPosition[2] = MARGIN + W3 * 3 + PADDING * 2;
                itemPosition[3] = W3 * 3 + PADDING * 2;
            }
        }

        return itemPosition;
    }

    public void setData(List<Photo> photoList) {
        // When DataUtils.isEmpty reports the new list empty, the current photos and views stay as
        // they are.
        if (DataUtils.isEmpty(photoList)) {
            return;
        }

        // Without current photos all children are rebuilt, one per photo; needLayout is set before
        // each addView so the layout request that addView issues is not swallowed.
        if (DataUtils.isEmpty(mPhotoList)) {
            mPhotoList = photoList;
            needLayout = true;
            removeAllViews();
            for (int i = 0; i < photoList.size(); i++) {
                View view = generateItemView(i);
                needLayout = true;
                addView(view);
            }
        } else {
            // Otherwise only the difference in count is added or removed; kept children receive
            // the new photos at the next onLayout.
            int size = mPhotoList.size();
            int nSize = photoList.size();
            mPhotoList = photoList;
            if (size > nSize) {
                needLayout = true;
                // Removes size - nSize children so the child count equals nSize again; going from
                // 5 to 3 photos removes 2 views starting at index 2.
                removeViews(nSize - 1, size - nSize);
            } else if (size < nSize) {
                // Growing appends nSize - size new views at the end.
                for (int i = 0; i < nSize - size; i++) {
                    View view = generateItemView(i);
                    needLayout = true;
                    addView(view);
                }
            } else {
                // With the same count no view changes, so a layout pass is requested directly to
                // load the new photos into the existing children.
                needLayout = true;
                requestLayout();
            }
        }
    }


    private View generateItemView(int position) {
        // Every child is a center-cropped NineGridImageView, which is what onLayout checks for
        // before loading a photo.
        NineGridImageView button = new NineGridImageView(getContext());
        button.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return button;
    }

    public void loadImage(NineGridImageView imageView, Photo photo) {
        if (imageView == null) return;

        // Long images go through loadLongLargeImage to get a corner mark; the others get the WebP
        // form of big_url with no mark.
        if (isLongLargeImage(imageView.getContext(), photo)) {
            loadLongLargeImage(imageView, photo.big_url);
        } else {
            int size = mPhotoList.size();
            imageView.setData(WebpUtils.toWebp(photo.big_url), null, 0, 0);
        }
    }

    private void loadLongLargeImage(final NineGridImageView imageView, final String url) {
        if (imageView == null) return;

        // The mark's position depends on the view's size, which is known only after layout, so the
        // load is posted to run after the current pass.
        final Drawable markDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_feed_long_image);

        imageView.post(new Runnable() {
            @Override
            public void run() {
                // The mark sits 12 pixels in from the right and bottom edges; for a 540 x 720 cell
                // and a 48 x 48 mark, markX = 540 - 12 - 48 = 480 and markY = 720 - 12 - 48 = 660.
                int markX = imageView.getWidth() - 12 - markDrawable.getIntrinsicWidth();
                int markY = imageView.getHeight() - 12 - markDrawable.getIntrinsicHeight();
                imageView.setData(WebpUtils.toWebp(url), markDrawable, markX, markY);
            }
        });
    }

    public boolean isLongLargeImage(Context context, Photo photo) {
        // Zero dimensions return false before either one is used as a divisor.
        if (context == null || photo == null || (photo.origin_width == 0 || photo.origin_height == 0)) {
            return false;
        }

        int originalWidth = photo.origin_width;
        int originalHeight = photo.origin_height;
        // width is totalWidth, which is the screen width until the first measure; height is the
        // screen height.
        int width = totalWidth;
        int height = ViewUtils.getScreenHeight(context);

        float scale;
        // The cross-multiplied test compares aspect ratios without division: a photo relatively
        // wider than the width-by-height box is fitted to the height, any other to the width.
        if (originalWidth * height > width * originalHeight) {
            scale = (height * 1.0f / originalHeight);
        } else {
            scale = (width * 1.0f / originalWidth);
        }

        // In the height-fit branch the scaled height is about height, so only width-fitted photos
        // can pass. With a 1080 x 1920 box, a 1000 x 3000 photo scales by 1.08 to 3240, above 1.2
        // * 1920 = 2304, so it counts as long.
        return originalHeight * scale > height * 1.2;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // The field is read at click time, so a listener set after layout still takes effect.
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a real change of width or height re-enables requestLayout.
        needLayout = w != oldw || h != oldh;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void requestLayout() {
        // Requests are dropped while needLayout is false, including those forwarded from child
        // views; otherwise each one would run onLayout, which calls loadImage for every child
        // again.
        if (needLayout) {
            super.requestLayout();
        }
    }
}
