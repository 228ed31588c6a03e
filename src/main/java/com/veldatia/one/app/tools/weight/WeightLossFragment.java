/*
 * Shows a full-screen dialog with a weight value, a title saying whether the user is lighter or
 * heavier than their begin weight, and a ranking tip loaded from the server. newInstance stores
 * the value as a formatted string, and onCreateView reads it back, converts it to the user's unit,
 * fills the texts and starts the share request. The request callback keeps the response, and the
 * share button does nothing until it has arrived. Once laid out, the panel and close icon slide
 * down from above. Callers add the dialog through one of the show overloads.
 */
package com.veldatia.one.app.tools.weight;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import com.veldatia.one.app.common.widget.SizeLabel;
import com.veldatia.one.app.tools.weight.bean.WeightShareResponse;
import com.veldatia.one.datalayer.http.api.BingoApi;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.WeightUnitManager;

import org.json.JSONObject;

/**
 * 称重数据的减肥弹框
 *
 */

public class WeightLossFragment extends BaseDialogFragment {

    /**
     * Used as the fragment tag when either show overload adds this dialog.
     */
    private static final String TAG = WeightLossFragment.class.getSimpleName();
    /**
     * Argument key; the weight travels as a string and is parsed back with Float.valueOf in
     * onCreateView.
     */
    private static final String EXTRA_WEIGHT_VALUE = "extra_value";
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_weight)
    TextView tvWeight;

    @BindView(com.veldatia.one.R.id.iv_background)
    ImageView iv_background;

    @BindView(com.veldatia.core.R.id.tv_tips)
    TextView tv_tips;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.tv_unit)
    TextView tv_unit;


    @BindView(com.veldatia.one.R.id.rl_panel)
    RelativeLayout rlPanel;

    public static WeightLossFragment newInstance(float value) {
        Bundle b = new Bundle();
        // The value is formatted by NumberUtils before storing, and appending "" makes the stored
        // argument a String.
        b.putString(EXTRA_WEIGHT_VALUE, NumberUtils.formatFloatWithOneDouble(value) + "");
        WeightLossFragment fragment = new WeightLossFragment();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Argument string before unit conversion; it is converted by WeightUnitManager only for
     * display.
     */
    private String value;
    /**
     * Stays null until a successful response arrives while the fragment is added; the share button
     * depends on it.
     */
    private WeightShareResponse mWeightShareResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.veldatia.one.R.layout.fragment_weight_loss, container, false);
        ButterKnife.bind(this, view);
        // Arguments are read without a null check, so the dialog must be created through
        // newInstance.
        value = getArguments().getString(EXTRA_WEIGHT_VALUE);
        // Any failure while blurring is swallowed and the background image is simply left unset,
        // so the dialog still opens.
        try {
            Bitmap bitmap = BlurUtil.getBlurBackground(getActivity(), 10);
            iv_background.setImageBitmap(bitmap);
        } catch (Exception e) {

        }
        // An empty argument shows empty text; otherwise the stored number is converted to the
        // user's chosen unit, whose label is set on the next line.
        tvWeight.setText(TextUtils.isEmpty(value) ? "" : WeightUnitManager.INSTANCE.getWeight(getContext(), Float.valueOf ( value)) + "");
        tv_unit.setText(WeightUnitManager.INSTANCE.weightUnit(getContext()));
        // The trend compares the latest measured weight with begin weight: begin 70, latest 60
        // gives -10 and "轻"; equal weights give 0 and "重".
        float beginWeight = UserRepository.getUser().getLatestWeight() - UserRepository.getUser().getBeginWeight();
        String trend = "重";
        if (beginWeight < 0) {
            trend = "轻";
        }
        tvTitle.setText(String.format("比初始体重%1$s了", trend));
        // Started after ButterKnife binding so the callback can write into tv_tips.
        getWeightShare();

        return view;
    }

    private void getWeightShare() {
        BingoApi.getWeightShare(getActivity(), "", new OkHttpCallback() {
            @Override
            public void ok(JSONObject jsonObject) {
                super.ok(jsonObject);

                WeightShareResponse weightShareResponse = FastJsonUtils.fromJson(jsonObject, WeightShareResponse.class);

                // isAdded stops a response that arrives after the dialog is detached from touching
                // views or being kept.
                if (weightShareResponse.success && isAdded()) {
                    mWeightShareResponse = weightShareResponse;
                    // The rank is placed inside a custom size tag, which Html.fromHtml passes to
                    // the SizeLabel tag handler.
                    Spanned spanned = Html.fromHtml("<html> <body " + "<p>击败了<font color=" + "'#FFE250' size='25px' ><size>" + weightShareResponse.data.rank + "%</size> </font>的减肥党</p> </body> </html>",
                            null, new SizeLabel(25));

                    tv_tips.setText(spanned);
                }
            }
        });
    }

    @OnClick({R.id.iv_close, R.id.tv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case com.veldatia.one.R.id.tv_share:
                // WeightShareFragment is built from the loaded response, so a click before the
                // response arrives is ignored.
                if (null != mWeightShareResponse) {
                    SensorsUtils.appWeightShareNext();
                    // This dialog is removed even if state is already saved, before the share
                    // dialog is shown on the same activity.
                    dismissAllowingStateLoss();
                    WeightShareFragment.newInstance(mWeightShareResponse)
                            .show(getActivity(),getActivity().getSupportFragmentManager(), "auto");
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting waits for layout so getTop and getHeight hold real values instead of 0.
        rlPanel.post(new Runnable() {
            @Override
            public void run() {
                // Y runs from -(top + height) to 0, e.g. top 200 and height 600 start the panel
                // 800 pixels up, fully above the parent's top edge.
                TranslateAnimation ta = new TranslateAnimation(Animation
                        .RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation
                        .ABSOLUTE, -rlPanel.getTop() - rlPanel.getHeight(), Animation
                        .ABSOLUTE, 0f);
                ta.setDuration(300); //设置动画时间
                ta.setFillAfter(true); //设置动画结束后图片位置
                rlPanel.startAnimation(ta);
                // The close icon gets the same animation object so both move in step.
                ivClose.startAnimation(ta);
            }
        });
    }

    @SuppressWarnings({"deprecation", "ResourceType"})
    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart, after super.onStart has run, so the dialog fills
        // the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // The transparent window background lets the blurred layout show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Adds without checking the activity and commits allowing state loss.
     */
    public void show(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, TAG);
        ft.commitAllowingStateLoss();
    }

    public void show(FragmentActivity activity, FragmentManager manager) {
        // Skips showing when there is no activity or it is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, TAG);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
