/*
 * Shows a full-screen dialog that sums up the day's calories and, when enabled, the progress of
 * protein, fat and carbohydrate. show copies a GuideHotData into both a field and the arguments.
 * When the field is empty, as after the system recreates the dialog, onCreate rebuilds the data
 * from the arguments. onViewCreated fills the views from that data, and onActivityCreated
 * stretches the window to screen width with a transparent background. The back key is swallowed,
 * so the dialog closes only through its tv_know button.
 */
package com.veldatia.one.app.home.ui.fragment.diet;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.belnofen.common_library.model.other.NurtiDashData;
import com.veldatia.one.model.NutritionProportion;
import com.veldatia.one.model.home.GuideHotData;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.CircleProgressView;
import com.veldatia.one.widgets.NutritionRatioView;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class DietFoodGuideHotFragment extends BaseDialogFragment {
    private static final String TAG = "DietFoodGuideSetFragment";

    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.cpv)
    CircleProgressView cpv;
    @BindView(R.id.tv_input)
    TextView tvInput;
    @BindView(R.id.tv_sport)
    TextView tvSport;
    @BindView(R.id.tv_progress)
    RiseNumberTextView tvProgress;
    @BindView(R.id.tv_eat_title)
    TextView tvEatTitle;
    @BindView(R.id.tv_target)
    TextView tvTarget;
    @BindView(R.id.protein_progress)
    NutritionRatioView proteinProgress;
    @BindView(R.id.protein_weight)
    TextView proteinWeight;
    @BindView(R.id.fat_progress)
    NutritionRatioView fatProgress;
    @BindView(R.id.fat_weight)
    TextView fatWeight;
    @BindView(R.id.carbohydrate_progress)
    NutritionRatioView carbohydrateProgress;
    @BindView(R.id.carbohydrate_weight)
    TextView carbohydrateWeight;
    @BindView(R.id.ll_ratio)
    LinearLayout llRatio;
    /**
     * Set directly by show; after recreation it stays null until onCreate rebuilds it from the
     * arguments.
     */
    private GuideHotData mGuideHotData;

    public static void show(FragmentManager fragmentManager, GuideHotData guideHotData) {
        DietFoodGuideHotFragment fragment = new DietFoodGuideHotFragment();
        fragment.mGuideHotData = guideHotData;
        // Kept in the arguments too, so a dialog the system recreates gets its data back.
        Bundle args = new Bundle();
        args.putFloat("progress", guideHotData.getProgress());
        args.putFloat("budgetCalory", guideHotData.getBudgetCalory());
        args.putString("dietCalory", guideHotData.getDietCalory());
        args.putString("sportCalory", guideHotData.getSportCalory());
        args.putInt("canCalory", guideHotData.getCanCalory());
        args.putString("json", guideHotData.getJson() == null ? null : guideHotData.getJson().toString());
        // Gson writes a null proportion as "null", which reads back as null in onCreate.
        args.putString("nutritionProportion", new Gson().toJson(guideHotData.getNutritionProportion()));
        fragment.setArguments(args);
        fragment.show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The field is still set when show created this instance, so the arguments are used only
        // after recreation.
        if (mGuideHotData == null && args != null) {
            // The JSON is passed as null and set separately below because parsing can throw
            // JSONException; if parsing fails, the rebuilt data keeps no JSON and the nutrition
            // section keeps its layout state.
            mGuideHotData = new GuideHotData(args.getFloat("progress"), args.getFloat("budgetCalory"),
                    args.getString("dietCalory"), args.getString("sportCalory"), args.getInt("canCalory"), null,
                    new Gson().fromJson(args.getString("nutritionProportion"), NutritionProportion.class));
            try {
                if (args.getString("json") != null) {
                    mGuideHotData.setJson(new JSONObject(args.getString("json")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diet_food_guide_hot, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewUtils.getScreenWidth(getActivity());
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            // A fully transparent window background, so only the layout's own drawing shows around
            // the content.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }

    private void initView() {
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes back on both key down and key up, so back never dismisses the
                    // dialog; other keys return false and are handled normally.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        // Configured before the withNumber(...).start() calls below, which animate the figure as a
        // whole number.
        tvProgress.setIntFormat();
        tvProgress.setDuration(800);
        cpv.setHasDg(false);
        cpv.setProgress(mGuideHotData.getProgress());
        cpv.start();
        tvInput.setText(mGuideHotData.getDietCalory());
        tvSport.setText(mGuideHotData.getSportCalory());
        // Zero counts as still able to eat; for canCalory -150 the title says 150 extra was eaten
        // and the absolute value 150 is animated, so no minus sign is shown.
        if (mGuideHotData.getCanCalory()>=0){
            tvEatTitle.setText("还可以吃");
            tvProgress.withNumber(mGuideHotData.getCanCalory()).start();
        }else {
            tvEatTitle.setText("多吃了");
            tvProgress.withNumber(Math.abs(mGuideHotData.getCanCalory())).start();
        }
        // Math.round turns the float budget into an int, so a budget of 1499.6 is shown as "预算
        // 1500".
        tvTarget.setText("预算 " + String.valueOf(Math.round(mGuideHotData.getBudgetCalory())));

        initNutritionProportion(mGuideHotData.getJson());
    }

    private void initNutritionProportion(JSONObject jsonObject) {
        // Without JSON or a proportion, tvUnit and llRatio both keep the visibility set in the
        // layout.
        if (jsonObject != null && mGuideHotData.getNutritionProportion() != null) {
            // optBoolean gives false when the key is missing, which shows the unit text and hides
            // the ratio bars.
            boolean show = jsonObject.optBoolean("show_nutri_dash");
            tvUnit.setVisibility(show ? View.GONE : View.VISIBLE);
            llRatio.setVisibility(show ? View.VISIBLE : View.GONE);
            if (!show) {
                return;
            }
            Gson gson = new Gson();
            NurtiDashData nurtiDashData = gson.fromJson(
                    jsonObject.optString("nurti_dash_data"), NurtiDashData.class);
            // Only protein is null-checked; fat and carbohydrate are read directly, so the data
            // must carry all three whenever protein is present.
            if (nurtiDashData != null && nurtiDashData.getProtein() != null) {
                proteinProgress.setPercentage(nurtiDashData.getProtein().getCurrent(), nurtiDashData.getProtein().getMax());
                // Casting the current grams to int truncates them, so a current value of 45.8
                // shows as 45, followed by the maximum and the gram unit.
                proteinWeight.setText((int) nurtiDashData.getProtein().getCurrent() + " / " + nurtiDashData.getProtein().getMax() + "克");
                fatProgress.setPercentage(nurtiDashData.getFat().getCurrent(), nurtiDashData.getFat().getMax());
                fatWeight.setText((int) nurtiDashData.getFat().getCurrent() + " / " + nurtiDashData.getFat().getMax() + "克");
                carbohydrateProgress.setPercentage(nurtiDashData.getCarbohydrate().getCurrent(), nurtiDashData.getCarbohydrate().getMax());
                carbohydrateWeight.setText((int) nurtiDashData.getCarbohydrate().getCurrent() + " / " + nurtiDashData.getCarbohydrate().getMax() + "克");
            }

        }

    }

    @OnClick({R.id.tv_know})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The default branch shares the tv_know path, so any view routed here dismisses the dialog
        // and is tracked.
        switch (view.getId()) {
            case R.id.tv_know:
            default:
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                break;
        }
    }
}
