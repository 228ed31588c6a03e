/*
 * Binds one check-in activity card: icon, short title, joined count, and a status button or result
 * label chosen from whether the user joined, the check-in state and whether today's check-in is
 * done. Items of type "tool" send every tap to the diet clock-in screen by id. Other items open
 * HealthPunchDetailActivity, or, from the check-in button, StatusPostTextActivity with a prefilled
 * post. Click listeners read the item captured at bind time.
 */
package com.veldatia.one.ui.adapter.binder;

import android.annotation.SuppressLint;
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
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchDetailActivity;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
import com.veldatia.one.model.status.HealthPunchPost;
import com.veldatia.one.router.CommonRouter;
import com.belnofen.common_library.model.other.AttachMent;
import com.veldatia.one.model.HealthPunchResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class HealthPunchItemViewBinder
        extends ItemViewBinder<HealthPunchResult.HealthPunchItem, SimpleRcvViewHolder> {

    /**
     * activity_type values that choose the detail mode (0 for normal, 1 for gamble) and the
     * app-scheme URL of the shared attachment.
     */
    private static final String PUNCH_TYPE_NORMAL = "CheckinActivity";
    private static final String PUNCH_TYPE_GAMBLE = "GambleCheckinActivity";
    /**
     * item.type value marking a tool item, which uses the diet clock-in screen instead of the post
     * and detail flows.
     */
    private final String TOOLS = "tool";

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_health_punch, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull
    final HealthPunchResult.HealthPunchItem item) {
        ImageView ivHealthPunch = holder.getView(R.id.iv_health_punch);
        TextView tvHealthPunchName = holder.getView(R.id.tv_health_punch_name);
        TextView tvJoinStatus = holder.getView(R.id.tv_join_status);
        TextView tvPunchStatus = holder.getView(R.id.tv_punch_status);
        TextView tvChallengeStatus = holder.getView(R.id.tv_challenge_status);
        ImageLoaderProxy.load(holder.itemView.getContext(), item.icon, ivHealthPunch);
        tvHealthPunchName.setText(item.short_title + "");
        // The branches are: joined and "initialized" shows the check-in button; joined with
        // another state shows the challenge result; not joined shows sign-up when enabled. A
        // joined item with no checkin_user_info shows the joined count and no button or result.
        if (item.user_joined) {//用户是否参加了本次打卡
            if (item.checkin_user_info != null) {
                if ("initialized".equals(item.checkin_user_info.state)) {
                    // Tool items and other items use different wording around the same
                    // joined_count.
                    if (TOOLS.equals(item.type))
                        tvJoinStatus.setText(String.format("%d人参加", item.joined_count));
                    else
                        tvJoinStatus.setText(String.format("现有%d人正在打卡", item.joined_count));
                    tvPunchStatus.setVisibility(View.VISIBLE);
                    tvChallengeStatus.setVisibility(View.GONE);
                    // The background is set on every bind because the same view is reused between
                    // joined cards (green) and sign-up cards (yellow).
                    tvPunchStatus.setBackgroundResource(R.drawable.bg_corner_border_green_fill);
                    // Already checked in today: the button stays visible but disabled.
                    if (item.today_checkined) {
                        tvPunchStatus.setEnabled(false);
                        tvPunchStatus.setText("已打卡");
                    } else {
                        // A gamble activity whose user info has can_checkin false shows no button
                        // at all.
                        if (PUNCH_TYPE_GAMBLE.equals(item.activity_type) && !item.checkin_user_info
                                .can_checkin) {
                            tvPunchStatus.setVisibility(View.GONE);
                        } else {
                            tvPunchStatus.setVisibility(View.VISIBLE);
                            tvPunchStatus.setEnabled(true);
                            tvPunchStatus.setText("打卡");
                            tvPunchStatus.setOnClickListener(view -> {
                                if (TOOLS.equals(item.type)) {
                                    CommonRouter.toClockInDietActivity(String.valueOf(item.id));
                                } else {
                                    // The post is for the next check-in: total_checkin_count 4
                                    // with today not done gives days 5, so the content and the
                                    // attachment title both name day 5.
                                    int days = item.checkin_user_info.total_checkin_count;
                                    if (!item.today_checkined) {
                                        days += 1;
                                    }
                                    // Wraps the short title in # marks, so "Walk" becomes "#Walk#"
                                    // as the post's topic.
                                    String title = String.format("#%1$s#", item.short_title);
                                    String content = String.format("第%1$d天打卡", days);
                                    AttachMent attachMent = new AttachMent();
                                    attachMent.title = String.format("%1$s第%2$d天打卡", item.title, days);
                                    attachMent.type = "content";
                                    attachMent.pic = item.icon;
                                    // Activity types other than the two known ones leave
                                    // attachMent.url unset.
                                    if (PUNCH_TYPE_NORMAL.equals(item.activity_type)) {
                                        attachMent.url = "boohee://checkin_activity/" + item.id;
                                    } else if (PUNCH_TYPE_GAMBLE.equals(item
                                            .activity_type)) {
                                        attachMent.url = "boohee://gamble_checkin_activity/" +
                                                item.id;
                                    }
                                    // Carries the id, channel and required count that
                                    // StatusPostTextActivity receives along with the text, and TAG
                                    // names the list screen as the source.
                                    HealthPunchPost post = new HealthPunchPost();
                                    post.id = item.id;
                                    post.shortTitle = item.short_title;
                                    post.post_channel_id = item.post_channel_id;
                                    post.required_checkin_count = item
                                            .required_checkin_count;
                                    post.TAG = "HealthPunchListActivity";
                                    post.attachActivity = new HealthPunchPost.AttachActivity();
                                    post.attachActivity.id = item.id;
                                    post.attachActivity.type = item.activity_type;
                                    MobclickAgent.onEvent(holder.itemView.getContext(),
                                            "click_group_list_punch");
                                    StatusPostTextActivity.comeWithHealthPunch(holder.itemView
                                                    .getContext(), content,
                                            title, attachMent, post);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            });
                        }

                    }
                } else {
                    if (TOOLS.equals(item.type)) {
                        tvJoinStatus.setText(String.format("%d人参加", item.joined_count));
                    } else {
                        tvJoinStatus.setText(String.format("%d人参加", item.joined_count));
                    }
                    // Joined but no longer "initialized": the result label replaces the button,
                    // and states other than success, failed or quit set no new text on it.
                    tvChallengeStatus.setVisibility(View.VISIBLE);
                    tvPunchStatus.setVisibility(View.GONE);
                    if ("success".equals(item.checkin_user_info.state)) {
                        tvChallengeStatus.setText("挑战成功");
                    } else if ("failed".equals(item.checkin_user_info.state)) {
                        tvChallengeStatus.setText("挑战失败");
                    } else if ("quit".equals(item.checkin_user_info.state)) {
                        tvChallengeStatus.setText("已退出挑战");
                    }
                }
            } else {
                tvJoinStatus.setText(String.format("%d人参加", item.joined_count));
                tvChallengeStatus.setVisibility(View.GONE);
                tvPunchStatus.setVisibility(View.GONE);
            }
        } else {
            if (TOOLS.equals(item.type)) {
                tvJoinStatus.setText(String.format("%d人参加", item.joined_count));
            } else {
                tvJoinStatus.setText(String.format("现有%d人正在打卡", item.joined_count));
            }
            tvChallengeStatus.setVisibility(View.GONE);
            // Not joined: a yellow sign-up button appears only when item.enabled, and disabled
            // items show no button.
            if (item.enabled) {
                tvPunchStatus.setVisibility(View.VISIBLE);
                tvPunchStatus.setBackgroundResource(R.drawable.bg_corner_yellow_fill);
                tvPunchStatus.setEnabled(true);
                tvPunchStatus.setText("报名");
                tvPunchStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        if (TOOLS.equals(item.type)) {
                            CommonRouter.toClockInDietActivity(String.valueOf(item.id));
                        } else {
                            // Stores the source under HealthPunchDetailActivity.SOURCE_VIEW in
                            // AppConfig before the detail screen opens.
                            AppConfig.Companion.getInstance().put(HealthPunchDetailActivity.SOURCE_VIEW,
                                    "punch_group_list");
                            // Mode 0 for normal and 1 for gamble activities; any other
                            // activity_type opens nothing.
                            if (PUNCH_TYPE_NORMAL.equals(item.activity_type)) {
                                HealthPunchDetailActivity.start(holder.itemView.getContext(),
                                        item.id, 0);
                            } else if (PUNCH_TYPE_GAMBLE.equals(item.activity_type)) {
                                HealthPunchDetailActivity.start(holder.itemView.getContext(),
                                        item.id, 1);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {

                tvPunchStatus.setVisibility(View.GONE);
            }
        }

        // The whole card opens the same destination as the sign-up button, whatever the join
        // state.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (TOOLS.equals(item.type)) {
                    CommonRouter.toClockInDietActivity(String.valueOf(item.id));
                } else {
                    AppConfig.Companion.getInstance().put(HealthPunchDetailActivity.SOURCE_VIEW,
                            "punch_group_list");
                    if (PUNCH_TYPE_NORMAL.equals(item.activity_type)) {
                        HealthPunchDetailActivity.start(holder.itemView.getContext(), item.id, 0);
                    } else if (PUNCH_TYPE_GAMBLE.equals(item.activity_type)) {
                        HealthPunchDetailActivity.start(holder.itemView.getContext(), item.id, 1);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
