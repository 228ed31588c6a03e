/*
 * Holds a course catalogue page: header fields plus lessons grouped by tab, nested as
 * lessons.lessons with each TabBean holding its ItemBeans. isVideo is the only logic, and price is
 * kept as a string.
 */
package com.veldatia.one.model.course;

import com.belnofen.common_library.model.other.ShareInfo;

import java.util.List;

/**
 * 课程目录页：课程信息和按 tab 分组的课时
 */
public class CourseList {
    public int         id;
    public String      title;
    public String      sub_title;
    public String      price;
    public String      media_type;
    /**
     * need_purchase and user_paid are separate flags; nothing here combines them.
     */
    public boolean     need_purchase;
    public boolean     user_paid;
    public boolean     is_easy_vip;
    public int         preview_lesson_id;
    public ShareInfo   share_info;
    public LessonsBean lessons;

    /**
     * Exact, case-sensitive match on media_type "video"; anything else is audio.
     */
    public boolean isVideo() {
        return "video".equals(media_type);
    }

    public static class LessonsBean {
        public String          pic_url;
        public float           popularity;
        public String          intro_page_url;
        public List<TabBean>   lessons;
    }

    public static class TabBean {
        public String         tab;
        public List<ItemBean> items;
    }

    public static class ItemBean {
        public int     id;
        public int     post_id;
        public String  name;
        public boolean allow_preview;
        public String  thumb_url;
        /**
         * Each item has its own media_type; isVideo reads only the course-level one.
         */
        public String  media_type;
        public boolean is_finish;
    }
}
