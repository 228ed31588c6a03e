/*
 * Shows the latest cycle data fetched from the server: a count, the cycle length and an image for
 * the current stage, or else a prompt that opens BiologyClockSettingActivity. initView hides the
 * ring, shows the stage image and calls refreshPeroid. refreshPeroid requests the data through
 * OneApi and, in its callback, stores the parsed result in mcNewLatest. It then calls
 * showPeroidData when there is data, or initNoDataView when there is none. The fragment registers
 * with EventBus in onCreate and unregisters in onDestroy, and each PeriodEvent repeats the
 * request.
 */
package com.veldatia.one.ui.fragment;

import com.veldatia.core.app.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.veldatia.api.OneApi;
import com.veldatia.one.model.User;
import com.veldatia.model.mine.McNewLatest;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.event.PeriodEvent;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.mine.BiologyClockSettingActivity;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.widgets.CircularProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ToolsTopPeriodFragment extends BaseFragment {

    @InjectView(R.id.image)
    ImageView bgImage;
    @InjectView(R.id.progress_bar)
    CircularProgressBar progressBar;
    @InjectView(R.id.tv_score)
    RiseNumberTextView tvScore;
    @InjectView(R.id.tv_des)
    TextView tvDes;
    @InjectView(R.id.tv_goal)
    TextView tvGoal;
    @InjectView(R.id.tv_unit)
    TextView tvUnit;
    @InjectView(R.id.peroid_image)
    ImageView peroidImage;
    @InjectView(R.id.divider)
    View dividerView;
    private User mUser;
    private McNewLatest mcNewLatest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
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
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // The ring stays hidden unless initNoDataView shows it; the stage image takes its place.
        progressBar.setVisibility(View.GONE);
        peroidImage.setVisibility(View.VISIBLE);
        tvUnit.setText(R.string.tools_peroid_unit);
        refreshPeroid();
    }

    private void refreshPeroid() {

        // The request is asynchronous, so the fragment may be detached or its views reset by the
        // time ok runs.
        OneApi.getMcPeriodsLatest(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // Drops a response that arrives after the fragment is detached; the two display
                // methods also check separately for reset views.
                if (!isDetached()) {
                    mcNewLatest = FastJsonUtils.fromJson(object, McNewLatest.class);
                    // Data counts as absent when parsing yields null or the result has no
                    // mc_latest section.
                    if (mcNewLatest != null && mcNewLatest.mc_latest != null) {
                        showPeroidData();
                    } else {
                        initNoDataView();
                    }
                }
            }
        });
    }

    private void initNoDataView() {
        // Both display methods act only while the bound views exist, because the response can
        // arrive after onDestroyView.
        if (tvScore != null && progressBar != null) {
            // Because the unit is COMPLEX_UNIT_PX, the size passed is 10 dp converted to pixels
            // with dip2px for this screen's density.
            tvScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dip2px(MyApplication.getContext(), 10f));
            tvScore.setText(R.string.tools_peroid_information);
            tvDes.setText(R.string.tools_peroid_tip);
            // Shows the ring again and hides the divider; if data arrives later, showPeroidData
            // hides the ring.
            progressBar.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
            // Tapping the score opens BiologyClockSettingActivity; the listener is never removed,
            // so it stays on tvScore even after data is shown.
            tvScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), BiologyClockSettingActivity.class));
                }
            });
        }
    }

    private void showPeroidData() {
        if (tvScore != null && progressBar != null) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            // mc_distance takes precedence over mc_index, so distance 5 with index 3 shows 5 with
            // the distance text. If neither is positive, tvDes and tvScore keep their previous
            // text.
            if (0 < mcNewLatest.mc_latest.mc_distance) {
                tvDes.setText(R.string.tools_period_distance_des);
                tvScore.setText(mcNewLatest.mc_latest.mc_distance + "");
            } else if (mcNewLatest.mc_latest.mc_index > 0) {
                tvDes.setText(R.string.tools_period);
                tvScore.setText(mcNewLatest.mc_latest.mc_index + "");
            }
            tvGoal.setText(String.format(getString(R.string.tools_peroid_cycle), mcNewLatest.mc_summary.cycle));
            // Picks the stage image by mc_current_stage. MC_PREGANCY uses tools_peroid_three, and
            // MC_MC or MC_PREDICTION use tools_peroid_one. A stage that matches none of the
            // constants leaves the current image.
            if (McNewLatest.MC_PREGANCY.equals(mcNewLatest.mc_current_stage)) {
                ImageLoader.getInstance().displayImage("", peroidImage, ImageLoaderOptions.global(R.drawable.tools_peroid_three));
            } else if (McNewLatest.MC_NORAML.equals(mcNewLatest.mc_current_stage)) {
                // In the MC_NORAML stage, tools_peroid_two is used when mc_index is positive or
                // mc_distance exceeds 15. For example, index 0 with distance 20 gives two, while
                // index 0 with distance 10 gives four.
                if (0 < mcNewLatest.mc_latest.mc_index || 15 < mcNewLatest.mc_latest.mc_distance) {
                    ImageLoader.getInstance().displayImage("", peroidImage, ImageLoaderOptions.global(R.drawable.tools_peroid_two));
                } else {
                    ImageLoader.getInstance().displayImage("", peroidImage, ImageLoaderOptions.global(R.drawable.tools_peroid_four));
                }
            } else if (McNewLatest.MC_MC.equals(mcNewLatest.mc_current_stage) || McNewLatest.MC_PREDICTION.equals(mcNewLatest.mc_current_stage)) {
                ImageLoader.getInstance().displayImage("", peroidImage, ImageLoaderOptions.global(R.drawable.tools_peroid_one));
            }
        }
    }

    public static ToolsTopPeriodFragment newInstance(User user) {
        ToolsTopPeriodFragment fragment = new ToolsTopPeriodFragment();
        fragment.mUser = user;
        return fragment;
    }

    public void onEventMainThread(PeriodEvent periodEvent) {
        // Fetches again on every PeriodEvent while attached; the event's contents are not read.
        if (!isDetached()) {
            refreshPeroid();
        }
    }

}
