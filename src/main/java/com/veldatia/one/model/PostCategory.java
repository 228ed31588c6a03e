/*
 * A post category with a title and slug; selected starts false and is set apart from the
 * constructor.
 */
package com.veldatia.one.model;

public class PostCategory {

    public boolean selected;
    public String slug;
    public String title;

    public PostCategory(String title, String slug) {
        this.title = title;
        this.slug = slug;
    }
}
