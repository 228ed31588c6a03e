/*
 * A category title row; title and more are fixed at construction with getters only, while id stays
 * public and can be reassigned.
 */
package com.veldatia.one.model.course;

/**
 * 课程首页里一个分类的标题行
 */
public class HomeCourseTitle {
    public int      id;
    private String  title;
    private boolean more;

    public HomeCourseTitle(String title, boolean more, int id) {
        this.title = title;
        this.more = more;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isMore() {
        return more;
    }
}
