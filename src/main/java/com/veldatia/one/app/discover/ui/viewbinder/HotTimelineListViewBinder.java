/*
 * Binds a row with a title and a horizontal strip of hot posts, each drawn by
 * HotTimelineViewBinder. A click on the title opens the user's own hot timeline or another user's,
 * depending on which title constant the binder was built with.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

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
import com.veldatia.one.app.discover.entity.HotPostViewModels;
import com.veldatia.one.app.discover.entity.PostViewModel;
import com.veldatia.one.app.discover.ui.activity.MyHotTimelineActivity;
import com.veldatia.one.app.discover.ui.activity.UserHotTimelineActivity;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class HotTimelineListViewBinder extends ItemViewBinder<HotPostViewModels, SimpleRcvViewHolder> {
    public static final String TITLE_MY = "我的热门动态";
    public static final String TITLE_FRIEND = "TA的热门动态";
    /**
     * Sets the row's title text and also decides what a click on the title opens.
     */
    private final String mTitle;


    public HotTimelineListViewBinder(String title) {
        mTitle = title;
    }

    /**
     * A single adapter per binder, shared by every row it binds; each bind replaces its items.
     */
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_hot_timeline_list, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull HotPostViewModels item) {
        RecyclerView recyclerView = holder.itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Registration is repeated on each bind, on the same shared adapter.
        multiTypeAdapter.register(PostViewModel.class, new HotTimelineViewBinder());
        multiTypeAdapter.setItems(item.list);
        TextUtil.safeSetText((TextView) holder.itemView.findViewById(R.id.tv_title), mTitle);
        recyclerView.setAdapter(multiTypeAdapter);
        holder.getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title that matches neither constant leaves the click with no effect.
                if (TITLE_MY.equals(mTitle)) {
                    MyHotTimelineActivity.actionStart(v.getContext());
                }
                if (TITLE_FRIEND.equals(mTitle)) {
                    // The user id is read from the first post in the list.
                    UserHotTimelineActivity.actionStart(v.getContext(), item.list.get(0).baseVM.userId);
                }
            }
        });
    }
}
