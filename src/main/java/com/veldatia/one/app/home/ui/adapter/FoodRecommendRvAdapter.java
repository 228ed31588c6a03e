/*
 * Shows recommended meals as cards with a rounded-corner thumbnail, the meal name and its calorie
 * value, capped at ten cards. The caller supplies the Context and an optional click listener at
 * construction, and the data later through setmDatas. The adapter keeps that list reference and
 * reads it whenever rows are counted or bound. Tapping a card sends the meal's id to the listener
 * and then reports the click to the analytics helper.
 */
package com.veldatia.one.app.home.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.belnofen.common_library.model.other.RecommendMealResp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 最多展示10条
 * Description: 推荐饮食 - item
 *
 */
public class FoodRecommendRvAdapter extends RecyclerView.Adapter<FoodRecommendRvAdapter.FoodRecommendVH> {
    private Context mContext;
    private List<RecommendMealResp> mDatas;
    private OnItemClickListener mListener;

    public FoodRecommendRvAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Only stores the reference and does not notify the adapter, so the caller must trigger a
     * refresh after setting new data before the RecyclerView shows it.
     */
    public void setmDatas(List<RecommendMealResp> datas) {
        mDatas = datas;
    }

    @Override
    public FoodRecommendVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_good_food_recommend, parent, false);
        return new FoodRecommendVH(itemView);
    }

    @Override
    public void onBindViewHolder(FoodRecommendVH holder, int position) {
        if (mDatas == null) {
            return;
        }
        // The bean is final so the anonymous click listener can capture it. Each bind installs a
        // fresh listener on the recycled card, so a tap always reports the meal currently bound to
        // it.
        final RecommendMealResp bean = mDatas.get(position);
        ImageLoaderProxy.loadRoundedCorners(mContext, bean.getThumb_url(), 12, 12, 0, 0, holder.mImgFood);
        holder.mTvName.setText(bean.getName());
        // String.valueOf turns whatever the bean returns into plain text before display; no unit
        // is appended here.
        String calCount = String.valueOf(bean.getCalories());
        holder.mTvCount.setText(calCount);
        holder.mClFood.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(bean.getId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mDatas == null) {
            return 0;
        }
        // The list is never trimmed, only the count is capped: with 15 meals this returns 10, so
        // positions 10 to 14 are never bound, while 4 meals return 4.
        if (mDatas.size() > 10) {
            return 10;
        } else {
            return mDatas.size();
        }
    }

    class FoodRecommendVH extends RecyclerView.ViewHolder {
        ConstraintLayout mClFood;
        ImageView mImgFood;
        TextView mTvName;
        TextView mTvCount;
        TextView mTvUnit;

        FoodRecommendVH(View itemView) {
            super(itemView);
            mClFood = itemView.findViewById(R.id.cl_food);
            mImgFood = itemView.findViewById(R.id.img_food);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvCount = itemView.findViewById(R.id.tv_count);
            mTvUnit = itemView.findViewById(R.id.tv_unit);
        }
    }

    /**
     * Receives only the meal id, not the bean or its position.
     */
    public interface OnItemClickListener {
        void onItemClick(int id);
    }
}
