/*
 * Shows the user's weight progress: a ring and an animated number for the change so far, rows for
 * begin, latest and target weight with their dates, and a weekly plan tip. The user profile is
 * fetched when the fragment first becomes visible and again on each RefreshWeightEvent or
 * LatestWeightEvent. Its callback stores the user in mUser and calls updateView, which picks a
 * maintain/shape layout when target_weight is -1 and a goal layout otherwise. Three buttons open a
 * record dialog for today, the target setup screen, and the comparison-photo screen.
 */
package com.veldatia.one.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.event.LatestWeightEvent;
import com.veldatia.one.event.RefreshWeightEvent;
import com.veldatia.one.model.User;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.ui.WeightRecordPhotosActivity;
import com.veldatia.one.app.account.util.AccountUtils;
import com.belnofen.common_library.utils.NumberUtils;
import com.veldatia.one.widgets.CircleProgressView;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class WeightRecordProgressFragment extends LazyInitFragment {


    @BindView(R.id.CircleProgressView)
    CircleProgressView circleProgressView;
    @BindView(R.id.tv_progress_top)
    TextView tvProgressTop;
    @BindView(R.id.tv_progress_bottom)
    TextView tvProgressBottom;
    @BindView(R.id.tv_progress)
    RiseNumberTextView tvProgress;
    @BindView(R.id.tv_item1_2)
    TextView tvItem12;
    @BindView(R.id.tv_item1_4)
    TextView tvItem14;
    @BindView(R.id.tv_item1_5)
    TextView tvItem15;
    @BindView(R.id.tv_item2_2)
    TextView tvItem22;
    @BindView(R.id.tv_item2_4)
    TextView tvItem24;
    @BindView(R.id.tv_item2_5)
    TextView tvItem25;
    @BindView(R.id.tv_item3_2)
    TextView tvItem32;
    @BindView(R.id.tv_item3_4)
    TextView tvItem34;
    @BindView(R.id.tv_item3_5)
    TextView tvItem35;
    @BindView(R.id.layout_item3)
    ConstraintLayout layoutItem3;
    @BindView(R.id.tv_bottom_tip)
    TextView tvBottomTip;
    @BindView(R.id.layout_root)
    public LinearLayout rootView;
    @BindView(R.id.tv_new)
    TextView tvNew;

    private User mUser;
    /**
     * Kept from the last record click so onActivityResult can forward results to that dialog.
     */
    private WeightRecordFragment recordFragment;


    public static WeightRecordProgressFragment newInstance() {
        WeightRecordProgressFragment fragment = new WeightRecordProgressFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_weight_record_progress, container, false);
        ButterKnife.bind(this, layout);
        EventBus.getDefault().register(this);
        // The badge follows a stored preference, which the photo button clears.
        tvNew.setVisibility(OnePreference.isShowWeightRecordNew() ? View.VISIBLE : View.GONE);
        return layout;
    }


    /**
     * Asynchronous: the profile arrives in onGetUserProfile, and onGetUserProfileFinish dismisses
     * the loading indicator.
     */
    private void loadData() {
        AccountUtils.getUserProfile(getActivity(), new AccountUtils.OnGetUserProfile() {

            @Override
            public void onGetUserProfile(User user) {
                mUser = user;
                updateView();
            }

            @Override
            public void onGetUserProfileFinish() {
                dismissLoading();
            }
        });
    }

    private void updateView() {
        // The profile callback can arrive after the fragment is removed or without a user, so
        // nothing is drawn in either case.
        if (isRemoved() || mUser == null) {
            return;
        }
        // A target_weight of -1 selects maintain/shape mode, which hides the target row and
        // empties the tip.
        if (mUser.target_weight == -1) {
            updateViewByMoulding();
        } else {
            updateViewByLoseWeight();
        }
    }

    private void updateViewByMoulding() {
        // Positive means lighter than at the start. The label is picked by sign and the absolute
        // value is shown, so 70 to 68.5 and 70 to 71.5 both show 1.5.
        float changedWeight = mUser.getBeginWeight() - mUser.getLatestWeight();
        tvProgressTop.setText(changedWeight >= 0 ? "比原来轻" : "比原来重");
        tvProgressBottom.setText("保持 / 塑形");
        tvProgress.setFloatFormat();
        tvProgress.setDuration(800);
        tvProgress.withNumber(NumberUtils.safeParseFloatWithOneDot(Math.abs(changedWeight))).start();

        // Progress 0 leaves the ring empty in this mode.
        circleProgressView.setProgress(0);
        circleProgressView.setHasDg(false);
        circleProgressView.start();

        TextUtil.safeSetText(tvItem12, NumberUtils.formatFloatWithOneDot(mUser.getBeginWeight()));
        TextUtil.safeSetText(tvItem14, "开始保持 /塑形");
        TextUtil.safeSetText(tvItem15, DateFormatUtils.string2String(mUser.getBeginDate(), "yyyy年M月d日"));

        TextUtil.safeSetText(tvItem22, String.valueOf(mUser.getLatestWeight()));
        // Adds one so that a countDay result of 0 shows as day 1.
        long beanDay = DateFormatUtils.countDay(mUser.getBeginDate(), mUser.latest_weight_at) + 1;
        TextUtil.safeSetText(tvItem24, "保持 /塑形第" + beanDay + "天");
        TextUtil.safeSetText(tvItem25, DateFormatUtils.string2String(mUser.latest_weight_at, "yyyy年M月d日"));

        layoutItem3.setVisibility(View.GONE);
        TextUtil.safeSetText(tvBottomTip, "");
    }

    private void updateViewByLoseWeight() {
        // The sign of target minus begin sets the direction: negative means a loss goal, and zero
        // or positive means a gain goal. changedWeight is measured in that direction so that
        // progress toward the goal comes out positive.
        float targetChange = mUser.target_weight - mUser.begin_weight;
        float changedWeight = targetChange < 0 ?
                mUser.getBeginWeight() - mUser.getLatestWeight() :
                mUser.getLatestWeight() - mUser.getBeginWeight();
        tvProgressTop.setText(targetChange < 0 ? "已减去" : "已增加");
        // Movement away from the goal is shown as 0 rather than as a negative number.
        tvProgress.withNumber(changedWeight < 0 ? 0 : NumberUtils.safeParseFloatWithOneDot(changedWeight)).start();
        float changedWeightUnit = changedWeight < 0 ? 0 : changedWeight;
        // Example with begin 70, target 60 and latest 65: targetChange is -10, changedWeight is 5,
        // and progress is 5 / 10 = 0.5. A latest of 72 gives -2, which is shown as 0; a latest of
        // 59 gives 1.1. The 0.1 floor keeps the divisor nonzero when target equals begin.
        float progress = changedWeightUnit / Math.max(Math.abs(mUser.target_weight - mUser.begin_weight), 0.1F);
        // The ring is kept just short of full and just above empty, so 1.1 draws as 0.999 and 0
        // draws as 0.001.
        if (progress >= 1) {
            progress = 0.999F;
        }
        if (progress <= 0) {
            progress = 0.001F;
        }
        circleProgressView.setHasDg(false);
        circleProgressView.setProgress(progress);
        circleProgressView.start();
        TextUtil.safeSetText(tvProgressBottom, "目标 " + mUser.target_weight);

        TextUtil.safeSetText(tvItem12, NumberUtils.formatFloatWithOneDot(mUser.getBeginWeight()));
        TextUtil.safeSetText(tvItem14, String.format("开始%1$s", targetChange < 0 ? "减重" : "增重"));
        TextUtil.safeSetText(tvItem15, DateFormatUtils.string2String(mUser.getBeginDate(), "yyyy年M月d日"));

        TextUtil.safeSetText(tvItem22, String.valueOf(mUser.getLatestWeight()));
        long dayLong = DateFormatUtils.countDay(mUser.getBeginDate(), mUser.latest_weight_at) + 1;
        TextUtil.safeSetText(tvItem24, (targetChange < 0 ? "减重" : "增重") + "第" + String.valueOf((dayLong + "天")));
        // The day label is hidden when dayLong is 0 or less, that is, when countDay returns a
        // negative count.
        tvItem24.setVisibility(dayLong > 0 ? View.VISIBLE : View.GONE);
        TextUtil.safeSetText(tvItem25, DateFormatUtils.string2String(mUser.latest_weight_at, "yyyy年M月d日"));

        layoutItem3.setVisibility(View.VISIBLE);
        TextUtil.safeSetText(tvItem32, String.valueOf(mUser.getTargetWeight()));
        TextUtil.safeSetText(tvItem34, "目标日期");
        TextUtil.safeSetText(tvItem35, DateFormatUtils.string2String(mUser.target_date, "yyyy年M月d日"));
        TextUtil.safeSetText(tvBottomTip, "计划每周" + (targetChange < 0 ? "减重" : "增重") + getLoseWeightEveryWeekByPlan() + "公斤");
    }

    /**
     * Begin minus target, with 0.1 for any goal that is not a loss; begin 60 and target 65 give
     * 0.1.
     */
    private float getTotalNeedLoseWeight() {
        float totalNeedLoseWeight = mUser.begin_weight - mUser.target_weight;
        if (totalNeedLoseWeight <= 0) {
            totalNeedLoseWeight = 0.1F;
        }
        return totalNeedLoseWeight;
    }

    /**
     * Formats the stored weekly amount with two decimals, so 0.5 becomes 0.50.
     */
    private String getLoseWeightEveryWeekByPlan() {
        String loseWeightPerWeek = "%.2f";
        float weightPerWeek = OnePreference.getWeightPerWeek();
        return String.format(loseWeightPerWeek, weightPerWeek);
    }

    @OnClick({R.id.btn_record, R.id.btn_set_target, R.id.btn_make_diff_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_record:
                // The record dialog opens for today's date, with null as its first argument.
                recordFragment = WeightRecordFragment.newInstance(null, DateHelper.format(new Date()));
                recordFragment.show(getChildFragmentManager(), "weight_record");
                break;
            case R.id.btn_set_target:
                AccountRouter.toNewUserInitActivity();
                break;
            case R.id.btn_make_diff_photo:
                // Clears the badge preference on first use so the badge stays hidden on later
                // visits.
                if (OnePreference.isShowWeightRecordNew()) {
                    OnePreference.setShowWeightRecordNew(false);
                    tvNew.setVisibility(View.GONE);
                }
                WeightRecordPhotosActivity.start(getActivity());
                break;
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        loadData();
    }

    public void onEventMainThread(RefreshWeightEvent event) {
        loadData();
    }

    public void onEventMainThread(LatestWeightEvent event) {
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only when a record dialog has been created from this fragment.
        if (recordFragment != null) {
            recordFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

}
