/*
 * Shows a baby's height, weight and head-circumference curves in three chart views, loaded with
 * RecordApi.getBabyChart for the current id. On each load, every view is first set up for its
 * curve type and the baby's sex, and the lines are drawn 500 ms later on the main handler. Tapping
 * a chart switches between portrait with all charts visible and landscape with only the tapped
 * chart. EventBus events trigger reloads: information changes reload the same id, and a baby
 * change switches to the new id first.
 */
package com.veldatia.one.app.tools.baby;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.app.BaseFragment;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.BabyChangeEvent;
import com.veldatia.one.event.BabyInformationChangeEvent;
import com.veldatia.one.model.status.BabyGrowthCurve;
import com.veldatia.one.widgets.BabyGrowthCurveView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class BabyGrowthCurveFragment extends BaseFragment {
    @BindView(R.id.bgcv_tall)
    BabyGrowthCurveView bgcvTall;
    @BindView(R.id.bgcv_weight)
    BabyGrowthCurveView bgcvWeight;
    @BindView(R.id.bgcv_head_length)
    BabyGrowthCurveView bgcvHeadLength;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    /**
     * Plain field set by newInstance and replaced by BabyChangeEvent; loadData skips only negative
     * values.
     */
    private int id;

    public static BabyGrowthCurveFragment newInstance(int babyId) {
        BabyGrowthCurveFragment growthCurveFragment = new BabyGrowthCurveFragment();
        growthCurveFragment.id = babyId;
        return growthCurveFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baby_growth_curve, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    // 曲线类型：1 体重，2 身高，3 头围
    private void initView() {
        // All three charts share one click listener, which tells them apart by view id.
        bgcvTall.initView(2, rotateClickListener);
        bgcvWeight.initView(1, rotateClickListener);
        bgcvHeadLength.initView(3, rotateClickListener);
    }

    private void loadData() {
        if (id < 0) {
            return;
        }
        RecordApi.getBabyChart(getActivity(), id, new JsonCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                final BabyGrowthCurve growthCurve = FastJsonUtils.fromJson(jsonObject, BabyGrowthCurve.class);
                if (growthCurve == null) {
                    return;
                }

                // Any sex value other than "male", including null, counts as female for the
                // reference curves.
                final boolean isFemale = !TextUtils.equals("male", growthCurve.sex);
                bgcvTall.initData(2, isFemale);
                bgcvWeight.initData(1, isFemale);
                bgcvHeadLength.initData(3, isFemale);
                // initData runs right away and the lines are drawn 500 ms later; in between, the
                // fragment or its views may go away.
                MyApplication.getMyApplication().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips drawing if the fragment was removed during the delay or the bound
                        // chart views are null.
                        if (isRemoved() || null == bgcvTall) {
                            return;
                        }
                        bgcvTall.initLine(2, growthCurve.height);
                        bgcvWeight.initLine(1, growthCurve.weight);
                        bgcvHeadLength.initLine(3, growthCurve.head_length);
                    }
                }, 500);
            }
        });
    }

    View.OnClickListener rotateClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // rotateScreen runs first: in portrait it hides every view and requests landscape, and
            // the switch then makes only the tapped chart visible again and adjusts its viewport.
            // In landscape it shows every view and requests portrait.
            rotateScreen();
            switch (v.getId()) {
                case R.id.bgcv_head_length:
                    bgcvHeadLength.setVisibility(View.VISIBLE);
                    bgcvHeadLength.adjustViewport(3);
                    break;
                case R.id.bgcv_tall:
                    bgcvTall.setVisibility(View.VISIBLE);
                    bgcvTall.adjustViewport(2);
                    break;
                case R.id.bgcv_weight:
                    bgcvWeight.setVisibility(View.VISIBLE);
                    bgcvWeight.adjustViewport(1);
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    };

    private void hideAllCurveView() {
        bgcvTall.setVisibility(View.GONE);
        bgcvWeight.setVisibility(View.GONE);
        bgcvHeadLength.setVisibility(View.GONE);
        tvTips.setVisibility(View.GONE);
    }

    private void showAllCurveView() {
        bgcvTall.setVisibility(View.VISIBLE);
        bgcvWeight.setVisibility(View.VISIBLE);
        bgcvHeadLength.setVisibility(View.VISIBLE);
        tvTips.setVisibility(View.VISIBLE);
    }

    private void rotateScreen() {
        // The choice is based on the current configuration, so each tap moves to the other
        // orientation.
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

    public void onEventMainThread(BabyInformationChangeEvent event) {
        // Reloads the same id, so the charts show edited baby data.
        loadData();
    }

    public void onEventMainThread(BabyChangeEvent event) {
        // Only positive ids are taken; an event carrying 0 or a negative id leaves the current
        // baby and charts unchanged.
        if (event.babyId > 0) {
            this.id = event.babyId;
            loadData();
        }
    }
}
