/*
 * Renders the empty state of a multi-type list: an EmptyViewModel item becomes the shared empty
 * layout, showing a fixed no-results message and a course image.
 */
package com.veldatia.one.app.community.ui.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.EmptyViewModel;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;

import me.drakeet.multitype.ItemViewBinder;

public class CourseEmptyVB extends ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder> {

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.layout_common_empty_view, parent, false));
    }


    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull EmptyViewModel item) {
        // The item's fields are never read, so every empty item shows the same text and image.
        TextView textView = (TextView) holder.getView(R.id.tv_empty_text);
        textView.setText("暂无搜索结果");
        ImageView imageView = (ImageView) holder.getView(R.id.iv_empty);
        imageView.setImageResource(R.drawable.img_course_empty);
    }
}
