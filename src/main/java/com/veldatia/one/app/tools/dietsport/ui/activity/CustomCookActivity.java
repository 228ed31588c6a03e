/*
 * Shows one home recipe by the id passed in the intent. onCreate wires the delete button behind a
 * confirmation dialog, then fetches the recipe detail as a string and renders it with show.
 * Deleting calls the server, posts MyFoodEvent with flag 3 so recipe lists reload, and closes the
 * screen.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.FoodRepository;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.event.MyFoodEvent;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.net.OkHttpCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * One home recipe: its photo, calories and ingredients; it can be deleted here.
 */
public class CustomCookActivity extends BaseActivity {

    private static final String KEY_ID = "key_id";

    /**
     * Recipe id from the intent, used both to fetch the detail and to delete.
     */
    private int cookId;

    public static void comeOnBaby(Activity activity, int id) {
        Intent intent = new Intent(activity, CustomCookActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_cook);
        cookId = getIntExtra(KEY_ID);
        // The delete request runs only after the user confirms in the dialog.
        findViewById(R.id.tv_delete_cook).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage("确定要删除这道菜肴吗？")
                .setPositiveButton("删除", (dialog, which) -> delete())
                .setNegativeButton("取消", null)
                .show());
        showLoading();
        RxJavaExtKt.addToOwner(FoodRepository.INSTANCE.getCustomCookDetail(cookId)
                .subscribe(result -> {
                    dismissLoading();
                    // The response string is parsed into a JSONObject before rendering.
                    show(new JSONObject(result));
                }, new HttpErrorConsumer(error -> {
                    dismissLoading();
                    return null;
                })), this);
    }

    private void show(JSONObject cook) {
        // The name is used both as the screen title and in the name view; optString gives "" when
        // it is missing.
        setTitle(cook.optString("name"));
        ((TextView) findViewById(R.id.tv_cook_name)).setText(cook.optString("name"));
        ((TextView) findViewById(R.id.tv_cook_calory)).setText(
                String.format(Locale.CHINA, "%.0f千卡", cook.optDouble("calory", 0)));
        ImageLoaderProxy.load(this, cook.optString("photo"), (ImageView) findViewById(R.id.iv_cook_photo));
        LinearLayout llMaterials = findViewById(R.id.ll_materials);
        // Existing rows are cleared first, so rendering again does not duplicate ingredients.
        llMaterials.removeAllViews();
        JSONArray materials = cook.optJSONArray("materials");
        // A missing materials array fails the loop test at once and leaves the list empty.
        for (int i = 0; materials != null && i < materials.length(); i++) {
            JSONObject material = materials.optJSONObject(i);
            TextView row = new TextView(this);
            row.setPadding(0, 16, 0, 16);
            // Name, two spaces, then amount and unit run together, for example "鸡蛋  2个".
            row.setText(String.format(Locale.CHINA, "%s  %s%s", material.optString("name"),
                    material.optString("amount"), material.optString("unit_name")));
            llMaterials.addView(row);
        }
    }

    private void delete() {
        showLoading();
        FoodApi.deleteSingleCustomCook(cookId, this, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                MyFoodEvent event = new MyFoodEvent();
                // Flag 3 is the value CustomCookListActivity listens for before reloading its
                // recipes.
                event.setFlag(3);
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }
}
