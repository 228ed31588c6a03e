/*
 * Binds StatusUser rows in a friends or fans list. The type string sets up the follow button:
 * "follower" shows it styled by the item's following flag, "following" hides it, and the default
 * constructor uses "following". A tap on the row opens the user's timeline by nickname. A tap on
 * the button, after the permission check, calls the unfollow or follow API. On success it flips
 * the item's flag, repaints the button if it still shows that user, and posts
 * UserFollowingStatusChangeEvent.
 */
package com.veldatia.one.app.account.ui.viewbinder;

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
import com.veldatia.one.utils.IdentityUtils;
import com.veldatia.one.widgets.IdentityView;
import com.belnofen.common_library.account.AccountManagerKt;
import com.belnofen.common_library.model.other.StatusUser;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;

import de.greenrobot.event.EventBus;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class FriendsAndFansViewBinder extends ItemViewBinder<StatusUser, SimpleRcvViewHolder> {
    /**
     * Compared against "follower" and "following"; any other value leaves the button's visibility
     * as inflated or recycled.
     */
    private String type;

    public FriendsAndFansViewBinder() {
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
        TextView name = (TextView) holder.getView(R.id.user_name);
        IdentityView image = (IdentityView) holder.getView(R.id.civ_user_avatar);
        ImageView following = (ImageView) holder.getView(R.id.iv_following);
        final Context context = holder.itemView.getContext();

        // Concatenating with "" makes a null nickname display as the text "null".
        name.setText(item.nickname + "");
        IdentityUtils.setEasyVipStatus(item.is_vip, image);
        ImageLoaderProxy.load(context, item.avatar_url, R.drawable.img_default_avatar, image.getAvatarIv());
        if ("follower".equals(type)) {
            following.setVisibility(View.VISIBLE);
            // Gray with the added icon marks a user already followed; green with the add icon
            // marks one not yet followed, matching the toggles in OnFollowingListener.
            if (item.following) {
                following.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_dark_gray_corner));
                following.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_habit_item_added));
            } else {
                following.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_green_corner));
                following.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_habit_item_add));
            }
            // The tag records which item this button was last bound to, for the check in the async
            // callbacks.
            following.setTag(R.id.iv_following, item);
            following.setOnClickListener(new OnFollowingListener(context, item));
        } else if ("following".equals(type)) {
            following.setVisibility(View.GONE);
        }
        holder.getView(R.id.ll_root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timeline is opened by nickname, not by id.
                UserTimelineActivity.start(context, item.nickname);
            }
        });
    }

    /**
     * Holds the bound StatusUser and writes its following flag directly, so the list item carries
     * the new state when the row is rebound.
     */
    private class OnFollowingListener implements View.OnClickListener {
        private Context mContext;
        private StatusUser user;

        public OnFollowingListener(Context mContext, StatusUser user) {
            this.mContext = mContext;
            this.user = user;
        }

        @Override
        public void onClick(final View v) {
            // If permission validation fails the click does nothing.
            if (AccountManagerKt.clickPermissionValidationV2()) {
                // The current flag picks the call: followed users are unfollowed, others are
                // followed.
                if (user.following) {
                    StatusApi.deleteFriendships(mContext, user.id,
                            new OkHttpCallback() {
                                @Override
                                public void ok(JSONObject object) {
                                    super.ok(object);
                                    // The flag changes only once the server reply reaches ok, so
                                    // the button keeps its old look until then.
                                    user.following = false;
                                    // The row may since show another user, so its tag is checked first.
                                    if (v.getTag(R.id.iv_following) == user) {
                                        v.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_green_corner));
                                        ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_habit_item_add));
                                    }
                                    //通知关注状态变化
                                    EventBus.getDefault().post(new UserFollowingStatusChangeEvent(user.id, user.following));
                                }
                            });
                } else {
                    StatusApi.createFriendships(mContext, user.id,
                            new OkHttpCallback() {
                                @Override
                                public void ok(JSONObject object) {
                                    super.ok(object);
                                    // Mirror of the unfollow path: the flag becomes true and the
                                    // button turns gray with the added icon.
                                    user.following = true;
                                    if (v.getTag(R.id.iv_following) == user) {
                                        v.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_dark_gray_corner));
                                        ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_habit_item_added));
                                    }
                                    //通知关注状态变化
                                    EventBus.getDefault().post(new UserFollowingStatusChangeEvent(user.id, user.following));
                                }
                            });
                }
            }
        }
    }
}
