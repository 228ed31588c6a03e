/*
 * Shows a small popup menu at the top end of the screen that offers diet and exercise tools: a
 * custom calorie target, nutrient ratios, sport sources and copying earlier records. The record
 * date given to newInstance goes through the fragment arguments into record_on in onCreate, and is
 * handed on only when copying records. onCreateDialog builds the window and onCreateView inflates
 * and binds the content. Each tap on a bound view is logged for analytics, may open a screen, and
 * then closes the popup.
 */
package com.veldatia.one.app.home.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.tools.dietsport.ui.activity.NutritionProportionActivity;
import com.veldatia.one.app.tools.dietsport.ui.activity.UserDefinedCaloryActivity;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.food.diet_record.HistoryRecordActivity;
import com.veldatia.one.router.CommonRouter;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public class DietSportDialogFragment extends BaseDialogFragment {
    /**
     * Date of the record the menu was opened for, read from the arguments. It stays null when no
     * arguments were set and is passed on unchanged to the copy-records screen.
     */
    private String record_on;

    /**
     * The date goes into the arguments bundle rather than a field, so it survives the system
     * recreating the fragment.
     */
    public static DietSportDialogFragment newInstance(String recordOn) {

        Bundle args = new Bundle();
        args.putString("record_on", recordOn);
        DietSportDialogFragment fragment = new DietSportDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            record_on = getArguments().getString("record_on");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout root are ignored and the
        // window attributes set in createDialog decide the size.
        View view = inflater.inflate(R.layout.dialog_diet_sport, null);
        // Binding here is what connects onClick to the five view ids listed in its annotation.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }


    /**
     * The transparent window background lets the layout's own shape show. Top-end gravity with y =
     * 80 places the popup 80 pixels below the top at the trailing edge, sized to its content.
     * Touching outside it dismisses it.
     */
    private Dialog createDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.TOP | Gravity.END);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.y = 80;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @OnClick({R.id.ll_define_calory, R.id.ll_define_nutrition, R.id.iv_btn_close, R.id.ll_btn_copy,
            R.id.ll_sport_source})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Without an attached activity no screen can be started, so the popup just closes; the
        // click is still reported to the tracker before returning.
        if (getActivity() == null) {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.ll_define_calory: {
                SensorsUtils.clickSettingDietActivity(getActivity(), getString(R.string
                        .source_define_calorie));
                UserDefinedCaloryActivity.Companion.comeOnBaby(getActivity());
                // Opening either diet setting clears the stored show-new flag, so both entries
                // leave the same saved state.
                OnePreference.setShowDietSettingNewFlag(false);
                break;
            }
            case R.id.ll_define_nutrition: {
                SensorsUtils.clickSettingDietActivity(getActivity(), getString(R.string
                        .source_define_ratio_nutrients));
                NutritionProportionActivity.start(getActivity());
                OnePreference.setShowDietSettingNewFlag(false);
                break;
            }
            case R.id.ll_sport_source: {
                CommonRouter.toSportSourceActivity();
                break;
            }
            case R.id.ll_btn_copy: {
                // Copying is logged to both analytics services before the history screen opens
                // with record_on.
                MobclickAgent.onEvent(getActivity(), "tool_foodandsport_copy");
                SensorsUtils.clickSettingDietActivity(getActivity(), getString(R.string.source_copy_records));
                HistoryRecordActivity.Companion.start(getActivity(), record_on);
                break;
            }
            // Close has no action of its own; like every other case, it falls through to the
            // dismiss below.
            case R.id.iv_btn_close: {
                break;
            }
            default: {
                break;
            }
        }
        // Every path that reaches here closes the popup and then reports the click, including ids
        // with no action.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
