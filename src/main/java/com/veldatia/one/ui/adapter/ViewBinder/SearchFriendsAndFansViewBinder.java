/*
 * Draws a user row for friend lists, in a mode picked by type: "follower" shows a follow toggle,
 * "following" hides it, and the no-argument constructor uses "following". The toggle's look
 * follows item.following: dark gray with an added icon means followed, green with an add icon
 * means not followed. Tapping the toggle calls StatusApi to unfollow or follow. Only on ok does it
 * flip the item's flag, restyle the button and post UserFollowingStatusChangeEvent so other
 * screens can sync. Tapping anywhere on the row opens UserTimelineActivity for the user's
 * nickname.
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

public class SearchFriendsAndFansViewBinder extends
        ItemViewBinder<StatusUser, SimpleRcvViewHolder> {
    /**
     * With any value other than the two checked strings, the button keeps whatever visibility and
     * listener the layout or an earlier bind left on it.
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
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(
                inflater.inflate(R.layout.friends_item, parent, false)
        );
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull final StatusUser item) {
        TextView userNameText = holder.getView(R.id.user_name);
        ImageView avatarImage = holder.getView(R.id.avatar_image);
        final ImageView ivFollowing = holder.getView(R.id.iv_following);

        final Context context = holder.itemView.getContext();
        // Appending "" makes a null nickname show as the text "null" instead of passing null to
        // setText.
        userNameText.setText(item.nickname + "");

        ImageLoaderProxy.load(context,
                item.avatar_url, R.drawable.img_default_avatar,
                avatarImage);

        if("follower".equals(type)){
            ivFollowing.setVisibility(View.VISIBLE);
            if (item.following) {
                ivFollowing.setBackground(ContextCompat.getDrawable(context,
                        R.drawable.bg_dark_gray_corner));
                ivFollowing.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_habit_item_added));
            } else {
                ivFollowing.setBackground(ContextCompat.getDrawable(context,
                        R.drawable.bg_green_corner));
                ivFollowing.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_habit_item_add));
            }
            // A new listener is made on every bind, tied to this row's user object, so a recycled
            // button never acts for the previous user.
            ivFollowing.setOnClickListener(new OnFollowingListener(context,item));
        }else if("following".equals(type)){
            ivFollowing.setVisibility(View.GONE);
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

    /**
     * Each click reads user.following, so the same listener unfollows or follows depending on the
     * result of the last successful request.
     */
    private class OnFollowingListener implements View.OnClickListener {

        private Context     mContext;
        private StatusUser  user;

        public OnFollowingListener(Context context, StatusUser user) {
            this.mContext = context;
            this.user = user;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(final View v) {
            if (user.following) {
                // Unfollow path: the request is sent with the user's id, and the view changes only
                // inside ok.
                StatusApi.deleteFriendships(mContext,
                        user.id,
                        new JsonCallback(mContext) {
                            @Override
                            public void ok(JSONObject object) {
                                super.ok(object);
                                // The flag, and therefore the next tap's action, changes only
                                // after the server answers ok. A failed request leaves both the
                                // flag and the button as they were.
                                user.following = false;
                                ((ImageView) v).setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_green_corner));
                                ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_habit_item_add));
                                // The event carries the user id and the new state so other lists
                                // showing this user can update.
                                EventBus.getDefault().post(new UserFollowingStatusChangeEvent(user.id, user.following));
                            }
                        });
            } else {
                StatusApi.createFriendships(mContext,
                        user.id,
                        new JsonCallback(mContext) {
                            @Override
                            public void ok(JSONObject object) {
                                super.ok(object);
                                // The follow path mirrors the unfollow path: it sets the flag to
                                // true and switches to the dark gray "added" style.
                                user.following = true;
                                ((ImageView) v).setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_dark_gray_corner));
                                ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_habit_item_added));
                                EventBus.getDefault().post(new UserFollowingStatusChangeEvent(user.id, user.following));
                            }
                        });
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
