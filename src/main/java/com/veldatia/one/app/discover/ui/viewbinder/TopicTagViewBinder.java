/*
 * Renders a TopicTag item as one horizontal row of topic images inside a multi-type list. Each
 * holder sets up its own inner RecyclerView and adapter once, and binding only swaps the adapter's
 * data.
 */
package com.veldatia.one.app.discover.ui.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.app.discover.entity.TopicTag;
import com.veldatia.one.app.discover.ui.adapter.TopicImageAdapter;

import me.drakeet.multitype.ItemViewBinder;

/**
 * description：话题标签类的帖子
 */
public class TopicTagViewBinder extends ItemViewBinder<TopicTag, TopicTagViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup
            parent) {
        View itemView = inflater.inflate(R.layout.view_binder_topic_tag, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TopicTag item) {
        // The adapter is created along with the holder and reused when the holder is recycled.
        // Each bind therefore replaces the inner list with this item's topicTagList instead of
        // building a new adapter.
        if (holder.topicImageAdapter != null) {
            holder.topicImageAdapter.setData(item.topicTagList);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rv_topic;
        private TopicImageAdapter topicImageAdapter;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rv_topic = itemView.findViewById(R.id.rv_topic);
            // A horizontal, non-reversed layout, so the tags are laid out in a single row in list
            // order.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            rv_topic.setLayoutManager(layoutManager);
            topicImageAdapter = new TopicImageAdapter();
            rv_topic.setAdapter(topicImageAdapter);
        }
    }
}
