/*
 * Feeds a RecyclerView with a header row followed by one banner row per hot activity. replace
 * loads a new list and refreshes everything, and setShowMore controls whether the header offers a
 * link to HotActivity. The header collapses when there are no activities. Tapping a banner hands
 * its link to BooheeScheme.handleUrl when the link is not empty.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.model.other.DiscoverRecommend;
import com.veldatia.one.ui.HotActivity;
import com.veldatia.one.utils.BooheeScheme;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * 热门活动
 * ================================================
 */
public class HotRecActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type tags; anything other than TYPE_CONTENT is inflated as the header.
     */
    private static final int TYPE_HEADER = 883;
    private static final int TYPE_CONTENT = 419;
    private Context mContext;
    private List<DiscoverRecommend.HotActivity> mDatas = new ArrayList<>();
    /**
     * Only consulted when the header binds with a non-empty list.
     */
    private boolean isShowMore = false;

    public HotRecActivityAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_CONTENT) {
            holder = new ViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.item_hot_activity, parent, false));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotactivity_header, parent, false);
            holder = new HeaderViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // With no activities the whole header is hidden and the method returns early, so the
            // more-link is neither shown nor given a listener.
            if (mDatas == null || mDatas.size() == 0) {
                ((HeaderViewHolder) holder).rootLayout.setVisibility(View.GONE);
                return;
            } else {
                ((HeaderViewHolder) holder).rootLayout.setVisibility(View.VISIBLE);
            }
            if (isShowMore) {
                ((HeaderViewHolder) holder).tvMore.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).tvMore.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(
                                new Intent(mContext, HotActivity.class));
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                ((HeaderViewHolder) holder).tvMore.setVisibility(View.GONE);
            }
        } else {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Position minus one skips the header: adapter position 1 is list index 0.
            final DiscoverRecommend.HotActivity hotActivity = mDatas.get(position - 1);
            ImageLoaderProxy.load(mContext, hotActivity.getBanner_url(), viewHolder.img);
            // Both dividers are hidden on every banner row, and the title text is set while the
            // holder keeps that view hidden.
            viewHolder.topDivider.setVisibility(View.GONE);
            viewHolder.bottomDivider.setVisibility(View.GONE);
            viewHolder.tvTitle.setText("" + hotActivity.getTitle());
            viewHolder.img.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View view) {
                    // With an empty link, a tap does nothing except the click tracking: no
                    // analytics event is sent and no navigation happens.
                    if (!TextUtil.isEmpty(hotActivity.getLink_Url())) {
                        MobclickAgent.onEvent(mContext, "click_discover_event");
                        BooheeScheme.handleUrl(mContext, hotActivity.getLink_Url());

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the header, which is counted even when the list is empty and the header is
        // hidden.
        return mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_CONTENT;
    }

    /**
     * Copies the elements into the adapter's own list and redraws all rows, including the header,
     * whose visibility depends on the new size.
     */
    public void replace(List<DiscoverRecommend.HotActivity> hotActivities) {
        mDatas.clear();
        mDatas.addAll(hotActivities);
        notifyDataSetChanged();
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    /**
     * Row holder for one activity banner; only the image and the title are bound, and the title
     * and day views start hidden.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tvTitle;
        TextView tvDay;
        View topDivider;
        View bottomDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            topDivider = itemView.findViewById(R.id.dividerTop);
            bottomDivider = itemView.findViewById(R.id.dividerBottom);
            img = (ImageView) itemView.findViewById(R.id.img);
            tvTitle = (TextView) itemView.findViewById(com.veldatia.core.R.id.tv_title);
            tvDay = (TextView) itemView.findViewById(R.id.tv_surplus);
            // Hidden once at creation; onBindViewHolder never makes them visible again.
            tvTitle.setVisibility(View.GONE);
            tvDay.setVisibility(View.GONE);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMore;
        private ConstraintLayout rootLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvMore = (TextView) itemView.findViewById(R.id.tv_more);
            // Root of the header layout, which onBindViewHolder toggles to collapse the header
            // when the list is empty.
            rootLayout = itemView.findViewById(R.id.layout_aty_header);
        }
    }
}
