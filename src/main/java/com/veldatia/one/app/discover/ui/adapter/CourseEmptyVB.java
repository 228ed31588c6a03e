/*
 * Binds the list's empty-state item for a search: it inflates the shared empty view and fills it
 * with fixed text and a course image.
 */
package com.veldatia.one.app.discover.ui.adapter;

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
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        // Inflated with attachToRoot set to false, because the RecyclerView adds the row itself.
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.layout_common_empty_view, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull EmptyViewModel item) {

        ((TextView) holder.getView(R.id.tv_empty_text)).setText("\u6682\u65e0\u641c\u7d22\u7ed3\u679c");
        ((ImageView) holder.getView(com.veldatia.core.R.id.iv_empty)).setImageResource(R.drawable.img_course_empty);
    }
}
