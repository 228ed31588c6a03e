/*
 * Shows topic cards with the author avatar, the name, the joiner, post and tag counts, and an
 * image strip. The strip is rebuilt on every bind: several images share one row equally, and a
 * single cover fills the width.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.model.HomeTopic;
import com.veldatia.one.R;
import com.veldatia.utility.DensityUtil;
import com.veldatia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeTopicAdapter extends SimpleBaseAdapter<HomeTopic> {

    private ImageLoader mLoader;

    public HomeTopicAdapter(Context context, List<HomeTopic> data) {
        super(context, data);
        mLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemResource() {
        return R.layout.item_topic_list;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        HomeTopic topic = getItem(position);
        ImageView avatar_image = (ImageView) holder.getView(R.id.iv_user_avatar);
        // A topic without a user cancels any pending load and clears the picture, so a recycled
        // row does not show the previous topic's avatar.
        if (topic.user != null) {
            mLoader.displayImage(topic.user.avatar_url, avatar_image,
                    ImageLoaderOptions.color(R.color.pink));
        } else {
            mLoader.cancelDisplayTask(avatar_image);
            avatar_image.setImageDrawable(null);
        }
        TextView topic_name = (TextView) holder.getView(R.id.tv_topic_name);
        topic_name.setText(topic.name);
        TextView joiner_count = (TextView) holder.getView(R.id.tv_joiner_count);
        // Appending "" makes a string; passing an int to setText would be read as a resource id.
        joiner_count.setText(topic.joiners_count + "");
        TextView posts_count = (TextView) holder.getView(R.id.tv_posts_count);
        posts_count.setText(topic.posts_count + "");
        TextView tags_count = (TextView) holder.getView(R.id.tv_tags_count);
        tags_count.setText(topic.tags_count + "");
        LinearLayout image_layout = (LinearLayout) holder.getView(R.id.image_layout);
        initImage(image_layout, topic);
        return convertView;
    }

    private void initImage(LinearLayout view, HomeTopic topic) {
        // Recycled rows still hold the previous topic's image views, so they are cleared before
        // new ones are added.
        view.removeAllViews();
        // A non-empty images array gets one weighted view per URL; otherwise a single full-width
        // view shows image_url.
        if (topic.images != null && topic.images.length > 0) {
            for (String url : topic.images) {
                ImageView image_view = getImageView(view, false);
                mLoader.displayImage(url, image_view, ImageLoaderOptions.color(R.color.pink));
            }
        } else {
            ImageView image_view = getImageView(view, true);
            mLoader.displayImage(topic.image_url, image_view, ImageLoaderOptions.color(R.color.pink));
        }
    }

    /**
     * Builds one CENTER_CROP image view 150dp tall and adds it to the strip. single gives it the
     * full width; otherwise width 0 with weight 1, so three URLs each take a third.
     */
    private ImageView getImageView(LinearLayout view, boolean single) {
        ImageView image_view = new ImageView(context);
        view.addView(image_view);
        image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params;
        if (single) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(context, 150));
        } else {
            params = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(context, 150), 1);
        }
        // 8dp left and bottom margins separate neighbouring images and the next content.
        params.setMargins(DensityUtil.dip2px(context, 8), 0, 0, DensityUtil.dip2px(context, 8));
        image_view.setLayoutParams(params);
        image_view.setAdjustViewBounds(false);
        return image_view;
    }

}
