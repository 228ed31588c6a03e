/*
 * Binds one user row in a follower or following list: nickname, VIP badge through IdentityView,
 * avatar, and a row click that opens that user's timeline by nickname. In "follower" mode a follow
 * button is shown whose look follows item.following. Clicking it calls StatusApi to follow or
 * unfollow, and on success flips the flag on the shared StatusUser, redraws the button if it still
 * shows that user, and posts a UserFollowingStatusChangeEvent. A view tag keyed by
 * R.id.iv_following ties each recycled button to the user it currently shows.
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

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.UserFollowingStatusChangeEvent;
import com.veldatia.one.utils.IdentityUtils;
import com.veldatia.one.widgets.IdentityView;
import com.belnofen.common_library.model.other.StatusUser;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class FriendsAndFansViewBinder
        extends ItemViewBinder<StatusUser, SimpleRcvViewHolder> {
    /**
     * "follower" shows the follow button and "following" hides it; any other value leaves its
     * visibility as the recycled view had it.
     */
    private String type;

    /**
     * Defaults to "following" mode, in which the follow button is hidden.
     */
    public FriendsAndFansViewBinder() {
        this("following");
    }

    public FriendsAndFansViewBinder(String type) {
        this.type = type;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.friends_item, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull final StatusUser item) {
        final TextView userNameTv = holder.getView(R.id.user_name);
        IdentityView identityView = (IdentityView) holder.getView(R.id.identity_view);
        final ImageView ivFollow = holder.getView(R.id.iv_following);
        final Context context = holder.itemView.getContext();
        // Appending "" turns a null nickname into the text "null" instead of failing.
        userNameTv.setText(item.nickname + "");

        IdentityUtils.setEasyVipStatus(item.is_vip, identityView);
        ImageLoaderProxy.load(context, item.avatar_url, R.drawable.img_default_avatar,
                identityView.getAvatarIv());
        if ("follower".equals(type)) {
            ivFollow.setVisibility(View.VISIBLE);
            // Dark gray with the added icon means already following; green with the add icon means
            // not following.
            if (item.following) {

                ivFollow.setBackground(ContextCompat.getDrawable(context, R.drawable
                        .bg_dark_gray_corner));
                ivFollow.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_habit_item_added));
            } else {

                ivFollow.setBackground(ContextCompat.getDrawable(context, R.drawable
                        .bg_green_corner));
                ivFollow.setImageDrawable(ContextCompat.getDrawable(context,
                        R.drawable.ic_habit_item_add));
            }
            // Records which user this button now shows, so a request that finishes after the row
            // is rebound to someone else does not repaint it.
            ivFollow.setTag(R.id.iv_following, item);
            ivFollow.setOnClickListener(new OnFollowingListener(context, item));
        } else if ("following".equals(type)) {
            ivFollow.setVisibility(View.GONE);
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
     * Holds the user captured at bind time; the request sent on each click is chosen by that
     * user's following flag at click time.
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
        public void onClick(final View view) {
            // Users already followed are unfollowed through deleteFriendships; all others are
            // followed through createFriendships.
            if (user.following) {
                StatusApi.deleteFriendships(mContext, user.id,
                        new JsonCallback() {
                            @Override
                            public void ok(JSONObject jsonObject) {
                                super.ok(jsonObject);
                                // Updates the shared model, so a later rebind of this user draws
                                // the new state even if the view has been recycled.
                                user.following = false;
                                // Compares by identity with the tag; if the row now shows another
                                // user, the button is left alone.
                                if (view.getTag(R.id.iv_following) == user) {
                                    view.setBackground(ContextCompat.getDrawable(mContext, R.drawable
                                            .bg_green_corner));
                                    ((ImageView) view).setImageDrawable(ContextCompat.getDrawable
                                            (mContext,
                                                    R.drawable.ic_habit_item_add));
                                }
                                // Announces the new follow state for this user id to other
                                // subscribers.
                                EventBus.getDefault().post(new UserFollowingStatusChangeEvent(user
                                        .id, user.following));
                            }
                        });
            } else {
                StatusApi.createFriendships(mContext, user.id,
                        new JsonCallback(mContext) {
                            @Override
                            public void ok(JSONObject jsonObject) {
                                super.ok(jsonObject);
                                user.following = true;
                                if (view.getTag(R.id.iv_following) == user) {
                                    view.setBackground(ContextCompat.getDrawable(mContext, R.drawable
                                            .bg_dark_gray_corner));
                                    ((ImageView) view).setImageDrawable(ContextCompat.getDrawable
                                            (mContext,
                                                    R.drawable.ic_habit_item_added));
                                }
                                EventBus.getDefault().post(new UserFollowingStatusChangeEvent(user
                                        .id,
                                        user.following));
                            }
                        });
            }
            // The click is tracked at once, while the follow change only applies later, when the
            // request succeeds.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
