/*
 * Binds a CourseDetailLesson into a row holding a horizontal RecyclerView. Each bind installs a
 * new LinearLayoutManager and a new CourseDetailLessonAdapter built from the item's lesson list,
 * current lesson id, no_paid, isVideo and the shared listener. A single
 * CourseDetailLessonsItemDecoration is reused across binds by reading the RecyclerView's private
 * mItemDecorations list through reflection. Finally, the inner list scrolls so that the current
 * lesson sits at a fixed offset.
 */
package com.veldatia.one.ui.adapter.ViewBinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.model.CourseDetailLesson;
import com.veldatia.one.ui.adapter.CourseDetailLessonAdapter;
import com.veldatia.one.ui.adapter.CourseDetailLessonsItemDecoration;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.belnofen.common_library.utils.ViewUtils;

import java.lang.reflect.Field;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class CourseDetailLessonsViewBinder extends ItemViewBinder<CourseDetailLesson, SimpleRcvViewHolder> {

    /**
     * The same listener instance is handed to every adapter this binder creates.
     */
    private final CourseDetailLessonAdapter.LessonSelectListener listener;

    public CourseDetailLessonsViewBinder(CourseDetailLessonAdapter.LessonSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected SimpleRcvViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SimpleRcvViewHolder(inflater.inflate(R.layout.item_course_detail_lesson, parent, false));

    }

    @Override
    protected void onBindViewHolder(@NonNull SimpleRcvViewHolder holder, @NonNull CourseDetailLesson item) {
        RecyclerView rvLesson = holder.getView(R.id.rv_lesson);
        // A fresh layout manager resets the inner scroll position on every bind, which is why the
        // scroll further down always runs.
        rvLesson.setLayoutManager(new LinearLayoutManager(rvLesson.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvLesson.setAdapter(new CourseDetailLessonAdapter(item.lessonLists, item.currLessonId, item.no_paid, listener, item.isVideo));

        try {
            // The private decoration list is read to decide between adding and updating, because
            // calling addItemDecoration on every bind would stack decorations. Any reflective or
            // cast failure is caught and printed, and the decorations are left as they were.
            Field field = rvLesson.getClass().getDeclaredField("mItemDecorations");
            field.setAccessible(true);
            List<CourseDetailLessonsItemDecoration> list = (List<CourseDetailLessonsItemDecoration>) field.get(rvLesson);
            // This branch assumes that the only decoration at index 0 is a
            // CourseDetailLessonsItemDecoration; its list is swapped for the new item's lessons.
            if(list.size() == 0){
                rvLesson.addItemDecoration(new CourseDetailLessonsItemDecoration(item.lessonLists));
            }else{
                CourseDetailLessonsItemDecoration courseDetailLessonsItemDecoration = list.get(0);
                courseDetailLessonsItemDecoration.setList(item.lessonLists);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //使选择的变成可以看到的位置
        if (item.lessonLists != null) {
            // selectPoi stays 0 when no lesson id equals currLessonId, so the list then scrolls to
            // the first lesson.
            int selectPoi = 0;
            for (int i = 0; i < item.lessonLists.size(); i++) {
                if (item.currLessonId == item.lessonLists.get(i).id) {
                    selectPoi = i;
                    break;
                }
            }
            LinearLayoutManager lm = (LinearLayoutManager) rvLesson.getLayoutManager();
            // The chosen lesson is scrolled to the getOffset() distance from the start edge
            // instead of flush against it.
            lm.scrollToPositionWithOffset(selectPoi, getOffset());
        }
    }

    /**
     * Returns a quarter of the screen width plus half of 10dp in pixels, using integer division.
     * For example, on a 1080 px screen where dip2px gives 30, the result is 270 + 15 = 285.
     */
    private int getOffset() {
        return ViewUtils.getScreenWidth(MyApplication.getContext()) / 4 + ViewUtils.dip2px(MyApplication.getContext(), 10) / 2;
    }
}
