/*
 * Event object whose refresh flag defaults to true; setRefresh returns this, so calls can be
 * chained.
 */
package com.veldatia.one.app.home.entity;

public class HomeDietSchemeRequestEvent {
    public boolean isRefresh = true;

    public HomeDietSchemeRequestEvent setRefresh(boolean refresh) {
        isRefresh = refresh;
        return this;
    }

}
