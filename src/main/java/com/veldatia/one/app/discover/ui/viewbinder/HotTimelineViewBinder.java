/*
 * Binds one tile for a hot post. The picture is the first grid image or, if there is none, the
 * video cover. A video badge is shown when the post has a video, and the tile shows the praise
 * count and opens the comment list when clicked. Long, large images go through a separate path
 * that decodes the file and fits it with a matrix into a 140dp square. The image view's tag holds
 * the URL being loaded, so a late result for a recycled view is ignored.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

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
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.status.TimelineCommentListActivity;
import com.veldatia.one.widgets.NineGridLayout;
import com.belnofen.common_library.utils.ViewUtils;

import java.io.File;

import me.drakeet.multitype.ItemViewBinder;

import rx.functions.Action1;

public class HotTimelineViewBinder extends ItemViewBinder<PostViewModel, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_hot_timeline, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull PostViewModel item) {
        ImageView img = (ImageView) holder.getView(R.id.img);
        // Clearing the tag makes any pending large-image load from a previous binding drop its
        // result.
        img.setTag(R.id.img, null);
        // Grid images take priority over the video cover; with neither, the image is cleared so a
        // recycled tile shows no old picture.
        if (!DataUtils.isEmpty(item.nineImgUrls)) {
            if (NineGridLayout.isLongLargeImage(holder.itemView.getContext(), item.nineImgUrls.get(0))) {
                loadLargeImage(item.nineImgUrls.get(0).middle_url, img);
            } else {
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderProxy.load(item.nineImgUrls.get(0).middle_url, img);
            }
        } else if (item.videoVM != null && !TextUtils.isEmpty(item.videoVM.coverImgUrl)) {
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderProxy.load(item.videoVM.coverImgUrl, img);
        } else {
            img.setImageDrawable(null);
        }

        // The badge depends only on videoVM, even when the picture came from a grid image.
        holder.getView(R.id.img_video).setVisibility(item.videoVM == null ? View.GONE : View.VISIBLE);

        TextUtil.safeSetText((TextView) holder.getView(R.id.tv_praise), item.baseVM.praiseCount + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimelineCommentListActivity.start(v.getContext(), item.baseVM.id, "", false);
            }
        });
    }

    /**
     * Writes the tag before the load starts, so the callback can check it is still current.
     */
    private void loadLargeImage(String url, final ImageView img) {
        if (img == null) {
            return;
        }
        // MATRIX scale type is needed for the setImageMatrix call in the callback to take effect.
        img.setScaleType(ImageView.ScaleType.MATRIX);
        img.setTag(R.id.img, url);
        // Measures the view at exactly 140dp on each side, so the size is known before layout and
        // is used both for the load request and for the scaling below.
        img.measure(View.MeasureSpec.makeMeasureSpec(ViewUtils.dip2px(img.getContext(), 140), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ViewUtils.dip2px(img.getContext(), 140), View.MeasureSpec.EXACTLY));
        ImageLoaderProxy.load(img.getContext(), url, img.getMeasuredWidth(), img.getMeasuredHeight())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // Drops the result if the view has since been bound to another URL or
                        // cleared.
                        if (url == null || !url.equals(img.getTag(R.id.img))) {
                            return;
                        }
                        Bitmap myBitmap = BitmapFactory.decodeFile(file.getPath());
                        Matrix matrix = new Matrix();
                        float scale;
                        float dx = 0, dy = 0;
                        int bmp_w = myBitmap.getWidth();
                        int bmp_h = myBitmap.getHeight();
                        int mW = img.getMeasuredWidth();
                        int mH = img.getMeasuredHeight();
                        // Compares aspect ratios by cross-multiplying. In a 420px square, a
                        // 900x300 bitmap gives 900*420 > 420*300, so scale = 1.4, the width
                        // becomes 1260, and dx = -420 centers it. A 300x900 bitmap takes the other
                        // branch: scale = 1.4, it fills the width and is aligned to the top.
                        if (bmp_w * mH > mW * bmp_h) {
                            //设置拉伸为正好高度
                            scale = mH * 1.0f / bmp_h;
                            //使横向居中
                            dx = (mW - bmp_w * scale) * 0.5f;
                        } else {
                            //设置拉伸为正好宽度
                            scale = mW * 1.0f / bmp_w;
                            //使竖向居上
                            dy = 0;
                        }
                        // The translation is applied after the scaling, so dx is in view pixels.
                        matrix.setScale(scale, scale);
                        matrix.postTranslate(dx, dy);
                        img.setImageBitmap(myBitmap);
                        img.setImageMatrix(matrix);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the error is only printed, and the image is left as it was.
                        throwable.printStackTrace();
                    }
                });
    }
}
