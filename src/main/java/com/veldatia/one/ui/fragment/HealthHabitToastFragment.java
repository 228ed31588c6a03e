/*
 * Shows a short-lived dialog built from two arguments. newInstance packs the percent and the
 * diamond flag into the arguments bundle, and onCreateView inflates and binds the views.
 * onViewCreated then reads the arguments back to choose between the finished block and the
 * progress block, and schedules the dialog's own dismissal.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldatia.one.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The toast-like dialog after a health habit check-in: the day's habit progress in percent (a
 * finished mark at 100), and the diamond reward when one was earned; closes itself after a moment.
 */
public class HealthHabitToastFragment extends DialogFragment {

    private static final String EXTRA_PERCENT = "extra_percent";
    private static final String EXTRA_DIAMOND = "extra_diamond";
    /**
     * How long the dialog stays up, in milliseconds, before the runnable posted in onViewCreated
     * dismisses it.
     */
    private static final long SHOW_MS = 2000;

    @BindView(R.id.view_finish)
    LinearLayout viewFinish;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.view_progress)
    LinearLayout viewProgress;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.iv_diamond)
    ImageView ivDiamond;
    @BindView(R.id.view_diamond)
    LinearLayout viewDiamond;

    /**
     * The values travel in the arguments bundle rather than in fields, so they survive the
     * framework recreating the fragment.
     */
    public static HealthHabitToastFragment newInstance(int percent, boolean showDiamond) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_PERCENT, percent);
        bundle.putBoolean(EXTRA_DIAMOND, showDiamond);
        HealthHabitToastFragment fragment = new HealthHabitToastFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void show(FragmentManager manager) {
        show(manager, "HealthHabitToastFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_habit_toast, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int percent = getArguments().getInt(EXTRA_PERCENT);
        // Any value of 100 or more counts as finished: 100 shows the finished block and hides the
        // progress block, while 73 hides the finished block and shows "73%" with the bar at 73.
        boolean finished = percent >= 100;
        viewFinish.setVisibility(finished ? View.VISIBLE : View.GONE);
        viewProgress.setVisibility(finished ? View.GONE : View.VISIBLE);
        tvProgress.setText(percent + "%");
        pbProgress.setProgress(percent);
        viewDiamond.setVisibility(getArguments().getBoolean(EXTRA_DIAMOND) ? View.VISIBLE : View.GONE);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed run can fire after the dialog was closed or the fragment detached,
                // and isAdded guards that case; dismissAllowingStateLoss avoids a failure if state
                // was already saved.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        }, SHOW_MS);
    }
}
