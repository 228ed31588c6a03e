/*
 * Binds a nested two-column grid of course topics inside one row of an outer list. Each bind
 * installs a fresh grid layout manager and a new adapter over the item's list. It then reads
 * RecyclerView's private decoration list by reflection. If the list is empty it adds a topic
 * decoration; otherwise it hands the existing decoration the new list.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.one.R;
import com.veldatia.one.model.course.HomeCourseTopicList;
import com.veldatia.one.ui.adapter.HomeCourseTopicAdapter;
import com.veldatia.one.ui.adapter.HomeTopicItemDecoration;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;

import java.lang.reflect.Field;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class HomeCourseTopicListViewBinder extends ItemViewBinder<HomeCourseTopicList, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_home_course_topic_list,
                parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull HomeCourseTopicList item) {
        RecyclerView rv = holder.getView(R.id.rv);
        // A new manager and adapter are created on every bind, so nothing from the previous item's
        // grid carries over except decorations.
        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 2));
        rv.setAdapter(new HomeCourseTopicAdapter(item.getList()));
        rv.setFocusable(false);
        // Reuse the existing decoration on rebind instead of adding another one
        try {
            // This depends on a private field named mItemDecorations. If the lookup or access
            // fails, the exception is caught and printed, and no decoration is added or updated
            // for this bind.
            Field itemDecorations = rv.getClass().getDeclaredField("mItemDecorations");
            itemDecorations.setAccessible(true);
            List<HomeTopicItemDecoration> values = (List<HomeTopicItemDecoration>) itemDecorations.get(rv);
            if (values.size() == 0) {
                rv.addItemDecoration(new HomeTopicItemDecoration(item.getList()));
            } else {
                // Assumes the first decoration is a HomeTopicItemDecoration. Any other type throws
                // ClassCastException on this assignment, which the catch below swallows.
                HomeTopicItemDecoration decoration = values.get(0);
                decoration.setList(item.getList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
