/*
 * Fills the author header of a timeline post: the avatar with its identity tag, nickname, post
 * time, mark icon, an official or VIP badge, a highlight indicator and a follow toggle. Taps on
 * the nickname or avatar open that user's timeline, or the signed-in user's own timeline when the
 * nicknames match. The follow toggle sends a follow or unfollow request through StatusApi.
 * baseVM.follow on the shared PostViewModel holds the follow state and the toggle mirrors it. Each
 * successful request posts a UserFollowingStatusChangeEvent on EventBus, and unfollowing goes
 * through a confirmation bottom sheet first.
 */
package com.veldatia.one.status.viewholder;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.common.url.DietitianUrlUtils;
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity;
import com.veldatia.one.datalayer.database.UserRepository;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.event.UserFollowingStatusChangeEvent;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity;
import com.veldatia.one.utils.IdentityUtils;
import com.veldatia.one.widgets.IdentityView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class UserInfoItemHolder extends ItemHolder<PostViewModel> {

    public UserInfoItemHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        super(inflater, viewGroup, R.layout.layout_timeline_user_info_header);
    }


    public UserInfoItemHolder(ViewStub viewStub) {
        super(viewStub, R.layout.layout_timeline_user_info_header);
    }

    @Override
    public void bind(ItemHolder holder, PostViewModel model) {
        IdentityView identityView = getView(R.id.identity_view);
        ImageView ivOfficial = getView(R.id.iv_official);
        ImageView ivVip = getView(R.id.iv_vip);
        ImageLoaderProxy.load(itemView.getContext(), model.baseVM.avatarUrl, R.drawable.img_default_avatar, identityView.getAvatarIv());
        IdentityUtils.setIdentity(model.baseVM.is_vip, identityView, model.baseVM.avatarTagRes);
        TextUtil.safeSetText((TextView) getView(R.id.tv_nickname), model.baseVM.nickname);
        TextUtil.safeSetText((TextView) getView(R.id.tv_post_time), model.baseVM.postTime);
        ((ImageView) getView(R.id.img_mark)).setImageResource(model.baseVM.markImgRes);
        // Shared by the nickname and the avatar. The match is done on nickname, so a post by the
        // signed-in user opens AccountRouter's own-timeline screen, and any other post opens
        // UserTimelineActivity with that nickname.
        View.OnClickListener userTimeLineAction = v -> {
            if (TextUtils.equals(model.baseVM.nickname, UserRepository.getUser().user_name)) {
                AccountRouter.toMyTimelineActivity();
            } else {
                UserTimelineActivity.start(v.getContext(), model.baseVM.nickname);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        };
        // The official badge wins over VIP: a post titled "official" with is_vip true shows only
        // the official badge. Each branch sets both views, because a recycled header keeps the
        // visibility from its last bind.
        boolean isOfficial = "official".equals(model.baseVM.title);
        if (isOfficial) {
            ivOfficial.setVisibility(View.VISIBLE);
            ivVip.setVisibility(View.GONE);
        } else if (model.baseVM.is_vip) {
            ivOfficial.setVisibility(View.GONE);
            ivVip.setVisibility(View.VISIBLE);
            // The pay-screen listener is attached only in the VIP branch; in the other branches
            // this badge is hidden.
            ivVip.setOnClickListener(v -> {
                SmartAnalysisPayActivity.start(itemView.getContext(), DietitianUrlUtils.EASY_FREE_URL);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            ivVip.setVisibility(View.GONE);
            ivOfficial.setVisibility(View.GONE);
        }
        getView(R.id.tv_nickname).setOnClickListener(userTimeLineAction);
        identityView.setOnClickListener(userTimeLineAction);
        getView(R.id.pb_light).setVisibility(model.baseVM.showShiningStar ? View.VISIBLE : View.GONE);

        ToggleButton tbFollow = itemView.findViewById(R.id.tb_follow);
        // Reset from the model on every bind, because a recycled toggle keeps its last checked
        // state.
        tbFollow.setChecked(model.baseVM.follow);
        tbFollow.setOnClickListener(
                v -> {
                    switchFollow(v.getContext(), tbFollow, model);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
        // INVISIBLE rather than GONE, so an own post keeps the toggle's space and the header
        // layout does not shift.
        tbFollow.setVisibility(model.baseVM.own ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Called from the toggle's click. The model's follow flag, not the toggle's state, decides
     * whether this is an unfollow or a follow.
     */
    private void switchFollow(Context context, ToggleButton tbFollow, PostViewModel postViewModel) {
        // A ToggleButton flips its own checked state before the click listener runs, so the
        // followed branch sets it back to checked until the server confirms the unfollow.
        if (postViewModel.baseVM.follow) {
            //当前是已关注状态
            tbFollow.setChecked(true);
            // The request is sent only when the user picks tv_cancel_follow in the sheet; picking
            // tv_cancel leaves the follow state as it is.
            createFollowDialog(context, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    StatusApi.deleteFriendships(context, postViewModel.baseVM.userId, new JsonCallback(context) {
                        @Override
                        public void ok(JSONObject object) {
                            super.ok(object);
                            //取消关注成功
                            postViewModel.baseVM.follow = false;
                            tbFollow.setChecked(false);
                            EventBus.getDefault().post(new UserFollowingStatusChangeEvent(
                                    postViewModel.baseVM.userId, postViewModel.baseVM.follow));
                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }).show();
        } else {
            // The model is marked as followed before the request, so a quick second tap goes to
            // the unfollow branch. A failed follow puts the model and the toggle back.
            postViewModel.baseVM.follow = true;
            //当前是未关注状态
            StatusApi.createFriendships(context, postViewModel.baseVM.userId, new JsonCallback(context) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                    //关注成功
                    postViewModel.baseVM.follow = true;
                    tbFollow.setChecked(true);
                    EventBus.getDefault().post(new UserFollowingStatusChangeEvent(
                            postViewModel.baseVM.userId, postViewModel.baseVM.follow));
                }

                @Override
                public void fail(String error) {
                    super.fail(error);
                    // Rolls back both the early model change and the toggle's own flip, so a
                    // failed follow shows as not followed.
                    postViewModel.baseVM.follow = false;
                    tbFollow.setChecked(false);
                }
            });
        }
    }

    /**
     * Builds the sheet but does not show it; the caller calls show(). listener may be null, and
     * the "cancel follow" item then only dismisses.
     */
    private BottomSheetDialog createFollowDialog(Context context, final View.OnClickListener listener) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_follow_action, null);

        contentView.findViewById(R.id.tv_cancel_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    // The listener runs before dismiss, so the unfollow request has already been
                    // sent when the sheet closes.
                    listener.onClick(v);
                }
                //取消动作，弹窗关闭
                bottomSheetDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //取消动作，弹窗关闭
                bottomSheetDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        bottomSheetDialog.setContentView(contentView);
        return bottomSheetDialog;
    }
}
