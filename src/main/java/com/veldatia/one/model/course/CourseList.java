package com.veldatia.one.model.course;

import java.util.List;

public class CourseList {
    public String title;
    public List<Object> lessons;
    public String sub_title;
    public boolean need_purchase;
    public boolean user_paid;
    public String price;
    public int id;
    public String share_info;
    public int preview_lesson_id;
    public boolean is_easy_vip;
    public boolean video;

    public boolean isVideo() {
        return video;
    }
}
