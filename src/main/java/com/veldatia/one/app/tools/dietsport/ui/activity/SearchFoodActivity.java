/*
 * Keeps the meal type, date and origin from the launching intent. A search runs when the
 * keyboard's search action, an Enter key or the search button fires. Each search sends one request
 * with the trimmed text, and a successful response replaces the result list and toggles the empty
 * label. Tapping a row passes that food's code, the meal type and the date to one of two add
 * dialogs, chosen by the origin.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.baby.ui.dialog.AddBabyDietFragment;
import com.veldatia.one.datalayer.http.api.FoodApi;
import com.veldatia.one.ui.fragment.AddDietFragment;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.model.other.FoodWithUnit;
import com.belnofen.common_library.net.OkHttpCallback;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Searches the food library for one meal of one day; a food tapped opens the add dialog for that
 * meal (the baby's dialog when opened from the baby's diet).
 */
public class SearchFoodActivity extends BaseActivity {

    private static final String KEY_TIME_TYPE = "key_time_type";
    private static final String KEY_DATE = "key_date";
    private static final String KEY_FROM = "key_from";

    /**
     * Backs the adapter; each successful search clears and refills it.
     */
    private final Items items = new Items();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(items);
    private EditText etSearch;
    private TextView tvEmpty;
    private int timeType;
    private String recordOn;
    /**
     * Compared with "baby" exactly, so null or any other value picks the user's own dialog.
     */
    private String from;

    /** from is "baby" for the baby's diet, anything else for the user's own. */
    public static void start(Context context, int timeType, String recordOn, String from) {
        Intent intent = new Intent(context, SearchFoodActivity.class);
        intent.putExtra(KEY_TIME_TYPE, timeType);
        intent.putExtra(KEY_DATE, recordOn);
        intent.putExtra(KEY_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_food);
        setTitle("搜索食物");
        timeType = getIntExtra(KEY_TIME_TYPE);
        recordOn = getStringExtra(KEY_DATE);
        from = getStringExtra(KEY_FROM);
        etSearch = findViewById(R.id.et_search);
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_food);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.register(FoodWithUnit.class, new FoodBinder());
        recyclerView.setAdapter(adapter);
        // Returns true only for a search it handled, so other editor actions keep their default
        // handling. event is null for soft-keyboard actions, hence the null check before the key
        // code is read.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
    }

    private void search() {
        // Trimmed first, so input of only spaces counts as empty and gets the toast without a
        // request.
        String query = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            BHToastUtil.show("请输入食物名称");
            return;
        }
        // The loading state is cleared in onFinish, not in ok.
        showLoading();
        FoodApi.getFoodSearchWithSort(this, query, 1, null, null, "diet_record", new OkHttpCallback() {
            @Override
            public void ok(JSONObject json) {
                super.ok(json);
                List<FoodWithUnit> foods = FastJsonUtils.parseList(json.optString("items"), FoodWithUnit.class);
                items.clear();
                if (foods != null) {
                    items.addAll(foods);
                }
                adapter.notifyDataSetChanged();
                // Set after each successful response: shown when the response held no foods,
                // hidden otherwise.
                tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    private void addFood(FoodWithUnit food) {
        // A tap that lands while the activity is finishing opens no dialog.
        if (isFinishing()) {
            return;
        }
        // Only the food's code, not the whole item, is passed to the dialog to identify the food.
        if ("baby".equals(from)) {
            AddBabyDietFragment.newInstance("搜索", timeType, recordOn, food.code)
                    .show(this, getSupportFragmentManager(), "addDietFragment");
        } else {
            AddDietFragment.newInstance("搜索", timeType, recordOn, food.code)
                    .show(this, getSupportFragmentManager(), "addDietFragment");
        }
    }

    /**
     * Inner, so each row's click can call addFood on this activity.
     */
    private class FoodBinder extends ItemViewBinder<FoodWithUnit, SimpleRcvViewHolder> {

        @NonNull
        @Override
        protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_search_food, parent, false));
        }

        /**
         * The calorie value is formatted with no decimals, e.g. 52.6 as 53, per 100 ml for liquids
         * and per 100 g otherwise.
         */
        @Override
        protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull FoodWithUnit item) {
            ((TextView) holder.getView(R.id.tv_food_name)).setText(item.name);
            ((TextView) holder.getView(R.id.tv_calory)).setText(String.format(Locale.CHINA, "%.0f%s",
                    item.calory, item.is_liquid ? "千卡/100毫升" : "千卡/100克"));
            // Each bind sets a new listener that holds the current item, so a recycled row adds
            // the food it shows now.
            holder.itemView.setOnClickListener(v -> addFood(item));
        }
    }
}
