/*
 * Works out how far the day's eating went over budget from the three calorie figures passed in.
 * Only when that amount is above zero does it show a list of popular sports and fetch it.
 * overCalory and weight are set once in onCreate, before any row is bound, and SportBinder reads
 * both to turn each sport's hourly burn into minutes. The record-sport link works either way.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.other.Sport;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.FormulaUtils;

import org.json.JSONObject;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * How long each common sport takes to burn what the day's eating went over its budget, with a
 * way on to record a sport for that day.
 */
public class GoSportActivity extends BaseActivity {

    private static final String KEY_DATE = "key_date";
    private static final String KEY_BUDGET = "key_budget";
    private static final String KEY_DIET = "key_diet";
    private static final String KEY_SPORT = "key_sport";

    /**
     * The adapter renders this list in place; loadSports replaces its contents and then notifies
     * the adapter.
     */
    private final Items items = new Items();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(items);
    /**
     * Never negative: 0 means the day is within budget.
     */
    private float overCalory;
    /**
     * Read once in onCreate, so a weight change made afterwards does not alter the minutes shown.
     */
    private float weight;

    public static void startActivity(Context context, String recordOn, float budgetCalory, float dietCalory,
                                     float sportCalory) {
        Intent intent = new Intent(context, GoSportActivity.class);
        intent.putExtra(KEY_DATE, recordOn);
        intent.putExtra(KEY_BUDGET, budgetCalory);
        intent.putExtra(KEY_DIET, dietCalory);
        intent.putExtra(KEY_SPORT, sportCalory);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_sport);
        setTitle("去运动");
        final String recordOn = getStringExtra(KEY_DATE);
        // What is left to eat; below zero the day went over by that much.
        float need = FormulaUtils.needCalorie(getIntent().getFloatExtra(KEY_BUDGET, 0f),
                getIntent().getFloatExtra(KEY_DIET, 0f), getIntent().getFloatExtra(KEY_SPORT, 0f));
        // e.g. a need of -250 gives 250 over; a need of 100 gives 0.
        overCalory = Math.max(0f, -need);
        weight = UserRepository.getUser().latest_weight;
        TextView tvOver = findViewById(R.id.tv_over_calory);
        // Over budget, the message shows the rounded excess, e.g. 250.4 as 250; otherwise it shows
        // the within-budget message.
        tvOver.setText(overCalory > 0 ? "多吃了" + Math.round(overCalory) + "千卡，动起来吧" : "今天的热量还在预算内");
        RecyclerView recyclerView = findViewById(R.id.rv_sport);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.register(Sport.class, new SportBinder());
        recyclerView.setAdapter(adapter);
        // Within budget the list stays hidden and no request is made.
        recyclerView.setVisibility(overCalory > 0 ? View.VISIBLE : View.GONE);
        // recordOn is captured by this lambda, which is why it is declared final.
        findViewById(R.id.tv_record_sport).setOnClickListener(v -> AddSportListActivity.start(this, recordOn));
        if (overCalory > 0) {
            loadSports();
        }
    }

    private void loadSports() {
        RecordApi.getActivitiesHot(this, 1, new OkHttpCallback() {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                List<Sport> sports = FastJsonUtils.parseList(response.optString("activities"), Sport.class);
                // Cleared before adding so the list holds only this response; a null parse leaves
                // it empty.
                items.clear();
                if (sports != null) {
                    items.addAll(sports);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Inner rather than static, so it can read overCalory and weight from the activity.
     */
    private class SportBinder extends ItemViewBinder<Sport, SimpleRcvViewHolder> {

        @NonNull
        @Override
        protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_go_sport, parent, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull Sport item) {
            ((TextView) holder.getView(R.id.tv_sport_name)).setText(item.name);
            // calcCalory is per hour at the user's weight.
            int perHour = item.calcCalory(weight);
            // Minutes are overCalory * 60 / perHour, rounded up: 250 over at 400 per hour is 37.5,
            // shown as 38. A perHour of 0 or less shows nothing, which also keeps the division
            // from running on zero.
            String minutes = perHour > 0 ? (int) Math.ceil(overCalory * 60 / perHour) + "分钟" : "";
            ((TextView) holder.getView(R.id.tv_sport_minutes)).setText(minutes);
        }
    }
}
