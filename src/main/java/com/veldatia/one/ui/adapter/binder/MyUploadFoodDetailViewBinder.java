/*
 * Binds the ingredient rows of an uploaded food's detail list. A member whose en_name equals
 * TITLE__FOOD_TAG is drawn as a section header rather than as an ingredient. Header rows show only
 * the title view with the Chinese name. Ingredient rows show the name plus the amount and unit.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.home.entity.UploadFoodDetailRsp;

import me.drakeet.multitype.ItemViewBinder;

public class MyUploadFoodDetailViewBinder extends ItemViewBinder<UploadFoodDetailRsp.IngredientsBean.MembersBean, SimpleRcvViewHolder> {
    /**
     * Marker compared with en_name during binding; a member carrying exactly this value is drawn
     * as a header row.
     */
    public static final String TITLE__FOOD_TAG = "title_food_tag";

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_food_detail, parent, false);
        return new SimpleRcvViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull UploadFoodDetailRsp.IngredientsBean.MembersBean menuDetailFood) {
        TextView tvPabulumName = holder.getView(R.id.tv_pabulum_name);
        TextView tvPabulumUnit = holder.getView(R.id.tv_pabulum_unit);
        TextView tvPabulumTitle = holder.getView(R.id.tv_pabulum_title);
        RelativeLayout rlPabulum = holder.getView(R.id.rl_pabulum);

        // Each branch sets the visibility of both views, so a recycled holder never keeps its
        // previous item's layout. TextUtils.equals accepts null, so a null en_name falls through
        // to the ingredient branch.
        if (TextUtils.equals(menuDetailFood.getEn_name(), TITLE__FOOD_TAG)) {
            tvPabulumTitle.setVisibility(View.VISIBLE);
            rlPabulum.setVisibility(View.GONE);
            tvPabulumTitle.setText(menuDetailFood.getCn_name());
        } else {
            tvPabulumTitle.setVisibility(View.GONE);
            rlPabulum.setVisibility(View.VISIBLE);
            tvPabulumName.setText(menuDetailFood.getCn_name());
            // Amount and unit name are joined with no separator. For example, "100" and "g" show
            // as "100g".
            tvPabulumUnit.setText(menuDetailFood.getAmount() + menuDetailFood.getUnit_name());
        }
    }
}
