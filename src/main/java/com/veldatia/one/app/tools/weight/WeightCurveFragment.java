/*
 * Shows weight, fat and bone curve views plus a weight line view in a lazily set-up fragment, and
 * keeps them in step through EventBus. Views are bound in onCreateView, but their content is
 * filled only on first visibility through initView, and again whenever a refresh or unit-change
 * event arrives on the main thread. Tapping any curve calls rotateScreen, which reads the current
 * orientation: in portrait everything is hidden and then only the tapped curve is shown again,
 * otherwise all curves are shown. Bus registration starts in onCreateView and ends in onDestroy.
 */
package com.veldatia.one.app.tools.weight;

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
import com.veldatia.one.app.tools.weight.widget.WeightLineView;
import com.veldatia.one.event.FatRefreshEvent;
import com.veldatia.one.event.RefreshWeightEvent;
import com.veldatia.one.widgets.BoneCurveView;
import com.veldatia.one.widgets.FatCurveView;
import com.veldatia.one.widgets.WeightCurveView;
import com.belnofen.common_library.base.LazyInitFragment;
import com.belnofen.common_library.model.pregnancy.PregnancyConstant;
import com.belnofen.common_library.utils.WeightUnitChangeEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class WeightCurveFragment extends LazyInitFragment {
    public static final int PRE_PAGE_LOAD_COUNT = 20;
    public static final int PER_PAGE = 7;
    @BindView(R.id.cv_weight) WeightCurveView weightCurveView;
    @BindView(R.id.cv_fat) FatCurveView fatCurveView;
    @BindView(R.id.cv_bone) BoneCurveView boneCurveView;
    @BindView(R.id.view_content) public LinearLayout rootView;
    @BindView(R.id.cv_weight_line) WeightLineView mWeightLineView;

    public static WeightCurveFragment getInstance() {
        return new WeightCurveFragment();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weight_curve, container, false);
        ButterKnife.bind(this, view);
        // The check matters because onCreateView can run again for the same instance while
        // unregistering happens only in onDestroy, and the default EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView() {
        // Each curve view receives the same rotateClickListener, so a tap on any of them goes
        // through one handler that switches on the view id.
        weightCurveView.initView(rotateClickListener, getActivity());
        fatCurveView.initView(rotateClickListener, getActivity());
        boneCurveView.initView(rotateClickListener, getActivity());
        // The line view shows only when the pregnancy state equals this fixed literal;
        // showAllCurveView repeats the same test, so showing all curves follows the same rule.
        if ("孕期".equals(PregnancyConstant.getUserPregnancyState())) {
            mWeightLineView.setVisibility(View.VISIBLE);
        } else {
            mWeightLineView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        initView();
    }

    View.OnClickListener rotateClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // rotateScreen must run before the switch: in portrait it hides every view, and the
            // switch then makes only the tapped one visible again. Example: tapping the fat curve
            // in portrait leaves fatCurveView as the only visible curve; swapping the order would
            // hide it too.
            rotateScreen();
            switch (v.getId()) {
                case R.id.cv_bone:
                    boneCurveView.setVisibility(View.VISIBLE);
                    break;
                case R.id.cv_fat:
                    fatCurveView.setVisibility(View.VISIBLE);
                    break;
                case R.id.cv_weight:
                    weightCurveView.setVisibility(View.VISIBLE);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void rotateScreen() {
        // No orientation change is requested here; the orientation in effect at tap time only
        // picks which set of visibilities is applied.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            hideAllCurveView();
        } else {
            showAllCurveView();
        }
    }

    private void hideAllCurveView() {
        weightCurveView.setVisibility(View.GONE);
        fatCurveView.setVisibility(View.GONE);
        boneCurveView.setVisibility(View.GONE);
        // The line view is hidden as well, and the click handler never shows it again because its
        // switch matches only the three curve ids.
        mWeightLineView.setVisibility(View.GONE);
    }

    private void showAllCurveView() {
        weightCurveView.setVisibility(View.VISIBLE);
        fatCurveView.setVisibility(View.VISIBLE);
        boneCurveView.setVisibility(View.VISIBLE);
        if ("孕期".equals(PregnancyConstant.getUserPregnancyState())) {
            mWeightLineView.setVisibility(View.VISIBLE);
        } else {
            mWeightLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Weight and fat refresh events do the same work, so either one rebuilds all three curves and
     * refreshes the line view.
     */
    public void onEventMainThread(RefreshWeightEvent event) {
        weightCurveView.initView(rotateClickListener, getActivity());
        fatCurveView.initView(rotateClickListener, getActivity());
        boneCurveView.initView(rotateClickListener, getActivity());

        mWeightLineView.refreshView();
    }

    public void onEventMainThread(FatRefreshEvent event) {
        weightCurveView.initView(rotateClickListener, getActivity());
        fatCurveView.initView(rotateClickListener, getActivity());
        boneCurveView.initView(rotateClickListener, getActivity());

        mWeightLineView.refreshView();
    }

    /**
     * A unit change rebuilds only the weight curve and the line view; the fat and bone curves keep
     * what they last drew.
     */
    public void onEventMainThread(WeightUnitChangeEvent event) {
        weightCurveView.initView(rotateClickListener, getActivity());

        mWeightLineView.refreshView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the conditional register in onCreateView, so the fragment stops getting
        // events only once it is destroyed, not when its view goes.
        EventBus.getDefault()
                .unregister(this);
    }
}
