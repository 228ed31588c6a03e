/*
 * Binds a user row in a friends or fans list, showing nickname and avatar, and opens that user's
 * timeline on tap. The type string fixed at construction picks the mode: "follower" adds a follow
 * toggle drawn from StatusUser.following, and "following" hides it. The toggle's
 * OnFollowingListener calls the follow or unfollow API. On success it updates the user object and,
 * if the view still shows that user, the icon. It then posts a UserFollowingStatusChangeEvent on
 * the default EventBus so other screens can update.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.UserFollowingStatusChangeEvent;
import com.belnofen.common_library.model.other.StatusUser;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class FriendsAndFansViewBinder extends ItemViewBinder<StatusUser, SimpleRcvViewHolder>{
    /**
     * Only "follower" and "following" are handled; any other value leaves the toggle's visibility
     * as the recycled view had it.
     */
    private String type;

    public FriendsAndFansViewBinder() {
        // The no-argument form defaults to the following list, where no toggle is shown.
        this("following");
    }

    public FriendsAndFansViewBinder(String type) {
        this.type = type;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.friends_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull final StatusUser item) {
        TextView userNameText = (TextView) holder.getView(R.id.user_name);
        ImageView avatarImage = (ImageView) holder.getView(R.id.avatar_image);
        ImageView ivFollowing = (ImageView) holder.getView(R.id.iv_following);
        final Context context = holder.itemView.getContext();
        userNameText.setText("" + item.nickname);
        ImageLoaderProxy.load(context, item.avatar_url, R.drawable.img_default_avatar, avatarImage);
        if ("follower".equals(type)) {
            ivFollowing.setVisibility(View.VISIBLE);
            if (item.following) {
                // Gray background with the added icon means already followed; green with the add
                // icon means not followed, so a tap would follow.
                ivFollowing.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dark_gray_corner));
                ivFollowing.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_habit_item_added));
            } else {
                ivFollowing.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_green_corner));
                ivFollowing.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_habit_item_add));
            }
            // The tag records which user this view currently shows, so an API reply arriving after
            // the view was recycled for another user can be detected.
            ivFollowing.setTag(item);
            // A new listener per bind holds this item, so the toggle always acts on the user now
            // shown.
            ivFollowing.setOnClickListener(new OnFollowingListener(context, item));
        } else if ("following".equals(type)) {
            ivFollowing.setVisibility(View.GONE);
        }
        holder.getView(R.id.ll_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UserTimelineActivity.start(context, item.nickname);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Toggles the follow relationship for one user, reading user.following at tap time to pick
     * unfollow or follow; the local state and icon change only inside the success callback, after
     * the server replies.
     */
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
            if (user.following) {
                StatusApi.deleteFriendships(mContext, user.id, new JsonCallback(mContext) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // Mutating the shared StatusUser means the next bind of this user draws
                        // the updated state.
                        user.following = false;
                        // Identity comparison with the tag: redraw only while the view still
                        // belongs to this user, otherwise the reply would change another row's
                        // icon.
                        if (v.getTag() == user) {
                            ((ImageView) v).setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_green_corner));
                            ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_habit_item_add));
                        }
                        // The event carries the user's id and new state, here false, so screens
                        // holding other copies of this user can sync.
                        EventBus.getDefault().post(new UserFollowingStatusChangeEvent(user.id, user.following));
                    }
                });
            } else {
                StatusApi.createFriendships(mContext, user.id, new JsonCallback(mContext) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);

                        // Mirror of the unfollow path: state becomes true, the icon switches to
                        // gray with the added icon, then the event is posted.
                        user.following = true;
                        if (v.getTag() == user) {
                            ((ImageView) v).setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_dark_gray_corner));
                            ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_habit_item_added));
                        }
                        EventBus.getDefault().post(new UserFollowingStatusChangeEvent(user.id, user.following));

                    }
                });
            }
            // Recorded as soon as the tap happens, before any API reply.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
