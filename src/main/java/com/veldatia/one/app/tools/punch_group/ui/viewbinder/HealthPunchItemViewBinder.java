/*
 * Binds one punch-group entry to a list row: icon, short title, a join-count line, and either an
 * action button (tvPunchStatus) or a challenge-result label (tvChallengeStatus). The branch is
 * chosen from user_joined, checkin_user_info and its state, today_checkined, activity_type and
 * enabled, and each branch sets the visibility of both status views so recycled rows lose stale
 * state. Clicks on items of the tool type open the diet clock-in screen. Otherwise the punch
 * button opens the post composer with a prefilled check-in, and the sign-up button and the whole
 * row open the detail screen in the mode that matches activity_type.
 */
package com.veldatia.one.app.tools.punch_group.ui.viewbinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.AppConfig;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchDetailActivity;
import com.veldatia.one.model.status.HealthPunchPost;
import com.veldatia.one.router.CommonRouter;
import com.belnofen.common_library.model.other.AttachMent;
import com.veldatia.one.model.HealthPunchResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class HealthPunchItemViewBinder extends ItemViewBinder<HealthPunchResult
        .HealthPunchItem, SimpleRcvViewHolder> {

    /**
     * Value of item.type for tool groups. Every click handler sends these items to
     * CommonRouter.toClockInDietActivity instead of the punch or detail flows.
     */
    private final String TOOLS = "tool";

    /**
     * Values of item.activity_type. Normal maps to detail mode 0 and the checkin_activity link;
     * gamble maps to mode 1 and the gamble link, and its punch button also depends on can_checkin.
     */
    private static final String PUNCH_TYPE_NORMAL = "CheckinActivity";
    private static final String PUNCH_TYPE_GAMBLE = "GambleCheckinActivity";

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_health_punch, parent, false);
        return new SimpleRcvViewHolder(root);
    }

    /**
     * String.format with %d uses the default locale, which the lint suppression accepts.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull HealthPunchResult.HealthPunchItem item) {
        ImageView ivHealthPunch = (ImageView) holder.getView(R.id.iv_health_punch);
        TextView tvHealthPunchName = (TextView) holder.getView(R.id.tv_health_punch_name);
        TextView tvJoinStatus = (TextView) holder.getView(R.id.tv_join_status);
        TextView tvPunchStatus = (TextView) holder.getView(R.id.tv_punch_status);
        TextView tvChallengeStatus = (TextView) holder.getView(R.id.tv_challenge_status);

        ImageLoaderProxy.load(holder.itemView.getContext(), item.icon, ivHealthPunch);

        // A null short_title is shown as the text "null".
        tvHealthPunchName.setText(item.short_title + "");
        if (item.user_joined) {
            // Joined but without checkin_user_info: only the join count is shown.
            if (null != item.checkin_user_info) {
                // Only the state initialized shows the punch button. Every other state goes to the
                // branch that shows the challenge-result label instead.
                if ("initialized".equals(item.checkin_user_info.state)) {
                    // Tool groups use the participant-count format, and other groups use the
                    // currently-punching format. For example, a joined_count of 12 gives "12人参加"
                    // for a tool group.
                    if (TOOLS.equals(item.type)) {
                        tvJoinStatus.setText(String.format("%d人参加", item.joined_count));
                    } else {
                        tvJoinStatus.setText(String.format("现有%d人正在打卡", item.joined_count));
                    }
                    tvPunchStatus.setVisibility(View.VISIBLE);
                    tvChallengeStatus.setVisibility(View.GONE);

                    // The green background is set before branching, so every sub-branch of the
                    // initialized state shares it, including the already-checked-in one.
                    tvPunchStatus.setBackgroundResource(R.drawable.bg_corner_border_green_fill);
                    if (!item.today_checkined) {

                        // Gamble activities show the button only when can_checkin is true. Other
                        // types skip this check.
                        if (PUNCH_TYPE_GAMBLE.equals(item.activity_type)) {
                            if (!item.checkin_user_info.can_checkin) {
                                tvPunchStatus.setVisibility(View.GONE);
                            } else {
                                tvPunchStatus.setVisibility(View.VISIBLE);
                                // Re-enabled explicitly because a recycled view may still be
                                // disabled by the already-checked-in branch.
                                tvPunchStatus.setEnabled(true);
                                tvPunchStatus.setText("打卡");
                                tvPunchStatus.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        if (TOOLS.equals(item.type)) {
                                            CommonRouter.toClockInDietActivity(String.valueOf(item
                                                    .id), "打卡群列表");
                                        } else {
                                            // The day number is total_checkin_count plus one while
                                            // today is not yet checked in. For example, a total of
                                            // 4 becomes day 5. The flag is read again at click
                                            // time, not taken from bind time.
                                            int totalCount =
                                                    item.checkin_user_info.total_checkin_count;
                                            if (!item.today_checkined) {
                                                totalCount = totalCount + 1;
                                            }
                                            // The tag wraps short_title in hash marks, e.g. a
                                            // short title Run becomes "#Run#".
                                            String tag = String.format("#%1$s#", item.short_title);
                                            String content =
                                                    String.format("第%1$d天打卡", totalCount);
                                            AttachMent attachMent = new AttachMent();
                                            attachMent.title = String.format("%1$s第%2$d天打卡",
                                                    item.title, totalCount);
                                            attachMent.type = "content";
                                            attachMent.pic = item.icon;
                                            // For an activity_type other than the two constants,
                                            // attachMent.url is left unset.
                                            if (PUNCH_TYPE_NORMAL.equals(item.activity_type)) {
                                                attachMent.url =
                                                        "boohee://checkin_activity/" + item
                                                                .id;
                                            } else if (PUNCH_TYPE_GAMBLE.equals(item
                                                    .activity_type)) {
                                                attachMent.url =
                                                        "boohee://gamble_checkin_activity/" + item
                                                                .id;
                                            }
                                            // Carries the group id, post channel, required
                                            // check-in count and attached activity to the
                                            // composer. TAG names the list screen as the source.
                                            HealthPunchPost healthPunchPost = new HealthPunchPost();
                                            healthPunchPost.id = item.id;
                                            healthPunchPost.shortTitle = item.short_title;
                                            healthPunchPost.post_channel_id = item.post_channel_id;
                                            healthPunchPost
                                                    .required_checkin_count = item
                                                    .required_checkin_count;
                                            healthPunchPost.TAG = "HealthPunchListActivity";
                                            HealthPunchPost.AttachActivity attachActivity = new
                                                    HealthPunchPost.AttachActivity();
                                            attachActivity.id = item.id;
                                            attachActivity.type = item.activity_type;
                                            healthPunchPost.attachActivity = attachActivity;
                                            Context context = holder.itemView.getContext();
                                            // The analytics event is logged before the composer
                                            // opens, and Sensors Data records the view click
                                            // afterwards.
                                            MobclickAgent.onEvent(context, "click_group_list_punch");
                                            StatusPostTextActivity.comeWithHealthPunch(context, content,
                                                    tag, attachMent, healthPunchPost);
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }

                        } else {
                            // Non-gamble types always show the punch button while today is not
                            // checked in.
                            tvPunchStatus.setVisibility(View.VISIBLE);
                            tvPunchStatus.setEnabled(true);
                            tvPunchStatus.setText("打卡");
                            // Repeats the post-building flow of the gamble branch above, so a
                            // change to either handler must be made in both.
                            tvPunchStatus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    if (TOOLS.equals(item.type)) {
                                        CommonRouter.toClockInDietActivity(String.valueOf(item
                                                .id), "打卡群列表");
                                    } else {
                                        int totalCount = item.checkin_user_info
                                                .total_checkin_count;
                                        if (!item.today_checkined) {
                                            totalCount = totalCount + 1;
                                        }
                                        String tag = String.format("#%1$s#", item.short_title);
                                        String content = String.format("第%1$d天打卡",
                                                totalCount);
                                        AttachMent attachMent = new AttachMent();
                                        attachMent.title = String.format("%1$s第%2$d天打卡",
                                                item.title, totalCount);
                                        attachMent.type = "content";
                                        attachMent.pic = item.icon;
                                        if (PUNCH_TYPE_NORMAL.equals(item.activity_type)) {
                                            attachMent.url =
                                                    "boohee://checkin_activity/" + item
                                                            .id;
                                        } else if (PUNCH_TYPE_GAMBLE.equals(item
                                                .activity_type)) {
                                            attachMent.url =
                                                    "boohee://gamble_checkin_activity/" + item
                                                            .id;
                                        }
                                        HealthPunchPost healthPunchPost = new HealthPunchPost();
                                        healthPunchPost.id = item.id;
                                        healthPunchPost.shortTitle = item.short_title;
                                        healthPunchPost.post_channel_id = item.post_channel_id;
                                        healthPunchPost
                                                .required_checkin_count = item
                                                .required_checkin_count;
                                        healthPunchPost.TAG = "HealthPunchListActivity";
                                        HealthPunchPost.AttachActivity attachActivity = new
                                                HealthPunchPost.AttachActivity();
                                        attachActivity.id = item.id;
                                        attachActivity.type = item.activity_type;
                                        healthPunchPost.attachActivity = attachActivity;
                                        Context context = holder.itemView.getContext();
                                        MobclickAgent.onEvent(context, "click_group_list_punch");
                                        StatusPostTextActivity.comeWithHealthPunch(context, content,
                                                tag, attachMent, healthPunchPost);
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                    } else {
                        // The button stays visible from the earlier setVisibility call but is
                        // disabled and labeled as done. No listener is set here, and a disabled
                        // view does not deliver clicks.
                        tvPunchStatus.setEnabled(false);
                        tvPunchStatus.setText("已打卡");
                    }
                } else {
                    if (TOOLS.equals(item.type)) {
                        tvJoinStatus.setText(String.format("%d人参加", item.joined_count));
                    } else {
                        tvJoinStatus.setText(String.format("%d人参加", item.joined_count));
                    }
                    // Any non-initialized state hides the button and shows the result label.
                    tvChallengeStatus.setVisibility(View.VISIBLE);
                    tvPunchStatus.setVisibility(View.GONE);
                    // Only success, failed and quit set a label. Any other state clears the
                    // label text.
                    if ("success".equals(item.checkin_user_info.state)) {
                        tvChallengeStatus.setText("挑战成功");
                    } else if ("failed".equals(item.checkin_user_info.state)) {
                        tvChallengeStatus.setText("挑战失败");
                    } else if ("quit".equals(item.checkin_user_info.state)) {
                        tvChallengeStatus.setText("已退出挑战");
                    } else {
                        tvChallengeStatus.setText("");
                    }
                }
            } else {
                // With no checkin_user_info, the participant-count format is used for every type.
                tvJoinStatus.setText(String.format("%d人参加", item.joined_count));
                tvPunchStatus.setVisibility(View.GONE);
                tvChallengeStatus.setVisibility(View.GONE);
            }
        } else {
            // Not joined: the join line uses the same type-based formats as the initialized
            // branch.
            if (TOOLS.equals(item.type)) {
                tvJoinStatus.setText(String.format("%d人参加", item.joined_count));
            } else {
                tvJoinStatus.setText(String.format("现有%d人正在打卡", item.joined_count));
            }
            tvChallengeStatus.setVisibility(View.GONE);
            // Only enabled groups get a sign-up button.
            if (item.enabled) {
                tvPunchStatus.setVisibility(View.VISIBLE);
                // The yellow background replaces any green one left on a recycled view.
                tvPunchStatus.setBackgroundResource(R.drawable.bg_corner_yellow_fill);
                tvPunchStatus.setEnabled(true);
                tvPunchStatus.setText("报名");
                tvPunchStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (TOOLS.equals(item.type)) {
                            CommonRouter.toClockInDietActivity(String.valueOf(item
                                    .id), "打卡群列表");
                        } else {
                            // Stores the source label under the detail screen's SOURCE_VIEW key
                            // before that screen is started.
                            AppConfig.Companion.getInstance().put(HealthPunchDetailActivity
                                    .SOURCE_VIEW, "punch_group_list");
                            // Normal opens detail mode 0 and gamble opens mode 1. Any other
                            // activity_type opens nothing, and only the click is tracked.
                            if (PUNCH_TYPE_NORMAL.equals(item.activity_type)) {
                                HealthPunchDetailActivity.start(holder.itemView.getContext(), item
                                        .id, 0);
                            } else if (PUNCH_TYPE_GAMBLE.equals(item.activity_type)) {
                                HealthPunchDetailActivity.start(holder.itemView.getContext(), item
                                        .id, 1);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // Disabled groups get no button in the not-joined case.
                tvPunchStatus.setVisibility(View.GONE);
            }
        }

        // The whole row uses the same routing as the sign-up button, whatever the join state. The
        // listener is reassigned on every bind, so a recycled row always targets its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (TOOLS.equals(item.type)) {
                    CommonRouter.toClockInDietActivity(String.valueOf(item
                            .id), "打卡群列表");
                } else {
                    AppConfig.Companion.getInstance().put(HealthPunchDetailActivity
                            .SOURCE_VIEW, "punch_group_list");
                    if (PUNCH_TYPE_NORMAL.equals(item.activity_type)) {
                        HealthPunchDetailActivity.start(holder.itemView.getContext(),
                                item.id, 0);
                    } else if (PUNCH_TYPE_GAMBLE.equals(item.activity_type)) {
                        HealthPunchDetailActivity.start(holder.itemView.getContext(),
                                item.id, 1);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
