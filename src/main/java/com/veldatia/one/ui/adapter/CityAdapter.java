/*
 * Shows a RecyclerView list of CityBean rows, each labelled with its countryName, and hands a
 * tapped row's bean to the CityListener registered at tap time.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.model.city.CityBean;

import java.util.List;

/**
 * Rows of country names (with dial code); a tapped row's bean goes to the registered listener.
 * The list may be null until the data arrives.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    public interface CityListener {
        void cityClick(CityBean city);
    }

    private final Context mContext;
    /**
     * Not final, because setDatas swaps in a new list; null counts as empty in getItemCount.
     */
    private List<CityBean> mDatas;
    private CityListener mListener;

    public CityAdapter(Context context, List<CityBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void registerCityListener(CityListener listener) {
        mListener = listener;
    }

    /**
     * After this, taps are ignored rather than failing, since the click handler checks for null.
     */
    public void unregisterCityListener() {
        mListener = null;
    }

    public void setDatas(List<CityBean> datas) {
        mDatas = datas;
        // Redraws every row, because the adapter cannot tell which rows differ between the old and
        // new lists.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // mDatas is non-null here, since a null list gives zero items and no row is bound.
        final CityBean city = mDatas.get(position);
        holder.tvName.setText(city.countryName);
        // A new listener on each bind captures this row's bean, so a recycled holder reports the
        // city it now shows, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // mListener is read when the tap happens, so registering or removing a listener
                // after binding still takes effect.
                if (mListener != null) mListener.cityClick(city);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
