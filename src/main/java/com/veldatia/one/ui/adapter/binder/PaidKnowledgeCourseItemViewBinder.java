/*
 * Renders one purchased-course row: thumbnail, name, paid date, and a divider that is hidden on
 * the last course row. Tapping a row opens the course list for its course_id. The caller sets
 * paidCourseNum, which must match the row count the divider check expects.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.course.ui.activity.CourseListActivity;
import com.veldatia.one.model.PaidKnowledgeCourseItemInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import me.drakeet.multitype.ItemViewBinder;

public class PaidKnowledgeCourseItemViewBinder extends ItemViewBinder<PaidKnowledgeCourseItemInfo, SimpleRcvViewHolder> {

    /**
     * Defaults to 0, so no position equals -1 and every divider shows until the count is set.
     */
    private int paidCourseNum;

    public PaidKnowledgeCourseItemViewBinder() {

    }

    public void setPaidCourseNum(int paidCourseNum) {
        this.paidCourseNum = paidCourseNum;
    }

    @Override
    @NonNull
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                     @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_paid_knowledge_course, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull PaidKnowledgeCourseItemInfo item) {
        ImageView imageView = holder.getView(R.id.iv_course_avatar);
        TextView tvCourseName = holder.getView(R.id.tv_course_name);
        TextView tvDate = holder.getView(R.id.tv_paid_date);
        View view = holder.getView(R.id.view_item_divider);
        ImageLoaderProxy.load(holder.itemView.getContext(), item.course_thumb, imageView);
        // Appending "" turns a null name or date into the text "null" rather than throwing.
        tvCourseName.setText(item.name + "");
        tvDate.setText(item.paid_date + "");

        // With paidCourseNum 3, the row at adapter position 2 hides its divider; the position
        // counts every adapter item, so rows placed before the courses shift which row matches.
        if (holder.getAdapterPosition() == paidCourseNum - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // Replaced on each bind so a reused holder opens the course of its current item.
        holder.itemView.setOnClickListener(v -> {
            CourseListActivity.comeOnBaby(holder.itemView.getContext(), item.course_id);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }
}
