/*
 * Lists purchasable diamond SKUs and highlights one selected entry. getView inflates an item view
 * or reuses one, keeping a ViewHolder in its tag. It fills in the SKU name and a cost formatted
 * from a string resource. The item is then colored red with a visible selection marker when its
 * position equals mCurrentSelected, and gray otherwise. setCurrentSelected only stores the index,
 * so the new highlight appears once the list redraws its views.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.model.status.DiamondExchangeInfo;

import java.util.ArrayList;

public class RechargeAdapter extends BaseAdapter {

    public static final String TAG = "RechargeAdapter";

    private Context mContext;

    private ArrayList<DiamondExchangeInfo.SkuItem> mSkusList;

    /**
     * Index of the highlighted SKU; it starts at 0, so the first entry is highlighted until
     * changed, and a value outside the list highlights nothing.
     */
    private int mCurrentSelected = 0;

    public RechargeAdapter(Context context, int itemNum, ArrayList<DiamondExchangeInfo
            .SkuItem> skus) {
        this.mContext = context;
        this.mSkusList = skus;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so getView only runs while the list is non-null.
        if (mSkusList != null) {
            return mSkusList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mSkusList != null) {
            return mSkusList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id follows the slot, not the SKU, when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, so the child lookups by id
        // happen only once per inflated view.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_phone_recharge, null);
            holder.tv_recharge_num = (TextView) view.findViewById(R.id.tv_recharge_num);
            holder.tv_recharge_cost = (TextView) view.findViewById(R.id.tv_recharge_cost);
            holder.view_recharge_item_select = view.findViewById(R.id.view_recharge_item_select);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_recharge_num.setText(mSkusList.get(position).name);
        // The SKU's amount is inserted into the diamond_convert_recharge_cost format string.
        holder.tv_recharge_cost.setText(String.format(
                mContext.getResources().getString(R.string.diamond_convert_recharge_cost),
                mSkusList.get(position).amount));

        // Both branches set the marker visibility and both text colors, so a recycled view never
        // keeps the previous item's highlight.
        if (position == getCurrentSelected()) {
            holder.view_recharge_item_select.setVisibility(View.VISIBLE);
            holder.tv_recharge_num.setTextColor(mContext.getResources().getColor(R.color
                    .navbar_red));
            holder.tv_recharge_cost.setTextColor(mContext.getResources().getColor(R.color
                    .navbar_red));
        } else {
            holder.view_recharge_item_select.setVisibility(View.GONE);
            holder.tv_recharge_num.setTextColor(mContext.getResources().getColor(R.color
                    .light_gray));
            holder.tv_recharge_cost.setTextColor(mContext.getResources().getColor(R.color
                    .light_gray));
        }
        return view;
    }

    /**
     * Does not refresh the list; the highlight moves only when getView runs again, for example
     * after notifyDataSetChanged.
     */
    public void setCurrentSelected(int current) {
        mCurrentSelected = current;
    }

    private int getCurrentSelected() {
        return mCurrentSelected;
    }

    /**
     * Holds the three child views found once when an item view is inflated.
     */
    final class ViewHolder {
        public TextView tv_recharge_num;
        public TextView tv_recharge_cost;
        public View view_recharge_item_select;
    }
}
