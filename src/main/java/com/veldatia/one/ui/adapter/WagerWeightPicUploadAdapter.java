/*
 * Shows up to a set number of photos, each as a fixed-size square image with a delete button.
 * getView binds one row per photo, and loadImage loads photos with a positive id from their URL
 * and all others from a local file path. Deleting a photo adds its id to the JSONArray passed to
 * the constructor when that id is positive, removes the photo from the list, shows the activity's
 * add-photo view again and refreshes the rows. The delete path casts the context to
 * WagerWeightPicUploadActivity, so that is the only context it works with.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.belnofen.common_library.model.tools.Photo;
import com.veldatia.one.R;
import com.veldatia.one.ui.WagerWeightPicUploadActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.List;

import org.json.JSONArray;

public class WagerWeightPicUploadAdapter extends BaseAdapter {
    public static final String KEY_ADD = "add";
    private Context context;
    /**
     * Photo list from the caller; deletes remove entries from this same list, so the caller sees
     * them.
     */
    private List<Photo> mDatas;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private LayoutInflater mLi;
    /**
     * Width and height in pixels applied to every image view, making each cell a square.
     */
    private int mItemSize;
    private int maxPicNums;

    private DisplayImageOptions mDisplayOptions;

    /**
     * Collects the positive ids of deleted photos; entries are only appended, never removed here.
     */
    private JSONArray removedPhotoIds;

    public WagerWeightPicUploadAdapter(Context context, List<Photo> data, int maxPicNums, int itemSize,
                                       JSONArray removed_photo_ids) {
        this.context = context;
        this.mDatas = data;
        this.maxPicNums = maxPicNums;
        this.removedPhotoIds = removed_photo_ids;
        this.mLi = LayoutInflater.from(context);
        this.mItemSize = itemSize;
        initDisplayOptions();
    }

    /**
     * Orange is shown while loading, on failure and for an empty URL, so a cell is never blank.
     * RGB_565 halves bitmap memory compared with ARGB_8888.
     */
    private void initDisplayOptions() {
        final int def = R.color.orange;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(def)
                .showImageOnFail(def)
                .showImageOnLoading(def);

        mDisplayOptions = builder.build();
    }

    @Override
    public int getCount() {
        // Caps the row count: with 5 photos and maxPicNums 3, only the first 3 rows are shown.
        return mDatas.size() < maxPicNums ? mDatas.size() : maxPicNums;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mLi.inflate(R.layout.item_web_view_pic_upload, null);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.btn = (Button) convertView.findViewById(R.id.btn_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs on every bind because recycled views keep their layout params, and this keeps all
        // cells square.
        setImageViewSize(holder.iv);

        Photo photo = mDatas.get(position);
        holder.btn.setVisibility(View.VISIBLE);
        loadImage(holder.iv, photo);
        // A new listener captures this bind's position. After a delete, notifyDataSetChanged
        // rebinds the rows, so the positions stay in step with the list.
        holder.btn.setOnClickListener(new DelListener(context, position));
        return convertView;
    }

    private void setImageViewSize(ImageView iv) {
        iv.getLayoutParams().width = mItemSize;
        iv.getLayoutParams().height = mItemSize;
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void loadImage(ImageView iv, Photo photo) {
        // The image view's tag holds the URL it last loaded. A matching tag skips the reload, so a
        // recycled view bound to the same photo does not flash the placeholder.
        if (photo == null || TextUtils.isEmpty(photo.middle_url)
                || iv == null || TextUtils.equals((CharSequence) iv.getTag(), photo.middle_url)) {
            return;
        }
        iv.setTag(photo.middle_url);
        // Integer.valueOf throws NumberFormatException if the id is not a decimal integer.
        int photoId = Integer.valueOf(photo.id);
        if (photoId > 0) {
            mImageLoader.displayImage(photo.middle_url, iv, mDisplayOptions);
        } else {
            String url = Uri.fromFile(new File(photo.middle_url)).toString();
            mImageLoader.displayImage(Uri.decode(url), iv, mDisplayOptions);
        }
    }

    static class ViewHolder {
        ImageView iv;
        Button btn;
    }

    private class DelListener implements View.OnClickListener {

        private Context context;
        private int position;

        public DelListener(Context context, int position) {
            this.context = context;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A positive id is recorded for removal before the entry is dropped. Other ids are
            // dropped without being recorded.
            int id = Integer.valueOf(mDatas.get(position).id);
            if (id > 0) {
                removedPhotoIds.put(id);
            }
            mDatas.remove(position);
            ((WagerWeightPicUploadActivity) context).getIvAddPic().setVisibility(View.VISIBLE);
            notifyDataSetChanged();
        }
    }
}
