/*
 * Shows three curve widgets for weight, fat and bone, and lets a click on any of them switch
 * between showing one curve alone and showing all three. Each curve is initialized with the shared
 * rotateClickListener and the host activity. This happens first when the fragment first becomes
 * visible, and again whenever a RefreshWeightEvent or FatRefreshEvent arrives through the default
 * EventBus. The fragment registers with that bus in onCreateView, after ButterKnife has bound the
 * views. The click listener decides what to show from the current screen orientation.
 */
package com.veldatia.one.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.veldatia.one.event.FatRefreshEvent;
import com.veldatia.one.event.RefreshWeightEvent;
import com.veldatia.one.widgets.BoneCurveView;
import com.veldatia.one.widgets.FatCurveView;
import com.veldatia.one.widgets.WeightCurveView;

import de.greenrobot.event.EventBus;

/**
 * 体重、体脂、骨量曲线图
 */

public class WeightCurveFragment extends LazyInitFragment {
    @BindView(R.id.cv_weight)
    WeightCurveView weightCurveView;
    @BindView(R.id.cv_fat)
    FatCurveView fatCurveView;
    @BindView(R.id.cv_bone)
    BoneCurveView boneCurveView;
    @BindView(R.id.view_content)
    public LinearLayout rootView;
    public static final int PRE_PAGE_LOAD_COUNT = 20;
    public static final int PER_PAGE = 7;


    /**
     * Builds a fragment with no arguments; all of its state comes from the bound views and later
     * events.
     */
    public static WeightCurveFragment getInstance() {
        WeightCurveFragment fragment = new WeightCurveFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_weight_curve, container, false);
        ButterKnife.bind(this, layout);
        // This registration is paired with the unregister in onDestroyView, so it lasts for the
        // view's lifetime rather than the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Needs the views bound, so it runs only from onFragmentFirstVisible, after onCreateView has
     * bound them.
     */
    private void initView() {
        weightCurveView.initView(rotateClickListener, getActivity());
        fatCurveView.initView(rotateClickListener, getActivity());
        boneCurveView.initView(rotateClickListener, getActivity());
    }

    @Override
    protected void onFragmentFirstVisible() {
        initView();
    }

    /**
     * Created in a field initializer, so it exists before initView hands it to the curves.
     * Example: in portrait, a click on the fat curve first hides all three and then shows the fat
     * curve, leaving it alone on screen. In landscape, all three are shown and the case adds
     * nothing.
     */
    View.OnClickListener rotateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rotateScreen();
            switch (v.getId()) {
                case R.id.cv_weight:
                    weightCurveView.setVisibility(View.VISIBLE);
                    break;
                case R.id.cv_fat:
                    fatCurveView.setVisibility(View.VISIBLE);
                    break;
                case R.id.cv_bone:
                    boneCurveView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Reads the current orientation and changes only visibility; it does not change the
     * orientation itself.
     */
    private void rotateScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            hideAllCurveView();
        } else {
            showAllCurveView();
        }
    }

    private void hideAllCurveView() {
        weightCurveView.setVisibility(View.GONE);
        fatCurveView.setVisibility(View.GONE);
        boneCurveView.setVisibility(View.GONE);
    }

    private void showAllCurveView() {
        weightCurveView.setVisibility(View.VISIBLE);
        fatCurveView.setVisibility(View.VISIBLE);
        boneCurveView.setVisibility(View.VISIBLE);
    }

    /**
     * EventBus calls this on the main thread because of its name. Every refresh re-initializes all
     * three curves, not just the weight curve.
     */
    public void onEventMainThread(RefreshWeightEvent event) {
        weightCurveView.initView(rotateClickListener, getActivity());
        fatCurveView.initView(rotateClickListener, getActivity());
        boneCurveView.initView(rotateClickListener, getActivity());
    }

    public void onEventMainThread(FatRefreshEvent event) {
        weightCurveView.initView(rotateClickListener, getActivity());
        fatCurveView.initView(rotateClickListener, getActivity());
        boneCurveView.initView(rotateClickListener, getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
