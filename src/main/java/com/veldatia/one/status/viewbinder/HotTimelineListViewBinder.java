/*
 * Renders a row holding a title and a horizontal list of hot posts. The title given to the
 * constructor is both shown as text and used to pick where a title tap leads. The posts are shown
 * through a MultiTypeAdapter that draws each PostViewModel with HotTimelineViewBinder.
 */
package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldatia.core.util.TextUtil;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.community.ui.activity.UserHotTimelineActivity;
import com.veldatia.one.status.MyHotTimelineActivity;
import com.veldatia.one.app.discover.entity.HotPostViewModels;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class HotTimelineListViewBinder extends ItemViewBinder<HotPostViewModels, SimpleRcvViewHolder> {

    /**
     * One adapter instance belongs to this binder. Every bound row attaches this same adapter, and
     * each bind replaces its items.
     */
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();

    /**
     * The click handler compares the title against these two constants with equals. Any other
     * title is displayed, but a tap on it only records the click.
     */
    public static final String TITLE_FRIEND = "TA的热门动态";
    public static final String TITLE_MY = "我的热门动态";

    private final String mTitle;

    public HotTimelineListViewBinder(String title) {
        this.mTitle = title;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_hot_timeline_list, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(
            @NonNull SimpleRcvViewHolder holder, @NonNull final HotPostViewModels item) {

        RecyclerView recyclerView = holder.itemView.findViewById(R.id.recyclerView);
        // A new layout manager is built on every bind, replacing the one set by an earlier bind of
        // this view.
        LinearLayoutManager horizontalLayoutManager =
                new LinearLayoutManager(holder.itemView.getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager); // 设置 RecyclerView 布局管理器为线性管理器

        // The registration runs on every bind, each time with a fresh HotTimelineViewBinder.
        multiTypeAdapter.register(PostViewModel.class, new HotTimelineViewBinder());
        multiTypeAdapter.setItems(item.list);
        TextUtil.safeSetText(holder.itemView.<TextView>findViewById(R.id.tv_title), mTitle);
        recyclerView.setAdapter(multiTypeAdapter);
        holder.getView(R.id.tv_title).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Both checks run independently. Since the title is a single string, at
                        // most one of them can match.
                        if (TITLE_MY.equals(mTitle)) {
                            MyHotTimelineActivity.actionStart(v.getContext());
                        }
                        if (TITLE_FRIEND.equals(mTitle)) {
                            // Opens the user's page using the userId of the first post. item.list
                            // must therefore be non-empty, or get(0) throws.
                            UserHotTimelineActivity.actionStart(v.getContext(), item.list.get(0)
                                    .baseVM.userId);
                        }
                        // The analytics click is recorded after any navigation, whichever branch
                        // ran.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }
}
