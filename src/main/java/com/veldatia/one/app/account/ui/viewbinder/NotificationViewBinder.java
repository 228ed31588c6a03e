/*
 * Binds one row of a notifications list whose views change with the kind of notification. The base
 * row layout is inflated once per holder. Each bind sets the shared parts: unread marker, time,
 * nickname, avatar and avatar click. It then branches on the item's type string, casts the item to
 * the matching notification class, and swaps a type-specific layout into a frame container. Click
 * listeners on that inner content open either a timeline comment list or a knowledge course detail
 * screen, and every click is reported to the analytics helper.
 */
package com.veldatia.one.app.account.ui.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.DateHelper;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.course.ui.activity.KnowledgeCourseDetailActivity;
import com.veldatia.one.status.TimelineCommentListActivity;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.model.status.CommentNotification;
import com.veldatia.one.model.status.FeedbackNotification;
import com.veldatia.one.model.status.FriendshipNotification;
import com.veldatia.one.model.status.MentionNotification;
import com.veldatia.one.model.status.Notification;
import com.veldatia.one.model.status.RepostNotification;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Adapter-side binder for a multi-type list; it handles every Notification item the same way, and
 * all per-type differences live in the branches of onBindViewHolder.
 */
public class NotificationViewBinder extends ItemViewBinder<Notification, NotificationViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false for attachToRoot leaves attaching the row to the list itself while still
        // letting the parent's layout params apply to the inflated root.
        return new ViewHolder(inflater.inflate(R.layout.notification_item_base, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final Notification item) {

        // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows keep the
        // same alignment.
        if (item.read) {
            holder.hasReadImage.setVisibility(View.INVISIBLE);
        } else {
            holder.hasReadImage.setVisibility(View.VISIBLE);
        }
        // The server timestamp is parsed with a pattern that has a literal T and no zone, then
        // shown as month-day and hour:minute only, so the year and seconds are dropped from the
        // display.
        final Date date = DateHelper.parseFromString(item.created_at, "yyyy-MM-dd'T'HH:mm:ss");
        holder.postTime.setText(DateHelper.format(date, "MM-dd HH:mm"));
        // Each branch casts the item to the subclass named by its type string, so the item's
        // runtime class must match the type value for the cast to succeed.
        String type = item.type;
        if ("feedback".equals(type)) {
                final FeedbackNotification fn = (FeedbackNotification) item;
                holder.nickName.setText(fn.feedback.user.nickname);
                // Recycled holders get a fresh listener on every bind; the anonymous class
                // captures this item's final reference, so the old item's listener is replaced
                // rather than kept.
                holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        UserTimelineActivity.start(v.getContext(), fn.feedback.user.nickname);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The default avatar drawable is the placeholder shown while the URL loads.
                ImageLoaderProxy.load(holder.avatarImage.getContext(), fn.feedback.user.avatar_url, R.drawable.img_default_avatar, holder.avatarImage);
                // Inflating with a null parent gives a detached view; the container is cleared
                // first because a recycled holder still holds the previous item's inner layout,
                // and adding without clearing would stack both.
                View feedbackView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.feedback_notification_item_include, null);
                holder.dynamicLayout.removeAllViews();
                holder.dynamicLayout.addView(feedbackView);
                final TextView diamondTextView = (TextView) feedbackView.findViewById(R.id.diamond);
                final TextView bodyTextView = (TextView) feedbackView.findViewById(R.id.body);
                // The feedback's own type picks both the label and the text source: one case
                // quotes the feedback body, any other value quotes the body of the post it points
                // to.
                if ("comment_envious".equals(fn.feedback.type)) {
                    diamondTextView.setText("赞了这条评论");
                    bodyTextView.setText("我说：\n" + fn.feedback.body);
                } else {
                    diamondTextView.setText("赞了这条动态");
                    bodyTextView.setText("我说：\n" + fn.feedback.post.body);
                }
                // Both feedback cases open the comment list of the same post, with an empty reply
                // prefix and the final flag false.
                bodyTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        TimelineCommentListActivity.start(v.getContext(), fn.feedback.post.id, "", false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        } else if ("repost".equals(type)) {
                final RepostNotification rn = (RepostNotification) item;
                holder.nickName.setText(rn.repost.user.nickname);
                holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        UserTimelineActivity.start(v.getContext(), rn.repost.user.nickname);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Unlike the feedback branch, the image request here uses the row's context; both
                // resolve to the same context in one list.
                ImageLoaderProxy.load(holder.itemView.getContext(), rn.repost.user.avatar_url, R.drawable.img_default_avatar, holder.avatarImage);

                // Same clear-then-add replacement of the inner layout as the feedback branch,
                // using the repost layout.
                View repostView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.repost_notification_item_include, null);
                holder.dynamicLayout.removeAllViews();
                holder.dynamicLayout.addView(repostView);
                final TextView body = (TextView) repostView.findViewById(R.id.body);
                body.setText("我说：\n" + rn.repost.post.body);
                // Tapping the quoted body opens the reposted post's comment list, again with an
                // empty prefix and false flag.
                body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        TimelineCommentListActivity.start(v.getContext(), rn.repost.post.id, "", false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        } else if ("mention".equals(type)) {
                final MentionNotification mn = (MentionNotification) item;
                // Mentions expose nickname, body and post id through methods instead of fields,
                // since the source can be a post or a comment.
                holder.nickName.setText(mn.mention.nickname());
                holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        UserTimelineActivity.start(holder.itemView.getContext(), mn.mention.nickname());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                View mentionView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.mention_notification_item_include, null);
                holder.dynamicLayout.removeAllViews();
                holder.dynamicLayout.addView(mentionView);

                TextView bodyText = (TextView) mentionView.findViewById(R.id.body_text);
                bodyText.setText(mn.mention.body());
                final TextView originBody = (TextView) mentionView.findViewById(R.id.origin_body);
                // The mention's own type decides which author supplies the avatar; the origin text
                // is hidden for a post mention and filled from originBody(0) for a comment
                // mention. For any other type the avatar and origin view are left untouched.
                if ("post".equals(mn.mention.type)) {
                    ImageLoaderProxy.load(holder.itemView.getContext(), mn.mention.post.user.avatar_url, R.drawable.img_default_avatar, holder.avatarImage);
                    originBody.setVisibility(View.GONE);
                } else if ("comment".equals(mn.mention.type)) {
                    ImageLoaderProxy.load(holder.itemView.getContext(), mn.mention.comment.user.avatar_url, R.drawable.img_default_avatar, holder.avatarImage);
                    originBody.setText(mn.mention.originBody(0));
                    originBody.setVisibility(View.VISIBLE);
                }

                TextView commentBtn = (TextView) mentionView.findViewById(R.id.comment_btn);
                // Reply routing: with no comment attached, the user lands on the post or, when a
                // course is attached, on the course lesson, with the input prefixed by the
                // mentioner's nickname; the early return skips the comment-reply path below.
                commentBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (mn.mention.comment == null) {
                            if (mn.mention.bingo_course == null) {
                                TimelineCommentListActivity.start(v.getContext(), mn.mention.postId(), "回复@" + mn.mention.nickname() + ": ", false);
                            } else {
                                KnowledgeCourseDetailActivity.start(v.getContext(), "回复@" + mn.mention.nickname() + ": ", mn.mention.bingo_course.knowledge_course_id, mn.mention.bingo_course.knowledge_lesson_id, false);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // For a reply to a comment, a "sub" comment targets its father_id and
                        // passes its author, so the reply goes under the parent thread addressed
                        // to that user; any other comment_type targets its own comment_id with no
                        // user. Example: comment_type "sub", father_id 12, comment_id 40 sends 12
                        // and the author; otherwise 40 and null.
                        if (mn.mention.bingo_course == null) {
                            TimelineCommentListActivity.startForReplyComment(v.getContext(), mn.mention.comment.post.id,
                                    "sub".equals(mn.mention.comment.comment_type) ? mn.mention.comment.father_id : mn.mention.comment.comment_id,
                                    "sub".equals(mn.mention.comment.comment_type) ? mn.mention.comment.user : null, "");
                        } else {
                            KnowledgeCourseDetailActivity.startForReplyComment(v.getContext(),
                                    "sub".equals(mn.mention.comment.comment_type) ? mn.mention.comment.father_id : mn.mention.comment.comment_id,
                                    "sub".equals(mn.mention.comment.comment_type) ? mn.mention.comment.user : null, "",
                                    mn.mention.bingo_course.knowledge_course_id, mn.mention.bingo_course.knowledge_lesson_id);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Tapping the origin text opens the related post or course lesson with the last
                // flag true, unlike the body taps in the feedback and repost branches, which pass
                // false.
                originBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (mn.mention.bingo_course == null) {
                            TimelineCommentListActivity.start(v.getContext(), mn.mention.comment.post.id, "", true);
                        } else {
                            KnowledgeCourseDetailActivity.start(v.getContext(), "", mn.mention.bingo_course.knowledge_course_id, mn.mention.bingo_course.knowledge_lesson_id, true);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        } else if ("friendship".equals(type)) {
                // A follow notification has no body or reply actions; its inner layout is added as
                // is and only the follower's name, avatar and profile link are bound.
                final FriendshipNotification followNotification = (FriendshipNotification) item;
                holder.nickName.setText(followNotification.follower.nickname);
                ImageLoaderProxy.load(holder.itemView.getContext(), followNotification.follower.avatar_url, R.drawable.img_default_avatar, holder.avatarImage);
                holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The profile screen is looked up by nickname, not by an id, in every
                        // branch of this binder.
                        UserTimelineActivity.start(holder.itemView.getContext(), followNotification.follower.nickname);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                View followView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.friendship_notification_item_include, null);
                holder.dynamicLayout.removeAllViews();
                holder.dynamicLayout.addView(followView);
        } else if ("comment".equals(type)) {
                // Comment notifications mirror the comment half of the mention branch, but always
                // read the user and post from the comment itself.
                final CommentNotification cn = (CommentNotification) item;
                holder.nickName.setText(cn.comment.user.nickname);
                ImageLoaderProxy.load(holder.itemView.getContext(), cn.comment.user.avatar_url, R.drawable.img_default_avatar, holder.avatarImage);
                holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        UserTimelineActivity.start(holder.itemView.getContext(), cn.comment.user.nickname);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                View commentView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.comment_notification_item_include, null);
                holder.dynamicLayout.removeAllViews();
                holder.dynamicLayout.addView(commentView);

                final TextView commentText = (TextView) commentView.findViewById(R.id.comment_text);
                final TextView body = (TextView) commentView.findViewById(R.id.body);
                commentText.setText(cn.comment.body);
                // The quoted text is prefixed with the post author's nickname rather than the
                // commenter's, since it shows the original post being replied to.
                body.setText(cn.comment.post.user.nickname + "说：\n" + cn.comment.post.body);

                TextView commentBtn = (TextView) commentView.findViewById(R.id.comment_btn);
                // Same "sub" rule as the mention branch: sub comments reply to father_id and
                // address the comment's user, others reply to comment_id with no user, and a
                // non-null bingo_course switches the target to the course detail screen.
                commentBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (cn.comment.bingo_course == null) {
                            TimelineCommentListActivity.startForReplyComment(v.getContext(), cn.comment.post.id,
                                    "sub".equals(cn.comment.comment_type) ? cn.comment.father_id : cn.comment.comment_id,
                                    "sub".equals(cn.comment.comment_type) ? cn.comment.user : null, "");
                        } else {
                            KnowledgeCourseDetailActivity.startForReplyComment(v.getContext(),
                                    "sub".equals(cn.comment.comment_type) ? cn.comment.father_id : cn.comment.comment_id,
                                    "sub".equals(cn.comment.comment_type) ? cn.comment.user : null, "",
                                    cn.comment.bingo_course.knowledge_course_id, cn.comment.bingo_course.knowledge_lesson_id);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // The quoted post opens with the final flag true, in the course lesson when one is
                // attached and otherwise in the post's comment list.
                body.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (cn.comment.bingo_course == null) {
                            TimelineCommentListActivity.start(v.getContext(), cn.comment.post.id, "", true);
                        } else {
                            KnowledgeCourseDetailActivity.start(v.getContext(), "", cn.comment.bingo_course.knowledge_course_id, cn.comment.bingo_course.knowledge_lesson_id, true);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        }
    }

    /**
     * Finds the shared row views once at creation, so binds reuse these references instead of
     * searching the tree each time.
     */
    class ViewHolder extends SimpleRcvViewHolder {
        public View hasReadImage;
        public TextView postTime;
        public ImageView avatarImage;
        public TextView nickName;
        /**
         * Frame that receives the type-specific layout; its children are replaced on every bind,
         * so nothing in it survives recycling.
         */
        public FrameLayout dynamicLayout;

        public ViewHolder(View view) {
            super(view);
            hasReadImage = view.findViewById(R.id.has_read);
            postTime = (TextView) view.findViewById(R.id.post_time);
            avatarImage = (ImageView) view.findViewById(R.id.avatar_image);
            nickName = (TextView) view.findViewById(R.id.nickname);
            dynamicLayout = (FrameLayout) view.findViewById(R.id.layout_dynamic);
        }
    }

}
