/*
 * Shows one heart-rate history record as a styled average value and a reformatted date.
 * getHeartRate builds the value text with the number in black at a larger size and the unit left
 * plain. getDate reformats the record's day string into a year-month-day form with Chinese unit
 * characters. It yields an empty string when the input can't be parsed.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.model.HeartRateHistory;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.belnofen.common_library.utils.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class HeartRateHistoryViewBinder extends ItemViewBinder<HeartRateHistory.RecordsBean,
        SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_heart_rate_history, parent,
                false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull
            HeartRateHistory.RecordsBean item) {

        TextView tvHeartRate = holder.getView(R.id.tv_heart_rate);
        TextView tvDate = holder.getView(R.id.tv_date);

        tvHeartRate.setText(getHeartRate(item.avg_value));
        tvDate.setText(getDate(item.record_on));

    }

    /**
     * For i = 72 the text is "72 次/分钟". Both spans cover indices 0 to 2, which is just the digits.
     * The size is 20dp converted to pixels through the application context, so no view context is
     * needed.
     */
    private SpannableString getHeartRate(int i) {
        String s = String.valueOf(i);
        SpannableString ss = new SpannableString(s + " 次/分钟");
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(ViewUtils.dip2px(MyApplication.getContext(),
                20)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * The input must match yyyy-MM-dd. The output uses unpadded month and day numbers. On a
     * ParseException the stack trace is printed and the empty initial value is returned. New
     * formatters are created on each call, so no formatter state is shared between calls.
     */
    private String getDate(String time) {
        String date = "";
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse
                    (time);
            date = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(d);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
