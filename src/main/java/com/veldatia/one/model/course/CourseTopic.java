package com.veldatia.one.model.course;

public class CourseTopic {
    public String name;

    public String getName() {
        return name;
    }
    public String pic_url;

    public String getPic_url() {
        return pic_url;
    }
    public String link;

    public String getLink() {
        return link;
    }

    public static class TopicsBean {
    }
}
