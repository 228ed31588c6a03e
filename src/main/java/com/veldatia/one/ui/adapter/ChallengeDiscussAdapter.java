/*
 * Shows challenge discussion posts as timeline rows with the item_challenge_discuss layout. Each
 * row gets its text, counts, tags, avatar, image grid and click handlers through the helpers
 * inherited from TimeLineAdapter.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnofen.common_library.model.account.Post;
import com.veldatia.one.widgets.NineGridLayout;
import com.veldatia.one.R;
import com.veldatia.one.utils.TimeLineUtility;
import com.veldatia.core.util.DateHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChallengeDiscussAdapter extends TimeLineAdapter {

    public ChallengeDiscussAdapter(Context context, List<Post> postlist) {
        super(context, postlist);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_challenge_discuss;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // Each view is fetched by id through the holder, so a recycled row reuses its children
        // instead of inflating new ones.
        CircleImageView avaterIv = (CircleImageView) holder.getView(R.id.iv_avatar);
        TextView userNameTv = (TextView) holder.getView(R.id.tv_username);
        TextView timeTv = (TextView) holder.getView(R.id.tv_date);
        TextView contentTv = (TextView) holder.getView(R.id.tv_content);
        NineGridLayout nineGridLayout = (NineGridLayout) holder.getView(R.id.iv_post_grid);
        CheckBox favCb = (CheckBox) holder.getView(R.id.cb_fav);
        TextView commentTv = (TextView) holder.getView(R.id.tv_comment);
        ImageView shareIv = (ImageView) holder.getView(R.id.iv_share);
        ImageView avatarTag = (ImageView) holder.getView(R.id.iv_avatar_tag);
        ImageView tagIv = (ImageView) holder.getView(R.id.iv_tag);
        ProgressBar activePb = (ProgressBar) holder.getView(R.id.pb_active);
        ImageView delIv = (ImageView) holder.getView(R.id.tv_del);

        Post post = getItem(position);
        // A post without a user shows an empty name instead of failing.
        userNameTv.setText(post.user != null ? post.user.nickname : "");
        // created_at is formatted to month-day hour:minute, for example 03-07 14:05.
        timeTv.setText(DateHelper.timezoneFormat(post.created_at, "MM-dd HH:mm"));

        contentTv.setText(post.body);
        // Links are added after the body is set, because they are built from the text the view
        // currently holds.
        TimeLineUtility.addLinks(contentTv);

        // Counts are turned into strings first; TextView.setText(int) would treat a number as a
        // resource id.
        favCb.setText(String.valueOf(post.envious_count));
        commentTv.setText(String.valueOf(post.comment_count));
        setUpTopTag(tagIv, post);
        setUpAvatarTag(activePb, avatarTag, post);
        setUpOwner(delIv, post);
        loadAvatar(avaterIv, post);
        loadContentImg(nineGridLayout, post);
        // The checked state is set on every bind, so a recycled row does not keep the previous
        // post's state.
        favCb.setChecked(isFav(post));

        // One listener on both the avatar and the name opens the same target, keyed by the
        // nickname (or an empty string).
        AvartaClickListener listener = new AvartaClickListener(post.user != null ? post.user.nickname : "");
        avaterIv.setOnClickListener(listener);
        userNameTv.setOnClickListener(listener);
        // Listeners are rebuilt on each bind with the current position and post, so recycled rows
        // never act on stale items.
        favCb.setOnClickListener(new FavClickListener(position));
        commentTv.setOnClickListener(new CommentClickListener(post, position));

        shareIv.setOnClickListener(new ShareClickListener(post));
        convertView.setOnLongClickListener(new LongClickCopy(post));
        return convertView;
    }
}
