/*
 * Lists users found in a friend or fan search, each row with an avatar and a nickname. In
 * "follower" mode a button on each row follows or unfollows that user. The mode is fixed at
 * construction and defaults to "following", which hides the button. The button's listener calls
 * StatusApi. When ok is called, it flips the user's following flag, repaints the button if the
 * button still belongs to that user, and posts a UserFollowingStatusChangeEvent on EventBus for
 * subscribers. Tapping the row opens the user's timeline by nickname.
 */
package com.veldatia.one.ui.adapter.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.event.UserFollowingStatusChangeEvent;
import com.belnofen.common_library.account.AccountManagerKt;
import com.belnofen.common_library.model.other.StatusUser;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class SearchFriendsAndFansViewBinder extends ItemViewBinder<StatusUser, SimpleRcvViewHolder> {

    /**
     * Only "follower" and "following" set the button's visibility. With any other value the button
     * keeps whatever visibility an earlier bind gave it.
     */
    private String type;

    public SearchFriendsAndFansViewBinder() {
        this("following");
    }

    public SearchFriendsAndFansViewBinder(String type) {
        this.type = type;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_search_friends, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull StatusUser item) {
        final TextView userNameView = holder.getView(R.id.user_name);
        final ImageView headImg = holder.getView(R.id.avatar_image);
        final TextView tvFollowing = holder.getView(R.id.tv_following);
        Context context = holder.itemView.getContext();
        // The view_hide view is visible only on the row at adapter position 0.
        if (holder.getAdapterPosition() == 0) {
            holder.getView(R.id.view_hide).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.view_hide).setVisibility(View.GONE);
        }
        // Concatenating with "" turns a null nickname into the text "null" instead of throwing.
        userNameView.setText(item.nickname + "");

        // Loads the avatar clipped to a circle, with the default avatar drawable as placeholder.
        ImageLoaderProxy.loadCircle(context, item.avatar_url, R.drawable.img_default_avatar, headImg);
        if ("follower".equals(type)) {
            tvFollowing.setVisibility(View.VISIBLE);
            if (item.following) {
                tvFollowing.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_corner_v1));
                tvFollowing.setText("已关注");
            } else {
                tvFollowing.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_green_corner_v1));
                tvFollowing.setText("关注");
            }
            // The tag records which user the button shows. The async callback compares it by
            // identity to detect that the view was rebound to another user.
            tvFollowing.setTag(item);
            // Each bind installs a new listener that captures this row's user and replaces the
            // previous listener.
            tvFollowing.setOnClickListener(new OnFollowingListener(context, item));
        } else if ("following".equals(type)) {
            tvFollowing.setVisibility(View.GONE);
        }
        holder.getView(R.id.ll_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The timeline is opened by nickname, not by user id.
                UserTimelineActivity.start(context, item.nickname);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private class OnFollowingListener implements View.OnClickListener {
        private Context mContext;
        private StatusUser user;

        public OnFollowingListener(Context context, StatusUser user) {
            mContext = context;
            this.user = user;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(final View v) {
            // The permission check runs first. If it fails, no request is sent, but the click is
            // still tracked.
            if (AccountManagerKt.clickPermissionValidationV2()) {
                // The current flag picks the request: unfollow a followed user, follow otherwise.
                if (user.following) {
                    StatusApi.deleteFriendships(mContext, user.id, new OkHttpCallback() {
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);
                            // The model changes only inside ok, so the flag and the button keep
                            // their old state until that callback runs.
                            user.following = false;
                            // If the button now carries another user's tag, the model is still
                            // updated but the view is left alone.
                            if (v.getTag() == user) {
                                v.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_green_corner_v1));
                                ((TextView) v).setText("关注");
                            }
                            // The event carries the state after the flip, false here and true in
                            // the follow branch.
                            EventBus.getDefault().post(new UserFollowingStatusChangeEvent(user.id, user.following));

                        }
                    });
                } else {
                    StatusApi.createFriendships(mContext, user.id, new OkHttpCallback() {
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);
                            user.following = true;
                            if (v.getTag() == user) {
                                v.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_corner_v1));
                                ((TextView) v).setText("已关注");
                            }
                            EventBus.getDefault().post(new UserFollowingStatusChangeEvent(user.id, user.following));
                        }
                    });
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
