/*
 * Shows Club covers in a RecyclerView, and the user toggles their selection by tapping. Selected
 * clubs live in mSelect, which callers can preload with setSelectData and read back with
 * getSelectData. onBindViewHolder draws each cover's checked state from that set, and the tap
 * handler adds or removes the club.
 */
package com.veldatia.one.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.model.club.Club;
import com.veldatia.one.R;
import com.veldatia.utility.ImageLoaderOptions;
import com.veldatia.widgets.SquareImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectClubAdapter extends RecyclerView.Adapter<SelectClubAdapter.ViewHolder> {

    /**
     * Membership is decided by Club's equals and hashCode, since this is a HashSet, and it
     * persists across rebinds.
     */
    private Set<Club> mSelect = new HashSet<>();
    private List<Club> mDataList;
    private ImageLoader mLoader = ImageLoader.getInstance();

    public SelectClubAdapter(List<Club> dataList) {
        this.mDataList = dataList;
    }

    /**
     * Returns the adapter's own set, not a copy.
     */
    public Set<Club> getSelectData() {
        return mSelect;
    }

    /**
     * Matches incoming clubs to list entries by id and adds the list's own instances, so later
     * contains checks use the same objects that onBindViewHolder binds. Existing selections are
     * kept, and null or empty input returns without a refresh. For example, selectData with ids 3
     * and 7 against a list holding clubs 3 and 5 adds only club 3.
     */
    public void setSelectData(List<Club> selectData) {
        if (selectData == null || selectData.size() == 0) {
            return;
        }
        List<Integer> tmpIDs = new ArrayList<>();
        for (Club club : selectData) {
            tmpIDs.add(club.id);
        }
        for (Club club : mDataList) {
            if (tmpIDs.contains(club.id)) {
                mSelect.add(club);
            }
        }
        notifyDataSetChanged();
    }

    @Override public SelectClubAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_club, parent, false);
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        final Club club = mDataList.get(position);
        if (club != null) {
            holder.parentView.setTag(club);
            mLoader.displayImage(club.thumb_img_url, holder.viewCover,
                    ImageLoaderOptions.color(R.color.white));
            // The checked state comes from the set on every bind, so a recycled cover shows this
            // club's state.
            holder.viewCover.setChecked(mSelect.contains(club));
            holder.viewCover.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The no-argument setChecked is called first and getChecked is read
                    // afterwards, so the set follows whatever state the view ends in.
                    holder.viewCover.setChecked();
                    if (holder.viewCover.getChecked()) {
                        mSelect.add(club);
                    } else {
                        if (mSelect.contains(club)) {
                            mSelect.remove(club);
                        }
                    }
                }
            });
            holder.tvName.setText(club.name);
            holder.tvTitle.setText(club.title);
        }
    }

    @Override public int getItemCount() {
        return mDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View parentView;
        public SquareImageView viewCover;
        public TextView tvTitle;
        public TextView tvName;

        public ViewHolder(View view) {
            super(view);
            parentView = view;
            viewCover = (SquareImageView) view.findViewById(R.id.view_cover);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
