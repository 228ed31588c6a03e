/*
 * Shows a full-screen dialog for a reached weight goal, with the weight change in the user's unit
 * over a blurred snapshot of the activity. newInstance stores the value as a string argument;
 * onCreateView reads it back, converts it, fills the texts and starts a request for share data,
 * and onViewCreated slides the panel in from above. The share button acts only after that request
 * has stored a successful response, when this dialog closes and WeightShareFragment opens with it.
 * show adds the dialog in a transaction and starts the timed runnable.
 */
package com.veldatia.one.app.tools.weight;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.boohee_shop.R;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.common.util.BlurUtil;
import com.veldatia.one.app.tools.weight.bean.WeightShareResponse;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Random;

import org.json.JSONObject;

public class WeightLossFinishFragment extends BaseDialogFragment {
    /**
     * Also used as the fragment tag when show adds this dialog.
     */
    private static final String TAG = "WeightLossFinishFragment";
    private static final String EXTRA_WEIGHT_VALUE = "extra_value";
    @BindView(R.id.iv_close) ImageView ivClose;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_weight) TextView tvWeight;
    @BindView(com.veldatia.one.R.id.iv_background) ImageView iv_background;
    @BindView(R.id.tv_unit) TextView tv_unit;
    @BindView(com.veldatia.one.R.id.rl_panel) RelativeLayout rlPanel;
    private String value;

    /**
     * Null until getWeightShare gets a successful response; while it is null, tapping share does
     * nothing beyond the click tracking.
     */
    private WeightShareResponse mWeightShareResponse;
    private Handler handler = new Handler();
    private Random random = new Random();
    private int MAX_STAR = 6;
    private int count = 0;
    /**
     * The runnable reposts itself after a random 0 to 199 ms while count is below MAX_STAR. Traced
     * from show: runs with count 0 through 5 repost, the seventh run sees 6, leaves count at 7 and
     * removes callbacks. count is never reset, so later posts run once and stop.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count++ < MAX_STAR) {
                handler.postDelayed(runnable, random.nextInt(200));
            } else {
                handler.removeCallbacks(runnable);
            }
        }
    };

    @OnClick({R.id.iv_close, com.veldatia.one.R.id.tv_share})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case com.veldatia.one.R.id.tv_share:
                if (mWeightShareResponse != null) {
                    SensorsUtils.appWeightShareNext();
                    dismissAllowingStateLoss();
                    // The share dialog is shown on the activity's fragment manager under the tag
                    // auto, not on this dialog's own manager.
                    WeightShareFragment.newInstance(mWeightShareResponse)
                            .show(getActivity(), getActivity().getSupportFragmentManager(),
                                    "auto");
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static WeightLossFinishFragment newInstance(float value) {
        Bundle args = new Bundle();
        // The float is stored as the string NumberUtils produces and parsed back in onCreateView,
        // so the shown number starts from that formatted value.
        args.putString(EXTRA_WEIGHT_VALUE, "" + NumberUtils.formatFloatWithOneDouble(value));
        WeightLossFinishFragment fragment = new WeightLossFinishFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.veldatia.one.R.layout.fragment_weight_loss_finish, container, false);
        ButterKnife.bind(this, view);
        value = getArguments().getString(EXTRA_WEIGHT_VALUE);
        // An empty argument leaves the text blank; otherwise the string is parsed with
        // Float.valueOf and passed through WeightUnitManager, whose unit label is set just below.
        // getArguments is non-null only for instances made by newInstance.
        tvWeight.setText(TextUtils.isEmpty(value) ? "" : "" +
                WeightUnitManager.INSTANCE.getWeight(getContext(), Float.valueOf(value)));
        // Any failure while building the blurred snapshot is caught with no action, leaving the
        // background image empty while the rest of the dialog still shows.
        try {
            Bitmap bitmap = BlurUtil.getBlurBackground(getActivity(), 10);
            iv_background.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
        tv_unit.setText(WeightUnitManager.INSTANCE.weightUnit(getContext()));
        // The phrase is chosen by the sign of target minus begin weight: negative picks the first,
        // zero or positive the second. Example: begin 70, target 60 gives -10, so the first phrase
        // fills the %1$s slot.
        tvTitle.setText(String.format("共 %1$s 体 重",
                UserRepository.getUser()
                        .getTargetWeight() -
                        UserRepository.getUser()
                                .getBeginWeight() < 0 ? "减 去" :
                        "增 加"));
        getWeightShare();
        return view;
    }

    @Override
    public void onViewCreated(
            View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting waits until the panel has been laid out, so getTop and getHeight return real
        // values instead of 0.
        rlPanel.post(new Runnable() {
            @Override
            public void run() {
                // The vertical start is minus (top + height), which puts the panel's bottom at its
                // parent's top edge; it slides to its laid-out place in 300 ms and fillAfter keeps
                // it there. Example: top 400, height 600 starts at -1000.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.ABSOLUTE, -rlPanel.getTop() - rlPanel.getHeight(),
                        TranslateAnimation.ABSOLUTE, 0.0f);
                translateAnimation.setDuration(300);
                translateAnimation.setFillAfter(true);
                rlPanel.startAnimation(translateAnimation);
                // The same animation object drives the close icon, so it moves in step with the
                // panel.
                ivClose.startAnimation(translateAnimation);
            }
        });
    }

    private void getWeightShare() {
        // Only the ok callback is overridden: the parsed response is kept when its success flag is
        // true, and any other result leaves mWeightShareResponse null so sharing stays inactive.
        BingoApi.getWeightShare(getActivity(), "finish_weight_target", new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);
                WeightShareResponse response =
                        FastJsonUtils.fromJson(jsonObject, WeightShareResponse.class);
                if (response.success) {
                    mWeightShareResponse = response;
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then; matching the parent in both
        // directions with a transparent background lets the layout's blurred image fill the
        // screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(FragmentActivity activity, FragmentManager fragmentManager) {
        // A null or finishing activity returns before anything happens, so neither the transaction
        // nor the runnable is started.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, TAG);
        // commitAllowingStateLoss lets show run even after the activity saved its state, but such
        // an addition is not part of the saved state and may be lost on restore.
        ft.commitAllowingStateLoss();
        handler.postDelayed(runnable, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
