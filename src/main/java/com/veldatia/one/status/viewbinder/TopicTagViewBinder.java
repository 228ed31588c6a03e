/*
 * Shows a TopicTag as a horizontally scrolling strip of topic images. Each ViewHolder builds its
 * own RecyclerView, with a horizontal LinearLayoutManager and a TopicImageAdapter, once when it is
 * created. Binding only hands the item's topicTagList to that adapter, so a recycled holder keeps
 * the same adapter and just swaps its data.
 */
package com.veldatia.one.status.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.status.adapter.TopicImageAdapter;
import com.veldatia.one.status.model.TopicTag;

import me.drakeet.multitype.ItemViewBinder;

public class TopicTagViewBinder extends ItemViewBinder<TopicTag, TopicTagViewBinder.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.view_binder_topic_tag,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TopicTag item) {
        if (holder.topicImageAdapter != null) {
            holder.topicImageAdapter.setData(item.topicTagList);
        }
    }

    /**
     * Inner holder that owns one nested list and its adapter per row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TopicImageAdapter topicImageAdapter;
        private RecyclerView rv_topic;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rv_topic = itemView.findViewById(R.id.rv_topic);
            rv_topic.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            topicImageAdapter = new TopicImageAdapter();
            rv_topic.setAdapter(topicImageAdapter);
        }
    }
}
