/*
 * Binds a recommended-user row with an avatar, a nickname and a follow toggle whose icon reflects
 * StatusUser.following. Tapping the avatar opens that user's timeline. Tapping the toggle calls
 * StatusApi to unfollow or follow, depending on the current flag. Only a successful response flips
 * the flag on the StatusUser object and, if the button still shows that user, redraws it. Each
 * follow button is tagged with its StatusUser so that a late response can tell whether the row has
 * been recycled.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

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
import com.belnofen.common_library.model.other.StatusUser;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

public class UserRecommendViewBinder
        extends ItemViewBinder<StatusUser, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_user_recommend, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final StatusUser item) {
        // Loads the avatar url into the avatar view, with the default avatar drawable as the
        // placeholder.
        ImageLoaderProxy.load(item.avatar_url,
                R.drawable.img_default_avatar,
                (ImageView) holder.getView(R.id.img_avatar));

        holder.getView(R.id.img_avatar)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Opens the timeline with the holder's current context and the user id
                        // captured at bind time.
                        UserTimelineActivity.start(holder.itemView.getContext(), item.id);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
        ImageView followImg = (ImageView) holder.getView(R.id.iv_following);
        // The icon is set from the model on every bind because a recycled button may still show
        // the previous user's state.
        showFollowImage(item.following, followImg);
        ((TextView) holder.getView(R.id.tv_username)).setText("" + item.nickname);
        // The tag keyed by R.id.iv_following records which StatusUser the button shows right now.
        // OnFollowingListener compares it by reference when a response arrives.
        followImg.setTag(R.id.iv_following, item);
        followImg.setOnClickListener(new OnFollowingListener(item));
    }

    /**
     * Followed users get the dark gray background with the "added" icon, and all others get the
     * green background with the "add" icon.
     */
    private void showFollowImage(boolean isFollowing, ImageView imageView) {
        if (isFollowing) {
            imageView.setBackground(
                    ContextCompat.getDrawable(imageView.getContext(), R.drawable.bg_dark_gray_corner));
            imageView.setImageDrawable(
                    ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_habit_item_added));
        } else {
            imageView.setBackground(
                    ContextCompat.getDrawable(imageView.getContext(), R.drawable.bg_green_corner));
            imageView.setImageDrawable(
                    ContextCompat.getDrawable(imageView.getContext(), R.drawable.ic_habit_item_add));
        }
    }

    /**
     * Keeps the StatusUser passed in at bind time, so a request in flight still refers to that
     * user after the row is rebound.
     */
    private class OnFollowingListener implements View.OnClickListener {
        private StatusUser user;

        public OnFollowingListener(StatusUser user) {
            this.user = user;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(final View v) {
            // The current following flag picks the call: true sends an unfollow and false sends a
            // follow. The flag changes only inside ok, so a failed request leaves both the model
            // and the icon as they were.
            if (user.following) {
                StatusApi.deleteFriendships(v.getContext(), user.id,
                        new JsonCallback(v.getContext()) {
                            @Override
                            public void ok(JSONObject response) {
                                super.ok(response);
                                OnFollowingListener.this.user.following = false;
                                // v is the clicked view, which may since have been rebound to
                                // another user, so its tag is checked first.
                                if (v.getTag(R.id.iv_following) == OnFollowingListener.this.user) {
                                    showFollowImage(false, (ImageView) v);
                                }
                            }
                        });
            } else {
                StatusApi.createFriendships(v.getContext(), user.id,
                        new JsonCallback(v.getContext()) {
                            @Override
                            public void ok(JSONObject response) {
                                super.ok(response);
                                // Same rule as the unfollow branch: the model is updated first,
                                // and the icon is redrawn only if the tag still points at this
                                // user.
                                OnFollowingListener.this.user.following = true;
                                if (v.getTag(R.id.iv_following) == OnFollowingListener.this.user) {
                                    showFollowImage(true, (ImageView) v);
                                }
                            }
                        });
            }
            // The click is tracked right after the request is issued, without waiting for the
            // reply.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
