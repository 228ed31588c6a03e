/*
 * One page of posts for a punch activity, with the page number, a count and the total page count.
 */
package com.veldatia.one.model;

import com.belnofen.common_library.model.account.Post;

import java.util.List;

public class HealthPunchPostResult {

    /**
     * page : 1
     * count : 1
     * total_pages : 1
     * posts : [{"id":1}]
     */

    public int page;
    public int count;
    public int total_pages;
    public List<Post> posts;
}
