/*
 * Counts for comments, favorites and envious marks on a post, plus the two favorite and envious
 * flags.
 */
package com.veldatia.one.app.community.ui.model;

/**
 * usage : 帖子详情页接口返回 -> 帖子详情模型类
 *
 */

public class PostDetail {

    public int comment_count;
    public int favorite_count;
    public int envious_count;
    public boolean is_favorite;
    public boolean is_envious;

}
