/*
 * Renders a section title row in a multitype list. onCreateViewHolder inflates the title layout,
 * and onBindViewHolder writes the model's title and sets the divider, hiding it for one fixed
 * title literal and showing it for every other title.
 */
package com.veldatia.one.app.tools.punch_group.ui.viewbinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;

import me.drakeet.multitype.ItemViewBinder;

public class HealthPunchCategoryViewBinder extends ItemViewBinder<HealthPunchCategoryViewBinder
        .HealthPunchCategoryModel, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.view_health_punch_category_title,
                parent, false);
        return new SimpleRcvViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder,
                                    @NonNull HealthPunchCategoryModel item) {
        TextView tvCategoryName = (TextView) holder.getView(R.id.tv_category_name);
        LinearLayout llDivider = (LinearLayout) holder.getView(R.id.view_category_divider);
        // A null title appears as the text "null", because string concatenation converts null that
        // way.
        tvCategoryName.setText(item.title + "");
        if ("我的打卡".equals(item.title)) {
            llDivider.setVisibility(View.GONE);
        } else {
            // Set explicitly so that a recycled row which last showed the special title gets its
            // divider back.
            llDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plain holder for the row's text; the field is public and mutable.
     */
    public static class HealthPunchCategoryModel {
        public String title;

        public HealthPunchCategoryModel(String title) {
            this.title = title;
        }
    }
}
