/*
 * Displays six circumference curve charts and an add-record button, and lets a tapped chart toggle
 * between a landscape view of that one chart and the portrait list of all charts. onCreateView
 * binds the views and subscribes to the default EventBus, and onViewCreated initialises the
 * charts. Each MeasureEvent on the main thread initialises them again, and onDestroyView
 * unsubscribes. Every chart receives rotateClickListener, which flips the requested orientation
 * through rotateScreen and then brings the tapped chart back into view.
 */
package com.veldatia.one.app.tools.girth;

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

import com.veldatia.core.app.BaseFragment;
import com.veldatia.core.util.DateHelper;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.event.MeasureEvent;
import com.veldatia.one.ui.fragment.AddMeasureFragment;
import com.veldatia.one.widgets.GirthCurveView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.Date;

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

    /**
     * Attached to the add button by the view binding. It shows AddMeasureFragment for the current
     * date through its show method on the activity's fragment manager. It reports the click to the
     * analytics helper for any view passed in, not just the add button.
     */
    @OnClick(R.id.btn_add_girth_record)
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add_girth_record) {
            SensorsUtils.appClickButton("click_add_circumference");
            AddMeasureFragment addMeasureFragment =
                    AddMeasureFragment.newInstance(DateHelper.format(new Date()));

            addMeasureFragment.show(getActivity()
                    .getSupportFragmentManager(), "addMeasureFragment");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static GirthCurveFragment newInstance() {
        return new GirthCurveFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_girth_curve, container, false);
        ButterKnife.bind(this, view);
        // Registering here pairs with the unregister in onDestroyView, so events arrive while this
        // fragment's view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    /**
     * The waist chart is set up at once, and the other five are posted to their own views at 100
     * ms steps, ending with the arm chart at 500 ms. Each delayed task returns early if the
     * fragment has been removed by then, so it does not call getString on a detached fragment.
     * Because MeasureEvent calls this again, every event reruns the whole staggered sequence.
     */
    private void initView() {
        gcvWaist.initView("腰围", getString(R.string.cm_unit), "waist", rotateClickListener);
        gcvThigh.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRemoved())
                    return;
                gcvThigh.initView("大腿围", getString(R.string.cm_unit), "thigh", rotateClickListener);
            }
        }, 100);
        gcvShank.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRemoved())
                    return;
                gcvShank.initView("小腿围", getString(R.string.cm_unit), "shank", rotateClickListener);
            }
        }, 200);
        gcvHip.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRemoved())
                    return;
                gcvHip.initView("臀围", getString(R.string.cm_unit), "hip", rotateClickListener);
            }
        }, 300);
        gcvBrass.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRemoved())
                    return;
                gcvBrass.initView("胸围", getString(R.string.cm_unit), "brass", rotateClickListener);
            }
        }, 400);
        gcvArm.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRemoved())
                    return;
                gcvArm.initView("手臂围", getString(R.string.cm_unit), "arm", rotateClickListener);
            }
        }, 500);
    }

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
     * Created with the fragment, so it is already set when initView hands it to the charts.
     * Example: tapping the hip chart in portrait hides all six charts, requests landscape, then
     * makes only the hip chart visible and adjusts its viewport. Tapping it again in landscape
     * shows all six and requests portrait.
     */
    View.OnClickListener rotateClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // rotateScreen must run before the switch, since hiding all charts afterwards would
            // undo the visibility set for the tapped one.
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
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void rotateScreen() {
        // The choice reads the current configuration, so the requested orientation is the opposite
        // of the one the screen is in when tapped.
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
     * Any MeasureEvent, whatever its contents, reruns initView, so every chart is initialised
     * again.
     */
    public void onEventMainThread(MeasureEvent event) {
        initView();
    }
}
