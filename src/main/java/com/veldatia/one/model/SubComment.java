/*
 * A second-level comment with id, author, the user it replies to, body and creation time.
 */
package com.veldatia.one.model;

import com.belnofen.common_library.model.other.StatusUser;

/**
 * 描述: 二级内容评论
 */
public class SubComment {

    public long id;

    public StatusUser owner;

    public StatusUser target_user;

    public String body;

    public String created_at;

}
