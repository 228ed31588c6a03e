/*
 * Holds one comment as the server sends it, with its author, the post or course it belongs to, and
 * its replies.
 */
package com.belnofen.common_library.model.account;

import com.belnofen.common_library.model.other.StatusUser;
import com.veldatia.one.model.SubComment;
import com.veldatia.one.model.status.Mention;

import java.util.List;

/**
 * 动态或课程下的评论。comment_type 为 "sub" 时是回复，father_id 指向被回复的评论。
 */
public class Comment {
    public int              id;
    public int              comment_id;
    public int              father_id;
    public String           comment_type;
    public String           body;
    public String           created_at;
    public String           feedback;
    public int              envious_count;
    public StatusUser       user;
    public Post             post;
    public Mention.BingoCourse bingo_course;
    /**
     * Replies come as SubComment items, a type distinct from Comment.
     */
    public List<SubComment> sub_comments;
    /** Local: hides the report button on this row. */
    public boolean          rightBtnNotDisplay;
}
