/*
 * A comment's author, the story Post it belongs to and its body text.
 */
package com.veldatia.one.model.status;

import com.belnofen.common_library.model.account.Post;
import com.belnofen.common_library.model.other.StatusUser;

public class StoryComment {
    public StatusUser user;
    public Post       story;
    public String     body;
}
