/*
 * Lists dates for a single-choice picker. Each row shows a formatted date, drawn in the period
 * colour with a check image when its bean is selected. Tapping a row clears every bean's
 * selection, selects that row's bean and redraws the list; getSelectDate reads the selected bean's
 * date back.
 */
package com.veldatia.period.adapter;

import com.veldatia.one.ui.adapter.SimpleBaseAdapter;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.period.R;
import com.veldatia.period.model.SelectDateBean;
import com.veldatia.period.util.MoonDateFormatUtils;
import com.veldatia.period.util.MoonLogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;
import java.util.List;

public class DateAdapter extends SimpleBaseAdapter<SelectDateBean> {

    private Activity mActivity;

    public DateAdapter(Activity context, List<SelectDateBean> data) {
        super(context, data);
        mActivity = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.moon_item_date_list;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        final SelectDateBean selectDateBean = getItem(position);
        TextView tv_date = holder.getView(R.id.tv_date);
        ImageView iv_selected = holder.getView(R.id.iv_selected);

        tv_date.setText(MoonDateFormatUtils.getDateString(selectDateBean.getDate()));

        tv_date.setTextColor(selectDateBean.isSelected() ? mActivity.getResources().getColor(R.color.moon_color_period) : mActivity
                .getResources().getColor
                        (R.color.moon_color_light));
        iv_selected.setVisibility(selectDateBean.isSelected() ? View.VISIBLE : View.GONE);
        // The listener is bound per row so the click acts on this row's bean. Selection lives in
        // the beans rather than the views, so it survives view recycling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing every bean first keeps at most one selected; notifyDataSetChanged then
                // redraws all rows from the beans.
                resetDate();
                selectDateBean.setSelected(true);
                notifyDataSetChanged();
                MoonLogUtils.d(MoonDateFormatUtils.date2string(selectDateBean.getDate()));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    public Date getSelectDate() {
        // Returns the first selected bean's date in list order. If none is selected, it falls back
        // to new Date(), the current time.
        for (SelectDateBean d : data) {
            if (d.isSelected()) {
                return d.getDate();
            }
        }
        return new Date();
    }

    private void resetDate() {
        for (SelectDateBean bean : data) {
            bean.setSelected(false);
        }
    }
}
