/*
 * Lays out a course's lessons as cards about half the screen wide and reports taps to a
 * LessonSelectListener. The caller's list is read by reference on each bind. Each bind sets the
 * card width, the number label, a preview note or lock, the duration, the name, and a colour that
 * marks the current, finished or remaining lessons. isVideo picks the label wording, and noPaid
 * decides whether preview and lock markers appear.
 */
package com.veldatia.one.ui.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.model.KnowledgeCourseDetail;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CourseDetailLessonAdapter extends RecyclerView.Adapter<SimpleRcvViewHolder> {

    /**
     * Not copied. A null list gives zero items.
     */
    List<KnowledgeCourseDetail.LessonList> mList;
    private      boolean                   isVideo;
    private      long               currLessonId;
    private      LessonSelectListener mListener;
    private final boolean              noPaid;

    /**
     * lessonId is widened to long and matched against each lesson's id to choose the highlighted
     * card.
     */
    public CourseDetailLessonAdapter(List<KnowledgeCourseDetail.LessonList> list, int lessonId, boolean noPaid, LessonSelectListener mListener, boolean isVideo) {
        this.mList = list;
        this.currLessonId = lessonId;
        this.noPaid = noPaid;
        this.mListener = mListener;
        this.isVideo = isVideo;
    }

    @NonNull
    @Override
    public SimpleRcvViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SimpleRcvViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_detail_lesson_list, parent, false));
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, int position) {
        final KnowledgeCourseDetail.LessonList mLessonList = mList.get(position);
        LinearLayout llItem = holder.getView(R.id.ll_item);
        TextView tvLessonSeq = holder.getView(R.id.tv_lesson_seq);
        ImageView ivLock = holder.getView(R.id.iv_lock);
        TextView tvDuration = holder.getView(R.id.tv_duration);
        TextView tvLessonName = holder.getView(R.id.tv_lesson_name);
        ViewGroup.LayoutParams lp = llItem.getLayoutParams();
        // The width is set again on every bind, because a recycled view keeps its earlier params.
        lp.width = getItemWidth();
        llItem.requestLayout();

        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at click time, so it follows later moves of the row.
                    // During a pending layout change, RecyclerView may report NO_POSITION (-1).
                    mListener.lessonSelect(mLessonList, holder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (isVideo) {
            // seq fills the single integer slot. For seq 3 the label becomes 第3课, and the else
            // branch uses a different final character.
            tvLessonSeq.setText(String.format("第%1$d课", mLessonList.seq));
        } else {
            tvLessonSeq.setText(String.format("第%1$d期", mLessonList.seq));
        }
        // Markers appear only for unpaid viewers. A previewable lesson gets a note appended to its
        // label, any other lesson shows the lock, and paid viewers see neither.
        if (noPaid && mLessonList.allow_preview) {
            tvLessonSeq.setText(tvLessonSeq.getText() +" (" +(isVideo ? "试看" : "试听") + ")");
        }
        ivLock.setVisibility(noPaid && !mLessonList.allow_preview ? View.VISIBLE : View.GONE);
        tvDuration.setText(String.format("%1$d 分钟", mLessonList.duration));
        tvLessonName.setText(mLessonList.name);
        int tvColor;
        // The current lesson is checked first, so a finished current lesson still gets the
        // highlight colour and the selected state.
        if (currLessonId == mLessonList.id) {
            tvColor = tvLessonSeq.getContext().getResources().getColor(R.color.common_color_00C4B3);
            llItem.setSelected(true);
        } else if (mLessonList.is_finish) {
            tvColor =  tvLessonSeq.getContext().getResources().getColor(R.color.divider_color);
            llItem.setSelected(false);
        } else {
            tvColor = tvLessonSeq.getContext().getResources().getColor(R.color.light_gray);
            llItem.setSelected(false);
        }
        tvLessonSeq.setTextColor(tvColor);
        tvDuration.setTextColor(tvColor);
        tvLessonName.setTextColor(tvColor);


    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public interface LessonSelectListener {
        void lessonSelect(KnowledgeCourseDetail.LessonList lessonList, int position);
    }

    /**
     * Half the screen width minus 10dp in pixels. On a 1080px screen where 10dp converts to 30px,
     * each card is 540 - 30 = 510px wide.
     */
    private int getItemWidth() {
        return ViewUtils.getScreenWidth(MyApplication.getContext()) / 2 - ViewUtils.dip2px(MyApplication.getContext(), 10f);
    }
}
