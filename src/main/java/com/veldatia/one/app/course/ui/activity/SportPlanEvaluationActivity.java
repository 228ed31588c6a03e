/*
 * Lets the user pick a sport goal (fat, muscle, shape) and a basis level (primary, intermediate,
 * advanced), then submits the pair. start passes the current choices as extras. onCreate binds the
 * views and initData preselects from those extras. Each deal method stores its key in mSportGoal
 * or mSportBasis, fills one button, outlines the other two and sets the description text. Tapping
 * complete posts both stored keys, and the screen closes from the request's onFinish.
 */
package com.veldatia.one.app.course.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.PlanApi;
import com.veldatia.one.event.SportPlanEvaluationEvent;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.net.OkHttpCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 计划评测(运动)
 *
 */
public class SportPlanEvaluationActivity extends BaseActivity {

    /**
     * Extra keys shared by start, which writes them, and initData, which reads them.
     */
    private static final String EXTRA_CURRENT_GOAL = "extra_current_goal";
    private static final String EXTRA_CURRENT_BASIS = "extra_current_basis";
    @BindView(R.id.tv_fat)
    TextView             tvFat;
    @BindView(R.id.tv_muscle)
    TextView             tvMuscle;
    @BindView(R.id.tv_shape)
    TextView             tvShape;
    @BindView(R.id.tv_sport_target_description)
    TextView             tvSportTargetDescription;
    @BindView(R.id.tv_low_level)
    TextView             tvLowLevel;
    @BindView(R.id.tv_middle_level)
    TextView             tvMiddleLevel;
    @BindView(R.id.tv_high_level)
    TextView             tvHighLevel;
    @BindView(R.id.tv_sport_basis_description)
    TextView             tvSportBasisDescription;
    @BindView(R.id.tv_complete)
    TextView             tvComplete;

    /**
     * 运动目标
     */
    private       String mSportGoal  = "fat";
    /**
     * 运动基础
     */
    private       String mSportBasis = "primary";

