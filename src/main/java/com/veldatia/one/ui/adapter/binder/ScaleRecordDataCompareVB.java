/*
 * Binds one body index from a scale record into a card: a title, a bold amount, an optional unit
 * or hint, and a rounded level badge in the index's colour. The index name decides how the amount
 * is built, with branches for "身材类型", "燃脂心率" and "体年龄" and a default for all other names. Empty
 * indexes get grey text and no unit. The corner radius is computed when a holder is created and
 * reused for the badge on every bind.
 */
package com.veldatia.one.ui.adapter.binder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.SpanUtils;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.model.scale.FatBurningIndex;
import com.veldatia.one.model.scale.ScaleIndex;
import com.belnofen.common_library.utils.ViewUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ScaleRecordDataCompareVB extends ItemViewBinder<ScaleIndex, SimpleRcvViewHolder> {

    /**
     * Eight equal corner radii of 9dp, converted to pixels and filled in onCreateViewHolder.
     * Binding reads only the first entry, so a holder must be created before any bind.
     */
    private float[] outerR;

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Converts dp to px with the parent's context. Each new holder rewrites the array with the
        // same values.
        float radius = ViewUtils.dip2px(parent.getContext(), 9);
        outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_scale_record_data_compare, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull ScaleIndex index) {
        Context context = holder.itemView.getContext();
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvAmount = holder.getView(R.id.tv_amount);
        TextView tvLevel = holder.getView(R.id.tv_level);
        TextView tvHint = holder.getView(R.id.tv_hint);
        // The name "皮下脂肪率" is shown under the shorter title "皮下脂肪"; every other name shows as
        // given.
        tvTitle.setText("皮下脂肪率".equals(index.getName()) ? "皮下脂肪" : index.getName());

        SpanUtils utils = new SpanUtils();
        switch (index.getName()) {
            case "身材类型":
                // This branch shows getValueWithUnit unchanged, in grey when the index is empty.
                utils.append(index.getValueWithUnit()).setBold()
                        .setForegroundColor(index.isEmpty() ? ContextCompat.getColor(context, R.color.color_A8ACBC) : ContextCompat.getColor(context, R.color.color_373D52));
                break;
            case "燃脂心率":
                // Only a FatBurningIndex can build the range. Any other ScaleIndex with this name
                // leaves the amount blank apart from a possible unit.
                if (index instanceof FatBurningIndex) {
                    String limit = "";
                    if (index.isEmpty()) {
                        limit = index.getValueWithUnit();
                    } else {
                        FatBurningIndex fatBurningIndex = (FatBurningIndex) index;
                        // A non-empty index shows as lower~upper, so limits of 110 and 140 give
                        // "110~140".
                        limit = fatBurningIndex.getFatBurningLowerLimit() + "~" + fatBurningIndex.getFatBurningUpperLimit();
                    }
                    utils.append(limit).setBold()
                            .setForegroundColor(index.isEmpty() ? ContextCompat.getColor(context, R.color.color_A8ACBC) : ContextCompat.getColor(context, R.color.color_373D52));
                }
                break;
            case "体年龄":
                // The age is cast to int, so 30.8 shows as 30. An empty index still appends the
                // cast value, only in grey.
                utils.append(String.valueOf((int) index.getValue())).setBold()
                        .setForegroundColor(index.isEmpty() ? ContextCompat.getColor(context, R.color.color_A8ACBC) : ContextCompat.getColor(context, R.color.color_373D52));
                break;
            default:
                // In this branch the colour depends on getValueWithUnit being "--", not on isEmpty
                // as in the other branches.
                utils.append(index.isEmpty() ? index.getValueWithUnit() : String.valueOf(index.getValue())).setBold()
                        .setForegroundColor(index.getValueWithUnit().equals("--") ? ContextCompat.getColor(context, R.color.color_A8ACBC) : ContextCompat.getColor(context, R.color.color_373D52));
                break;
        }
        // The unit is appended only to non-empty values that are not the heart-rate range. The
        // range shows the hint instead. For empty indexes the hint is hidden.
        if (!index.isEmpty()) {
            if (index.getName().equals("燃脂心率")) {
                tvHint.setVisibility(View.VISIBLE);
            } else {
                tvHint.setVisibility(View.GONE);
                utils.append(" " + index.getUnit()).setBold()
                        .setFontSize(ViewUtils.dip2px(12));
            }
        } else {
            tvHint.setVisibility(View.GONE);
        }
        tvAmount.setText(utils.create());

        // A new drawable is made for each bind, so badges on different rows do not share one
        // background colour.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(index.getColor());
        drawable.setCornerRadius(outerR[0]);
        // An empty or null level name hides the badge. Otherwise the badge shows the level name in
        // white over the index colour.
        if (TextUtils.isEmpty(index.getLevelName())) {
            tvLevel.setVisibility(View.GONE);
        } else {
            tvLevel.setVisibility(View.VISIBLE);
            tvLevel.setBackground(drawable);
            tvLevel.setTextColor(Color.WHITE);
            tvLevel.setText(index.getLevelName());
        }
    }
}
