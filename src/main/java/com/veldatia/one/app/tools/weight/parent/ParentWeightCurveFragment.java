/*
 * Shows a parent role's weight curve and body-fat curve in one fragment and waits until the
 * fragment is first visible before loading them. onCreateView binds the views and registers with
 * EventBus, and onDestroyView releases both. The first-visible callback reads the role key and
 * token from the arguments built by getInstance and hands them, with a shared click listener, to
 * both curve views. Refresh events from the bus re-run that same setup, and a click routed through
 * the listener changes curve visibility according to the current orientation.
 */
package com.veldatia.one.app.tools.weight.parent;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veldatia.one.R;
import com.veldatia.one.event.FatRefreshEvent;
import com.veldatia.one.event.RefreshWeightEvent;
import com.veldatia.one.widgets.ParentFatCurveView;
import com.veldatia.one.widgets.ParentWeightCurveView;
import com.belnofen.common_library.base.LazyInitFragment;
import com.belnofen.common_library.utils.WeightUnitChangeEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class ParentWeightCurveFragment extends LazyInitFragment {

    @BindView(R.id.cv_weight)
    ParentWeightCurveView weightCurveView;

    @BindView(R.id.cv_fat)
    ParentFatCurveView    fatCurveView;

    @BindView(R.id.view_content)
    public LinearLayout rootView;

    private String role_user_key;

    private String role_token;

    private Unbinder unbinder;

    public static final int PER_PAGE            = 7;
    public static final int PRE_PAGE_LOAD_COUNT = 20;

    /**
     * Shared by both curve views. In portrait both curves are hidden, and then the one whose id
     * matches is shown again; in landscape both are shown. Example: a click on cv_fat in portrait
     * leaves the weight curve GONE and the fat curve VISIBLE. A view with any other id only gets
     * the portrait hide or the landscape show.
     */
    View.OnClickListener rotateClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            rotateScreen();
            switch (v.getId()) {
                case R.id.cv_weight:
                    weightCurveView.setVisibility(View.VISIBLE);
                    break;
                case R.id.cv_fat:
                    fatCurveView.setVisibility(View.VISIBLE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * The arguments Bundle carries the role key and token under the same keys initView later reads
     * them from.
     */
    public static ParentWeightCurveFragment getInstance(String role_user_key, String role_token) {
        ParentWeightCurveFragment fragment = new ParentWeightCurveFragment();
        Bundle args = new Bundle();
        args.putString("role_user_key", role_user_key);
        args.putString("role_token", role_token);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weight_curve_parent, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView.
        EventBus.getDefault()
                .register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before unbinding, so no event handler runs while the bound view fields are
        // being nulled.
        EventBus.getDefault()
                .unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * The keys are read only here, so until the fragment is first visible they stay null, and the
     * event handlers below pass null on.
     */
    private void initView() {
        role_user_key = getArguments().getString("role_user_key");
        role_token = getArguments().getString("role_token");
        weightCurveView.initView(rotateClickListener, getActivity(), role_user_key, role_token);
        fatCurveView.initView(rotateClickListener, getActivity(), role_user_key, role_token);
    }

    @Override
    protected void onFragmentFirstVisible() {
        initView();
    }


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
    }

    private void showAllCurveView() {
        weightCurveView.setVisibility(View.VISIBLE);
        fatCurveView.setVisibility(View.VISIBLE);
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread, so the curve views can be
     * rebuilt directly here; a weight refresh reloads both curves.
     */
    public void onEventMainThread(RefreshWeightEvent event) {
        weightCurveView.initView(rotateClickListener, getActivity(), role_user_key, role_token);
        fatCurveView.initView(rotateClickListener, getActivity(), role_user_key, role_token);
    }

    public void onEventMainThread(FatRefreshEvent event) {
        weightCurveView.initView(rotateClickListener, getActivity(), role_user_key, role_token);
        fatCurveView.initView(rotateClickListener, getActivity(), role_user_key, role_token);
    }

    /**
     * A unit change reloads only the weight curve; the fat curve keeps what it already shows.
     */
    public void onEventMainThread(WeightUnitChangeEvent event) {
        weightCurveView.initView(rotateClickListener, getActivity(), role_user_key, role_token);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
