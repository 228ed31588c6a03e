/*
 * Binds a single hot post as a thumbnail, a video badge and a praise count, and opens the post's
 * comment list when tapped. The thumbnail is the first of nine images when there is one, and
 * otherwise the video cover. Images that NineGridLayout judges long go through loadLargeImage,
 * which downloads a file and shows it through a hand-built scale matrix. The view tag under
 * R.id.img records which URL the ImageView currently expects, so a late download for a recycled
 * view is dropped.
 */
package com.veldatia.one.status.viewbinder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.status.TimelineCommentListActivity;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.widgets.NineGridLayout;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

import me.drakeet.multitype.ItemViewBinder;

import rx.functions.Action1;

public class HotTimelineViewBinder extends ItemViewBinder<PostViewModel, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_hot_timeline, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final PostViewModel item) {
        ImageView imgPhoto = (ImageView) holder.getView(R.id.img);
        // Clearing the tag makes any earlier loadLargeImage callback for this recycled view fail
        // its URL check and skip setting its bitmap.
        imgPhoto.setTag(R.id.img, null);
        if (!DataUtils.isEmpty(item.nineImgUrls)) {
            if (NineGridLayout.isLongLargeImage(holder.itemView.getContext(),
                    item.nineImgUrls.get(0))) {
                loadLargeImage(item.nineImgUrls.get(0).middle_url, imgPhoto);
            } else {
                //单张、非长图直接用裁剪
                imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderProxy.load(item.nineImgUrls.get(0).middle_url, imgPhoto);
            }
        } else if (item.videoVM != null && !TextUtils.isEmpty(item.videoVM.coverImgUrl)) {
            imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderProxy.load(item.videoVM.coverImgUrl, imgPhoto);
        }
        // The badge depends only on whether videoVM exists, not on which image was loaded.
        holder.getView(R.id.img_video).setVisibility(item.videoVM == null ? View.GONE : View.VISIBLE);

        // The int is concatenated with an empty string to form text. For example, 12 becomes "12".
        TextUtil.safeSetText(holder.<TextView>getView(R.id.tv_praise), item.baseVM.praiseCount + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opens the comment list with the post id, an empty string and false as the
                // remaining arguments.
                TimelineCommentListActivity.start(v.getContext(), item.baseVM.id, "", false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Shows a long image in MATRIX mode. The view is measured at an exact 140 dp square, a file is
     * requested at that size, and scale and offset are computed once the file arrives.
     */
    private void loadLargeImage(final String url, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // The URL is set as the tag before the request, and the callback compares against it to
        // detect reuse.
        imageView.setTag(R.id.img, url);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ViewUtils
                .dip2px(imageView.getContext(), 140), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(ViewUtils
                .dip2px(imageView.getContext(), 140), View.MeasureSpec.EXACTLY);
        // Measuring here gives the view a known size before layout. The request size and the
        // matrix maths both use it.
        imageView.measure(widthMeasureSpec, heightMeasureSpec);
        ImageLoaderProxy.load(imageView.getContext(), url,
                imageView.getMeasuredWidth(),
                imageView.getMeasuredHeight()
        ).subscribe(new Action1<File>() {
            @Override
            public void call(File file) {
                // If the view has been rebound or cleared since the request started, the tag no
                // longer equals this URL and the result is ignored.
                if (url == null || !url.equals(imageView.getTag(R.id.img))) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                Matrix matrix = new Matrix();
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeigh = bitmap.getHeight();
                float scale = 1.0f;
                float dx = 0.0f;
                float dy = 0.0f;
                int width = imageView.getMeasuredWidth();
                int height = imageView.getMeasuredHeight();
                // Compares aspect ratios by cross-multiplying, which avoids dividing. With a
                // 420×420 view and a 1200×300 bitmap, 1200·420 is greater than 420·300, so scale =
                // 420/300 = 1.4 and dx = (420 − 1680)·0.5 = −630, which centres the image
                // horizontally.
                if (bitmapWidth * height > width * bitmapHeigh) {//高度撑满 x轴自适应
                    scale = (float) height * 1.0f / (float) bitmapHeigh;
                    dx = (width - bitmapWidth * scale) * 0.5f;
                } else {//宽度撑满 y轴自适应
                    scale = (float) width * 1.0f / (float) bitmapWidth;
                    dy = 0;
                }
                // Scaling first and then translating means dx is applied in already-scaled view
                // pixels.
                matrix.setScale(scale, scale);
                matrix.postTranslate(dx, dy);
                imageView.setImageBitmap(bitmap);
                imageView.setImageMatrix(matrix);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only printed, and the ImageView keeps whatever it showed before.
                throwable.printStackTrace();
            }
        });
    }
}
