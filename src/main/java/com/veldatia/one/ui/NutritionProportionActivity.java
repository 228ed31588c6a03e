/*
 * Lets the user set protein, fat and carbohydrate percentages, shows the grams each implies for
 * the user's calorie target, and saves, resets or toggles dashboard display through the server.
 * onCreate binds the views, reads the target calories from the stored user, then fetches the saved
 * split. Only when that response parses does initView fill the screen and attach listeners. Each
 * edit reparses all three fields into shared int fields, which feed the gram calculations and are
 * the values the confirm button sends. Saving, resetting and the toggle each post a
 * NutritionProportionChange event on success, and saving and resetting then close the screen.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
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

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.DietPackageRepository;
import com.veldatia.one.datalayer.database.UserRepository;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.datalayer.utils.HttpErrorConsumer;
import com.veldatia.one.event.NutritionProportionChange;
import com.veldatia.one.model.NutritionProportion;
import com.veldatia.one.model.User;
import com.veldatia.one.ui.adapter.ViewBinder.RecommendTemplateViewBinder;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.core.util.KeyBoardUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Action;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import rx.functions.Action1;

public class NutritionProportionActivity extends GestureActivity implements RecommendTemplateViewBinder
        .TemplateItemClickListener {


    @BindView(R.id.tb_show)
    ToggleButton tbShow;
    @BindView(R.id.et_protein)
    EditText     etProtein;
    @BindView(R.id.et_fat)
    EditText     etFat;
    @BindView(R.id.et_carbohydrates)
    EditText     etCarbohydrates;
    @BindView(R.id.tv_total)
    TextView     tvTotal;
    @BindView(R.id.rv_ratio)
    RecyclerView rvRatio;
    @BindView(R.id.tv_protein)
    TextView     tvProtein;
    @BindView(R.id.tv_fat)
    TextView     tvFat;
    @BindView(R.id.tv_carbohydrates)
    TextView     tvCarbohydrates;
    @BindView(R.id.tv_hint)
    TextView     tvHint;
    @BindView(R.id.tv_confirm)
    TextView     tvConfirm;
    @BindView(R.id.tv_input)
    TextView     tvInput;
    @BindView(R.id.ll_reset)
    LinearLayout llReset;
    @BindView(R.id.rootScroll)
    ScrollView   rootScroll;

    /**
     * Parsed server response, assigned only in getNutritionProportionInfo and read by initView.
     */
    private NutritionProportion nutritionProportion;
    /**
     * Whole-number percentages as last parsed from the edit texts or loaded from the server; these
     * are what postNutritionProportionInfo sends.
     */
    private int                 protein;
    private int                 fat;
    private int                 carbohydrates;
    /**
     * Stays 0 when no stored user exists, which makes every gram value 0.
     */
    private int                 budgetCalory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition_proportion);
        ButterKnife.bind(this);
        // budgetCalory must be set before the fetch, because initView formats it into the hint and
        // the gram values.
        initKeyboard();
        intBudgetCalory();
        getNutritionProportionInfo();
    }

    private void initKeyboard() {
        // When the keyboard shows, the scroll view moves to a fixed offset of 420; when it hides,
        // it goes back to the top, in both cases posted 30 ms later.
        KeyBoardUtils.adjustResizeForFullScreen(NutritionProportionActivity.this).subscribe(new Action1<Integer>
                () {
            @Override
            public void call(Integer keyboardShow) {
                // 1 means the soft keyboard is shown
                if (keyboardShow == 1) {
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
     * Confirm is enabled only while the three percentages total exactly 100, so a save is
     * reachable only for a complete split.
     */
    @OnClick({R.id.tv_confirm, R.id.tv_reset_nutrition})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                postNutritionProportionInfo();
                break;
            case R.id.tv_reset_nutrition:
                resetNutritionProportionInfo();
                break;
            default:
                break;
        }
    }

    private void intBudgetCalory() {
        User user = UserRepository.getUser();
        if (user != null) {
            this.budgetCalory = user.target_calory;
        }
    }

    /**
     * If the response is null or fails to parse, initView never runs, so the fields stay empty and
     * no listeners are attached.
     */
    private void getNutritionProportionInfo() {
        RecordApi.getDiyNutritions(this, new JsonCallback(this) {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    nutritionProportion = FastJsonUtils.fromJson(object, NutritionProportion.class);
                    if (nutritionProportion != null) {
                        initView();
                    }
                }
            }
        });
    }

    /**
     * Sends the fields as last parsed rather than rereading the edit texts.
     */
    private void postNutritionProportionInfo() {
        RecordApi.postDiyNutritions(this, protein, fat, carbohydrates, new
                JsonCallback(this) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        BHToastUtil.show("自定义三大营养素比例成功");
                        EventBus.getDefault().post(new NutritionProportionChange());
                        finish();
                    }

                    @Override
                    public void fail(String msg) {
                        BHToastUtil.show(msg);
                    }
                });
    }

    /**
     * Removes the custom split on the server; the success message refers to using the recommended
     * split.
     */
    private void resetNutritionProportionInfo() {
        RecordApi.deleteDiyNutritions(this, new
                JsonCallback(this) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        BHToastUtil.show("使用推荐三大营养素比例成功");
                        EventBus.getDefault().post(new NutritionProportionChange());
                        finish();
                    }

                    @Override
                    public void fail(String msg) {
                        BHToastUtil.show(msg);
                    }
                });
    }

    private void initView() {
        if (etProtein != null) {
            // Set before the toggle listener is registered, so loading the saved state does not
            // post it back to the server.
            tbShow.setChecked(nutritionProportion.show_in_dash);
            rvRatio.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                    .HORIZONTAL, false));
            MultiTypeAdapter adapter = new MultiTypeAdapter(nutritionProportion
                    .recommend_template);
            adapter.register(NutritionProportion.RecommendTemplateBean.class, new
                    RecommendTemplateViewBinder(this));
            rvRatio.setAdapter(adapter);
            tvHint.setText(String.format("注：三大营养素的重量，由你的预算热量（%1$d千卡）和你输入的比例计算得出", budgetCalory));
            // Server values fill the fields only when they total exactly 100; otherwise the fields
            // stay empty, the total shows 0% and confirm stays disabled.
            if ((nutritionProportion.protein + nutritionProportion.fat + nutritionProportion
                    .carbohydrate) == 100) {
                protein = nutritionProportion.protein;
                fat = nutritionProportion.fat;
                carbohydrates = nutritionProportion.carbohydrate;
                String str = protein + "";
                etProtein.setText(protein + "");
                etFat.setText(fat + "");
                etCarbohydrates.setText(carbohydrates + "");
                // Places the cursor at the end of the protein text.
                etProtein.setSelection(str.length());
                tvTotal.setText("100" + "%");
                tvTotal.setTextColor(ContextCompat.getColor(this, R.color.primary_green_color));
                tvConfirm.setEnabled(true);
                llReset.setVisibility(View.VISIBLE);
            } else {
                tvTotal.setText("0" + "%");
                tvTotal.setTextColor(ContextCompat.getColor(this, R.color.light_gray));
                tvConfirm.setEnabled(false);
                llReset.setVisibility(View.GONE);
            }
            // Watchers are attached after the texts are set, so those setText calls do not trigger
            // updateTotalProportion.
            initNutritionProportion();
            initListener();
        }
    }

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

        tbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DietPackageRepository.INSTANCE.postIsShowDashborad(isChecked)
                        .subscribe(new Action() {
                            @Override
                            public void run() throws Exception {
                                BHToastUtil.show("修改成功");
                                EventBus.getDefault().post(new NutritionProportionChange());
                            }
                        }, new HttpErrorConsumer());
            }
        });
    }

    /**
     * Empty fields count as 0, so "20", "30" and "" give 50%, shown in red with confirm disabled.
     * Non-numeric or overflowing text throws, and the catch leaves the total and gram views
     * unchanged. A field parsed before the failing one still keeps its new value.
     */
    private void updateTotalProportion() {
        String proteinStr = etProtein.getText().toString().trim();
        String fatStr = etFat.getText().toString().trim();
        String carbohydratesStr = etCarbohydrates.getText().toString().trim();
        if (TextUtils.isEmpty(proteinStr)) {
            proteinStr = "0";
        }
        if (TextUtils.isEmpty(fatStr)) {
            fatStr = "0";
        }
        if (TextUtils.isEmpty(carbohydratesStr)) {
            carbohydratesStr = "0";
        }
        try {
            this.protein = Integer.parseInt(proteinStr);
            this.fat = Integer.parseInt(fatStr);
            this.carbohydrates = Integer.parseInt(carbohydratesStr);
            int totalProportion = this.protein + this.fat + this.carbohydrates;
            tvTotal.setText(totalProportion + "%");
            if (totalProportion == 100) {
                tvTotal.setTextColor(ContextCompat.getColor(this, R.color.primary_green_color));
                tvConfirm.setEnabled(true);
            } else {
                tvTotal.setTextColor(ContextCompat.getColor(this, R.color.red));
                tvConfirm.setEnabled(false);
            }
            initNutritionProportion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initNutritionProportion() {
        tvProtein.setText(calculationProtein() + "克");
        tvFat.setText(calculationFat() + "克");
        tvCarbohydrates.setText(calculationCarbohydrates() + "克");
        // Remaining percentage, clamped at 0. For example, 20+30+40 leaves 10%, while 60+30+40
        // shows 0% rather than -30%.
        int value = 100 - this.protein - this.fat - this.carbohydrates;
        tvInput.setText((value <= 0 ? 0 : value) + "%");
    }


    /**
     * 预算热量*三大营养蛋白质的比例÷4（克）
     * 蛋白质热量比例（％）=
     * 蛋白质热量÷总热量×100
     * 蛋白质热量 =
     * 蛋白质重量×4(千卡／克)
     */
    private int calculationProtein() {
        // The int product is formed before the float division. At 2000 kcal and 20%, 40000/100/4 =
        // 100, plus 0.5 gives 100.5, which truncates to 100. Adding 0.5 before the cast rounds
        // half up for non-negative values.
        float v = budgetCalory * protein / 100.0f / 4.0f + 0.5f;
        return (int) v;
    }


    /**
     * 预算热量*三大营养脂肪的比例÷9（克）
     * 脂肪热量比例（％）=
     * 脂肪热量÷总热量×100
     * 脂肪热量 =
     * 脂肪重量×9(千卡／克)
     */
    private int calculationFat() {
        // Divides by 9 kcal per gram. At 2000 kcal and 30%, 600/9 ≈ 66.67, plus 0.5 gives 67.17,
        // which truncates to 67.
        float v = budgetCalory * fat / 100.0f / 9.0f + 0.5f;
        return (int) v;
    }


    /**
     * 预算热量*三大营养碳水化合物的比例÷4（克）
     * 碳水热量比例（％）=
     * 碳水热量÷总热量×100
     * 碳水热量 =
     * 碳水重量×4(千卡／克)
     */
    private int calculationCarbohydrates() {
        // At 2000 kcal and 50%, 1000/4 = 250, plus 0.5 gives 250.5, which truncates to 250.
        float v = budgetCalory * carbohydrates / 100.0f / 4.0f + 0.5f;
        return (int) v;
    }


    public static void start(Context context) {
        // A null context is silently ignored.
        if (context != null) {
            Intent intent = new Intent(context, NutritionProportionActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void itemClick(@NotNull NutritionProportion.RecommendTemplateBean data) {
        // Each setText fires its watcher, so the total recomputes three times, and only after the
        // third does it match the template. The template's comment is then shown as a toast.
        etProtein.setText(String.valueOf(data.protein));
        etFat.setText(String.valueOf(data.fat));
        etCarbohydrates.setText(String.valueOf(data.carbohydrate));
        BHToastUtil.show(data.comment);
    }
}
