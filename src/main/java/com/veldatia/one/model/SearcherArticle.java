/*
 * A search result article with a title and link URL.
 */
package com.veldatia.one.model;

public class SearcherArticle {

    public String link_url;
    public String title;
}
