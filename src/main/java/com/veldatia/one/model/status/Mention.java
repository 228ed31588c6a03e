package com.veldatia.one.model.status;

import com.belnofen.common_library.model.account.Comment;
import com.belnofen.common_library.model.account.Post;

/**
 * 被 @ 的提及：在动态（type "post"）或评论（type "comment"）里，课程下的评论带 bingo_course。
 */
public class Mention {
    public String      type;
    public Post        post;
    public Comment     comment;
    public BingoCourse bingo_course;

    /** Nickname of whoever wrote the mention. */
    public String nickname() {
        if (comment != null && comment.user != null) {
            return comment.user.nickname;
        }
        return post != null && post.user != null ? post.user.nickname : "";
    }

    /** The text that holds the mention. */
    public String body() {
        if (comment != null) {
            return comment.body;
        }
        return post != null ? post.body : "";
    }

    /**
     * The body of the post the mentioning comment sits under, cut to maxLength characters when
     * maxLength is positive; empty when unknown.
     */
    public String originBody(int maxLength) {
        Post origin = comment != null && comment.post != null ? comment.post : post;
        String text = origin == null || origin.body == null ? "" : origin.body;
        return maxLength > 0 && text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public long postId() {
        if (post != null) {
            return post.id;
        }
        return comment != null && comment.post != null ? comment.post.id : 0;
    }

    public static class BingoCourse {
        public int knowledge_course_id;
        public int knowledge_lesson_id;
    }
}
