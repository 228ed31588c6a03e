/*
 * Lets the user view or set the percentage split of protein, fat and carbohydrate in their calorie
 * budget, and converts each share into grams. On create it asks for the diet analysis, and the
 * diet scheme decides the mode: either an editable form seeded from the stored custom split, or a
 * read-only summary. Both modes load the stored split with `getDiyNutritions`, copy `total_calory`
 * into `budgetCalory`, and keep the current percentages in the `protein`, `fat` and
 * `carbohydrates` fields, from which the gram labels are computed. Confirming posts the split,
 * resetting deletes it, and the dashboard toggle posts its own flag; every success broadcasts
 * `NutritionProportionChange` on `EventBus`.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.util.SensorsApi;
import com.veldatia.one.R;
import com.veldatia.one.app.account.net.cache.GetAnalysisInfoCache;
import com.veldatia.one.app.account.net.request.GetAnalysisInfoRequest;
import com.veldatia.one.app.common.net.RequestManager;
import com.veldatia.one.datalayer.DietPackageRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.NutritionProportionChange;
import com.veldatia.one.ui.adapter.binder.RecommendTemplateViewBinder;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.model.User;
import com.veldatia.one.model.NutritionProportion;
import com.veldatia.one.model.SmartNutritionAnalysis;
import com.belnofen.common_library.net.IResponseCallback;
import com.belnofen.common_library.net.OkHttpCallback;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Also receives clicks from recommended-template cards, because it passes itself to
 * `RecommendTemplateViewBinder`.
 */
