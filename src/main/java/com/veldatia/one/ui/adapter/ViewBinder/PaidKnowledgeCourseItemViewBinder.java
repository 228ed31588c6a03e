/*
 * Binds a purchased course to a list row showing its thumbnail, name, paid amount, date and a
 * voucher badge, with dividers that depend on the row's position. The position checks use
 * paidCourseNum, which the owner sets through setPaidCourseNum to the number of course rows before
 * binding. Tapping a row opens the course list for that course id.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.one.R;
import com.veldatia.one.app.course.ui.activity.CourseListActivity;
import com.veldatia.one.model.PaidKnowledgeCourseItemInfo;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import me.drakeet.multitype.ItemViewBinder;

public class PaidKnowledgeCourseItemViewBinder extends ItemViewBinder<PaidKnowledgeCourseItemInfo, SimpleRcvViewHolder> {

    /**
     * Number of course rows; the row at position paidCourseNum - 1 is treated as the last. It
     * starts at 0 until set.
     */
    private int paidCourseNum;

    public PaidKnowledgeCourseItemViewBinder() {
    }

    public void setPaidCourseNum(int paidCourseNum) {
        this.paidCourseNum = paidCourseNum;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_paid_knowledge_course, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final SimpleRcvViewHolder holder, @NonNull final PaidKnowledgeCourseItemInfo item) {
        ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_course_avatar);
        TextView tvName = (TextView) holder.getView(R.id.tv_title);
        TextView tvPaidPrice = (TextView) holder.getView(R.id.tv_paid_price);
        TextView tvUsedCourseCard = (TextView) holder.getView(R.id.tv_used_course_card);
        TextView tvDate = (TextView) holder.getView(R.id.tv_paid_date);
        View topDivider = holder.getView(R.id.view_top_divider);
        View bottomDivider = holder.getView(R.id.view_bottom_divider);
        View itemDivider = holder.getView(R.id.view_item_divider);


        ImageLoaderProxy.load(holder.itemView.getContext(), item.course_thumb, ivAvatar);
        // Concatenating with a literal means a null name or paid_date shows the text null instead
        // of throwing.
        tvName.setText("" + item.name);
        tvPaidPrice.setText("¥ " + item.paid_amount);
        tvDate.setText("" + item.paid_date);
        // The voucher badge is both shown and hidden explicitly, so a recycled row never keeps the
        // previous course's badge.
        if (item.paid_with_voucher) {
            tvUsedCourseCard.setVisibility(View.VISIBLE);
        } else {
            tvUsedCourseCard.setVisibility(View.GONE);
        }
        // Position 0 gets the top divider, and the last row swaps the item divider for the bottom
        // one. For example, with 3 courses, position 2 shows only the bottom divider and position
        // 1 only the item divider.
        if (holder.getAdapterPosition() == 0) {
            topDivider.setVisibility(View.VISIBLE);
        } else {
            topDivider.setVisibility(View.GONE);
        }
        if (holder.getAdapterPosition() == paidCourseNum - 1) {
            itemDivider.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            itemDivider.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CourseListActivity.comeOnBaby(holder.itemView.getContext(), item.course_id);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
