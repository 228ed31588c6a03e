/*
 * Spaces lesson cards horizontally: the first card gets 10dp on its left, and every card gets 10dp
 * on its right, so neighbours sit 10dp apart.
 */
package com.veldatia.one.ui.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.one.MyApplication;
import com.veldatia.one.model.KnowledgeCourseDetail;
import com.belnofen.common_library.utils.ViewUtils;

import java.util.List;

public class CourseDetailLessonsItemDecoration extends RecyclerView.ItemDecoration {

    private List<KnowledgeCourseDetail.LessonList> mList;

    public CourseDetailLessonsItemDecoration(List<KnowledgeCourseDetail.LessonList> list) {
        this.mList = list;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With no list or an empty one, the rect keeps the zero offsets that super set.
        if (mList == null || mList.size() == 0) {
            return;
        }
        // The position is taken from the view's layout params, so no adapter lookup is needed.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (position == 0) {
            outRect.left = ViewUtils.dip2px(MyApplication.getContext(), 10);
        }
        outRect.right = ViewUtils.dip2px(MyApplication.getContext(), 10);
    }

    /**
     * The list is used only for the emptiness check; positions come from layout.
     */
    public void setList(List<KnowledgeCourseDetail.LessonList> list) {
        this.mList = list;
    }
}
