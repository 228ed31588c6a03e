/*
 * Binds the ingredient entries of an uploaded food's detail view, where one row layout serves as
 * both section heading and ingredient line. An entry whose en_name equals the tag constant becomes
 * a heading showing its cn_name. Every other entry shows its cn_name followed by its amount and
 * unit.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.home.entity.UploadFoodDetailRsp;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class MyUploadFoodDetailViewBinder extends ItemViewBinder<UploadFoodDetailRsp.IngredientsBean.MembersBean, SimpleRcvViewHolder> {

    /**
     * Any entry whose en_name equals this value is drawn as a heading instead of as an ingredient.
     */
    public static final String TITLE__FOOD_TAG = "title_food_tag";

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull final LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_food_detail, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final UploadFoodDetailRsp.IngredientsBean.MembersBean pabulumRsp) {
        TextView tv_pabulum_name = holder.getView(R.id.tv_pabulum_name);
        TextView tv_pabulum_unit = holder.getView(R.id.tv_pabulum_unit);
        TextView mTvTitle = holder.getView(R.id.tv_pabulum_title);
        RelativeLayout mRlPabulum = holder.getView(R.id.rl_pabulum);

        // TextUtils.equals is null-tolerant, so an entry with a null en_name does not match the
        // tag and renders as an ingredient.
        if (TextUtils.equals(pabulumRsp.getEn_name(), TITLE__FOOD_TAG)) {
            mTvTitle.setVisibility(View.VISIBLE);
            mRlPabulum.setVisibility(View.GONE);
            mTvTitle.setText(pabulumRsp.getCn_name());
        } else {
            mTvTitle.setVisibility(View.GONE);
            mRlPabulum.setVisibility(View.VISIBLE);
            tv_pabulum_name.setText(pabulumRsp.getCn_name());
            // Amount and unit are joined with no space, so 100 and g give 100g.
            tv_pabulum_unit.setText(pabulumRsp.getAmount() + pabulumRsp.getUnit_name());
        }
    }
}
