/*
 * Binds each Comment in the inherited data list to a comment_list_item row showing the avatar,
 * nickname, post time, and body text with links added. Tapping the avatar opens
 * UserTimelineActivity with the commenter's nickname as the "nickname" extra. Tapping the comment
 * icon hands that nickname to the OnCommentListener registered through setOnCommentListener; with
 * none registered, the tap does nothing.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnofen.common_library.model.account.Comment;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.one.utils.TimeLineUtility;
import com.veldatia.core.util.DateHelper;
import com.veldatia.utils.DateKnife;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class PunchCommentListAdapter extends SimpleBaseAdapter<Comment> {

    /**
     * Null until setOnCommentListener is called. The comment-icon handler reads it at tap time, so
     * a listener set after rows are bound still receives taps.
     */
    private PunchCommentListAdapter.OnCommentListener onCommentListener;

    public PunchCommentListAdapter(Context context, List<Comment> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.comment_list_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // Declared final so the click handlers below capture this row's comment. A recycled row
        // gets new handlers on every bind, so taps always refer to the comment currently shown.
        final Comment comment = data.get(position);
        ImageView iv_avatar = (ImageView) holder.getView(R.id.iv_avatar);
        TextView tv_nickname = (TextView) holder.getView(R.id.tv_nickname);
        TextView tv_post_time = (TextView) holder.getView(R.id.tv_post_time);
        TextView tv_comment_text = (TextView) holder.getView(R.id.tv_comment_text);
        ImageView iv_comment = (ImageView) holder.getView(R.id.iv_comment);

        ImageLoader.getInstance().displayImage(comment.user.avatar_url, iv_avatar,
                ImageLoaderOptions.avatar());
        tv_nickname.setText(comment.user.nickname);
        // The timestamp is parsed with a pattern that has no zone part, then formatted by
        // DateKnife.display against the current time.
        Date commentTime = DateHelper.parseFromString(comment.created_at,
                "yyyy-MM-dd'T'HH:mm:ss");
        tv_post_time.setText(DateKnife.display(new Date(), commentTime));
        tv_comment_text.setText(comment.body);
        // Runs after setText so the link processing works on the body just set.
        TimeLineUtility.addLinks(tv_comment_text);

        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserTimelineActivity.class);
                intent.putExtra("nickname", comment.user.nickname);
                context.startActivity(intent);
            }
        });
        iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentListener != null) {
                    onCommentListener.comment(comment.user.nickname);
                }
            }
        });
        return convertView;
    }

    public void setOnCommentListener(PunchCommentListAdapter.OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    public static interface OnCommentListener {
        void comment(String nickname);
    }
}
