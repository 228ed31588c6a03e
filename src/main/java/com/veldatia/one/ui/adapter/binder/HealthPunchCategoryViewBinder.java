/*
 * Binds a section title row in the health check-in list from a model holding only a title string,
 * and a null title shows as "null". The divider is hidden for the one section whose title equals
 * the fixed string below and shown for every other, so each recycled row gets an explicit
 * visibility.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;

import me.drakeet.multitype.ItemViewBinder;

public class HealthPunchCategoryViewBinder
        extends ItemViewBinder<HealthPunchCategoryViewBinder.HealthPunchCategoryModel,
        SimpleRcvViewHolder> {
    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_health_punch_category_title, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull HealthPunchCategoryModel categoryModel) {
        TextView tvCategoryTitle = holder.getView(R.id.tv_category_name);
        LinearLayout llDivider = holder.getView(R.id.view_category_divider);
        tvCategoryTitle.setText(categoryModel.title + "");
        // The match is exact, so a title differing in any character keeps the divider.
        if ("我的打卡".equals(categoryModel.title)) {
            llDivider.setVisibility(View.GONE);
        } else {
            llDivider.setVisibility(View.VISIBLE);
        }
    }

    public static class HealthPunchCategoryModel {
        public String title;

        public HealthPunchCategoryModel(String title) {
            this.title = title;
        }
    }
}
