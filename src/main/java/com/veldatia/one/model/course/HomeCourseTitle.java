package com.veldatia.one.model.course;

public class HomeCourseTitle {
    public int id;
    public String lessonsId;
    public String more;

    public String isMore() {
        return more;
    }
    public String title;

    public String getTitle() {
        return title;
    }
}
