/*
 * Holds the course home page as categories, each with its courses. TopicsBean.DataBean has the
 * same shape as CourseTopic.TopicsBean, but nothing here refers to it. Some flags are private
 * behind is-getters while the other fields are public.
 */
package com.veldatia.one.model.course;

import java.util.List;

/**
 * 课程首页：按分类列出的课程和专题
 */
public class HomeCourse {
    public List<CategoriesBean> categories;

    public static class CategoriesBean {
        public int               id;
        public String            name;
        /**
         * Private, so callers read it through isHas_more.
         */
        private boolean          has_more;
        public List<CoursesBean> courses;

        public boolean isHas_more() {
            return has_more;
        }
    }

    public static class CoursesBean {
        public int      id;
        public String   title;
        public String   sub_title;
        public String   thumb_url;
        private boolean need_purchase;
        public int      popularity;
        public int      lessons_num;
        /**
         * A float here, while CourseList keeps price as a string.
         */
        public float    price;
        /**
         * Readable only through isTbc, as need_purchase is through isNeed_purchase.
         */
        private boolean tbc;
        public String   media_type;

        public boolean isNeed_purchase() {
            return need_purchase;
        }

        public boolean isTbc() {
            return tbc;
        }
    }

    public static class TopicsBean {
        public static class DataBean {
            private String name;
            private String pic_url;
            private String link;

            public String getName() {
                return name;
            }

            public String getPic_url() {
                return pic_url;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
