/*
 * Lets the user set how their calorie budget is split between protein, fat and carbohydrate, as
 * percentages. onCreate binds the views, hooks keyboard scrolling, reads the budget from the
 * stored user and fetches the saved split. initView then fills the screen and only afterwards
 * attaches listeners. Every edit re-parses the three inputs into the shared protein, fat and
 * carbohydrates fields, then recomputes the total and the gram amounts, and enables confirm only
 * at exactly 100. Confirm posts the split and reset deletes it; on success both broadcast
 * NutritionProportionChange and close the screen.
 */
package com.veldatia.one.app.home.ui.activity;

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

public class NutritionProportionActivity extends GestureActivity implements
    RecommendTemplateViewBinder.TemplateItemClickListener {

  @BindView(R.id.tb_show)
  ToggleButton tbShow;
  @BindView(R.id.rv_ratio)
  RecyclerView rvRatio;
  @BindView(R.id.tv_protein)
  TextView     tvProtein;
  @BindView(R.id.tv_fat)
  TextView tvFat;
  @BindView(R.id.tv_carbohydrates)
  TextView tvCarbohydrates;
  @BindView(R.id.tv_input)
  TextView tvInput;
  @BindView(R.id.tv_hint)
  TextView tvHint;
  @BindView(R.id.rootScroll)
  ScrollView rootScroll;
  @BindView(R.id.et_protein)
  EditText   etProtein;
  @BindView(R.id.et_fat)
  EditText   etFat;
  @BindView(R.id.et_carbohydrates)
  EditText   etCarbohydrates;
  @BindView(R.id.tv_total)
  TextView   tvTotal;
  @BindView(R.id.tv_confirm)
  TextView   tvConfirm;
  @BindView(R.id.ll_reset)
  LinearLayout llReset;
  /**
   * Set from the server response and still null until getNutritionProportionInfo succeeds;
   * initView runs only after it is set.
   */
  private NutritionProportion nutritionProportion;
  /**
   * Daily calorie target taken from the stored user; it stays 0 when no user is stored, and then
   * every gram figure is 0.
   */
  private int budgetCalory;
  /**
   * Current percentages of the calorie budget; initView and updateTotalProportion write them, and
   * the gram calculations and the post request read them.
   */
  private int protein;
  private int fat;
  private int carbohydrates;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_nutrition_proportion);
    ButterKnife.bind(this);

    initKeyboard();
    intBudgetCalory();
    getNutritionProportionInfo();
  }

  /**
   * Scrolls the form down 420 pixels when the keyboard opens and back to the top when it closes,
   * each posted with a 30 ms delay rather than run at once.
   */
  private void initKeyboard() {
    KeyBoardUtils.adjustResizeForFullScreen(this)
        .subscribe(new Action1<Integer>() {
          @Override
          public void call(Integer value) {
            // 1: keyboard shown
            if (value == 1) {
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

  private void intBudgetCalory() {
    User user = UserRepository.getUser();
    if (user != null) {
      budgetCalory = user.target_calory;
    }
  }

  /**
   * initView runs only when the response is non-null and parses into a NutritionProportion;
   * otherwise the inputs stay empty and no listeners are attached.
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
   * Sends the three current percentages as they stand; it is reached only through the confirm
   * button, which is enabled only when they sum to 100.
   */
  private void postNutritionProportionInfo() {
    RecordApi.postDiyNutritions(this, protein, fat, carbohydrates, new JsonCallback(this) {
      @Override
      public void ok(JSONObject object) {
        super.ok(object);
        BHToastUtil.show("自定义三大营养素比例成功");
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
   * Deletes the custom split and takes the same success path as posting: a toast, a change event,
   * then finish.
   */
  private void resetNutritionProportionInfo() {
    RecordApi.deleteDiyNutritions(this, new JsonCallback(this) {
      @Override
      public void ok(JSONObject object) {
        super.ok(object);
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

  private void initView() {
    // The response can arrive after unbind has set the view fields to null, so this returns
    // without touching them.
    if (etProtein == null) return;
    tbShow.setChecked(nutritionProportion.show_in_dash);
    rvRatio.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    // Each recommended template becomes one item in the horizontal list, and its binder reports
    // clicks back to itemClick.
    MultiTypeAdapter adapter = new MultiTypeAdapter(nutritionProportion.recommend_template);
    adapter.register(NutritionProportion.RecommendTemplateBean.class,
        new RecommendTemplateViewBinder(this));
    rvRatio.setAdapter(adapter);

    tvHint.setText(String.format("注：三大营养素的重量，由你的预算热量（%1$d千卡）和你输入的比例计算得出",
        budgetCalory));
    // A saved split is shown only when it sums to exactly 100. Otherwise the inputs stay empty,
    // the total shows 0% in gray, confirm is disabled and reset is hidden.
    if ((nutritionProportion.protein + nutritionProportion.fat + nutritionProportion
        .carbohydrate) == 100) {
      protein = nutritionProportion.protein;
      fat = nutritionProportion.fat;
      carbohydrates = nutritionProportion.carbohydrate;

      String protein = this.protein + "";
      etProtein.setText(this.protein + "");
      etFat.setText(fat + "");
      etCarbohydrates.setText(carbohydrates + "");
      // Puts the cursor after the protein digits, for example after both characters of "20".
      etProtein.setSelection(protein.length());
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
    // Listeners are attached after the inputs are filled, so the setText and setChecked calls
    // above trigger neither a recalculation nor a dashboard post.
    initNutritionProportion();
    initListener();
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
        // Each toggle is posted at once. Success shows a toast and broadcasts the change, and
        // errors go to HttpErrorConsumer.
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
   * Blank inputs count as 0. For 20, 30 and 40 the total is 90%, shown in red with confirm
   * disabled; for 20, 30 and 50 it is 100%, shown in green with confirm enabled.
   */
  private void updateTotalProportion() {
    String proteinStr = etProtein.getText()
        .toString()
        .trim();
    String fatStr = etFat.getText()
        .toString()
        .trim();
    String carbohydratesStr = etCarbohydrates.getText()
        .toString()
        .trim();
    if (TextUtils.isEmpty(proteinStr)) {
      proteinStr = "0";
    }
    if (TextUtils.isEmpty(fatStr)) {
      fatStr = "0";
    }
    if (TextUtils.isEmpty(carbohydratesStr)) {
      carbohydratesStr = "0";
    }

    // Input that does not parse as an int is caught and logged. Any field parsed before it keeps
    // its new value, but the total and the gram figures are not refreshed.
    try {
      protein = Integer.parseInt(proteinStr);
      fat = Integer.parseInt(fatStr);
      carbohydrates = Integer.parseInt(carbohydratesStr);
      int s = protein + fat + carbohydrates;
      tvTotal.setText(s + "%");
      if (s == 100) {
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

  /**
   * Shows the grams for each nutrient and the percentage still left to assign, floored at 0. With
   * 20, 30 and 40 the remainder is 10%; a total of 120 shows 0%.
   */
  private void initNutritionProportion() {
    tvProtein.setText(calculationProtein() + "克");
    tvFat.setText(calculationFat() + "克");
    tvCarbohydrates.setText(calculationCarbohydrates() + "克");
    tvInput.setText((100 - protein - fat - carbohydrates) > 0 ? (100 - protein - fat
        - carbohydrates) + "%" : 0 + "%");
  }

  // grams = calorie share / kcal per gram (4 for protein and carbohydrates, 9 for fat), rounded
  private int calculationProtein() {
    // With a budget of 1800 kcal and 20%, 1800*20/100/4 = 90 grams. Adding 0.5 before the int cast
    // rounds non-negative values to the nearest gram.
    return (int) (budgetCalory * protein / 100f / 4 + 0.5f);
  }

  private int calculationFat() {
    // With 1800 kcal at 30%, the share is 540 kcal, and 540/9 gives 60 grams.
    return (int) (budgetCalory * fat / 100f / 9 + 0.5f);
  }

  private int calculationCarbohydrates() {
    // With 1800 kcal at 50%, the share is 900 kcal, and 900/4 gives 225 grams.
    return (int) (budgetCalory * carbohydrates / 100f / 4 + 0.5f);
  }

  /**
   * A null context is ignored and nothing is started.
   */
  public static void start(Context context) {
    if (context == null) return;
    Intent intent = new Intent(context, NutritionProportionActivity.class);
    context.startActivity(intent);
  }

  /**
   * Both views are wired here through the view binding, and the clicked id chooses which request
   * to send.
   */
  @OnClick({ R.id.tv_confirm, R.id.tv_reset_nutrition })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_confirm:
        postNutritionProportionInfo();
        break;
      case R.id.tv_reset_nutrition:
        resetNutritionProportionInfo();
        break;
    }
  }

  @Override
  public void itemClick(@NotNull NutritionProportion.RecommendTemplateBean data) {
    // Each setText fires that input's watcher, so the total is recomputed three times. The partial
    // sums may flash red before the last value lands, and the template's comment then shows as a
    // toast.
    etProtein.setText(String.valueOf(data.protein));
    etFat.setText(String.valueOf(data.fat));
    etCarbohydrates.setText(String.valueOf(data.carbohydrate));
    BHToastUtil.show(data.comment);
  }
}
