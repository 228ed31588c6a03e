/*
 * Bundles a course's lesson list with the current lesson id, a no_paid flag, a video flag and an
 * ad.
 */
package com.belnofen.common_library.model.other;

import java.util.List;
import com.veldatia.one.model.KnowledgeCourseDetail;

/**
 * 课时列表实体
 */
public class CourseDetailLesson {
    public int  currLessonId;//当前课程解锁id
    public boolean                     no_paid;
    public List<KnowledgeCourseDetail.LessonList> lessonLists;
    public boolean                     isVideo;  //课程是视频的课，其它都是图文
    public Ad ad;

    /**
     * Stores each argument as given; lessonLists keeps the caller's list reference, so later
     * changes to that list show here.
     */
    public CourseDetailLesson(int currLessonId, boolean no_paid, List<KnowledgeCourseDetail.LessonList> lessonLists, boolean isVideo, Ad ad) {
        this.currLessonId = currLessonId;
        this.no_paid = no_paid;
        this.lessonLists = lessonLists;
        this.isVideo = isVideo;
        this.ad = ad;
    }


}
