/*
 * One banner, with a picture URL and a link.
 */
package com.veldatia.one.model;

public class PlanBanner {

    public String pic_url;
    public String link;
}
