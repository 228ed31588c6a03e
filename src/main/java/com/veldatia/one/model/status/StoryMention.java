/*
 * A mention's type string paired with its story comment.
 */
package com.veldatia.one.model.status;

public class StoryMention {
    public String type;
    public StoryComment story_comment;
}
