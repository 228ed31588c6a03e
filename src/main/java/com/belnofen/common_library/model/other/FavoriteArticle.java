/*
 * Holds a saved article's int id, title and url.
 */
package com.belnofen.common_library.model.other;

public class FavoriteArticle {
    public int    id;
    public String title;
    public String url;
}