public class NutritionProportionActivity extends BaseActivity
        implements RecommendTemplateViewBinder.TemplateItemClickListener {

    @BindView(R.id.et_protein)
    EditText        etProtein;
    @BindView(R.id.et_fat)
    EditText        etFat;
    @BindView(R.id.et_carbohydrates)
    EditText        etCarbohydrates;
    @BindView(R.id.rv_ratio)
    RecyclerView    rvRatio;
    @BindView(R.id.tv_protein_v)
    TextView        tvProteinV;
    @BindView(R.id.tv_fat_v)
    TextView        tvFatV;
    @BindView(R.id.tv_carbohydrates_v)
    TextView        tvCarbohydratesV;
    @BindView(R.id.tv_total_v)
    TextView        tvTotalV;
    @BindView(R.id.et_protein_v)
    TextView        etProteinV;
    @BindView(R.id.et_fat_v)
    TextView        etFatV;
    @BindView(R.id.et_carbohydrates_v)
    TextView        etCarbohydratesV;
    @BindView(R.id.tv_carbohydrates)
    TextView        tvCarbohydrates;
    @BindView(R.id.ll_reset)
    LinearLayout    llReset;
    @BindView(R.id.tv_fat)
    TextView        tvFat;
    @BindView(R.id.tv_protein)
    TextView        tvProtein;
    @BindView(R.id.tv_input)
    TextView        tvInput;
    @BindView(R.id.tv_hint)
    TextView        tvHint;
    @BindView(R.id.rootScroll)
    ScrollView      rootScroll;
    @BindView(R.id.tb_show)
    ToggleButton    tbShow;
    @BindView(R.id.tv_total)
    TextView        tvTotal;
    @BindView(R.id.tv_reset_nutrition)
    TextView        tvResetNutrition;
    @BindView(R.id.tv_confirm)
    TextView        tvConfirm;
    @BindView(R.id.tv_defined_hint)
    TextView        tv_defined_hint;
    @BindView(R.id.ll_editable)
    LinearLayout    ll_editable;
    @BindView(R.id.ll_no_edit)
    LinearLayout    ll_no_edit;

    /**
     * Calorie budget taken from the server's `total_calory`; it scales all three gram values.
     */
    private int                  budgetCalory;
    /**
     * Last server response; `initView` reads its recommended templates and dashboard flag.
     */
    private NutritionProportion  nutritionProportion;
    /**
     * Protein, fat and carbohydrate shares, each an integer percentage; they stay 0 until a stored
     * split summing to 100 is loaded or the user types.
     */
    private int                  protein;
    private int                  fat;
    private int                  carbohydrates;
    private RequestManager       requestManager;
    /**
     * Scheme name shown in the read-only hint; it stays "--" when the analysis has no scheme text.
     */
    private String               dietScheme = "--";

    /**
     * One handler serves both buttons: confirm saves the current split and reset deletes it; each
     * finishes the screen on success.
     */
    @OnClick(value = {R.id.tv_confirm, R.id.tv_reset_nutrition})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                postNutritionProportionInfo();
                break;
            case R.id.tv_reset_nutrition:
                resetNutritionProportionInfo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition_proportion);
        ButterKnife.bind(this);
        requestManager = new RequestManager(this);
        // Scroll handling is set up before the network call, so it is active whatever mode the
        // response picks.
        initKeyboard();
        checkBalancedDiet();
    }

    /**
     * Shows loading until the analysis arrives; only the scheme value "nutrition_balance" unlocks
     * editing.
     */
    private void checkBalancedDiet() {
        showLoading();
        requestManager.request(this, new GetAnalysisInfoRequest(), new GetAnalysisInfoCache(), new
                IResponseCallback<SmartNutritionAnalysis>() {
                    @Override
                    public void response(@Nullable SmartNutritionAnalysis analysis) {
                        dismissLoading();
                        // A null analysis, null data or empty scheme text all fall through to the
                        // read-only mode with `dietScheme` left at "--".
                        if (analysis != null && analysis.data != null && !TextUtils
                                .isEmpty(analysis.data.diet_scheme_text)) {
                            dietScheme = analysis.data.diet_scheme_text;
                            if ("nutrition_balance".equals(analysis.data.diet_scheme)) {
                                balancedDiet();
                            } else {
                                noBalancedDiet();
                            }
                        } else {
                            noBalancedDiet();
                        }
                    }
                }, true);
    }

    /**
     * Editable mode: swaps the two containers, then loads the stored split, which fills the form
     * in `initView`.
     */
    private void balancedDiet() {
        ll_editable.setVisibility(View.VISIBLE);
        ll_no_edit.setVisibility(View.GONE);
        getNutritionProportionInfo();
    }

    /**
     * Read-only mode: shows a hint naming the current scheme and fills the display-only labels
     * from the stored split.
     */
    private void noBalancedDiet() {
        ll_editable.setVisibility(View.GONE);
        ll_no_edit.setVisibility(View.VISIBLE);
        // The hint says that custom budgets are not supported under the current scheme and that
        // the user must switch to balanced diet first.
        tv_defined_hint.setText(String.format("当前选择「%s」饮食方案，不支持自定义预算热量，若要自定义请先切换为「均衡饮食」模式", dietScheme));
        RecordApi.getDiyNutritions(this, "", new OkHttpCallback() {
            @SuppressLint("DefaultLocale")
            @Override
            public void ok(JSONObject response) {
                if (response == null) {
                    return;
                }

                nutritionProportion = FastJsonUtils.fromJson(response, NutritionProportion.class);
                if (nutritionProportion == null) {
                    return;
                }
                budgetCalory = nutritionProportion.total_calory;
                tbShow.setChecked(nutritionProportion.show_in_dash);
                // A stored split is used only when its parts add up to exactly 100; otherwise the
                // fields keep 0, so the grams below show 0 and the total reads 0%.
                if (nutritionProportion.protein + nutritionProportion.fat + nutritionProportion
                        .carbohydrate == 100) {
                    protein = nutritionProportion.protein;
                    fat = nutritionProportion.fat;
                    carbohydrates = nutritionProportion.carbohydrate;
                    etProteinV.setText(String.format("%d%%", protein));
                    etFatV.setText(String.format("%d%%", fat));
                    etCarbohydratesV.setText(String.format("%d%%", carbohydrates));
                    tvTotalV.setText("100%");
                } else {
                    tvTotalV.setText("0%");
                }
                // These gram labels read `budgetCalory`, which is set above; with `budgetCalory`
                // 1800 and protein 30 the label shows 135 grams.
                tvProteinV.setText(String.format("%d克", calculationProtein()));
                tvFatV.setText(String.format("%d克", calculationFat()));
                tvCarbohydratesV.setText(String.format("%d克", calculationCarbohydrates()));
                // The dashboard toggle works in this mode too; it is wired after `setChecked` so
                // that loading the saved state posts nothing.
                initChangeButton();
            }
        });
    }

    /**
     * The integer from `adjustResizeForFullScreen` is compared with 1: on 1 the form scrolls down
     * 420 pixels so the inputs stay visible, and any other value scrolls back to the top.
     */
    private void initKeyboard() {
        KeyBoardUtils.adjustResizeForFullScreen(this).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (integer == 1) {
                    // Posting with a 30 ms delay runs the scroll on a later frame, after the
                    // resize has had a chance to lay out.
                    rootScroll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rootScroll.smoothScrollTo(0, 420);
                        }
                    }, 30);
                } else {
                    rootScroll.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rootScroll.smoothScrollTo(0, 0);
                        }
                    }, 30);
                }
            }
        });
    }

    /**
     * Editable mode's loader; it ignores a null response or a failed parse, and the form is then
     * left unfilled.
     */
    private void getNutritionProportionInfo() {
        RecordApi.getDiyNutritions(this, "", new OkHttpCallback() {

            @Override
            public void ok(JSONObject response) {
                if (response == null) {
                    return;
                }

                nutritionProportion = FastJsonUtils.fromJson(response, NutritionProportion.class);
                if (nutritionProportion == null) {
                    return;
                }
                // `budgetCalory` must be set before `initView`, because `initView` computes the
                // gram labels from it.
                budgetCalory = nutritionProportion.total_calory;
                initView();
            }
        });
    }

    /**
     * Sends the percentages held in the fields. Confirm is enabled only while they sum to 100,
     * though the fields change on every keystroke.
     */
    private void postNutritionProportionInfo() {
        RecordApi.postDiyNutritions(this, protein, fat, carbohydrates, new OkHttpCallback() {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                SensorsApi.app_customize_nutrient();
                BHToastUtil.show("自定义三大营养素比例成功");
                // Other screens listen for this event to refresh; the screen closes only after the
                // post succeeds, and a failure just shows the message.
                EventBus.getDefault().post(new NutritionProportionChange());
                finish();
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    /**
     * Deletes the custom split so that the recommended ratio applies, then notifies and closes
     * like a save.
     */
    private void resetNutritionProportionInfo() {
        RecordApi.deleteDiyNutritions(this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                BHToastUtil.show("使用推荐三大营养素比例成功");
                EventBus.getDefault().post(new NutritionProportionChange());
                finish();
            }

            @Override
            public void fail(String message) {
                BHToastUtil.show(message);
            }
        });
    }

    /**
     * Fills the editable form. The guard returns early when `etProtein` is unbound, so a late
     * response does nothing.
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void initView() {
        if (null == etProtein) {
            return;
        }
        tvResetNutrition.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvResetNutrition.getPaint().setAntiAlias(true);
        tbShow.setChecked(nutritionProportion.show_in_dash);
        rvRatio.setVisibility(View.VISIBLE);
        rvRatio.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        // The recommended templates are shown as horizontal cards, and clicking one calls back
        // into `itemClick`.
        MultiTypeAdapter adapter = new MultiTypeAdapter(nutritionProportion.recommend_template);
        adapter.register(NutritionProportion.RecommendTemplateBean.class, new
                RecommendTemplateViewBinder(this));
        rvRatio.setAdapter(adapter);
        User user = UserRepository.getUser();
        // The hint shows the user's target calories (0 when there is no user), not `budgetCalory`.
        int targetCalory = user != null ? user.target_calory : 0;
        tvHint.setText(String.format("注：三大营养素的重量，由你的预算热量（%1$d千卡）、运动消耗、设备数据和输入的比例综合计算得出", targetCalory));
        if (nutritionProportion.protein + nutritionProportion.fat + nutritionProportion
                .carbohydrate == 100) {
            protein = nutritionProportion.protein;
            fat = nutritionProportion.fat;
            carbohydrates = nutritionProportion.carbohydrate;
            String str = protein + "";
            // The fields are filled before `initListener` adds watchers, so this seeding does not
            // trigger `updateTotalProportion`.
            etProtein.setText(protein + "");
            etFat.setText(fat + "");
            etCarbohydrates.setText(carbohydrates + "");
            etProtein.setSelection(str.length());
            tvTotal.setText("100%");
            tvTotal.setTextColor(ContextCompat.getColor(this, R.color.primary_green_color));
            tvConfirm.setEnabled(true);
            llReset.setVisibility(View.VISIBLE);
        } else {
            tvTotal.setText("0%");
            tvTotal.setTextColor(ContextCompat.getColor(this, R.color.light_gray));
            tvConfirm.setEnabled(false);
            llReset.setVisibility(View.GONE);
        }
        // Refreshes grams and the remaining percentage for the seeded values before the watchers
        // take over.
        initNutritionProportion();
        initListener();
    }

    /**
     * All three fields use the same watcher logic: any change re-reads every field, so the order
     * of edits does not matter.
     */
    private void initListener() {
        etProtein.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTotalProportion();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etFat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTotalProportion();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etCarbohydrates.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTotalProportion();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The toggle listener is attached last, after `setChecked` in `initView`, so setting the
        // initial state posts nothing.
        initChangeButton();
    }

    /**
     * Each toggle change posts the new flag at once. On error it reverts the switch, and the
     * listener is detached while reverting so that the revert does not post again.
     */
    private void initChangeButton() {
        tbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Keeps a reference to this listener so that the error path can detach it and
                // attach it again.
                final CompoundButton.OnCheckedChangeListener listener = this;
                showLoading();
                // `doOnError` only rolls back the UI; the error itself is still passed to
                // `HttpErrorConsumer` in `subscribe`.
                DietPackageRepository.INSTANCE.postIsShowDashborad(isChecked)
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissLoading();
                                buttonView.setOnCheckedChangeListener(null);
                                buttonView.setChecked(!isChecked);
                                buttonView.setOnCheckedChangeListener(listener);
                            }
                        })
                        .subscribe(new Action() {
                            @Override
                            public void run() throws Exception {
                                BHToastUtil.show("修改成功");
                                EventBus.getDefault().post(new NutritionProportionChange());
                                dismissLoading();
                            }
                        }, new HttpErrorConsumer());
            }
        });
    }

    /**
     * Re-parses all three fields and treats an empty field as 0. For example, 30/25/45 totals 100
     * in green with confirm enabled, while 30/25/40 shows 95% in red with confirm disabled.
     */
    private void updateTotalProportion() {
        String proteinString = etProtein.getText().toString().trim();
        String fatString = etFat.getText().toString().trim();
        String carbohydratesString = etCarbohydrates.getText().toString().trim();
        if (TextUtils.isEmpty(proteinString)) {
            proteinString = "0";
        }
        if (TextUtils.isEmpty(fatString)) {
            fatString = "0";
        }
        if (TextUtils.isEmpty(carbohydratesString)) {
            carbohydratesString = "0";
        }
        // A field that fails to parse disables confirm. Fields parsed before the failure keep
        // their new values in `protein`, `fat` or `carbohydrates`.
        try {
            protein = Integer.parseInt(proteinString);
            fat = Integer.parseInt(fatString);
            carbohydrates = Integer.parseInt(carbohydratesString);
            int total = protein + fat + carbohydrates;
            tvTotal.setText(total + "%");
            if (total == 100) {
                tvTotal.setTextColor(ContextCompat.getColor(this, R.color.primary_green_color));
                tvConfirm.setEnabled(true);
            } else {
                tvTotal.setTextColor(ContextCompat.getColor(this, R.color.red));
                tvConfirm.setEnabled(false);
            }
            // Grams and the remaining percentage are refreshed only after a successful parse.
            initNutritionProportion();
        } catch (Exception e) {
            e.printStackTrace();
            tvConfirm.setEnabled(false);
        }
    }

    /**
     * The share still left to assign is clamped at 0: 30 + 25 entered leaves 45%, while a total of
     * 110 shows 0%, not -10%.
     */
    private void initNutritionProportion() {
        tvProtein.setText(calculationProtein() + "克");
        tvFat.setText(calculationFat() + "克");
        tvCarbohydrates.setText(calculationCarbohydrates() + "克");
        int input = 100 - protein - fat - carbohydrates;
        tvInput.setText((input <= 0 ? 0 : input) + "%");
    }

    /**
     * Protein grams use 4 kcal per gram and round half up: 1800 × 30 / 100 / 4 = 135.
     */
    private int calculationProtein() {
        return (int) (budgetCalory * protein / 100f / 4f + 0.5f);
    }

    /**
     * Fat uses 9 kcal per gram: 1800 × 25 / 100 / 9 = 50 grams.
     */
    private int calculationFat() {
        return (int) (budgetCalory * fat / 100f / 9f + 0.5f);
    }

    /**
     * Carbohydrates use 4 kcal per gram: 1800 × 45 / 100 / 4 = 202.5, and adding 0.5 before
     * truncating gives 203.
     */
    private int calculationCarbohydrates() {
        return (int) (budgetCalory * carbohydrates / 100f / 4f + 0.5f);
    }

    /**
     * A null context makes this a no-op.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NutritionProportionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Applying a template fills all three fields and shows its comment as a toast.
     */
    @Override
    public void itemClick(@NotNull NutritionProportion.RecommendTemplateBean item) {
        // Each `setText` fires the watcher, so the total is recomputed three times; only the last
        // recompute, with all three template values, decides the final state of confirm.
        etProtein.setText(String.valueOf(item.protein));
        etFat.setText(String.valueOf(item.fat));
        etCarbohydrates.setText(String.valueOf(item.carbohydrate));
        BHToastUtil.show(item.comment);
    }
}
