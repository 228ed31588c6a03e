/*
 * Shows a loading state, requests calorie history records and, when the response parses, draws
 * them with showChart; the loading state is dismissed in onFinish. showChart reverses the received
 * order, builds one two-value column and one x-axis label per record at the same index, and
 * replaces the chart data in a single call.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.model.HistoryRecord;
import com.veldatia.one.utils.FastJsonUtils;
import com.belnofen.common_library.net.OkHttpCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * The calories eaten and burnt on the recent recorded days, as columns side by side.
 */
public class DietChartActivity extends BaseActivity {

    /**
     * Sent as text next to a fixed "1"; the chart shows only the records that this one request
     * returns.
     */
    private static final String PER_PAGE = "30";

    private ColumnChartView chart;

    /**
     * Needs no extras, because the screen fetches everything itself once it is created.
     */
    public static void comeOnBaby(Context context) {
        context.startActivity(new Intent(context, DietChartActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_chart);
        setTitle("热量统计");
        chart = findViewById(R.id.column_chart_view);
        showLoading();
        RecordApi.getGetCanRecordsHistory(this, "1", PER_PAGE, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                // A null parse result becomes an empty list, so showChart always gets a list; an
                // empty one yields a chart with no columns.
                List<HistoryRecord> records = FastJsonUtils.parseList(object.optString("can_records"), HistoryRecord.class);
                showChart(records == null ? new ArrayList<>() : records);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    /** Oldest day first; each day has an eaten column and a burnt column. */
    private void showChart(List<HistoryRecord> records) {
        // Reversed on a copy, leaving the parsed list in the order it was received.
        List<HistoryRecord> days = new ArrayList<>(records);
        Collections.reverse(days);
        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            HistoryRecord day = days.get(i);
            List<SubcolumnValue> values = new ArrayList<>();
            values.add(new SubcolumnValue(day.eating_calory, Color.parseColor("#FF9F43")));
            values.add(new SubcolumnValue(day.activity_calory, Color.parseColor("#00C4B3")));
            columns.add(new Column(values));
            String date = day.record_on == null ? "" : day.record_on;
            // substring(5) keeps everything from the sixth character on, so a ten-character value
            // shows its last five. Values of five characters or fewer, including the empty string
            // used for null, are shown whole. AxisValue(i) puts the label under column i.
            axisValues.add(new AxisValue(i).setLabel(date.length() > 5 ? date.substring(5) : date));
        }
        ColumnChartData data = new ColumnChartData(columns);
        data.setAxisXBottom(new Axis(axisValues));
        data.setAxisYLeft(new Axis().setHasLines(true));
        chart.setColumnChartData(data);
    }
}
