/*
 * Binds one check-in challenge row: icon, short title, a participant line, an action button
 * (tv_punch_status) and a result label (tv_challenge_status). The branch taken depends in turn on
 * user_joined, the presence of checkin_user_info, its state, today_checkined, activity_type and
 * enabled. For an initialized challenge not yet checked today, the button builds an AttachMent and
 * a HealthPunchPost and opens the post composer. For a challenge not yet joined, the button opens
 * the detail screen, as does a tap on the whole row. activity_type picks detail mode 0 or 1 and
 * the attachment URL.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchDetailActivity;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
import com.veldatia.one.model.HealthPunchResult;
import com.belnofen.common_library.model.other.AttachMent;
import com.veldatia.one.model.status.HealthPunchPost;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import me.drakeet.multitype.ItemViewBinder;

public class HealthPunchItemViewBinder extends ItemViewBinder<HealthPunchResult.HealthPunchItem, SimpleRcvViewHolder> {

    /**
     * Compared with item.activity_type; any other value gives the detail-screen taps nothing to
     * open and leaves the attachment URL unset.
     */
    private static final String PUNCH_TYPE_GAMBLE = "GambleCheckinActivity";
    private static final String PUNCH_TYPE_NORMAL = "CheckinActivity";

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_health_punch, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder,
                                    @NonNull final HealthPunchResult.HealthPunchItem item) {

        ImageView ivHealthIcon = holder.getView(R.id.iv_health_punch);
        TextView tvHealthPunchName = holder.getView(R.id.tv_health_punch_name);
        TextView tvJoinStatus = holder.getView(R.id.tv_join_status);
        TextView punchStatusTextView = holder.getView(R.id.tv_punch_status);
        TextView tvChallengeStatus = holder.getView(R.id.tv_challenge_status);

        ImageLoaderProxy.load(holder.itemView.getContext(), item.icon, ivHealthIcon);

        tvHealthPunchName.setText("" + item.short_title);

        // Each branch sets the visibility of both the button and the result label, because
        // recycled holders keep the previous row's state.
        if (item.user_joined) {//已经参加
            if (item.checkin_user_info != null) {
                // Only "initialized" counts as ongoing; every other state goes to the
                // ended-challenge branch.
                if ("initialized".equals(item.checkin_user_info.state)) {//准备状态
                    tvJoinStatus.setText(String.format("现有%d人正在打卡", item.joined_count));
                    punchStatusTextView.setVisibility(View.VISIBLE);
                    tvChallengeStatus.setVisibility(View.GONE);

                    // A green background marks a joined, ongoing challenge; the not-joined branch
                    // uses yellow.
                    punchStatusTextView.setBackgroundResource(R.drawable.bg_corner_border_green_fill);
                    if (!item.today_checkined) {//今日还未打卡
                        // A gamble challenge whose user cannot check in now hides the button; a
                        // normal challenge always gets it.
                        if (PUNCH_TYPE_GAMBLE.equals(item.activity_type)
                                && !item.checkin_user_info.can_checkin) {

                            punchStatusTextView.setVisibility(View.GONE);
                        } else {

                            punchStatusTextView.setVisibility(View.VISIBLE);
                            punchStatusTextView.setEnabled(true);
                            punchStatusTextView.setText("打卡");
                            punchStatusTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    // The post is for the coming day. Example: total_checkin_count
                                    // 4, not checked today, gives day 5, the title
                                    // "#short_title#第5天打卡" and the attachment title "title第5天打卡".
                                    int dayCount = item.checkin_user_info.total_checkin_count;
                                    if (!item.today_checkined) {
                                        dayCount = dayCount + 1;
                                    }

                                    String title = String.format("#%1$s#第%2$d天打卡", item.short_title, dayCount);
                                    AttachMent attachMent = new AttachMent();
                                    attachMent.title = String.format("%1$s第%2$d天打卡", item.title, dayCount);
                                    attachMent.type = "content";
                                    attachMent.pic = item.icon;

                                    //打卡类型
                                    if (PUNCH_TYPE_NORMAL.equals(item.activity_type)) {
                                        // The scheme path differs per type and ends with the
                                        // challenge id; other types leave url unset.
                                        attachMent.url = "boohee://checkin_activity/" + item.id;
                                    } else if (PUNCH_TYPE_GAMBLE.equals(item.activity_type)) {
                                        attachMent.url = "boohee://gamble_checkin_activity/" + item.id;
                                    }

                                    // Carries the channel id, required count and source tag into
                                    // the composer; attachActivity records this challenge's id and
                                    // type.
                                    HealthPunchPost healthPunchPost = new HealthPunchPost();
                                    healthPunchPost.id = item.id;
                                    healthPunchPost.shortTitle = item.short_title;
                                    healthPunchPost.post_channel_id = item.post_channel_id;
                                    healthPunchPost.required_checkin_count = item.required_checkin_count;
                                    healthPunchPost.TAG = "HealthPunchListActivity";

                                    //打卡类型区分
                                    healthPunchPost.attachActivity = new HealthPunchPost.AttachActivity();
                                    healthPunchPost.attachActivity.id = item.id;
                                    healthPunchPost.attachActivity.type = item.activity_type;

                                    // The analytics event is logged before the composer opens.
                                    MobclickAgent.onEvent(holder.itemView.getContext(), "click_group_list_punch");
                                    StatusPostTextActivity.comeWithHealthPunch(holder.itemView.getContext(), title, attachMent, healthPunchPost);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                    } else {//今日已经打卡
                        // Once checked today, the button stays visible and green but is disabled
                        // and labelled "已打卡".
                        punchStatusTextView.setEnabled(false);
                        punchStatusTextView.setText("已打卡");
                    }

                } else {//打卡挑战已结束
                    // Ended challenges show the total joined. The result label is shown only for
                    // "success" and "failed".
                    tvJoinStatus.setText(String.format("%d人参加", item.joined_count));
                    tvChallengeStatus.setVisibility(View.VISIBLE);
                    punchStatusTextView.setVisibility(View.GONE);

                    if ("success".equals(item.checkin_user_info.state)) {//挑战成功
                        tvChallengeStatus.setText("挑战成功");
                    } else if ("failed".equals(item.checkin_user_info.state)) {//挑战失败
                        tvChallengeStatus.setText("挑战失败");
                    } else {
                        // Any other ended state hides the result label.
                        tvChallengeStatus.setVisibility(View.GONE);
                    }
                }
            } else {
                // Joined but with no user info: only the participant count is shown, with neither
                // button nor label.
                tvJoinStatus.setText(String.format("%d人参加", item.joined_count));
                punchStatusTextView.setVisibility(View.GONE);
                tvChallengeStatus.setVisibility(View.GONE);
            }
        } else {//还没有参加

            tvJoinStatus.setText(String.format("现有%d人正在打卡", item.joined_count));
            tvChallengeStatus.setVisibility(View.GONE);
            // Not joined: the sign-up button appears only when the challenge is enabled.
            if (item.enabled) {
                punchStatusTextView.setVisibility(View.VISIBLE);
                punchStatusTextView.setBackgroundResource(R.drawable.bg_corner_yellow_fill);
                punchStatusTextView.setEnabled(true);
                punchStatusTextView.setText("报名");
                punchStatusTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        //打卡类型
                        if (PUNCH_TYPE_NORMAL.equals(item.activity_type)) {
                            // Sign-up does not register directly; it opens the detail screen in
                            // mode 0 for normal and 1 for gamble challenges.
                            HealthPunchDetailActivity.start(holder.itemView.getContext(), item.id, 0);
                        } else if (PUNCH_TYPE_GAMBLE.equals(item.activity_type)) {
                            HealthPunchDetailActivity.start(holder.itemView.getContext(), item.id, 1);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                punchStatusTextView.setVisibility(View.GONE);
            }
        }

        // The whole row opens the same detail screen with the same mode mapping whatever the join
        // state; taps on the button are handled by its own listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //打卡类型
                if (PUNCH_TYPE_NORMAL.equals(item.activity_type)) {
                    HealthPunchDetailActivity.start(holder.itemView.getContext(), item.id, 0);
                } else if (PUNCH_TYPE_GAMBLE.equals(item.activity_type)) {
                    HealthPunchDetailActivity.start(holder.itemView.getContext(), item.id, 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
