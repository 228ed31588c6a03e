package com.veldatia.one.model.course;

import java.util.List;

public class HomeCourse {
    public List<Object> categories;

    public static class TopicsBean {
    }
}
