/*
 * Builds a custom dish from a name and a list of ingredients, then posts it to the server. The
 * user searches the food library by name, picks a food from a dialog and enters its weight, and
 * each confirmed entry is stored as a map in materials. After every change, showMaterials redraws
 * the ingredient rows and the summed calories. save checks the name and the ingredients, sends the
 * name, the total calories and the ingredient maps, and on success posts a MyFoodEvent with flag 3
 * and closes the screen.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.FoodRepository;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.event.MyFoodEvent;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.other.FoodWithUnit;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.RequestBodyUtils;
import com.belnofen.common_library.utils.NumberUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Makes a home recipe ("my dish"): a name and its ingredients, each a food from the library with
 * its weight in grams; the recipe's calories are the ingredients' added up.
 */
public class AddCustomCookActivity extends BaseActivity {

    /**
     * Each map holds code, name, amount, unit_name and calory. amount and calory are Floats, which
     * totalCalory and showMaterials cast back, and the maps themselves go into the request body as
     * they are.
     */
    private final List<Map<String, Object>> materials = new ArrayList<>();
    private EditText etName;
    private EditText etSearch;
    private LinearLayout llMaterials;
    private TextView tvCalory;

    public static void comeOnBaby(Activity activity) {
        activity.startActivity(new Intent(activity, AddCustomCookActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom_cook);
        setTitle("创建菜肴");
        etName = findViewById(R.id.et_cook_name);
        etSearch = findViewById(R.id.et_material_search);
        llMaterials = findViewById(R.id.ll_materials);
        tvCalory = findViewById(R.id.tv_cook_calory);
        findViewById(R.id.tv_material_search).setOnClickListener(v -> searchMaterial());
        findViewById(R.id.tv_save_cook).setOnClickListener(v -> save());
        // Called once at start so the total line shows 0 before any ingredient is added.
        showMaterials();
    }

    private void searchMaterial() {
        // Empty or whitespace-only input stops here with a toast and sends no request.
        String query = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            BHToastUtil.show("请输入食材名称");
            return;
        }
        FoodApi.getFoodSearchWithSort(this, query, 1, null, null, "custom_cook", new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                // Results are read from the items field. A null or empty list shows a toast and
                // opens no dialog.
                final List<FoodWithUnit> foods = FastJsonUtils.parseList(json.optString("items"), FoodWithUnit.class);
                if (foods == null || foods.isEmpty()) {
                    BHToastUtil.show("没有找到这个食材");
                    return;
                }
                // The dialog shows names only, and the index it reports points back into foods, so
                // both keep the same order.
                String[] names = new String[foods.size()];
                for (int i = 0; i < foods.size(); i++) {
                    names[i] = foods.get(i).name;
                }
                new AlertDialog.Builder(AddCustomCookActivity.this)
                        .setItems(names, (dialog, which) -> askAmount(foods.get(which)))
                        .show();
            }
        });
    }

    /** The ingredient's weight in grams, 1 to 5000. */
    private void askAmount(final FoodWithUnit food) {
        final EditText input = new EditText(this);
        // Allows digits and a decimal point but no sign, so a minus sign cannot be typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint("克");
        new AlertDialog.Builder(this).setTitle(food.name).setView(input)
                .setPositiveButton("确定", (dialog, which) -> {
                    float amount = NumberUtils.safeParseFloat(input.getText().toString());
                    // Keeps the weight above 0 and at most 5000. On rejection the dialog closes
                    // with a toast and nothing is added.
                    if (amount <= 0 || amount > 5000) {
                        BHToastUtil.show("请输入1~5000克之间的重量");
                        return;
                    }
                    // Example: a food with calory 116 weighed at 250 stores 116 × 250 / 100 = 290
                    // in this map.
                    Map<String, Object> material = new HashMap<>();
                    material.put("code", food.code);
                    material.put("name", food.name);
                    material.put("amount", amount);
                    material.put("unit_name", "克");
                    // Library calories are per 100 g.
                    material.put("calory", food.calory * amount / 100f);
                    // Duplicates are allowed: adding the same food twice makes two rows, and both
                    // count in the total.
                    materials.add(material);
                    showMaterials();
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private float totalCalory() {
        float total = 0;
        for (Map<String, Object> material : materials) {
            // The unboxing relies on every map's calory being a Float, as askAmount stores it.
            total += (Float) material.get("calory");
        }
        return total;
    }

    private void showMaterials() {
        // Rows are rebuilt from scratch each time, so the list on screen always matches materials.
        llMaterials.removeAllViews();
        for (final Map<String, Object> material : materials) {
            TextView row = new TextView(this);
            row.setPadding(0, 16, 0, 16);
            row.setText(String.format(Locale.CHINA, "%s  %.0f克  %.0f千卡", material.get("name"),
                    (Float) material.get("amount"), (Float) material.get("calory")));
            // A long press takes the ingredient out again.
            row.setOnLongClickListener(v -> {
                // remove(Object) matches by map equality, so of two entries with equal contents
                // the first one is removed.
                materials.remove(material);
                showMaterials();
                return true;
            });
            llMaterials.addView(row);
        }
        // The total is rounded to whole kilocalories for display only; the saved total keeps its
        // fraction.
        tvCalory.setText(String.format(Locale.CHINA, "共%.0f千卡", totalCalory()));
    }

    private void save() {
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            BHToastUtil.show("请输入菜肴名称");
            return;
        }
        if (materials.isEmpty()) {
            BHToastUtil.show("请添加食材");
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        // The total is summed again from the current materials, so it matches the ingredients
        // being sent.
        body.put("calory", totalCalory());
        body.put("materials", materials);
        showLoading();
        RxJavaExtKt.addToOwner(FoodRepository.INSTANCE.addCustomMenus(RequestBodyUtils.convertMapToBody(body))
                .subscribe(result -> {
                    dismissLoading();
                    BHToastUtil.show("创建成功");
                    MyFoodEvent event = new MyFoodEvent();
                    event.setFlag(3);
                    EventBus.getDefault().post(event);
                    finish();
                }, new HttpErrorConsumer(error -> {
                    // On error only the loading state is cleared. The screen stays open with its
                    // inputs, so save can be tried again.
                    dismissLoading();
                    return null;
                })), this);
    }
}
