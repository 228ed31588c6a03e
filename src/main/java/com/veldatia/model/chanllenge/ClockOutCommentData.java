package com.veldatia.model.chanllenge;

import com.belnofen.common_library.model.account.Comment;

import java.util.List;

/**
 * A page of a clock-out post's comments, with the post itself.
 */
public class ClockOutCommentData {
    public ClockOutPost  clock_out_summary;
    public int           comments_count;
    public List<Comment> comments;
}
