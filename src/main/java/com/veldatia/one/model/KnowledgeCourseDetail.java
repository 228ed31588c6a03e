package com.veldatia.one.model;

import com.belnofen.common_library.model.other.Ad;
import com.belnofen.common_library.model.other.ShareInfo;

import java.util.List;

public class KnowledgeCourseDetail {

    /**
     * pic_url :
     * video_url :
     * share_pic_url :
     * desc_url :
     * post_id : 1
     * name : 课程名
     * is_finish : false
     * is_easy_vip : true
     * price : 0.0
     * media_type : video
     * description : 描述
     * duration : 3000
     * lecturer : {"name":"讲师姓名","desc":"讲师介绍","avatar_url":""}
     * allow_preview : true
     * need_purchase : false
     * lesson_list : [{"id":14,"name":"标题：","is_finish":false,"allow_preview":false,"duration":60,"seq":1},{"id":11,"name":"标题2：","is_finish":false,"allow_preview":false,"duration":60,"seq":2}]
     */

    public String pic_url;
    public String video_url;
    public String share_pic_url;
    public String desc_url;
    /**
     * post_id and the lesson ids are long, while duration here is an int.
     */
    public long post_id;
    public String name;
    public boolean is_finish;
    public boolean is_easy_vip;
    public double price;
    public String media_type;
    public String description;
    public int duration;
    public Lecturer lecturer;
    public boolean allow_preview;
    public boolean need_purchase;
    public List<LessonList> lesson_list;
    public boolean user_paid;
    public ShareInfo share_info;
    public Ad ad;

    /**
     * True only for exactly "video". A null or any other media_type gives false.
     */
    public boolean isVideo() {
        return "video".equals(media_type);
    }

    /**
     * Lecturer and LessonList are inner classes, each tied to an enclosing KnowledgeCourseDetail.
     */
    public class Lecturer {
        /**
         * name : 讲师姓名
         * desc : 讲师介绍
         * avatar_url :
         */

        public String name;
        public String desc;
        public String avatar_url;
    }

    public class LessonList {
        /**
         * id : 14
         * name : 标题：
         * is_finish : false
         * allow_preview : false
         * duration : 60
         * seq : 1
         */

        public long id;
        public String name;
        public boolean is_finish;
        public boolean allow_preview;
        public long duration;
        public long seq;
    }
}
