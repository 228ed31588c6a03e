/*
 * Binds a post author's header: the avatar with its identity tag, nickname, post time, mark image,
 * an official or VIP badge, a highlight indicator and a follow toggle. Tapping the avatar or
 * nickname opens either the current user's own timeline or the poster's timeline, matched by
 * nickname. The follow toggle changes the shared post model. On a successful request it also
 * updates the toggle and posts a UserFollowingStatusChangeEvent with the user id and the new
 * state. Unfollowing first asks for confirmation in a bottom sheet built by createFollowDialog.
 */
package com.veldatia.one.app.discover.ui.viewholder;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.event.UserFollowingStatusChangeEvent;
import com.veldatia.one.utils.IdentityUtils;
import com.veldatia.one.widgets.IdentityView;
import com.belnofen.common_library.account.AccountManagerKt;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;
import com.belnofen.common_library.utils.DietitianUrlUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class UserInfoItemHolder extends ItemHolder<PostViewModel> {

    public UserInfoItemHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.layout_timeline_user_info_header);
    }

    public UserInfoItemHolder(ViewStub viewStub) {
        super(viewStub, R.layout.layout_timeline_user_info_header);
    }

    @Override
    public void bind(final ItemHolder data, final PostViewModel item) {
        IdentityView ivAvatar = getView(R.id.iv_avatar);
        ImageView ivOfficial = getView(R.id.iv_official);
        ImageView ivVip = getView(R.id.iv_vip);
        ImageLoaderProxy.load(itemView.getContext(), item.baseVM.avatarUrl, R.drawable.img_default_avatar, ivAvatar.getAvatarIv());
        IdentityUtils.setIdentity(item.baseVM.is_vip, ivAvatar, item.baseVM.avatarTagRes);
        TextUtil.safeSetText(getView(R.id.tv_nickname), item.baseVM.nickname);
        TextUtil.safeSetText(getView(R.id.tv_post_time), item.baseVM.postTime);
        ((ImageView) getView(R.id.img_mark)).setImageResource(item.baseVM.markImgRes);
        // Opens the own timeline for the current user, otherwise the poster's timeline
        View.OnClickListener mineClickListener = v -> {
            // The match is by name, not by id, so a nickname that differs from the signed-in
            // user's name opens the poster's timeline.
            if (TextUtils.equals(item.baseVM.nickname, UserRepository.getUser().user_name)) {
                AccountRouter.toMyTimelineActivity();
            } else {
                UserTimelineActivity.start(v.getContext(), item.baseVM.nickname);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        // The official title takes priority, so an official poster who is also VIP shows only the
        // official badge.
        if ("official".equals(item.baseVM.title)) {
            ivOfficial.setVisibility(View.VISIBLE);
            ivVip.setVisibility(View.GONE);
        } else if (item.baseVM.is_vip) {
            ivOfficial.setVisibility(View.GONE);
            ivVip.setVisibility(View.VISIBLE);
            // Only this branch sets a listener on the VIP badge. Tapping it opens the pay page
            // with the fixed dietitian URL and logs a member-icon click.
            ivVip.setOnClickListener((v) -> {
                SmartAnalysisPayActivity.start(itemView.getContext(), DietitianUrlUtils.EASY_FREE_URL);
                SensorsUtils.appClick("app_click_social_member_icon");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            ivVip.setVisibility(View.GONE);
            ivOfficial.setVisibility(View.GONE);
        }
        getView(R.id.tv_nickname).setOnClickListener(mineClickListener);
        ivAvatar.setOnClickListener(mineClickListener);
        getView(R.id.pb_light).setVisibility(item.baseVM.showShiningStar ? View.VISIBLE : View.GONE);

        final ToggleButton tbFollow = itemView.findViewById(R.id.tb_follow);
        tbFollow.setChecked(item.baseVM.follow);
        // switchFollow runs only after the permission check passes; click tracking runs either
        // way.
        tbFollow.setOnClickListener(v -> {
            if (AccountManagerKt.clickPermissionValidation()) {
                switchFollow(v.getContext(), tbFollow, item);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // INVISIBLE rather than GONE keeps the toggle's space in the layout on the user's own
        // posts.
        tbFollow.setVisibility(item.baseVM.own ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Decides from the model, not from the toggle's checked state, whether a tap follows or
     * unfollows. Example: with follow=false, a tap sets the model to true at once and sends the
     * follow request. On ok the model stays true, the toggle is checked and the event is posted.
     * On fail both go back to false.
     */
    private void switchFollow(final Context context, final ToggleButton tbFollow, final PostViewModel postViewModel) {
        if (postViewModel.baseVM.follow) {
            // Already following: keep the toggle checked and ask before unfollowing
            tbFollow.setChecked(true);
            BottomSheetDialog dialog = createFollowDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountManagerKt.clickPermissionValidation()) {
                        // The model, the toggle and the event change only in ok. With no fail
                        // override here, a failed unfollow leaves the toggle checked and the model
                        // following.
                        StatusApi.deleteFriendships(context, postViewModel.baseVM.userId, new OkHttpCallback() {
                            @Override
                            public void ok(JSONObject body) {
                                super.ok(body);
                                postViewModel.baseVM.follow = false;
                                tbFollow.setChecked(false);
                                EventBus.getDefault().post(new UserFollowingStatusChangeEvent(postViewModel.baseVM.userId, postViewModel.baseVM.follow));
                            }
                        });
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.show();
        } else {
            // The model is marked followed before the request. A second tap while it is pending
            // therefore goes to the unfollow dialog. A failed follow puts the model and the toggle
            // back.
            postViewModel.baseVM.follow = true;
            StatusApi.createFriendships(context, postViewModel.baseVM.userId, new OkHttpCallback() {
                @Override
                public void ok(JSONObject body) {
                    super.ok(body);
                    postViewModel.baseVM.follow = true;
                    tbFollow.setChecked(true);
                    EventBus.getDefault().post(new UserFollowingStatusChangeEvent(postViewModel.baseVM.userId, postViewModel.baseVM.follow));
                }

                // A failure restores the model and the toggle but posts no event, so event
                // listeners hear only about changes the server confirmed.
                @Override
                public void fail(String error) {
                    super.fail(error);
                    postViewModel.baseVM.follow = false;
                    tbFollow.setChecked(false);
                }
            });
        }
    }

    /**
     * Builds the bottom sheet but does not show it. It has two actions: the cancel-follow row runs
     * the listener, if there is one, and then dismisses; the cancel row only dismisses.
     */
    private BottomSheetDialog createFollowDialog(final Context context, final View.OnClickListener listener) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        // Inflated with a null parent because the view is handed to the dialog through
        // setContentView below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_follow_action, null);
        contentView.findViewById(R.id.tv_cancel_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentView.findViewById(com.veldatia.core.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setContentView(contentView);
        return dialog;
    }
}
