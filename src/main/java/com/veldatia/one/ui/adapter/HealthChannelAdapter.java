/*
 * Feeds a RecyclerView with a header row followed by one row per editor-recommended channel.
 * replace swaps in a new list and refreshes the whole view, while setShowMore decides whether the
 * header shows a link to HealthChannelActivity. Each content row shows an avatar, a name, a title
 * and an unread badge. Clicks open TypeTimelineActivity for that channel, and a click on the row
 * also clears the unread count in the held item.
 */
package com.veldatia.one.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.model.EditorRecData;
import com.veldatia.one.status.TypeTimelineActivity;
import com.veldatia.one.ui.HealthChannelActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HealthChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type tags returned by getItemViewType; only their difference matters, since
     * onCreateViewHolder treats anything other than TYPE_CONTENT as the header.
     */
    private static final int TYPE_HEADER = 906;
    private static final int TYPE_CONTENT = 123;
    private Context mContext;
    private List<EditorRecData> mEditorRecDatas = new ArrayList<>();
    /**
     * Read only while binding the header, so a change shows up the next time row 0 is bound.
     */
    private boolean isShowMore = false;

    public HealthChannelAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_health_channel, parent, false);
            holder = new ContentViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recommand_header, parent, false);
            holder = new HeaderViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Row 0 is always the header; data rows are shifted down by one.
        if (position == 0) {
            if (isShowMore) {
                ((HeaderViewHolder) holder).tvMore.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, HealthChannelActivity.class));
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                ((HeaderViewHolder) holder).tvMore.setVisibility(View.GONE);
            }
        } else {
            // Adapter position 1 maps to list index 0 because of the header.
            final EditorRecData item = mEditorRecDatas.get(position - 1);
            final ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            ImageLoaderProxy.load(mContext, item.getAvatar_url(), contentViewHolder.avatar);
            // Badge text: a count of 150 shows as "99+", a count of 0 or below leaves the badge
            // blank, and 7 shows "7".
            if (item.getUnread_count() > 99) {
                contentViewHolder.tv_num.setText("99+");
            } else if (item.getUnread_count() <= 0) {
                contentViewHolder.tv_num.setText("");
            } else {
                contentViewHolder.tv_num.setText("" + item.getUnread_count());
            }
            contentViewHolder.tvTitle.setText("" + item.getName());
            contentViewHolder.tvContent.setText("" + item.getTitle());
            // Tapping the badge opens the channel timeline without clearing the unread count.
            contentViewHolder.tv_num.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    TypeTimelineActivity.start(mContext, item.getName(), item.getId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            contentViewHolder.layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Zeroing the held item's count keeps the badge blank when this row is bound
                    // again, until the list is replaced.
                    item.setUnread_count(0);
                    contentViewHolder.tv_num.setText("");
                    MobclickAgent.onEvent(mContext, "click_discover_channel");
                    TypeTimelineActivity.start(mContext, item.getName(), item.getId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Last-row check: with 3 items the rows are positions 1 to 3, so position 3 hides its
            // divider.
            if (position == mEditorRecDatas.size()) {
                contentViewHolder.divider.setVisibility(View.GONE);
            } else {
                contentViewHolder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the header, so an empty list still shows one row.
        return mEditorRecDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_CONTENT;
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen; a null argument makes addAll throw.
     */
    public void replace(List<EditorRecData> editorRecDatas) {
        mEditorRecDatas.clear();
        mEditorRecDatas.addAll(editorRecDatas);
        notifyDataSetChanged();
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    /**
     * Holds the views of one channel row; the view lookups happen once per inflated row.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layout_root;
        CircleImageView avatar;
        TextView tvTitle, tvContent, tv_num;
        View divider;

        public ContentViewHolder(View itemView) {
            super(itemView);
            layout_root = (ConstraintLayout) itemView.findViewById(R.id.layout_root);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            // The title id comes from the core module's resources, not from this app's R.
            tvTitle = (TextView) itemView.findViewById(com.veldatia.core.R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMore;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvMore = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }
}
