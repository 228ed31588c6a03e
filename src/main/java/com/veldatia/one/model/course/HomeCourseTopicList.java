/*
 * Wraps a list of HomeCourse.TopicsBean.DataBean entries; the constructor and setList store the
 * given reference, and getList returns it unchanged.
 */
package com.veldatia.one.model.course;

import java.util.List;

public class HomeCourseTopicList {
    private List<HomeCourse.TopicsBean.DataBean> list;

    public HomeCourseTopicList(List<HomeCourse.TopicsBean.DataBean> list) {
        this.list = list;
    }

    public List<HomeCourse.TopicsBean.DataBean> getList() {
        return list;
    }

    public void setList(List<HomeCourse.TopicsBean.DataBean> list) {
        this.list = list;
    }
}
