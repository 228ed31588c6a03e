/*
 * Binds a CourseDetailLesson row that holds a horizontal nested RecyclerView of lessons, built
 * with CourseDetailLessonAdapter and the shared select listener. Each bind replaces the layout
 * manager and adapter, then creates or reuses a single CourseDetailLessonsItemDecoration by
 * reading RecyclerView's private decoration list. Finally it scrolls so that the current lesson
 * sits offset from the left edge.
 */
package com.veldatia.one.ui.adapter.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.ui.adapter.CourseDetailLessonAdapter;
import com.veldatia.one.ui.adapter.CourseDetailLessonsItemDecoration;
import com.belnofen.common_library.model.other.CourseDetailLesson;
import com.belnofen.common_library.utils.ViewUtils;

import java.lang.reflect.Field;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class CourseDetailLessonsViewBinder extends ItemViewBinder<CourseDetailLesson,
        SimpleRcvViewHolder> {

    /**
     * Passed unchanged into every CourseDetailLessonAdapter created on bind, so this one listener
     * receives lesson selections from all rows.
     */
    private final CourseDetailLessonAdapter.LessonSelectListener listener;

    public CourseDetailLessonsViewBinder(CourseDetailLessonAdapter.LessonSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_course_detail_lesson, parent,
                false));
    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull
            CourseDetailLesson item) {
        RecyclerView rvLesson = holder.getView(R.id.rv_lesson);
        rvLesson.setLayoutManager(new LinearLayoutManager(rvLesson.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        rvLesson.setAdapter(new CourseDetailLessonAdapter(item.lessonLists, item.currLessonId,
                item.no_paid, listener, item.isVideo));
        // Reflection reads the private mItemDecorations field. Any failure, such as a missing
        // field or a first decoration of another type, is only printed, and the row still scrolls
        // below.
        try {
            // Reuse the existing item decoration instead of stacking a new one on every bind
            Field mItemDecorations = rvLesson.getClass().getDeclaredField("mItemDecorations");
            mItemDecorations.setAccessible(true);
            List decorations = (List) mItemDecorations.get(rvLesson);
            if (decorations.size() == 0) {
                rvLesson.addItemDecoration(new CourseDetailLessonsItemDecoration(item.lessonLists));
            } else {
                CourseDetailLessonsItemDecoration itemDecoration = (CourseDetailLessonsItemDecoration) decorations.get(0);
                itemDecoration.setList(item.lessonLists);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The decoration has already been given the list, even a null one; a null list stops here,
        // before the index search and the scroll.
        if (item.lessonLists == null) {
            return;
        }
        // Linear search for the lesson whose id equals currLessonId. If none matches, index 0 is
        // kept, so the row scrolls to its first lesson.
        int currentLessonIndex = 0;
        for (int i = 0; i < item.lessonLists.size(); i++) {
            if (item.currLessonId == item.lessonLists.get(i).id) {
                currentLessonIndex = i;
                break;
            }
        }
        ((LinearLayoutManager) rvLesson.getLayoutManager()).scrollToPositionWithOffset(currentLessonIndex,
                getOffset());
    }

    /**
     * Pixel offset from the left edge: a quarter of the screen width plus half of 10dp. On a
     * 1080px screen where dip2px returns 30, this is 270 + 15 = 285. Both divisions are integer
     * divisions.
     */
    private int getOffset() {
        return ViewUtils.getScreenWidth(MyApplication.getContext()) / 4 + ViewUtils.dip2px(MyApplication.getContext(),
                10) / 2;
    }
}
