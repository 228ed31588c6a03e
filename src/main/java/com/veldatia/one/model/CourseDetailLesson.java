/*
 * Lesson-list block for a course page: current lesson id, paid state, lesson list, video flag and
 * an ad.
 */
package com.veldatia.one.model;

import com.belnofen.common_library.model.other.Ad;

import java.util.List;

public class CourseDetailLesson {
    public int                         currLessonId;
    public boolean                     no_paid;
    public List<KnowledgeCourseDetail.LessonList> lessonLists;
    public boolean                     isVideo;
    public Ad                          ad;

    /**
     * Keeps the given list reference itself, so later changes to that list show through
     * lessonLists.
     */
    public CourseDetailLesson(int currLessonId, boolean no_paid, List<KnowledgeCourseDetail.LessonList> lessonLists,
                              boolean isVideo, Ad ad) {
        this.currLessonId = currLessonId;
        this.no_paid = no_paid;
        this.lessonLists = lessonLists;
        this.isVideo = isVideo;
        this.ad = ad;
    }
}
