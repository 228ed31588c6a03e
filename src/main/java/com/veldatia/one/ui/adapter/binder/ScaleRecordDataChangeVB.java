/*
 * Shows one change between two scale records as an amount with an up or down arrow, or an empty
 * placeholder when there is no change. The sign of value picks the arrow. The number is formatted,
 * joined with its unit, and styled in bold at 12dp.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.util.SpanUtils;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.model.scale.ScaleRecordChange;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ScaleRecordDataChangeVB extends ItemViewBinder<ScaleRecordChange, SimpleRcvViewHolder> {
    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_scale_record_data_compare_change, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull ScaleRecordChange item) {
        TextView tvAmount = holder.getView(R.id.tv_amount);
        TextView tvEmpty = holder.getView(R.id.tv_empty);
        ImageView ivCompareState = holder.getView(R.id.iv_compare_state);

        // An exact zero counts as no change: the arrow is removed, the amount is hidden but keeps
        // its space, and the placeholder shows. The early return leaves any earlier text in
        // tvAmount untouched.
        if (item.value == 0) {
            ivCompareState.setVisibility(View.GONE);
            tvAmount.setVisibility(View.INVISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // Positive values get the top arrow and negative values the down arrow. Both branches
        // reset visibility, which a recycled row that last showed a zero needs.
        if (item.value > 0) {
            ivCompareState.setVisibility(View.VISIBLE);
            ivCompareState.setImageResource(R.drawable.ic_scale_record_compare_top);
            tvEmpty.setVisibility(View.GONE);
            tvAmount.setVisibility(View.VISIBLE);
        } else {
            ivCompareState.setVisibility(View.VISIBLE);
            ivCompareState.setImageResource(R.drawable.ic_scale_record_compare_down);
            tvEmpty.setVisibility(View.GONE);
            tvAmount.setVisibility(View.VISIBLE);
        }

        SpanUtils utils = new SpanUtils();
        // With the unit "岁" the value is cast to int, so 25.7 shows as 25. Any other unit goes
        // through formatFloatWithOneDot. The bold style and 12dp size are set after the unit is
        // appended.
        utils.append(item.unit.equals("岁") ? String.valueOf((int) item.value) : NumberUtils.formatFloatWithOneDot(item.value)).append(item.unit)
                .setBold()
                .setFontSize(ViewUtils.dip2px(12));
        tvAmount.setText(utils.create());
    }
}
