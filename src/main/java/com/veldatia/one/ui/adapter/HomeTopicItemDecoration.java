/*
 * Adds spacing for a two-column grid of course topics, based on the course_item_interval
 * dimension. Even layout positions are treated as the left column and odd ones as the right. Each
 * gets half the interval on its inner side, plus a full interval below every item. The list only
 * decides whether any spacing applies.
 */
package com.veldatia.one.ui.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.model.course.HomeCourse;

import java.util.List;

public class HomeTopicItemDecoration extends RecyclerView.ItemDecoration {

    private List<HomeCourse.TopicsBean.DataBean> mList;

    /**
     * Replaces the list used for the empty check; the offsets themselves never depend on its
     * contents.
     */
    public void setList(List<HomeCourse.TopicsBean.DataBean> list) {
        this.mList = list;
    }

    public HomeTopicItemDecoration(List<HomeCourse.TopicsBean.DataBean> list) {
        this.mList = list;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With no data, the offsets stay as super set them and no spacing is added.
        if (mList == null || mList.size() == 0) {
            return;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int pos = params.getViewLayoutPosition();

        // With a 20 px interval, the left item gets 10 px on its right and the right item 10 px on
        // its left, which gives a 20 px gap between them.
        if (pos % 2 == 0) {
            outRect.right = (int) (MyApplication.getContext().getResources()
                    .getDimension(R.dimen.course_item_interval) / 2);
        } else {
            outRect.left = (int) (MyApplication.getContext().getResources()
                    .getDimension(R.dimen.course_item_interval) / 2);
        }
        outRect.bottom = (int) MyApplication.getContext().getResources()
                .getDimension(R.dimen.course_item_interval);
    }
}
