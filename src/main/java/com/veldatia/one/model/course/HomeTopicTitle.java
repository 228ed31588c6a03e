/*
 * Title row for topics, with public fields that also have getters.
 */
package com.veldatia.one.model.course;

public class HomeTopicTitle {
    public String title;

    public String getTitle() {
        return title;
    }
    public boolean more;

    public boolean isMore() {
        return more;
    }
}
