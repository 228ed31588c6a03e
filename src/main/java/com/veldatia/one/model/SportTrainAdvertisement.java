/*
 * A sport training advert: title, thumbnail URL and link target.
 */
package com.veldatia.one.model;

public class SportTrainAdvertisement {

    public String ad_title;
    public String thumb_url;
    public String link_to;
}
