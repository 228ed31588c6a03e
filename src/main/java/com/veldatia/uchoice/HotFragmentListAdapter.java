/*
 * Feeds a list view with one tappable banner image per Showcase in the list passed in. getView
 * recycles rows through a ViewHolder, sizes each image's height from the showcase's photo height
 * and width, and loads the photo asynchronously with the shared Universal Image Loader instance
 * and global display options. Each image gets a fresh click listener that logs an analytics event
 * and then, based on the showcase's exhibit type, opens a topic screen, a goods detail screen or
 * an in-app browser. The list is kept by reference rather than copied.
 */
package com.veldatia.uchoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belnofen.common_library.model.shop.Showcase;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.ui.ShopTopicActivity;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.utils.ResolutionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HotFragmentListAdapter extends BaseAdapter {

    /**
     * Backing list: its size is the row count, and each row index maps directly to the same list
     * index.
     */
    private List<Showcase> listShowcases;
    /**
     * Used to inflate rows, start activities and log analytics; getView casts it to Activity, so
     * it must be one.
     */
    private Context ctx;
    private ImageLoader loader;
    private DisplayImageOptions options;

    static final String TAG = HotFragmentListAdapter.class.getName();

    public HotFragmentListAdapter(Context ctx, List<Showcase> listShowcases) {
        this.listShowcases = listShowcases;
        this.ctx = ctx;
        loader = ImageLoader.getInstance();
        options = ImageLoaderOptions.global();
    }

    @Override
    public int getCount() {
        return listShowcases.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Showcase, so callers wanting the item index
        // the list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Showcase showcase = listShowcases.get(position);
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder is stored as the tag
        // so later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(
                    R.layout.uchoice_hot_item, null);
            holder.defaultPhoto = (ImageView) convertView
                    .findViewById(R.id.default_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The listener is replaced on every call, so a recycled row always opens the showcase now
        // at this position, not the one it showed before.
        holder.defaultPhoto.setOnClickListener(new goodsListListener(showcase.exhibit_type, showcase.exhibit, showcase.page_title));
        // Width fills the parent while the height comes from ResolutionUtils given the photo's
        // height and width, so the banner gets its size before the bitmap arrives; the cast throws
        // ClassCastException if ctx is not an Activity.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ResolutionUtils.getHeight(
                (Activity) ctx, showcase.default_photo_height, showcase.default_photo_width));

        holder.defaultPhoto.setLayoutParams(params);
        String url = showcase.default_photo_url;
        // With no URL, no image load is started for this row.
        if(url!=null){
            loader.displayImage(url, holder.defaultPhoto, options,
                    new SimpleImageLoadingListener() {
                        // While loading, CENTER_INSIDE keeps any in-progress image unstretched;
                        // once the bitmap arrives, FIT_XY stretches it to the full width and
                        // computed height.
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    });
        }
        return convertView;
    }

    /**
     * Caches the image view found in an inflated row so recycled rows avoid another lookup.
     */
    final class ViewHolder {
        public ImageView defaultPhoto;
    }

    /**
     * Holds the exhibit type, exhibit value and page title captured when the row was bound.
     */
    private class goodsListListener implements View.OnClickListener {
        String exhibit;
        String exhibitType;
        String title;

        public goodsListListener(String exhibitType, String exhibit, String title) {
            this.exhibit = exhibit;
            this.exhibitType = exhibitType;
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            // The event is sent on every tap before the type is checked, so taps on an unknown
            // type are still counted but open nothing.
            MobclickAgent.onEvent(ctx, "shop_clickListBanner");
            // exhibitType must be non-null here; for both label types and goods, exhibit must
            // parse as a decimal integer, e.g. "42" passes id 42, or Integer.parseInt throws
            // NumberFormatException.
            if (exhibitType.equals("category_label")) {
                Intent intent = new Intent(ctx, ShopTopicActivity.class);
                intent.putExtra("extra_label_id", Integer.parseInt(exhibit));
                ctx.startActivity(intent);

            } else if (exhibitType.equals("topic_label")) {
                // Topic labels open the same screen with the same extra as category labels.
                Intent intent = new Intent(ctx, ShopTopicActivity.class);
                intent.putExtra("extra_label_id", Integer.parseInt(exhibit));
                ctx.startActivity(intent);
            } else if (exhibitType.equals("goods")) {
                Intent intent = new Intent(ctx, GoodsDetailActivity.class);
                intent.putExtra("goods_id", Integer.parseInt(exhibit));
                ctx.startActivity(intent);
            } else if (exhibitType.equals("page")) {
                // For pages, exhibit is passed unchanged as the URL, together with the title.
                Intent intent = new Intent(ctx,BrowserActivity.class);
                intent.putExtra("url",exhibit);
                intent.putExtra("title",title);
                ctx.startActivity(intent);
            }
        }
    }
}
