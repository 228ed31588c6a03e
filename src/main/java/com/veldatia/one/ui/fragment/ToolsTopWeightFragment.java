/*
 * Shows how much weight the user has lost since the start, with a ring for the share of the
 * planned change reached so far. The user comes from the arguments written by newInstance and is
 * read in onCreate. onCreate also subscribes to EventBus, and the subscription lasts until
 * onDestroy. initView draws the score and ring from the user's stored latest_weight with an
 * animated ring. Each LatestWeightEvent later redraws both from the new weight without animation.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.BaseFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.one.model.User;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;
import com.veldatia.one.R;
import com.veldatia.one.event.LatestWeightEvent;
import com.veldatia.widgets.CircularProgressBar;

import de.greenrobot.event.EventBus;

public class ToolsTopWeightFragment extends BaseFragment {

    @InjectView(R.id.image)
    ImageView           bgImage;
    @InjectView(R.id.progress_bar)
    CircularProgressBar progressBar;
    @InjectView(R.id.tv_score)
    RiseNumberTextView  tvScore;
    @InjectView(R.id.tv_des)
    TextView            tvDes;
    @InjectView(R.id.tv_goal)
    TextView            tvGoal;
    @InjectView(R.id.tv_unit)
    TextView            tvUnit;
    private float latestWeight;
    private User mUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUser = (User) getArguments().getSerializable("user");
        EventBus.getDefault()
                .register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools_top, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }

    private void initView() {
        float hasLose;
        hasLose = mUser.begin_weight - mUser.latest_weight;
        // A weight gain gives a negative difference, which is shown as 0.0.
        hasLose = hasLose > 0 ? hasLose : 0;
        // Formats with one decimal in the device's default locale, so 4.25 shows as 4.3 and may
        // use a comma as the separator.
        tvScore.setText(String.format("%.1f", hasLose));

        progressBar.setProgressColor(Color.parseColor("#2298F7"));
        // Progress is the loss as a truncated percent of the planned change: begin 70, latest 65
        // and target 60 give 100 * 5 / 10 = 50. Math.abs keeps the divisor positive even when the
        // target is above the start.
        progressBar.animateProgess((int) (100 * hasLose / Math.abs(mUser.begin_weight - mUser.target_weight)),
                new DecelerateInterpolator());
        tvGoal.setText(String.format(getString(R.string.tools_weight_target), mUser.target_weight));
        tvDes.setText(R.string.tools_weight_lose);
        tvUnit.setText(R.string.tools_weight_unit);
    }

    public static ToolsTopWeightFragment newInstance(User user) {
        ToolsTopWeightFragment fragment = new ToolsTopWeightFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    public void onEventMainThread(LatestWeightEvent latestWeightEvent) {
        // A weight of 0 is treated as no value and ignored. A valid weight is stored in
        // latestWeight before the view check, so it is kept even when the views are gone.
        if (latestWeightEvent != null && latestWeightEvent.getLatestWeight() != 0) {
            latestWeight = latestWeightEvent.getLatestWeight();
            if (tvScore == null || progressBar == null) {
                return;
            }
            float hasLose = (mUser.begin_weight - latestWeight);
            // Unlike initView, this path does not animate; with no loss, it shows 0.0 and an empty
            // ring.
            if (hasLose > 0) {
                tvScore.setText(String.format("%.1f", hasLose));
                progressBar.setProgress((int) (100 * hasLose / Math.abs(mUser.begin_weight - mUser.target_weight)));
            } else {
                tvScore.setText("0.0");
                progressBar.setProgress(0);
            }
        }
    }
}
