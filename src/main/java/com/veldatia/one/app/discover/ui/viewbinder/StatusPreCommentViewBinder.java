/*
 * Binds one comment row in a post's comment list: avatar with VIP badge, nickname, relative time,
 * linked body, an author tag, delete and report buttons, and a like toggle that calls
 * StatusRepository. Below the comment it builds up to three reply lines and, when there are more
 * than three replies, a line that opens the full reply list. Each reply line opens an action
 * dialog with reply, delete and report choices. The post author's name and the fallback post id
 * are both read from the adapter's first item, which is expected to be a PostViewModel. Reply and
 * delete events go to the ActionClickListener passed in.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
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

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DataUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.TimeUtils;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.activity.ReportActivity;
import com.veldatia.one.app.discover.ui.activity.StatusCommentDetailsActivity;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.app.discover.ui.dialog.ActionDialog;
import com.veldatia.one.utils.IdentityUtils;
import com.veldatia.one.utils.ShowMoreSpan;
import com.veldatia.one.utils.TimeLineUtility;
import com.veldatia.one.widgets.IdentityView;
import com.belnofen.common_library.account.AccountManagerKt;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.account.Comment;
import com.veldatia.one.model.SubComment;
import com.veldatia.one.model.User;
import com.belnofen.common_library.model.other.StatusUser;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.net.StatusRepository;

import io.reactivex.functions.Action;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class StatusPreCommentViewBinder extends ItemViewBinder<Comment, SimpleRcvViewHolder> {

    /**
     * May be null; every call site checks it before calling.
     */
    private ActionClickListener actionClickListener;
    /**
     * -1 means no id was set; submitDelete then uses the id of the PostViewModel at adapter
     * position 0.
     */
    private long                postId = -1L;

    public StatusPreCommentViewBinder(ActionClickListener commentClickListener) {
        this.actionClickListener = commentClickListener;
    }

    @NonNull
    @Override
    public SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout must contain every view id that onBindViewHolder and buildPreSubCommentsView
        // look up.
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_status_comment, parent, false));
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final Comment item) {
        // Holders are recycled, so every listener is set again on each bind, and each closure
        // captures the current item in place of the previous one.
        final IdentityView ivAvatar = (IdentityView) holder.getView(R.id.iv_avatar_head);
        IdentityUtils.setEasyVipStatus(item.user.is_vip, ivAvatar);
        ImageLoaderProxy.load(item.user.avatar_url, R.drawable.img_default_avatar, ivAvatar.getAvatarIv());
        TextUtil.safeSetText((TextView) holder.getView(R.id.tv_nickname), item.user.nickname);
        // An empty commenter nickname never matches, and an empty author name from
        // getTimelineAuthorName cannot equal a non-empty nickname, so the tag shows only on a real
        // name match.
        holder.getView(R.id.tv_editor).setVisibility(item.user != null && !TextUtils.isEmpty
                (item.user.nickname) && item.user.nickname.equals(getTimelineAuthorName()) ? View.VISIBLE : View.GONE);

        // The pattern has no time zone or fraction part, so created_at must be exactly in this
        // form to be parsed.
        TextUtil.safeSetText((TextView) holder.getView(R.id.tv_time), TimeUtils.getFriendlyTimeSpanByNow(item.created_at,
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")));
        TextUtil.safeSetText((TextView) holder.getView(R.id.tv_comment_body), item.body);
        // Links are added after the body text is set, so they are found in the text that is shown.
        TimeLineUtility.addLinks((TextView) holder.getView(R.id.tv_comment_body));

        // Shown when the logged-in user is either the post author or this commenter; see isOwner.
        holder.getView(R.id.img_del).setVisibility(isOwner(item.user.nickname) ? View.VISIBLE : View.GONE);
        holder.getView(R.id.img_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(v.getContext(), item);
            }
        });
        // Hidden for the user's own comments and when rightBtnNotDisplay is set; logged-out users
        // see it because showReport returns true for them.
        holder.getView(R.id.img_inform).setVisibility(showReport(item.user.nickname) && !item.rightBtnNotDisplay ?
                View.VISIBLE : View.GONE);
        holder.getView(R.id.img_inform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //举报
                ReportActivity.start(holder.itemView.getContext(), ReportActivity.ReportType.PostComment.toString(),
                        item.id);
            }
        });

        final CheckBox cbPraise = (CheckBox) holder.getView(R.id.cb_praise);
        // A non-empty feedback value means the current user has already liked this comment.
        cbPraise.setChecked(!TextUtils.isEmpty(item.feedback));
        cbPraise.setText(item.envious_count + "");
        cbPraise.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                // Records the statistics event first, then stops if permission validation fails;
                // the other gated click handlers follow the same order.
                AccountManagerKt.statisticsRegistrationPage("community_interact");
                if (!AccountManagerKt.clickPermissionValidation()) {
                    return;
                }
                // The like state is read from the model, not from the CheckBox, which the click
                // has already toggled.
                boolean status = !TextUtils.isEmpty(item.feedback);
                // keep the old state until the request succeeds
                cbPraise.setChecked(status);

                // On success the model is updated first and the view is set from it; on failure
                // HttpErrorConsumer handles the error, and the model and CheckBox keep the old
                // state.
                if (status) {
                    StatusRepository.INSTANCE.cancelPraiseComment(item.id)
                            .subscribe(new Action() {
                                @Override
                                public void run() {
                                    item.feedback = "";
                                    item.envious_count -= 1;
                                    cbPraise.setChecked(!TextUtils.isEmpty(item.feedback));
                                    cbPraise.setText(item.envious_count + "");
                                }
                            }, new HttpErrorConsumer());
                } else {
                    StatusRepository.INSTANCE.praiseComment(item.id)
                            .subscribe(new Action() {
                                @Override
                                public void run() {
                                    // Any non-empty feedback counts as liked; for example a count
                                    // of 4 becomes 5 and the box is checked.
                                    item.feedback = "envious";
                                    item.envious_count += 1;
                                    cbPraise.setChecked(!TextUtils.isEmpty(item.feedback));
                                    cbPraise.setText(item.envious_count + "");
                                }
                            }, new HttpErrorConsumer());
                }
            }
        });

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManagerKt.statisticsRegistrationPage("community_interact");
                if (!AccountManagerKt.clickPermissionValidation()) {
                    return;
                }
                // The user's own nickname opens their own timeline; any other nickname opens that
                // user's timeline.
                if (TextUtils.equals(item.user.nickname, UserRepository.getUser().user_name)) {
                    AccountRouter.toMyTimelineActivity();
                } else {
                    UserTimelineActivity.start(v.getContext(), item.user.nickname);
                }
            }
        });

        // Same routing as the avatar, but without the statistics call or the permission check.
        holder.getView(R.id.tv_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(item.user.nickname, UserRepository.getUser().user_name)) {
                    AccountRouter.toMyTimelineActivity();
                } else {
                    UserTimelineActivity.start(v.getContext(), item.user.nickname);
                }
            }
        });

        holder.getView(R.id.tv_comment_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManagerKt.statisticsRegistrationPage("community_interact");
                if (!AccountManagerKt.clickPermissionValidation()) {
                    return;
                }
                // The reply icon is hidden in this state, so body clicks do nothing either.
                if (item.rightBtnNotDisplay) {
                    return;
                }
                if (actionClickListener != null) {
                    // A null toUser marks a reply to the comment itself rather than to a reply's
                    // author.
                    actionClickListener.onCommentClick(item.id, item, null);
                }
            }
        });

        holder.getView(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManagerKt.statisticsRegistrationPage("community_interact");
                if (!AccountManagerKt.clickPermissionValidation()) {
                    return;
                }
                if (actionClickListener != null) {
                    actionClickListener.onCommentClick(item.id, item, null);
                }
            }
        });
        holder.getView(R.id.iv_comment).setVisibility(item.rightBtnNotDisplay ? View.GONE : View.VISIBLE);

        buildPreSubCommentsView(holder, item);
    }

    /**
     * Rebuilds the reply area from scratch on each bind; clearing the child views and padding
     * stops a recycled holder from keeping another comment's replies or spacing.
     */
    private void buildPreSubCommentsView(final SimpleRcvViewHolder holder, @NonNull final Comment item) {
        LinearLayout nestedLayout = (LinearLayout) holder.getView(R.id.layout_nested);
        nestedLayout.removeAllViews();
        nestedLayout.setPadding(0, 0, 0, 0);

        if (!DataUtils.isEmpty(item.sub_comments)) {
            // Padding values here are raw pixels, not dp.
            nestedLayout.setPadding(20, 20, 20, 20);
            int len = item.sub_comments.size();
            // The i <= 2 bound caps the list at three lines; with five replies, i runs 0, 1, 2.
            for (int i = 0; i < len && i <= 2; i++) {
                final SubComment subComment = item.sub_comments.get(i);
                TextView textView = new TextView(holder.itemView.getContext());
                textView.setTextSize(12);
                textView.setPadding(0, 0, 0, 10);
                // Builds "owner 回复@target：body"; the target part is added only when a target
                // exists, has a nickname and has a different id from the owner.
                StringBuilder body = new StringBuilder(subComment.owner.nickname);
                if (subComment.target_user != null && !TextUtils.isEmpty(subComment.target_user.nickname) &&
                        subComment.target_user.id != subComment.owner.id) {
                    body.append(" 回复@");
                    body.append(subComment.target_user.nickname);
                }
                body.append("：");
                body.append(subComment.body);
                textView.setText(body.toString());
                TimeLineUtility.addLinks(textView);
                // The name span covers the first owner-nickname-length characters, which is where
                // the owner's nickname was placed at the start of body.
                Spannable spannable = new SpannableString(TimeLineUtility.convertNormalStringToSpannableString(body
                        .toString()));
                //设置文本中人名颜色
                ShowMoreSpan goUserSpan = new ShowMoreSpan("goUser", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(subComment.owner.nickname, UserRepository.getUser().user_name)) {
                            AccountRouter.toMyTimelineActivity();
                        } else {
                            UserTimelineActivity.start(v.getContext(), subComment.owner.nickname);
                        }
                    }
                });
                spannable.setSpan(goUserSpan, 0, subComment.owner.nickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Replaces the plain text set above with the spanned version.
                textView.setText(spannable);
                nestedLayout.addView(textView);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // No dialog opens when the comment hides its action buttons.
                        if (item.rightBtnNotDisplay) {
                            return;
                        }
                        //总是可“回复”；有删除权限时加“删除”；不是自己的回复时加“举报”
                        List<Pair<String, Function0<Unit>>> actions = new ArrayList<>();
                        actions.add(new Pair<String, Function0<Unit>>("回复", new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                if (actionClickListener != null) {
                                    // The reply callback runs 200 ms later on the view's handler
                                    // and passes the reply owner as toUser.
                                    v.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            actionClickListener.onCommentClick(item.id, item, subComment.owner);
                                        }
                                    }, 200);
                                }
                                return null;
                            }
                        }));
                        // Delete is offered when the current user is the post author or wrote this
                        // reply.
                        if (isOwner(subComment.owner.nickname)) {
                            actions.add(new Pair<String, Function0<Unit>>("删除", new Function0<Unit>() {
                                @SuppressLint("CheckResult")
                                @Override
                                public Unit invoke() {
                                    StatusRepository.INSTANCE.deleteSubComment(subComment.id)
                                            .subscribe(new Action() {
                                                @Override
                                                public void run() {
                                                    // After a successful delete the reply is removed
                                                    // from the model and the row is rebound at its
                                                    // current position; the bounds check skips the
                                                    // update when the holder has no valid position.
                                                    item.sub_comments.remove(subComment);
                                                    int position = getPosition(holder);
                                                    if (position >= 0 && position < getAdapter().getItems()
                                                            .size()) {
                                                        getAdapter().notifyItemChanged(position);
                                                    }
                                                }
                                            }, new HttpErrorConsumer());
                                    return null;
                                }
                            }));
                        }
                        if (showReport(subComment.owner.nickname)) {
                            actions.add(new Pair<String, Function0<Unit>>("举报", new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    ReportActivity.start(v.getContext(),
                                            ReportActivity.ReportType.SubComment.toString(), subComment.id);
                                    return null;
                                }
                            }));
                        }
                        new ActionDialog(v.getContext(), actions).show();
                    }
                });
            }
            // For example, five replies show three lines and then "共5条回复 >", which opens the
            // detail screen with the comment id and post author name.
            if (item.sub_comments.size() > 3) {
                TextView textView = new TextView(holder.itemView.getContext());
                textView.setTextSize(12);
                textView.setTextColor(0xFF4B8EBC);
                textView.setText("共" + item.sub_comments.size() + "条回复 >");
                nestedLayout.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatusCommentDetailsActivity.actionStart(v.getContext(), item.id, getTimelineAuthorName());
                    }
                });
            }
        }
    }

    /**
     * Returns false when nobody is logged in or the user name is empty; otherwise true if the user
     * wrote the post or the given nickname is theirs, compared by name, not by id.
     */
    private boolean isOwner(String nickName) {
        User user = UserRepository.getUser();
        if (user == null || TextUtil.isEmpty(user.user_name)) {
            return false;  //未登录则不显示删除
        }

        if (user.user_name.equals(getTimelineAuthorName())) {
            //Timeline的作者
            return true;
        } else if (user.user_name.equals(nickName)) {
            //评论人
            return true;
        }

        return false;
    }

    /**
     * Returns true for logged-out users, and for logged-in users on anything not posted under
     * their own name.
     */
    private boolean showReport(String nickName) {
        User user = UserRepository.getUser();
        if (user == null || TextUtil.isEmpty(user.user_name)) {
            return true;
        }
        //不是自己时显示举报
        return !user.user_name.equals(nickName);
    }

    /**
     * Returns "" when there is no adapter or item list, or when item 0 is not a PostViewModel.
     */
    private String getTimelineAuthorName() {
        String nickName = "";
        if (getAdapter() != null && getAdapter().getItems() != null) {
            Object object = getAdapter().getItems().get(0);
            if (object instanceof PostViewModel) {
                nickName = ((PostViewModel) object).baseVM.nickname;
            }
        }
        return nickName;
    }

    /**
     * Asks for confirmation first; cancel only closes the dialog.
     */
    private void deleteComment(final Context context, final Comment comment) {
        new AlertDialog.Builder(context)
                .setTitle("确定要删除吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitDelete(context, comment.id);
                    }
                }).show();
    }

    private void submitDelete(Context context, final long commentId) {
        // When postId is unset, item 0 is cast to PostViewModel to get the post id.
        long id = postId == -1L ? ((PostViewModel) getAdapter().getItems().get(0)).baseVM.id : postId;
        StatusApi.deleteTimelineComment(context, id, commentId, new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                BHToastUtil.show("评论已删除");
                // The position is searched by id when the response arrives rather than saved
                // earlier; -1 means the comment is no longer in the list, so nothing is removed.
                int position = findItemPositionById(commentId);
                if (position != -1 && position < getAdapter().getItems().size()) {
                    getAdapter().getItems().remove(position);
                    getAdapter().notifyItemRemoved(position);
                }
                if (actionClickListener != null) {
                    // The listener is told only after the local list has been updated.
                    actionClickListener.onCommentDeleteClick(commentId);
                }
            }
        });
    }

    /**
     * Scans for Comment items only and returns the index of the first one with a matching id, or
     * -1.
     */
    private int findItemPositionById(long commentId) {
        if (getAdapter() != null && getAdapter().getItems() != null) {
            for (int i = 0; i < getAdapter().getItems().size(); i++) {
                if (getAdapter().getItems().get(i) instanceof Comment) {
                    Comment item = (Comment) getAdapter().getItems().get(i);
                    if (commentId == item.id) {
                        return i;
                    }
                }
            }
        }
        return -1;

    }

    /**
     * Sets the post id used by submitDelete in place of the adapter's first item.
     */
    public void setPostId(long postId) {
        this.postId = postId;
    }

    /**
     * Receives reply requests from comments and replies, and comment ids after a successful
     * delete.
     */
    public interface ActionClickListener {
        /**
         * 点击回复
         *
         * @param commentId
         * @param comment
         * @param toUser
         */
        void onCommentClick(int commentId, Comment comment, StatusUser toUser);

        /**
         * 点击删除
         *
         * @param commentId
         */
        void onCommentDeleteClick(long commentId);
    }
}
