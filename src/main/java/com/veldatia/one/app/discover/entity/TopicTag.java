/*
 * Holds topic tag strings in a list that starts empty rather than null.
 */
package com.veldatia.one.app.discover.entity;

import java.util.ArrayList;
import java.util.List;

public class TopicTag {

    public List<String> topicTagList = new ArrayList<>();

}
