/*
 * Binds one post comment into a recycler row: the author's identity badge, nickname, relative
 * time, linkified body, up to three nested replies, and buttons for delete, report, praise and
 * reply. Delete and report visibility come from comparing the signed-in user's name with the
 * comment author and with the post author, which is read from the adapter's first item when that
 * item is a PostViewModel. Praise and reply deletion go through StatusRepository and change the
 * Comment in place before the row is refreshed. Top-level deletion goes through StatusApi, removes
 * the matching Comment from the adapter's items and then notifies the ActionClickListener.
 */
package com.veldatia.one.status.viewbinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.TimeUtils;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.ReportActivity;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.datalayer.StatusRepository;
import com.veldatia.one.datalayer.database.UserRepository;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.discover.ui.dialog.ActionDialog;
import com.veldatia.one.app.discover.ui.activity.StatusCommentDetailsActivity;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.utils.IdentityUtils;
import com.veldatia.one.utils.ShowMoreSpan;
import com.veldatia.one.utils.TimeLineUtility;
import com.veldatia.one.widgets.IdentityView;
import com.belnofen.common_library.model.account.Comment;
import com.veldatia.one.model.SubComment;
import com.veldatia.one.model.User;
import com.belnofen.common_library.model.other.StatusUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class StatusPreCommentViewBinder extends ItemViewBinder<Comment, SimpleRcvViewHolder> {
    private ActionClickListener actionClickListener;
    //如果加载数据时存在，则使用此值进行删除时的触发
    private long postId = -1;

    /**
     * Callbacks to the hosting screen; each call site checks for a null listener first, so a
     * binder built with null simply skips them.
     */
    public interface ActionClickListener {

        /**
         * owner is null when replying to the comment itself and is the reply's owner when the
         * reply is started from a nested row.
         */
        void onCommentClick(int itemId, Comment comment, StatusUser owner);

        /**
         * Called after the server confirms a top-level deletion, once the row has been removed
         * from the adapter.
         */
        void onCommentDeleteClick(long commentId);

    }

    public StatusPreCommentViewBinder(ActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    @NonNull
    @Override
    public SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_status_comment, parent, false));
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final Comment item) {
        IdentityView identityView = holder.getView(R.id.identity_view);
        IdentityUtils.setEasyVipStatus(item.user.is_vip, identityView);
        ImageLoaderProxy.load(item.user.avatar_url, R.drawable.img_default_avatar, identityView.getAvatarIv());
        TextUtil.safeSetText(((TextView) holder.getView(R.id.tv_nickname)), item.user.nickname);
        // Tags the commenter as the post author when their nickname equals the nickname from the
        // adapter's first item; empty nicknames are rejected first, so an empty author name never
        // matches.
        holder.getView(R.id.tv_editor).setVisibility(item.user != null
                && !TextUtils.isEmpty(item.user.nickname)
                && item.user.nickname.equals(getTimelineAuthorName())
                ? View.VISIBLE : View.GONE);
        // created_at is parsed with a pattern that has no zone, using the default locale, hence
        // the lint suppression on the method; the result is a span relative to now.
        String timeString = TimeUtils.getFriendlyTimeSpanByNow(item.created_at,
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));
        TextUtil.safeSetText(((TextView) holder.getView(R.id.tv_time)), timeString);
        TextUtil.safeSetText(((TextView) holder.getView(R.id.tv_comment)), item.body);
        TimeLineUtility.addLinks((TextView) holder.getView(R.id.tv_comment));
        //删除按钮
        holder.getView(R.id.img_del).setVisibility(isOwner(item.user.nickname) ? View.VISIBLE : View.GONE);
        holder.getView(R.id.img_del).setOnClickListener(view -> deleteComment(view.getContext(), item));
        //举报按钮
        holder.getView(R.id.img_inform).setVisibility(showReport(item.user.nickname) && !item.rightBtnNotDisplay
                ? View.VISIBLE : View.GONE);
        holder.getView(R.id.img_inform).setOnClickListener(v -> ReportActivity.start(holder.itemView.getContext(),
                ReportActivity.ReportType.PostComment.toString(), item.id));

        //羡慕按钮
        CheckBox cbPraise = holder.getView(R.id.cb_praise);
        // feedback holds a non-empty marker once the user has praised this comment, so its
        // emptiness drives the checked state.
        cbPraise.setChecked(!TextUtils.isEmpty(item.feedback));
        cbPraise.setText(item.envious_count + "");
        cbPraise.setOnClickListener(view -> {
            // A CheckBox toggles itself when tapped, so this puts back the state from the model;
            // the box only changes after the server call succeeds.
            cbPraise.setChecked(!TextUtils.isEmpty(item.feedback));
            if (!TextUtils.isEmpty(item.feedback)) {
                // Already praised: cancel it, and on success clear the marker and lower the count,
                // e.g. 5 becomes 4. Failures go to HttpErrorConsumer and leave the model and box
                // unchanged.
                StatusRepository.INSTANCE.cancelPraiseComment(item.id).subscribe(() -> {
                    item.feedback = "";
                    item.envious_count--;
                    cbPraise.setChecked(!TextUtils.isEmpty(item.feedback));
                    cbPraise.setText(item.envious_count + "");
                }, new HttpErrorConsumer());
            } else {
                // Not yet praised: on success store the marker and raise the count, e.g. 4 becomes
                // 5.
                StatusRepository.INSTANCE.praiseComment(item.id).subscribe(() -> {
                    item.feedback = "envious";
                    item.envious_count++;
                    cbPraise.setChecked(!TextUtils.isEmpty(item.feedback));
                    cbPraise.setText(item.envious_count + "");
                }, new HttpErrorConsumer());
            }
        });

        // Tapping one's own avatar opens the personal timeline; any other user's avatar opens that
        // user's timeline by nickname.
        identityView.setOnClickListener(v -> {
            if (TextUtils.equals(item.user.nickname, UserRepository.getUser().user_name)) {
                AccountRouter.toMyTimelineActivity();
            } else {
                UserTimelineActivity.start(v.getContext(), item.user.nickname);
            }
        });
        // Same routing as the avatar tap.
        holder.getView(R.id.tv_nickname).setOnClickListener(v -> {
            if (TextUtils.equals(item.user.nickname, UserRepository.getUser().user_name)) {
                AccountRouter.toMyTimelineActivity();
            } else {
                UserTimelineActivity.start(v.getContext(), item.user.nickname);
            }
        });
        holder.getView(R.id.tv_comment).setOnClickListener(v -> {
            // Rows with rightBtnNotDisplay ignore taps on the body, matching the reply icon that
            // is hidden for them below.
            if (item.rightBtnNotDisplay) return;
            if (actionClickListener != null) {
                actionClickListener.onCommentClick(item.id, item, null);
            }
        });
        holder.getView(R.id.iv_comment).setOnClickListener(v -> {
            if (actionClickListener != null) {
                actionClickListener.onCommentClick(item.id, item, null);
            }
        });
        holder.getView(R.id.iv_comment).setVisibility(item.rightBtnNotDisplay ? View.GONE : View.VISIBLE);
        // Nested replies are rebuilt on every bind, so notifyItemChanged on this row refreshes
        // them.
        buildPreSubCommentsView(holder, item);

    }

    private void buildPreSubCommentsView(SimpleRcvViewHolder holder, @NonNull Comment item) {
        LinearLayout layoutNested = holder.getView(R.id.layout_nested);
        // Rows are recycled, so views and padding left from a previous comment are cleared first;
        // with no replies the container stays empty and unpadded.
        layoutNested.removeAllViews();
        layoutNested.setPadding(0, 0, 0, 0);
        if (DataUtils.isEmpty(item.sub_comments)) {
            return;
        }
        layoutNested.setPadding(20, 20, 20, 20);
        // The break at i > 2 limits output to indices 0 to 2; with five replies, three rows are
        // shown.
        for (int i = 0; i < item.sub_comments.size(); i++) {
            if (i > 2) {
                break;
            }
            SubComment childComment = item.sub_comments.get(i);
            TextView insertView = new TextView(holder.itemView.getContext());
            insertView.setTextSize(12);
            insertView.setPadding(0, 0, 0, 10);
            StringBuilder builder = new StringBuilder();
            builder.append(childComment.owner.nickname);
            // The @target part is added only when the target has a nickname and is a different
            // user from the owner, so a reply to oneself reads just owner, colon, body.
            if (childComment.target_user != null
                    && !TextUtils.isEmpty(childComment.target_user.nickname)
                    && childComment.target_user.id != childComment.owner.id) {
                builder.append(" 回复@");
                builder.append(childComment.target_user.nickname);
            }
            builder.append("：");
            builder.append(childComment.body);
            insertView.setText(builder.toString());
            TimeLineUtility.addLinks(insertView);
            // The spannable is built from the same string, so the owner's nickname fills
            // characters 0 up to its length, which is the range the user-link span covers.
            Spannable subSpanString = new SpannableString(
                    TimeLineUtility.convertNormalStringToSpannableString(builder.toString()));
            ShowMoreSpan authorOnTouch = new ShowMoreSpan("goUser",
                    view -> {
                        if (TextUtils.equals(childComment.owner.nickname, UserRepository.getUser().user_name)) {
                            AccountRouter.toMyTimelineActivity();
                        } else {
                            UserTimelineActivity.start(view.getContext(), childComment.owner.nickname);
                        }
                    });
            subSpanString.setSpan(authorOnTouch, 0, childComment.owner.nickname.length(), 17);
            insertView.setText(subSpanString);
            layoutNested.addView(insertView);
            // A tap opens an action sheet: reply always, delete when isOwner allows it, report
            // when showReport allows it; rows with rightBtnNotDisplay ignore the tap.
            insertView.setOnClickListener(v -> {
                if (item.rightBtnNotDisplay) return;
                List<Pair<String, Function0<Unit>>> datas = new ArrayList<>();
                datas.add(new Pair<>("回复", () -> {
                    if (actionClickListener != null) {
                        // The reply callback is posted on the tapped view 200 ms later and names
                        // this reply's owner as the target.
                        v.postDelayed(() -> actionClickListener.onCommentClick(item.id, item, childComment.owner), 200);
                    }
                    return null;
                }));
                if (isOwner(childComment.owner.nickname)) {
                    datas.add(new Pair<>("删除", () -> {
                        // On success the reply is removed from the model list and this row is
                        // redrawn; the bounds check skips the refresh when the holder has no valid
                        // position, such as -1.
                        StatusRepository.INSTANCE.deleteSubComment(childComment.id).subscribe(() -> {
                            item.sub_comments.remove(childComment);
                            int position = getPosition(holder);
                            if (position >= 0 && position < getAdapter().getItems().size()) {
                                getAdapter().notifyItemChanged(position);
                            }
                        }, new HttpErrorConsumer());
                        return null;
                    }));
                }
                if (showReport(childComment.owner.nickname)) {
                    datas.add(new Pair<>("举报", () -> {
                        ReportActivity.start(v.getContext(),
                                ReportActivity.ReportType.SubComment.toString(), childComment.id);
                        return null;
                    }));
                }
                new ActionDialog(v.getContext(), datas).show();
            });
        }
        //添加展开tv
        if (item.sub_comments.size() > 3) {
            TextView insertView = new TextView(holder.itemView.getContext());
            insertView.setTextSize(12);
            insertView.setTextColor(0xFF4B8EBC);
            insertView.setText("共" + item.sub_comments.size() + "条回复 >");
            layoutNested.addView(insertView);
            insertView.setOnClickListener(view -> {
                StatusCommentDetailsActivity.actionStart(view.getContext(), item.id, getTimelineAuthorName());
            });
        }
    }

    /**
     * The post author may delete any comment or reply; anyone else may delete only their own. A
     * signed-out user, or one with an empty name, can delete nothing.
     */
    private boolean isOwner(String authorName) {
        User user = UserRepository.getUser();
        if (user == null || TextUtil.isEmpty(user.user_name)) return false;
        if (user.user_name.equals(getTimelineAuthorName())) return true;
        return user.user_name.equals(authorName);
    }

    /**
     * Report is offered for anyone but oneself; with no signed-in user or an empty name it is
     * always offered.
     */
    private boolean showReport(String authorName) {
        User user = UserRepository.getUser();
        if (user == null || TextUtil.isEmpty(user.user_name)) return true;
        return !user.user_name.equals(authorName);
    }

    /**
     * Returns the nickname from the adapter's first item when that item is a PostViewModel,
     * otherwise an empty string; the list is expected to begin with the post itself.
     */
    private String getTimelineAuthorName() {
        String timelineAuthorName = "";
        if (getAdapter() != null) {
            if (getAdapter().getItems() != null) {
                Object commentObj = getAdapter().getItems().get(0);
                if (commentObj instanceof PostViewModel) {
                    timelineAuthorName = ((PostViewModel) commentObj).baseVM.nickname;
                }
            }
        }
        return timelineAuthorName;
    }

    /**
     * Asks for confirmation first; only the positive button sends the delete, and cancel just
     * closes the dialog.
     */
    private void deleteComment(Context context, Comment comment) {
        new AlertDialog.Builder(context)
                .setTitle("确定要删除吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> submitDelete(context, comment.id))
                .show();
    }

    private void submitDelete(Context context, final long commentId) {
        long pid;
        // -1 means setPostId was never called, so the post id is taken from the first adapter
        // item, which must then be a PostViewModel.
        if (postId == -1) {
            pid = ((PostViewModel) getAdapter().getItems().get(0)).baseVM.id;
        } else {
            pid = postId;
        }

        StatusApi.deleteTimelineComment(context, pid, commentId, new JsonCallback(context) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                BHToastUtil.show("评论已删除");
                // The comment is looked up by id in the current list instead of by a stored
                // position; -1 means it is no longer there and nothing is removed.
                int deleteIndex = findItemPositionById(commentId);
                if (deleteIndex != -1) {
                    if (deleteIndex < getAdapter().getItems().size()) {
                        getAdapter().getItems().remove(deleteIndex);
                        getAdapter().notifyItemRemoved(deleteIndex);
                    }
                }
                if (actionClickListener != null) {
                    actionClickListener.onCommentDeleteClick(commentId);
                }
            }
        });
    }

    /**
     * Linear scan over the adapter items that skips entries that are not Comments, such as the
     * post header; returns the first index whose Comment id matches, or -1 when none does or the
     * adapter or its list is null.
     */
    private int findItemPositionById(long id) {
        if (getAdapter() != null) {
            if (getAdapter().getItems() != null) {
                for (int i = 0; i < getAdapter().getItems().size(); i++) {
                    if ((getAdapter().getItems().get(i) instanceof Comment)) {
                        Comment comment1 = (Comment) (getAdapter().getItems().get(i));
                        if (id == comment1.id) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Sets the post id used by submitDelete; without it the id is read from the adapter's first
     * item.
     */
    public void setPostId(long postId) {
        this.postId = postId;
    }
}
