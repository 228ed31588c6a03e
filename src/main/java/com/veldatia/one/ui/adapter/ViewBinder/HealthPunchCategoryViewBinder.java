/*
 * Binds a section title row: it sets the title text and shows the divider view for every title
 * except "我的打卡", whose divider is hidden.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class HealthPunchCategoryViewBinder extends ItemViewBinder<HealthPunchCategoryViewBinder.HealthPunchCategoryModel, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.view_health_punch_category_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull HealthPunchCategoryModel item) {

        TextView tvCategoryName = holder.getView(R.id.tv_category_name);
        LinearLayout dividerView = holder.getView(R.id.view_category_divider);

        // Concatenating with "" gives setText the text "null" for a null title rather than null
        // itself.
        tvCategoryName.setText("" + item.title);

        // The match is exact. Both visibility states are set on every bind because a recycled
        // holder keeps the previous row's visibility.
        if ("我的打卡".equals(item.title)) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plain model carrying the section title; the multi-type adapter sends instances of this class
     * to this binder.
     */
    public static class HealthPunchCategoryModel {
        public String title;

        public HealthPunchCategoryModel(String title) {
            this.title = title;
        }
    }
}