    /**
     * A null context makes this return silently. A null goal or basis is still passed on, and
     * initData then falls back to its defaults.
     */
    public static void start(Context context, String sportGoal, String sportBasis) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SportPlanEvaluationActivity.class);
        intent.putExtra(EXTRA_CURRENT_GOAL, sportGoal);
        intent.putExtra(EXTRA_CURRENT_BASIS, sportBasis);
        context.startActivity(intent);
    }

    /**
     * One handler serves all seven clickable views; the switch on the view id picks the action.
     */
    @OnClick({R.id.tv_complete, R.id.tv_fat, R.id.tv_muscle, R.id.tv_shape, R.id.tv_low_level, R.id.tv_middle_level,
            R.id.tv_high_level})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_complete:
                //完成
                MobclickAgent.onEvent(this, "submit_sport_plan_quiz");
                // Sends whatever keys the last selections left in mSportGoal and mSportBasis.
                postSportEvaluation();
                break;
            case R.id.tv_fat:
                //减脂
                dealEvaluationGoalFat();
                break;
            case R.id.tv_muscle:
                //增肌
                dealEvaluationGoalMuscle();
                break;
            case R.id.tv_shape:
                //塑形
                dealEvaluationGoalShape();
                break;
            case R.id.tv_low_level:
                //入门级
                dealEvaluationBasisPrimary();
                break;
            case R.id.tv_middle_level:
                //熟练级
                dealEvaluationBasisIntermediate();
                break;
            case R.id.tv_high_level:
                //运动达人
                dealEvaluationBasisAdvanced();
                break;
        }
        // Runs after the switch for every id, including the complete button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, otherwise the bound views would not be
        // found.
        setContentView(R.layout.activity_sport_plan_evaluation);
        ButterKnife.bind(this);
        // Must come after bind because every deal method writes to bound TextViews.
        initData();
    }

    private void initData() {
        String currentGoal = getIntent().getStringExtra(EXTRA_CURRENT_GOAL);
        String currentBasis = getIntent().getStringExtra(EXTRA_CURRENT_BASIS);
        // If either extra is empty, both are reset. For example, goal "muscle" with an empty basis
        // still ends up as fat plus primary.
        if (TextUtils.isEmpty(currentGoal) || TextUtils.isEmpty(currentBasis)) {
            //为空时，默认减脂入门级
            dealEvaluationGoalFat();
            dealEvaluationBasisPrimary();
            return;
        }
        // An unrecognised value such as "strength" matches no branch. No goal button is then
        // highlighted, and mSportGoal keeps its initial "fat".
        if (TextUtils.equals(currentGoal, "fat")) {
            dealEvaluationGoalFat();
        } else if (TextUtils.equals(currentGoal, "muscle")) {
            dealEvaluationGoalMuscle();
        } else if (TextUtils.equals(currentGoal, "shape")) {
            dealEvaluationGoalShape();
        }
        if (TextUtils.equals(currentBasis, "primary")) {
            dealEvaluationBasisPrimary();
        } else if (TextUtils.equals(currentBasis, "intermediate")) {
            dealEvaluationBasisIntermediate();
        } else if (TextUtils.equals(currentBasis, "advanced")) {
            dealEvaluationBasisAdvanced();
        }
    }

    /**
     * The six deal methods share one pattern: set the key, fill the chosen button, outline the
     * other two in its group, then update that group's description.
     */
    private void dealEvaluationGoalFat() {
        mSportGoal = "fat";
        dealSelectProcess(tvFat);
        dealUnSelectProcess(tvMuscle);
        dealUnSelectProcess(tvShape);
        tvSportTargetDescription.setText("目前有些赘肉，希望减少脂肪。");
    }

    private void dealEvaluationGoalMuscle() {
        mSportGoal = "muscle";
        dealSelectProcess(tvMuscle);
        dealUnSelectProcess(tvFat);
        dealUnSelectProcess(tvShape);
        tvSportTargetDescription.setText("目前脂肪不多，希望肌肉轮廓清晰。");
    }

    private void dealEvaluationGoalShape() {
        mSportGoal = "shape";
        dealSelectProcess(tvShape);
        dealUnSelectProcess(tvFat);
        dealUnSelectProcess(tvMuscle);
        tvSportTargetDescription.setText("目前体型匀称，希望形体线条更美。");
    }

    private void dealEvaluationBasisPrimary() {
        mSportBasis = "primary";
        dealSelectProcess(tvLowLevel);
        dealUnSelectProcess(tvMiddleLevel);
        dealUnSelectProcess(tvHighLevel);
        tvSportBasisDescription.setText("基础较弱，能接受低强度的训练。");
    }

    private void dealEvaluationBasisIntermediate() {
        mSportBasis = "intermediate";
        dealSelectProcess(tvMiddleLevel);
        dealUnSelectProcess(tvLowLevel);
        dealUnSelectProcess(tvHighLevel);
        tvSportBasisDescription.setText("有一定运动基础，能接受一定强度的训练。");
    }

    private void dealEvaluationBasisAdvanced() {
        mSportBasis = "advanced";
        dealSelectProcess(tvHighLevel);
        dealUnSelectProcess(tvLowLevel);
        dealUnSelectProcess(tvMiddleLevel);
        tvSportBasisDescription.setText("运动达人，能接受高强度的训练。");
    }

    /**
     * A filled green background with white text marks the selected option.
     */
    private void dealSelectProcess(TextView textView) {
        textView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_green_corner_2));
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * An outlined background with teal text marks an option that is not selected.
     */
    private void dealUnSelectProcess(TextView textView) {
        textView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_green_corner_stroke));
        textView.setTextColor(ContextCompat.getColor(this, R.color.common_color_00C4B3));
    }

    private void postSportEvaluation() {
        // The loading indicator shown here is dismissed in the callback's onFinish.
        showLoading();
        PlanApi.postSportPlanEvaluation(mSportGoal, mSportBasis, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // A response without a "success" key gives optInt 0, so it is treated as a
                // failure.
                if (object.optInt("success") == 1) {
                    // Posted only on success, so EventBus subscribers learn that a new evaluation
                    // was saved.
                    EventBus.getDefault().post(new SportPlanEvaluationEvent());
                    BHToastUtil.show("评测成功");
                } else {
                    BHToastUtil.show("评测失败");
                }
            }

            @Override
            public void fail(String msg) {
                BHToastUtil.show(msg);
            }

            @Override
            public void onFinish() {
                SportPlanEvaluationActivity.this.dismissLoading();
                // Closing happens in onFinish rather than in ok, so the screen closes once the
                // request ends, whether it succeeded or failed.
                SportPlanEvaluationActivity.this.finish();
            }
        }, this);
    }
}
