/*
 * Binds comment rows in the comment list, where adapter position 0 holds the post itself as a
 * PostViewModel. That first item supplies the author name, used for the editor badge and for
 * delete rights, and the post id, used for deletion. Reply clicks write into the owning activity's
 * comment box. Deletion runs through a confirm dialog, then the server call, then removal of the
 * row, and ends by lowering the post's comment count and rebinding position 0.
 */
package com.veldatia.one.status.viewbinder;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.TimeUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.ReportActivity;
import com.veldatia.one.status.TimelineCommentListActivity;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.datalayer.database.UserRepository;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.model.User;
import com.belnofen.common_library.model.account.Comment;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.one.utils.TimeLineUtility;
import com.chaowen.commentlibrary.emoji.EmojiconEditText;

import java.text.SimpleDateFormat;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class TimelineCommentViewBinder extends ItemViewBinder<Comment, SimpleRcvViewHolder> {

    private TimelineCommentListActivity mCommentListActivity;
    /**
     * Read from UserRepository the first time a holder is created and kept afterwards, so a later
     * change of signed-in user is not seen by this binder.
     */
    private User mCurrentUser;

    public TimelineCommentViewBinder(TimelineCommentListActivity commentListActivity) {
        mCommentListActivity = commentListActivity;
    }

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (mCurrentUser == null) {
            mCurrentUser = UserRepository.getUser();
        }

        return new SimpleRcvViewHolder(inflater.inflate(R.layout.comment_list_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(final @NonNull SimpleRcvViewHolder holder, final @NonNull Comment item) {
        ImageLoaderProxy.load(item.user != null ? item.user.avatar_url : null, R.drawable.img_default_avatar,
                ((ImageView) holder.getView(R.id.iv_avatar)));
        TextUtil.safeSetText(((TextView) holder.getView(R.id.tv_nickname)), item.user != null ? item.user.nickname : null);
        // The badge shows only when the commenter's non-empty nickname equals the post author's
        // nickname; the empty name returned when item 0 is not a post never matches.
        holder.getView(R.id.tv_editor).setVisibility(item.user != null &&
                !TextUtils.isEmpty(item.user.nickname) && item.user.nickname.equals(getTimelineAuthorName()) ?
                View.VISIBLE : View.GONE);

        // created_at is parsed with the given pattern and shown as a span relative to now.
        TextUtil.safeSetText(((TextView) holder.getView(R.id.tv_post_time)), TimeUtils
                .getFriendlyTimeSpanByNow(item.created_at, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")));
        TextUtil.safeSetText(((TextView) holder.getView(R.id.tv_comment_text)), item.body);
        TimeLineUtility.addLinks(((TextView) holder.getView(R.id.tv_comment_text)));
        holder.getView(R.id.img_del).setVisibility(isShowDeleteImg(item) ? View.VISIBLE : View.GONE);
        holder.getView(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UserTimelineActivity.start(holder.itemView.getContext(), item.user.nickname);
            }
        });
        holder.getView(R.id.img_inform).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ReportActivity.start(holder.itemView.getContext(), ReportActivity.ReportType
                        .PostComment.toString(), item.id);
            }
        });
        // Replies go into the activity's shared edit box, so every row's comment button appends to
        // the same text.
        final EmojiconEditText emojiconEditText = mCommentListActivity.mCommentEdit;
        holder.getView(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The "@nickname " prefix is appended to any text already typed rather than
                // replacing it.
                emojiconEditText.append("@" + item.user.nickname + " ");
                mCommentListActivity.setSelection();
                KeyBoardUtils.showSoftInput(emojiconEditText);
            }
        });
        holder.getView(R.id.img_del).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteComment(v.getContext(), item);
            }
        });
    }

    /**
     * Because && binds tighter than ||, this reads: a signed-in user with a non-empty name who
     * either wrote the post or wrote this comment.
     */
    private boolean isShowDeleteImg(Comment comment) {
        return mCurrentUser != null && !TextUtil.isEmpty(mCurrentUser.user_name) &&
                (mCurrentUser.user_name.equals(getTimelineAuthorName()) || comment.user != null &&
                        mCurrentUser.user_name.equals(comment.user.nickname));
    }

    /**
     * Returns the nickname of the post at position 0, or "" when that item is not a PostViewModel.
     */
    private String getTimelineAuthorName() {
        Object post = getAdapter().getItems().get(0);
        String authorName = "";
        if (post instanceof PostViewModel) {
            authorName = ((PostViewModel) post).baseVM.nickname;
        }
        return authorName;
    }

    private void deleteComment(final Context context, final Comment comment) {
        new AlertDialog.Builder(context)
                .setTitle("确定要删除吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the comment id is passed on; its row is located again when the
                        // server replies.
                        submitDelete(context, comment.id);
                    }
                })
                .show();

    }

    private void submitDelete(final Context context, final long commentId) {
        // The cast relies on position 0 always holding the post being commented on.
        final PostViewModel post = ((PostViewModel) getAdapter().getItems().get(0));
        StatusApi.deleteTimelineComment(context, post.baseVM.id, commentId, new JsonCallback(context) {
            public void ok(JSONObject object) {
                super.ok(object);
                BHToastUtil.show("评论已删除");

                // The position is searched by id after the reply, not kept from bind time, because
                // rows may have moved while the request was in flight.
                int position = findItemPositionById(commentId);
                if (position != -1 && position < getAdapter().getItems().size()) {
                    getAdapter().getItems().remove(position);
                    getAdapter().notifyItemRemoved(position);
                }

                // The count is lowered even when no row was found. Rebinding position 0 then shows
                // the new count in the post header.
                post.baseVM.commentCount--;
                getAdapter().notifyItemChanged(0);
            }
        });
    }

    /**
     * Scans from the start, skipping items that are not comments, and returns the index of the
     * first comment with this id. It returns -1 when there is no match or no adapter list.
     */
    private int findItemPositionById(long commentId) {
        int position = -1;
        if (getAdapter() == null || getAdapter().getItems() == null) {
            return position;
        }

        for (int i = 0; i < getAdapter().getItems().size(); i++) {
            if (!(getAdapter().getItems().get(i) instanceof Comment)) {
                continue;
            }
            if (commentId == ((Comment) getAdapter().getItems().get(i)).id) {
                position = i;
                break;
            }
        }
        return position;
    }
}
