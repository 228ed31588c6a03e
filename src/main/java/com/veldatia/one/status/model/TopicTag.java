/*
 * Holds a list of strings that starts out empty rather than null.
 */
package com.veldatia.one.status.model;

import java.util.ArrayList;
import java.util.List;

public class TopicTag {

    public List<String> topicTagList = new ArrayList<>();

}
