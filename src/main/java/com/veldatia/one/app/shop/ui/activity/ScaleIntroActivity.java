/*
 * Fetches the list of scales from the server and shows it in a RecyclerView. onCreate sets up a
 * MultiTypeAdapter that draws each WeightScaleCommodity with WeightScaleViewBinder over the shared
 * mItems list, then calls loadScales. loadScales shows a loading state, requests the list, and
 * hides the loading state when the request finishes. The answer may come either as a bare JSON
 * array or as an object holding a "scales" array. Both paths pass the JSON text to showScales,
 * which replaces the list contents and refreshes the adapter.
 */
package com.veldatia.one.app.shop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.OneApi;
import com.veldatia.one.model.WeightScaleCommodity;
import com.veldatia.one.ui.adapter.binder.WeightScaleViewBinder;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.net.OkHttpCallback;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The body-fat scales sold: each opens its goods page, and its bind button starts binding that
 * scale. Shown when no scale is bound yet.
 */
public class ScaleIntroActivity extends BaseActivity {

    /**
     * The adapter holds this same list object, so showScales changes what is shown by editing it
     * in place and then notifying the adapter.
     */
    private final Items mItems = new Items();
    private final MultiTypeAdapter mAdapter = new MultiTypeAdapter();

    public static void startActivity(Activity activity) {
        startActivity(activity, null);
    }

    /**
     * A given intent is reused with its extras, and only its target class is replaced. A null
     * activity starts nothing.
     */
    public static void startActivity(Activity activity, Intent data) {
        if (activity == null) {
            return;
        }
        Intent intent = data == null ? new Intent() : data;
        intent.setClass(activity, ScaleIntroActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_intro);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The binder is registered before the items are set, so every WeightScaleCommodity has a
        // binder when the list first draws.
        mAdapter.register(WeightScaleCommodity.class, new WeightScaleViewBinder());
        mAdapter.setItems(mItems);
        recyclerView.setAdapter(mAdapter);
        loadScales();
    }

    private void loadScales() {
        showLoading();
        OneApi.getScalesList(this, new OkHttpCallback() {
            @Override
            public void ok(JSONArray array) {
                showScales(array.toString());
            }

            @Override
            public void ok(JSONObject object) {
                // An object without a "scales" array leaves the current list unchanged, and the
                // loading state is still dismissed in onFinish.
                if (object != null && object.optJSONArray("scales") != null) {
                    showScales(object.optJSONArray("scales").toString());
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    private void showScales(String json) {
        List<WeightScaleCommodity> scales = FastJsonUtils.parseList(json, WeightScaleCommodity.class);
        // The list is cleared before the null check, so a null parse result leaves the list empty
        // instead of keeping the old rows.
        mItems.clear();
        if (scales != null) {
            mItems.addAll(scales);
        }
        mAdapter.notifyDataSetChanged();
    }
}
