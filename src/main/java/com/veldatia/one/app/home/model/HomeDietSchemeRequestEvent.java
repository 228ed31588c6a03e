/*
 * An event that says whether a diet-scheme load is a refresh; it defaults to true.
 */
package com.veldatia.one.app.home.model;

public class HomeDietSchemeRequestEvent {
    public boolean isRefresh = true;


    /**
     * Returns this so the flag can be set while the event is constructed.
     */
    public HomeDietSchemeRequestEvent setRefresh(boolean refresh) {
        isRefresh = refresh;
        return this;
    }
}
