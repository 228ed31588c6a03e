/*
 * The outer class has no fields; only the nested TopicsBean carries data, a name, picture URL and
 * link, read through getters.
 */
package com.veldatia.one.model.course;

/**
 * 课程专题
 */
public class CourseTopic {

    public static class TopicsBean {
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
