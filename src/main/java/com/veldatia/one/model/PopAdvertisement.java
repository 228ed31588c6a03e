/*
 * A pop-up advertisement, with a URL, id, redirect target and position.
 */
package com.veldatia.one.model;

public class PopAdvertisement {

    public String url;
    public int id;
    public String redirect_to;
    public int position;
}
