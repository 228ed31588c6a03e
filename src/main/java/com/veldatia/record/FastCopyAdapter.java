/*
 * Binds each CopyRecord to a row showing its date, a count-and-calorie subtitle and a copy button.
 * Pressing the button copies that date's records to today through the food or sport DAO, picked by
 * the record's own type rather than the screen's, and then closes the hosting activity.
 */
package com.veldatia.record;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veldatia.model.view.CopyRecord;
import com.veldatia.modeldao.FoodRecordDao;
import com.veldatia.modeldao.SportRecordDao;
import com.veldatia.one.R;
import com.veldatia.one.ui.adapter.MyAdapter;

import java.util.List;

public class FastCopyAdapter extends MyAdapter {

    /**
     * Placeholder 1 is the record count and 2 the calories, both formatted as integers; count 3
     * and calory 450 give "3条记录, 450大卡".
     */
    private static final String SUBTITLE_FOR = "%1$d条记录, %2$d大卡";

    public FastCopyAdapter(Activity activity, List<? extends Object> items) {
        super(activity, items);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // The Holder stored in the view's tag caches the three child views, so a recycled row
        // skips the findViewById lookups.
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.listitem_fast_copy, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final CopyRecord record = (CopyRecord) getItem(position);
        holder.title.setText(record.record_on);
        holder.subTitle.setText(String.format(SUBTITLE_FOR, record.count, record.calory));

        // The listener is set again on every bind because rows are recycled; it captures this
        // position's record, so a reused view copies the row it now shows.
        holder.copyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("food".equals(record.type)) {
                    new FoodRecordDao(activity).copyDataToToday(record.record_on);
                } else {
                    new SportRecordDao(activity).copyDataToToday(record.record_on);
                }
                // Finishing here closes the list screen right after the copy.
                activity.finish();
            }
        });
        return convertView;
    }

    static class Holder {

        public TextView title;
        public TextView subTitle;
        public Button copyBtn;

        public Holder(View v) {
            this.title = (TextView) v.findViewById(R.id.tv_date);
            this.subTitle = (TextView) v.findViewById(R.id.tv_sub_title);
            this.copyBtn = (Button) v.findViewById(R.id.btn_copy);
        }
    }
}
