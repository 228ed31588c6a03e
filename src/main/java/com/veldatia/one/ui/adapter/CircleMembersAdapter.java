/*
 * Lists circle members as an avatar and a nickname, loading avatars through the shared
 * universal-image-loader instance.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldatia.model.status.Member;
import com.veldatia.one.R;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.widgets.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CircleMembersAdapter extends SimpleBaseAdapter<Member> {
    /**
     * ImageLoader.getInstance() returns the process-wide loader, so all adapters share its cache.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public CircleMembersAdapter(Context context, List<Member> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_circle_members;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        CircularImage iv_avatar = (CircularImage) holder.getView(R.id.iv_avatar);
        TextView tv_nickname = (TextView) holder.getView(R.id.tv_nickname);

        Member member = data.get(position);
        // The avatar preset options control placeholder and display of the member picture.
        imageLoader.displayImage(member.avatar_url, iv_avatar, ImageLoaderOptions.avatar());
        tv_nickname.setText(member.nickname);
        return convertView;
    }
}
