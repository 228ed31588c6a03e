/*
 * Saved article reference made of an id, a title and a url.
 */
package com.veldatia.one.model;

public class FavoriteArticle {
    public int    id;
    public String title;
    public String url;
}
