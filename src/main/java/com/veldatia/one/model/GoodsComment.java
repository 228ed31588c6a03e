/*
 * Comment summary with a total count, a rate string such as 75.0% and one Comment.
 */
package com.veldatia.one.model;

import com.belnofen.common_library.model.other.Comment;

public class GoodsComment {

    /**
     * total_count : 4
     * great_rate : 75.0%
     */

    public int total_count;
    public String great_rate;
    public Comment comment;
}
