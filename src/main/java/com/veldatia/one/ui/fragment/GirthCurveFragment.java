package com.veldatia.one.ui.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.util.DateHelper;
import com.veldatia.one.R;
import com.veldatia.one.event.MeasureEvent;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.widgets.GirthCurveView;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 * Shows six girth curves. Tapping one toggles the screen orientation, and in landscape only the
 * tapped curve stays visible.
 */
public class GirthCurveFragment extends BaseFragment {
    @BindView(R.id.gcv_waist)
    GirthCurveView gcvWaist;
    @BindView(R.id.gcv_thigh)
    GirthCurveView gcvThigh;
    @BindView(R.id.gcv_shank)
    GirthCurveView gcvShank;
    @BindView(R.id.gcv_hip)
    GirthCurveView gcvHip;
    @BindView(R.id.gcv_brass)
    GirthCurveView gcvBrass;
    @BindView(R.id.gcv_arm)
    GirthCurveView gcvArm;

    @OnClick(R.id.btn_add_measure)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_measure:  //新增
                // The add dialog gets today's date formatted by DateHelper. It is shown on the
                // activity's fragment manager, not the child manager.
                AddMeasureFragment addMeasureFragment = AddMeasureFragment.newInstance(DateHelper.format(new Date()));
                addMeasureFragment.show(getActivity().getSupportFragmentManager(), "addMeasureFragment");
                break;
        }
    }

    public GirthCurveFragment() {
    }

    public static GirthCurveFragment newInstance() {
        GirthCurveFragment fragment = new GirthCurveFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_girth_curve, container, false);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // The waist curve is set up immediately. The other five follow at 100 ms steps, from 100
        // to 500 ms. Each delayed step checks isRemoved() so it does nothing once the fragment is
        // gone.
        gcvWaist.initView("腰围", getString(R.string.cm_unit), "waist", rotateClickListener);
        gcvThigh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRemoved()) {
                    gcvThigh.initView("大腿围", getString(R.string.cm_unit), "thigh", rotateClickListener);
                }
            }
        }, 100);
        gcvShank.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRemoved()) {
                    gcvShank.initView("小腿围", getString(R.string.cm_unit), "shank", rotateClickListener);
                }
            }
        }, 200);
        gcvHip.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRemoved()) {
                    gcvHip.initView("臀围", getString(R.string.cm_unit), "hip", rotateClickListener);
                }
            }
        }, 300);
        gcvBrass.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRemoved()) {
                    gcvBrass.initView("胸围", getString(R.string.cm_unit), "brass", rotateClickListener);
                }
            }
        }, 400);
        gcvArm.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isRemoved()) {
                    gcvArm.initView("手臂围", getString(R.string.cm_unit), "arm", rotateClickListener);
                }
            }
        }, 500);
    }

    /**
     * rotateScreen runs first. Going to landscape, it hides every curve, and then only the tapped
     * one is made visible again and its viewport adjusted. Swapping these steps would leave the
     * tapped curve hidden.
     */
    View.OnClickListener rotateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rotateScreen();
            switch (v.getId()) {
                case R.id.gcv_waist:
                    gcvWaist.setVisibility(View.VISIBLE);
                    gcvWaist.adjustViewport();
                    break;
                case R.id.gcv_thigh:
                    gcvThigh.setVisibility(View.VISIBLE);
                    gcvThigh.adjustViewport();
                    break;
                case R.id.gcv_shank:
                    gcvShank.setVisibility(View.VISIBLE);
                    gcvShank.adjustViewport();
                    break;
                case R.id.gcv_hip:
                    gcvHip.setVisibility(View.VISIBLE);
                    gcvHip.adjustViewport();
                    break;
                case R.id.gcv_brass:
                    gcvBrass.setVisibility(View.VISIBLE);
                    gcvBrass.adjustViewport();
                    break;
                case R.id.gcv_arm:
                    gcvArm.setVisibility(View.VISIBLE);
                    gcvArm.adjustViewport();
                    break;
            }
        }
    };

    private void hideAllCurveView() {
        gcvWaist.setVisibility(View.GONE);
        gcvBrass.setVisibility(View.GONE);
        gcvHip.setVisibility(View.GONE);
        gcvArm.setVisibility(View.GONE);
        gcvThigh.setVisibility(View.GONE);
        gcvShank.setVisibility(View.GONE);
    }

    private void showAllCurveView() {
        gcvWaist.setVisibility(View.VISIBLE);
        gcvBrass.setVisibility(View.VISIBLE);
        gcvHip.setVisibility(View.VISIBLE);
        gcvArm.setVisibility(View.VISIBLE);
        gcvThigh.setVisibility(View.VISIBLE);
        gcvShank.setVisibility(View.VISIBLE);
    }

    /**
     * The decision is based on the current configuration. Portrait hides all curves and requests
     * landscape. Any other orientation shows all and requests portrait. The requested orientation
     * stays fixed until changed again.
     */
    private void rotateScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            hideAllCurveView();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            showAllCurveView();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A saved measurement rebuilds all six curves on the same staggered schedule as the first
     * load.
     */
    public void onEventMainThread(MeasureEvent event) {
        initView();
    }

}
