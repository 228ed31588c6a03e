/*
 * Adapter for ClockOutRank entries that uses the item_text_friends_sort row layout. It keeps the
 * context and the list it was given, plus an ImageLoader from the com.mechat package tree instead
 * of the com.nostra13 one used by the other adapters.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.model.chanllenge.ClockOutRank;
import com.veldatia.one.R;
import com.mechat.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClockOutRankHistoryAdapter extends SimpleBaseAdapter<ClockOutRank> {
    private ImageLoader imageLoader;
    private Context mContext;
    /**
     * The same list that is passed to the superclass is held here as well.
     */
    private List<ClockOutRank> mDatas;


    public ClockOutRankHistoryAdapter(Context context, List<ClockOutRank> datas) {
        super(context, datas);
        imageLoader = ImageLoader.getInstance();
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_text_friends_sort;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // The rank, name, step count, photo and tag views are looked up through the holder by id.
        TextView tvSort = (TextView) holder.getView(R.id.tv_sort);
        TextView tvUsername = (TextView) holder.getView(R.id.tv_username);
        TextView tvWalkNum = (TextView) holder.getView(R.id.tv_walk_num);
        ImageView ivPhoto = (ImageView) holder.getView(R.id.iv_photo);
        ImageView ivTag = (ImageView) holder.getView(R.id.iv_tag);

        return convertView;
    }

    /**
     * Displays the image at path with the loader's default options.
     */
    private void loadImage(String path, ImageView view) {
        imageLoader.displayImage(path, view);
    }
}
